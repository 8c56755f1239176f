package com.jalnorio.infoputzorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorio.infoputzorg.logic.Vacations;

import com.jalnorio.infoputzorg.ui.activities.LoginProfileActivity;

import java.util.ArrayList;
import java.util.List;

import nl.zenbevel.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Runs the app's screens as a user would, against the stand-in portal server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    private PortalServer server;

    /** Each test starts from the data file, and runs the app's tasks as they are started. */
    @Before
    public void startServer() throws Exception {
        server = PortalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopServer() {
        ShadowPausedAsyncTask.reset();
        if (server != null) server.stop();
    }

    /** The portal can't be reached from here on. */
    protected void serverDown() {
        server.stop();
        server = null;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent of the screen the app started last, taken off the queue; null when none. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started, as Android would, and checks which screen it is. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent intent = started();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The vacancy titles a list screen shows. */
    protected static List<String> titles(Activity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.vacListView)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; adapter != null && i < ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount(); i++) {
            titles.add(((Vacations) adapter.getItem(i)).getVacTitle());
        }
        return titles;
    }

    /** Row i of a list, as the list would show it. */
    protected static View row(Activity screen, int listId, int i) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(i, null, list);
    }

    protected static InfoputZorgApp app() {
        return (InfoputZorgApp) RuntimeEnvironment.getApplication();
    }

    /** Logs in through the login screen with the account of stubs/portal.json. */
    protected static void logIn() {
        LoginProfileActivity login = open(LoginProfileActivity.class);
        type(login, R.id.loginLogin, "demo");
        type(login, R.id.loginPass, "zorg2026");
        click(login, R.id.logInButton);
        started();
    }
}
