/*
 * Robolectric tests that run a real game. It is started through SingleGameActivity's Play button,
 * with DisplayShadow under the SurfaceView, so GameView draws on bitmaps about every 16 ms. One
 * test plays a whole match, taking the surface down and back once, and checks that the result
 * intent carries the counts on both bars. The other sends hand-made touch events to check when a
 * drag moves the player's bar.
 */
package com.example.proyectofinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplayShadow.class)
public class GameTest {

    /** The game that SingleGameActivity's Play button starts with the default settings. */
    private GameActivity startGame() {
        // The setup screen builds the game's intent, so GameActivity gets whatever extras the
        // setup adds with its default settings.
        SingleGameActivity setup = Robolectric.buildActivity(SingleGameActivity.class).setup().get();
        setup.launchGame(null);
        Intent game = shadowOf(setup).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, game).setup().get();
    }

    private static GameView view(Activity game) {
        // Expects GameView as the first child of the content frame; the cast throws if the game
        // puts another view there.
        return (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void touch(GameView view, int action, float x, float y) {
        // Down and event times are both 0 with no meta state; only the action and the position
        // matter to these tests.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aWholeMatchReturnsItsCountedScore() throws InterruptedException {
        GameActivity game = startGame();
        GameView view = view(game);
        // Shadow.extract gives the DisplayShadow, whose surfaceCreated runs the callbacks that
        // GameView registered on the holder.
        DisplayShadow display = Shadow.extract(view);
        display.surfaceCreated();
        Thread.sleep(1000);
        display.surfaceDestroyed(); // the game goes to the background and comes back
        display.surfaceCreated();
        // The player's bar is out of play until the phone scores, as a stationary bar may return
        // every ball.
        Bar player = view.barDown;
        float left = player.left;
        // With left and right both at -ancho, the bar has no width and lies left of x = 0.
        player.left = player.right = -player.ancho;
        // Screens.waitUntil polls about 1000 times at 10 ms, so the phone has roughly ten seconds
        // to score.
        Screens.waitUntil(() -> view.barUp.puntuacion > 0);
        player.left = left;
        player.right = left + player.ancho;
        // Allows up to 1200 × 100 ms, two minutes, for the match to end; it stops early once the
        // game finishes.
        for (int i = 0; i < 1200 && !game.isFinishing(); i++) Thread.sleep(100);
        // Takes the surface down before the asserts read the bars' fields.
        display.surfaceDestroyed();

        assertTrue(game.isFinishing());
        assertEquals(SingleGameActivity.RESULT_OK, shadowOf(game).getResultCode());
        GameScore score = shadowOf(game).getResultIntent().getParcelableExtra("gsc");
        assertEquals(view.barUp.puntuacion, score.goalUp);
        assertEquals(view.barDown.puntuacion, score.goalDown);
        assertEquals(view.barUp.stops, score.stopsUp);
        assertEquals(view.barDown.stops, score.stopsDown);
        // The phone's goal from the wait above makes the goal sum positive.
        assertTrue(score.goalUp + score.goalDown > 0);
        assertTrue(score.stopsUp + score.stopsDown > 0);
    }

    @Test
    public void aDragMovesThePlayersBarOnlyWhenItStartsNearIt() {
        GameView view = view(startGame());
        Bar bar = view.barDown;
        float left = bar.left;

        // The press is 200 px above the bar's top, so the move that follows must leave the bar
        // where it was.
        touch(view, MotionEvent.ACTION_DOWN, bar.left + bar.ancho / 2, bar.top - 200);
        touch(view, MotionEvent.ACTION_MOVE, bar.right + 50, bar.top);
        touch(view, MotionEvent.ACTION_UP, bar.right + 50, bar.top);
        assertEquals(left, bar.left, 0);

        touch(view, MotionEvent.ACTION_DOWN, bar.left + bar.ancho / 2, bar.top);
        touch(view, MotionEvent.ACTION_MOVE, bar.right + 50, bar.top);
        // One move event shifts the bar by exactly one velocidad step, not all the way to the
        // finger.
        assertEquals(left + bar.velocidad, bar.left, 0);
    }
}
