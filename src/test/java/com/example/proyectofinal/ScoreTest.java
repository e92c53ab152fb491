/*
 * Tests the score path against a ScoreServer. A finished game's total is sent, and the place the
 * server answers is shown in the setup screen's ranking; the top-10 screen lists totals from the
 * server. send follows the app's own order after a game: the game's result, then the registration
 * screen's result, then the wait for the score task.
 */
package com.example.proyectofinal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;

import puntuaciones.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    private final ScoreServer server = server();

    /**
     * Shared by the other test classes. It starts a server on a free loopback port and points the
     * static UtilidadesGCM.SERVER_URL at it, so each test gets a fresh address.
     */
    static ScoreServer server() {
        try {
            ScoreServer server = new ScoreServer();
            UtilidadesGCM.SERVER_URL = server.url();
            return server;
        } catch (IOException e) {
            // The IOException is wrapped in an AssertionError, so field initialisers can call this
            // without a throws clause.
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Plays a game with the given result as the nick, registers as the app does after a game, and
     * returns the ranking that the stats show.
     */
    private String send(String nick, GameScore result) throws InterruptedException {
        SingleGameActivity setup = Robolectric.buildActivity(SingleGameActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(setup).edit().putString("nick", nick).commit();
        Screens.tap(setup, "Play");
        // Play starts the game for a result; the game's result is returned at once instead of
        // running a match.
        IntentForResult game = shadowOf(setup).getNextStartedActivityForResult();
        shadowOf(setup).receiveResult(game.intent, SingleGameActivity.RESULT_OK,
                new Intent().putExtra("gsc", result));
        // The setup starts registration only after it gets the game's result, so this must follow
        // receiveResult.
        IntentForResult registration = shadowOf(setup).getNextStartedActivityForResult();
        ActividadPrincipal registered =
                Robolectric.buildActivity(ActividadPrincipal.class, registration.intent).setup().get();
        shadowOf(setup).receiveResult(registration.intent, shadowOf(registered).getResultCode(),
                shadowOf(registered).getResultIntent());
        // Waits for setup's ap task and for one registered device. The count stays 1 on a second
        // send, because the stored id keeps ActividadPrincipal from registering again.
        Screens.waitUntil(() -> setup.ap.getStatus() == AsyncTask.Status.FINISHED && server.devices.size() == 1);
        return ((TextView) setup.findViewById(R.id.RankingValue)).getText().toString();
    }

    private static String row(Score list, int position) {
        // Builds the row straight from the adapter, so no layout pass is needed.
        View row = list.listView.getAdapter().getView(position, null, list.listView);
        return ((TextView) row.findViewById(R.id.name)).getText() + " "
                + ((TextView) row.findViewById(R.id.value)).getText();
    }

    @Test
    public void sentScoresComeBackRankedAndTheTopTenListsThem() throws Exception {
        Score list = Robolectric.buildActivity(Score.class).setup().get();
        Screens.waitUntil(() -> list.mp.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(0, list.listView.getCount());

        // With default settings 3, (0, 3, 0, 5) gives (3·60 − 0) + ((15 − 3) − (0 − 3)) = 195; on
        // an empty server its place is 1.
        assertEquals("1", send("Ana María", new GameScore(0, 3, 0, 5)));
        // (3, 0, 5, 0) gives (0 − 45) + ((0 − 3) − (5 − 3)) = −50; the one higher total makes it
        // place 2.
        assertEquals("2", send("AC/DC", new GameScore(3, 0, 5, 0)));
        Screens.tap(list, "Refresh");
        Screens.waitUntil(() -> list.listView.getCount() == 2);
        // The space and the slash in the names check that sending and the server's "nick/total"
        // lines keep each name whole.
        assertEquals("Ana María 195", row(list, 0));
        assertEquals("AC/DC -50", row(list, 1));
        Screens.tap(list, "Menu");
        assertEquals(true, list.isFinishing());
    }

    @Test
    public void aScoreThatTheServerRefusesLeavesTheRankingEmpty() throws Exception {
        // nueva.php answers "KO" for an empty nick, and the ranking is expected to stay empty.
        assertEquals("", send("", new GameScore(0, 3, 0, 5)));
    }
}
