package com.example.proyectofinal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import puntuaciones.ScoreServer;

/**
 * Starts the app in Robolectric as a user does: the score server stand-in on the loopback, with the
 * app pointed at it, then the launcher's screen, MainActivity. The buttons named in -Dtaps, comma
 * separated, are tapped in turn, and each screen is printed. Not a test: the README's start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ScoreServer server = ScoreTest.server();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.proyectofinal");
        Activity screen = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        print(screen);
        for (String tap : System.getProperty("taps", "").split(",")) {
            // Without -Dtaps the split gives one empty name, and ",," leaves empty ones; both are
            // skipped.
            if (tap.isEmpty()) continue;
            System.out.println("> tap " + tap);
            Screens.tap(screen, tap);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Null when the tap stays on the same screen, which is then printed again.
            if (next != null) {
                Class<?> type = Class.forName(next.getComponent().getClassName());
                // Started by class name, with the intent, so its extras arrive.
                screen = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
            }
            // Time for background server calls to finish, then idling delivers their results to
            // the screen.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            print(screen);
        }
        server.stop();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Checked before ViewGroup, which an AdapterView also is; its items are listed from the
        // adapter, not from laid-out child rows.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) System.out.println("  " + list.getItemAtPosition(i));
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
