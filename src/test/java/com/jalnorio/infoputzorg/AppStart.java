package com.jalnorio.infoputzorg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches the app from its launcher intent, with the stand-in server up, and
 * prints what each screen it lands on shows. Run with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends PortalTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("nl.zenbevel.android");
        while (intent != null) {
            Activity screen = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            if (!screen.isFinishing()) {
                System.out.println("== " + screen.getClass().getSimpleName());
                print(screen.getWindow().getDecorView());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            intent = started();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            System.out.println("  [veld: " + ((EditText) view).getHint() + "]");
        } else if (view instanceof Button || view instanceof TextView && isLabel(view)) {
            System.out.println("  [knop: " + ((TextView) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The word on an image button sits beside it in the same frame. */
    private static boolean isLabel(View view) {
        return ((ViewGroup) view.getParent()).getChildAt(0) instanceof ImageButton;
    }
}
