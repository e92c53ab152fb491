/*
 * Tests the game setup screen. The seek bars and spinners feed the labels and the GameSettings
 * that Play sends to the game. A returned GameScore fills the result screen and its total, and
 * then registration is started. The Menu and Play again buttons close the screen or go back to
 * setup.
 */
package com.example.proyectofinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SingleGameActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh setup screen.
     */
    private final SingleGameActivity setup = Robolectric.buildActivity(SingleGameActivity.class).setup().get();

    private String text(int id) {
        return ((TextView) setup.findViewById(id)).getText().toString();
    }

    @Test
    public void theChosenSettingsGoToTheGame() {
        ((SeekBar) setup.findViewById(R.id.seekBarBar)).setProgress(4);
        ((SeekBar) setup.findViewById(R.id.seekBarBall)).setProgress(0);
        ((SeekBar) setup.findViewById(R.id.seekBarWidth)).setProgress(3);
        ((Spinner) setup.findViewById(R.id.spinner1)).setSelection(7);
        ((Spinner) setup.findViewById(R.id.spinner2)).setSelection(2);
        ((Spinner) setup.findViewById(R.id.spinner3)).setSelection(1);
        // Each label shows the seek bar's progress plus one: progress 4 shows 5, progress 0 shows
        // 1, progress 3 shows 4.
        assertEquals("Ball velocity = 5", text(R.id.ballVelocity));
        assertEquals("Bar velocity = 1", text(R.id.barVelocity));
        assertEquals("Bar width = 4", text(R.id.barWidth));
        // The AdView stub shows "Ad" only after loadAd, so this shows that setup loads the ad.
        assertEquals("Ad", text(R.id.adView));

        Screens.tap(setup, "Play");
        IntentForResult game = shadowOf(setup).getNextStartedActivityForResult();
        // The game is started for a result, with a request code equal to the RESULT_OK constant.
        assertEquals(SingleGameActivity.RESULT_OK, game.requestCode);
        GameSettings gs = game.intent.getParcelableExtra("gs");
        assertEquals("5", gs.ballVelocity);
        assertEquals("1", gs.barVelocity);
        assertEquals("4", gs.barWidth);
        // Position 7 of the court spinner is "Green"; position 8, per MainActivityTest, is
        // "Yellow".
        assertEquals("Green", gs.courtType);
        assertEquals("Red", gs.ballType);
        assertEquals("White", gs.barColor);

        Screens.tap(setup, "Menu");
        assertTrue(setup.isFinishing());
    }

    @Test
    public void theResultShowsTheCountsSettingsAndTotal() {
        // The nick is stored before Play, so it is read when the result arrives.
        PreferenceManager.getDefaultSharedPreferences(setup).edit().putString("nick", "Ana").commit();
        Screens.tap(setup, "Play");
        IntentForResult game = shadowOf(setup).getNextStartedActivityForResult();
        shadowOf(setup).receiveResult(game.intent, SingleGameActivity.RESULT_OK,
                new Intent().putExtra("gsc", new GameScore(2, 3, 4, 5)));

        assertEquals("2", text(R.id.goalsValuePhone));
        assertEquals("3", text(R.id.goalsValuePlayer));
        assertEquals("4", text(R.id.stopsValuePhone));
        assertEquals("5", text(R.id.stopsValuePlayer));
        // Nothing was moved, so all three settings keep their default of 3.
        assertEquals("3", text(R.id.BallVelocityValue));
        assertEquals("3", text(R.id.BarVelocityValue));
        assertEquals("3", text(R.id.BarwidthValue));
        // (3 * 60 - 2 * 15) + ((5 * 3 - 3) - (4 * 1 - 3))
        assertEquals("161", text(R.id.TotalValue));
        // The nick from preferences is copied into the score that the setup keeps.
        assertEquals("Ana", setup.gsc.nick);
        IntentForResult registration = shadowOf(setup).getNextStartedActivityForResult();
        // Registration follows the result as a second request, with code 2.
        assertEquals(2, registration.requestCode);
        assertEquals(ActividadPrincipal.class.getName(), registration.intent.getComponent().getClassName());

        Screens.tap(setup, "Play again");
        // Play again brings back the setup layout, whose spinner is found again.
        assertNotNull(setup.findViewById(R.id.spinner1));
        Screens.tap(setup, "Menu");
        assertTrue(setup.isFinishing());
    }
}
