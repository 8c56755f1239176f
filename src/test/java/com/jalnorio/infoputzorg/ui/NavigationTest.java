/*
 * Drives the start flow, the main and footer menus, the header profile button and the info screen
 * through the PortalTestBase helpers. Each screen is asserted through the intent it starts and
 * through view visibility. Each call to started() or next() takes the next intent the app started
 * off the queue.
 */
package com.jalnorio.infoputzorg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalnorio.infoputzorg.PortalTestBase;
import com.jalnorio.infoputzorg.ui.activities.InfoActivity;
import com.jalnorio.infoputzorg.ui.activities.LoginProfileActivity;
import com.jalnorio.infoputzorg.ui.activities.MainActivity;
import com.jalnorio.infoputzorg.ui.activities.SplashActivity;
import com.jalnorio.infoputzorg.ui.activities.VacaturesActivity;
import com.jalnorio.infoputzorg.ui.activities.ZoekMapActivity;

import java.time.Duration;

import nl.zenbevel.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 3: the start, the menus and the info screen. */
public class NavigationTest extends PortalTestBase {

    /**
     * The launcher intent opens MainActivity, which finishes at once on a first start and starts
     * the splash. The splash is still up at 2900 ms and finishing 100 ms later, so its delay is
     * three seconds. A second launch stays on the menu and starts nothing.
     */
    @Test
    public void firstStartShowsTheSplashForThreeSecondsAndLaterStartsGoStraightToTheMenu() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("nl.zenbevel.android");
        Activity main = open(MainActivity.class, launcher);
        assertTrue(main.isFinishing());
        SplashActivity splash = next(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertFalse(next(MainActivity.class).isFinishing());

        assertFalse(open(MainActivity.class, launcher).isFinishing());
        assertNull(started());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity main = open(MainActivity.class);
        // Buttons and screens are paired by index, and each click is checked through the class of
        // the intent it started.
        int[] buttons = {R.id.mainProfile, R.id.mainVocation, R.id.mainMap, R.id.mainInfo};
        Class<?>[] screens = {LoginProfileActivity.class, VacaturesActivity.class, ZoekMapActivity.class, InfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }

        InfoActivity info = open(InfoActivity.class);
        int[] items = {R.id.menuProfile, R.id.menuVocation, R.id.menuMap, R.id.menuInfo};
        for (int i = 0; i < items.length; i++) {
            // Opening the footer menu shows the menu and hides the footer bar, and menuClose
            // reverses that, around each item tried.
            click(info, R.id.footerFooterMenu);
            assertEquals(View.VISIBLE, info.findViewById(R.id.footerMenu).getVisibility());
            assertEquals(View.GONE, info.findViewById(R.id.footerFooter).getVisibility());
            click(info, items[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
            click(info, R.id.menuClose);
            assertEquals(View.GONE, info.findViewById(R.id.footerMenu).getVisibility());
            assertEquals(View.VISIBLE, info.findViewById(R.id.footerFooter).getVisibility());
        }

        // The header's back button finishes the screen.
        click(info, R.id.headerBack);
        assertTrue(info.isFinishing());
    }

    @Test
    public void headerProfileButtonShowsOnlyWithAToken() {
        // Without a saved token the header profile button is gone; after logIn it shows and leads
        // to the login screen.
        assertEquals(View.GONE, open(InfoActivity.class).findViewById(R.id.headerProfileButton).getVisibility());
        logIn();
        InfoActivity info = open(InfoActivity.class);
        assertEquals(View.VISIBLE, info.findViewById(R.id.headerProfileButton).getVisibility());
        click(info, R.id.headerProfileButton);
        assertEquals(LoginProfileActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void infoScreenShowsItsText() {
        InfoActivity info = open(InfoActivity.class);
        // The content container must be visible and must hold a shown TextView whose text is
        // exactly the informatle string.
        View content = info.findViewById(R.id.baseContentContainer);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(content.toString(), findText(content, string(R.string.informatle)));
    }

    /**
     * Searches the view tree depth first. A TextView matches only if its text is equal and it is
     * shown, and a view that is neither a TextView nor a group never matches.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString().equals(text) && view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
