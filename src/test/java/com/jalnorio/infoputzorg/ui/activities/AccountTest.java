/*
 * Runs the account screens end to end against the portal server started by PortalTestBase. It
 * covers login with its field and offline checks, the forgotten-password link, registration and
 * its confirmation, logout, the profile tabs and the my-vacancies list. Each test reads its
 * results from the latest toast, the saved token and the screens the app starts.
 */
package com.jalnorio.infoputzorg.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.jalnorio.infoputzorg.PortalTestBase;

import java.util.List;

import nl.zenbevel.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 to 9: login, forgotten password, registration, logout, profile and my vacancies. */
public class AccountTest extends PortalTestBase {

    @Test
    public void logInChecksItsFieldsAndTheServersAnswer() {
        LoginProfileActivity login = open(LoginProfileActivity.class);
        type(login, R.id.loginLogin, "demo");
        // A missing password gives the warning before any request; a wrong one gives the server's
        // message and saves no token. The right one saves a token, closes login and opens the main
        // menu.
        click(login, R.id.logInButton);
        assertEquals(string(R.string.warning), toast());

        type(login, R.id.loginPass, "fout");
        click(login, R.id.logInButton);
        assertEquals("Onjuiste gebruikersnaam of wachtwoord", toast());
        assertEquals("", app().getSettings().loadToken());

        type(login, R.id.loginPass, "zorg2026");
        click(login, R.id.logInButton);
        assertEquals("Je bent ingelogd", toast());
        assertTrue(app().getSettings().loadToken().length() > 0);
        assertTrue(login.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void offlineLogInShowsTheInternetWarning() {
        // With no active network the login never reaches the server: the warning shows and no
        // token is saved.
        goOffline();
        LoginProfileActivity login = open(LoginProfileActivity.class);
        type(login, R.id.loginLogin, "demo");
        type(login, R.id.loginPass, "zorg2026");
        click(login, R.id.logInButton);
        assertEquals(string(R.string.internetWarning), toast());
        assertEquals("", app().getSettings().loadToken());
    }

    @Test
    public void forgottenPasswordOpensThePortalPage() {
        click(open(LoginProfileActivity.class), R.id.loginLost);
        // The link opens the browser through an ACTION_VIEW intent for the portal's password page.
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.jobportal.example/account/wachtwoord/vergeten", browser.getDataString());
    }

    @Test
    public void registerThenConfirmThenLogIn() {
        LoginProfileActivity login = open(LoginProfileActivity.class);
        click(login, R.id.loginRegistration);
        RegistrationActivity registration = next(RegistrationActivity.class);
        fillRegistration(registration, "kees@example.nl", "geheim12");
        // Sending a valid form through the right button closes registration and reopens login.
        click(registration, R.id.menuRightButton);

        login = next(LoginProfileActivity.class);
        // The REG extra makes login show a dialog; button1 is its positive button, and the new
        // account can log in afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick();
        type(login, R.id.loginLogin, "kees");
        type(login, R.id.loginPass, "geheim12");
        click(login, R.id.logInButton);
        assertEquals("Je bent ingelogd", toast());
    }

    @Test
    public void registrationChecksItsFieldsBeforeSending() {
        RegistrationActivity registration = open(RegistrationActivity.class);
        // An empty form, a mismatched confirmation and a malformed email each stop with their own
        // toast, and none of them starts another screen.
        click(registration, R.id.menuRightButton);
        assertEquals(string(R.string.warning), toast());

        fillRegistration(registration, "kees@example.nl", "anders");
        click(registration, R.id.menuRightButton);
        assertEquals(string(R.string.passIncorrect), toast());

        fillRegistration(registration, "kees.example.nl", "geheim12");
        click(registration, R.id.menuRightButton);
        assertEquals(string(R.string.invalidEmail), toast());
        assertNull(started());

        // nothing was sent: the name is still free, and a second registration is refused
        fillRegistration(registration, "kees@example.nl", "geheim12");
        click(registration, R.id.menuRightButton);
        next(LoginProfileActivity.class);
        registration = open(RegistrationActivity.class);
        fillRegistration(registration, "kees@example.nl", "geheim12");
        click(registration, R.id.menuRightButton);
        assertEquals("Deze gebruikersnaam bestaat al", toast());
    }

    /**
     * Fills every field with the same account, varying only the email and the confirmation.
     */
    private static void fillRegistration(RegistrationActivity screen, String email, String confirmation) {
        type(screen, R.id.regName, "Kees");
        type(screen, R.id.regSecName, "Jansen");
        type(screen, R.id.regEmail, email);
        type(screen, R.id.regLogin, "kees");
        type(screen, R.id.regPass, "geheim12");
        type(screen, R.id.regPassConf, confirmation);
    }

    @Test
    public void logOutEndsTheTokenOnTheServerAndInTheApp() {
        logIn();
        String token = app().getSettings().loadToken();
        // After logout the local token is empty and the menu opens.
        click(open(LoginProfileActivity.class), R.id.loggedLogout);
        assertEquals("Je bent uitgelogd", toast());
        assertEquals("", app().getSettings().loadToken());
        MainActivity main = next(MainActivity.class);

        // Putting the old token back into the API shows that the server now answers "Access
        // denied", and the profile button leads to the login form.
        app().getApi().saveApiToken(token);
        assertEquals("Access denied", app().getApi().getVacancies().optString("reason"));
        click(main, R.id.mainProfile);
        assertNotNull(next(LoginProfileActivity.class).findViewById(R.id.loginLogin));
    }

    @Test
    public void profileIsLoadedChangedAndSavedAndDrivesMyVacancies() {
        logIn();
        // loggedMijn opens the profile on its NAW tab, loaded from the server.
        click(open(LoginProfileActivity.class), R.id.loggedMijn);
        NawProfileActivity profile = next(NawProfileActivity.class);
        assertEquals("Anna", text(profile, R.id.profName));
        assertTrue(((CheckBox) profile.findViewById(R.id.profChackBoxFemale)).isChecked());
        type(profile, R.id.profName, "Annie");
        // Saving the NAW tab with a new first name reports done.
        click(profile, R.id.menuRightButton);
        assertEquals(string(R.string.done), toast());

        click(profile, R.id.headerMenuProf);
        assertEquals("30", text(profile, R.id.driveMinuten));
        click(profile, R.id.headerMenuFunc);
        // Clicking row 1 toggles that category in the adapter before the save sends the list.
        row(profile, R.id.profCategoriesList, 1).performClick(); // Financieel
        click(profile, R.id.menuRightButton);
        assertEquals(string(R.string.done), toast());

        // A fresh screen reloads from the server, so the changed name and the ticked category
        // prove that both saves were stored.
        profile = open(NawProfileActivity.class);
        assertEquals("Annie", text(profile, R.id.profName));
        click(profile, R.id.headerMenuFunc);
        assertTrue(((CheckBox) row(profile, R.id.profCategoriesList, 1)).isChecked());

        // My vacancies then lists only the vacancy that matches the saved category.
        click(open(LoginProfileActivity.class), R.id.loggedVac);
        assertEquals(List.of("Financieel administrateur"), titles(next(SearchVacanciesActivity.class)));
    }

    @Test
    public void profileChecksTheEmailAndBirthDateBeforeSaving() {
        logIn();
        NawProfileActivity profile = open(NawProfileActivity.class);
        type(profile, R.id.profName, "Annie");
        type(profile, R.id.profMail, "anna-at-example");
        // A malformed email is refused before anything is sent.
        click(profile, R.id.menuRightButton);
        assertEquals(string(R.string.invalidEmail), toast());

        type(profile, R.id.profMail, "anna@example.nl");
        type(profile, R.id.profDay, "31");
        type(profile, R.id.profMonth, "2");
        // Day 31 with month 2 fails the non-lenient calendar check.
        click(profile, R.id.menuRightButton);
        assertEquals(string(R.string.invalidDate), toast());

        // Neither refused save reached the server, so a reopened profile still shows the stored
        // name.
        assertEquals("Anna", text(open(NawProfileActivity.class), R.id.profName));
    }

    @Test
    public void myVacanciesListTheProfilesMatchesAndAnUnknownTokenLogsOut() {
        logIn();
        LoginProfileActivity logged = open(LoginProfileActivity.class);
        click(logged, R.id.loggedVac);
        // With the profile as loaded, three vacancies match, in this order.
        assertEquals(List.of("Verzorgende IG", "Financieel administrateur", "Activiteitenbegeleider"),
                titles(next(SearchVacanciesActivity.class)));

        app().getApi().getLogOut(); // the server forgets the token; the app still holds it
        click(logged, R.id.loggedVac);
        // With a token the server no longer knows, the list screen finishes at once, the saved
        // token is cleared and the login form opens.
        SearchVacanciesActivity list = next(SearchVacanciesActivity.class);
        assertTrue(list.isFinishing());
        assertEquals("", app().getSettings().loadToken());
        assertNotNull(next(LoginProfileActivity.class).findViewById(R.id.loginLogin));
    }
}
