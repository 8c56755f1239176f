/*
 * Tests the vacancy search from choosing filters through to favourites. The choice screens for
 * sectors, function categories and care employers save keys to the app settings and tick them
 * again when reopened. The search sends those saved choices together with the typed keyword and
 * city. A result row and its details screen toggle favourites and share a vacancy. The list modes
 * read either from the server or from the local favourites database. The helpers wrap the repeated
 * steps of opening a choice screen, running a search and reading a shared intent.
 */
package com.jalnorio.infoputzorg.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.jalnorio.infoputzorg.PortalTestBase;
import com.jalnorio.infoputzorg.logic.Vacations;
import com.jalnorio.infoputzorg.storage.DatabaseHandler;

import java.util.List;

import nl.zenbevel.android.R;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 10 to 13: choosing for the search, searching, a vacancy, and favourites. */
public class VacancyTest extends PortalTestBase {

    /**
     * Clicks one choice button on the search screen and checks that the next activity is the
     * choice screen with the given title and row count. A wrong button or data set therefore fails
     * before any row is clicked.
     */
    private static VacStartActivity choose(VacaturesActivity search, int button, String title, int rows) {
        click(search, button);
        VacStartActivity choice = next(VacStartActivity.class);
        assertEquals(title, text(choice, R.id.sectorenTitle));
        assertEquals(rows, ((android.widget.ListView) choice.findViewById(R.id.sectorenList)).getAdapter().getCount());
        return choice;
    }

    /**
     * Reads the tick of one list row, which the choice screen shows as a CheckedTextView.
     */
    private static boolean ticked(VacStartActivity choice, int i) {
        return ((CheckedTextView) row(choice, R.id.sectorenList, i)).isChecked();
    }

    @Test
    public void choicesForTheSearchAreSavedAndShownTickedAgain() {
        VacaturesActivity search = open(VacaturesActivity.class);
        VacStartActivity sectors = choose(search, R.id.vacSectoren, "SECTOREN", 6);
        // Rows 3 and 4 are ticked in this order, and the saved string follows that order with a
        // plain comma, as the adapter test also shows.
        row(sectors, R.id.sectorenList, 3).performClick(); // Jeugdzorg
        row(sectors, R.id.sectorenList, 4).performClick(); // Revalidatie
        // Saving shows the saveSettings toast and finishes the screen. Reopening must tick rows 3
        // and 4 from the saved keys and leave row 0 clear.
        click(sectors, R.id.menuRightButton);
        assertEquals(string(R.string.saveSettings), toast());
        assertTrue(sectors.isFinishing());
        assertEquals("jeugdzorg,revalidatie", app().getSettings().loadSectoren());
        sectors = choose(search, R.id.vacSectoren, "SECTOREN", 6);
        assertTrue(ticked(sectors, 3) && ticked(sectors, 4));
        assertFalse(ticked(sectors, 0));

        // There are eighteen function categories. The ICT row saves the key "Ict" with a capital,
        // as in the adapter test's key list.
        VacStartActivity functions = choose(search, R.id.vacFunc, "FUNCTIECATEGORIE\u00cbN", 18);
        row(functions, R.id.sectorenList, 6).performClick(); // ICT
        click(functions, R.id.menuRightButton);
        assertEquals("Ict", app().getSettings().loadFunctie());

        // Employers are saved by id, not by row: row 1, STICHTING HET ANKER, saves "2", and
        // reopening ticks that row again.
        VacStartActivity employers = choose(search, R.id.vacZorg, "ZORGINSTELLING", 6);
        assertEquals("STICHTING HET ANKER", ((CheckedTextView) row(employers, R.id.sectorenList, 1)).getText().toString());
        row(employers, R.id.sectorenList, 1).performClick();
        click(employers, R.id.menuRightButton);
        assertEquals("2", app().getSettings().loadZorg());
        assertTrue(ticked(choose(search, R.id.vacZorg, "ZORGINSTELLING", 6), 1));
    }

    @Test
    public void savingBeforeTheCareInstitutionsLoadKeepsTheSavedChoice() {
        // A choice saved before the employer list can load, here because the server is down, must
        // survive saving the unloaded screen rather than be overwritten.
        app().getSettings().saveZorg("2");
        serverDown();
        click(open(VacaturesActivity.class), R.id.vacZorg);
        click(next(VacStartActivity.class), R.id.menuRightButton);
        assertEquals("2", app().getSettings().loadZorg());
    }

