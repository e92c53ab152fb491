/*
 * Checks that each menu button starts its own screen and that the screen comes up with its main
 * views. ScoreTest.server() starts a ScoreServer on the loopback and points
 * UtilidadesGCM.SERVER_URL at it for each test, and the server is stopped after each test.
 */
package com.example.proyectofinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import puntuaciones.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ScoreServer server = ScoreTest.server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the menu's button and starts the screen that it asks for. */
    private Activity open(String button, Class<? extends Activity> screen) {
        // The package manager's launch intent gives the menu the same intent a launcher would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.proyectofinal");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Screens.tap fails unless exactly one view shows the button's text.
        Screens.tap(menu, button);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        Activity game = open("Play", SingleGameActivity.class);
        Spinner court = game.findViewById(R.id.spinner1);
        // The court spinner must list nine entries, with "Yellow" last at position 8.
        assertEquals(9, court.getCount());
        assertEquals("Yellow", court.getItemAtPosition(8));

        assertNotNull(open("Top 10", Score.class).findViewById(R.id.list));

        PreferenceActivity settings = (PreferenceActivity) open("Settings", Settings.class);
        // These are the preference keys that ScoreTest (nick) and PushTest (cb_over, cb_top) rely
        // on.
        assertNotNull(settings.findPreference("nick"));
        assertNotNull(settings.findPreference("cb_over"));
        assertNotNull(settings.findPreference("cb_top"));
    }
}