    @Test
    public void searchSendsTheSavedChoicesTheKeywordAndTheCity() {
        // The saved sectors and the typed city are sent together. The expected order is the order
        // in which the results come back.
        app().getSettings().saveSectoren("ouderenzorg,ziekenhuizen");
        VacaturesActivity search = open(VacaturesActivity.class);
        type(search, R.id.vacPlaats, "Hoofddorp");
        click(search, R.id.menuRightButton);
        assertEquals(List.of("Verpleegkundige chirurgie", "Medewerker facilitair"), titles(next(SearchVacanciesActivity.class)));

        // Adding a keyword narrows the same search to the one matching title.
        type(search, R.id.vacTref, "verpleeg");
        click(search, R.id.menuRightButton);
        assertEquals(List.of("Verpleegkundige chirurgie"), titles(next(SearchVacanciesActivity.class)));

        // The saved function and employer choices ("1,6" names two employers) combine with the
        // saved sectors even with both text fields cleared, leaving one result.
        app().getSettings().saveFunctie("financieel");
        app().getSettings().saveZorg("1,6");
        type(search, R.id.vacTref, "");
        type(search, R.id.vacPlaats, "");
        click(search, R.id.menuRightButton);
        assertEquals(List.of("Financieel administrateur"), titles(next(SearchVacanciesActivity.class)));
    }

    /**
     * Runs a search for one city from a freshly opened search screen and returns the result list
     * that opens next.
     */
    private static SearchVacanciesActivity searchIn(String city) {
        VacaturesActivity search = open(VacaturesActivity.class);
        type(search, R.id.vacPlaats, city);
        click(search, R.id.menuRightButton);
        return next(SearchVacanciesActivity.class);
    }

    /**
     * Sharing goes through a chooser. The intent actually shared is the chooser's EXTRA_INTENT,
     * which is where the text is read from.
     */
    private static Intent shared() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aVacancyOpensIsMarkedAsFavouriteAndShared() {
        SearchVacanciesActivity list = searchIn("Zandvoort");
        DatabaseHandler favourites = new DatabaseHandler(list);
        View row = row(list, R.id.vacListView, 0);
        ImageButton star = (ImageButton) row.findViewById(R.id.vacationRowFav);
        // The star toggles: the first click stores the vacancy and shows icon_star_p, and the
        // second removes it and restores the state-list icon.
        star.performClick();
        assertEquals(1, favourites.getVacationsCount());
        assertEquals(R.drawable.icon_star_p, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(0, favourites.getVacationsCount());
        assertEquals(R.drawable.icon_star_states, shadowOf(star.getDrawable()).getCreatedFromResId());

        // The shared text is the title, the employer in brackets and the vacancy's URL with its id
        // 105. It must be the same from the row and from the details screen.
        String text = "Doktersassistent (Gezondheidscentrum Duin) http://www.careportal.example/vacatures/uitgebreid/105/";
        row.findViewById(R.id.vacationRowShare).performClick();
        assertEquals(text, shared().getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the row opens its details. The favourite button there toggles the same database,
        // first storing id 105 and then removing it.
        row.performClick();
        VacationsDetailsActivity details = next(VacationsDetailsActivity.class);
        assertEquals("Doktersassistent", text(details, R.id.detailTitle));
        assertEquals("Gezondheidscentrum Duin", text(details, R.id.detailEmploer));
        assertEquals("Je staat patiënten te woord aan de balie.", text(details, R.id.detailDescript).trim());
        click(details, R.id.detailFav);
        assertEquals("105", favourites.getAllVacations().get(0).getVacId());
        click(details, R.id.detailFav);
        assertEquals(0, favourites.getVacationsCount());
        click(details, R.id.detailShare);
        assertEquals(text, shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesListTheStoredVacancies() {
        // Rows 0 and 3 are starred and must come back in that order in the favourites list opened
        // from the profile screen after logging in.
        SearchVacanciesActivity list = searchIn("Haarlem");
        row(list, R.id.vacListView, 0).findViewById(R.id.vacationRowFav).performClick();
        row(list, R.id.vacListView, 3).findViewById(R.id.vacationRowFav).performClick();
        logIn();
        click(open(LoginProfileActivity.class), R.id.loggedFav);
        assertEquals(List.of("Verzorgende IG", "Jeugdhulpverlener"), titles(next(SearchVacanciesActivity.class)));
    }

    @Test
    public void listModesChooseTheirSource() throws Exception {
        // ZOEK mode without any search extras is expected to list three vacancies for the
        // logged-in user.
        logIn();
        Intent noRequest = new Intent(app(), SearchVacanciesActivity.class).putExtra("MODE", SearchVacanciesActivity.ZOEK);
        assertEquals(List.of("Verzorgende IG", "Financieel administrateur", "Activiteitenbegeleider"),
                titles(open(SearchVacanciesActivity.class, noRequest)));

        // A vacancy is stored straight into the database with only an id and a title. FAV mode
        // must show it even with the server down.
        new DatabaseHandler(app()).addVacation(new Vacations(new JSONObject().put("vacancy_id", "1").put("title", "Opgeslagen")));
        serverDown();
        Intent favourites = new Intent(app(), SearchVacanciesActivity.class).putExtra("MODE", SearchVacanciesActivity.FAV);
        assertEquals(List.of("Opgeslagen"), titles(open(SearchVacanciesActivity.class, favourites)));
        // With no mode and the server down, the list is empty and the internetWarning toast
        // appears.
        assertEquals(List.of(), titles(open(SearchVacanciesActivity.class)));
        assertEquals(string(R.string.internetWarning), toast());
    }
}
