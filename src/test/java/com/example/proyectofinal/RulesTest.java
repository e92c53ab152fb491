/*
 * Unit checks with fixed numbers on Bar's limits, Ball's serve step, colour names and the parcel
 * round trip of GameSettings and GameScore. They run under Robolectric so that Color and Parcel
 * work.
 */
package com.example.proyectofinal;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void theBarStaysOnTheScreenAtBothEdges() {
        // Screen width 320; width "3" gives a 135 px bar according to the asserts below.
        Bar bar = new Bar(320, 470, "abajo");
        bar.setWidth("3");
        bar.moveTo(0, "left", 500);
        assertEquals(0, bar.left, 0);
        assertEquals(135, bar.right, 0);
        // At the right edge the bar stops at 320, so left is 320 − 135 = 185.
        bar.moveTo(320, "right", 500);
        assertEquals(320, bar.right, 0);
        assertEquals(185, bar.left, 0);
    }

    @Test
    public void theServeStepGrowsWithTheVelocity() {
        Ball ball = new Ball(320, 470);
        for (int velocity = 1; velocity <= 5; velocity++) {
            ball.setVelocity(String.valueOf(velocity));
            ball.moveBall();
            // The step length is the hypotenuse of the two direction components; velocity 3, for
            // example, must give 8 + 12 = 20.
            assertEquals(8 + 4 * velocity, Math.hypot(ball.xDirection, ball.yDirection), 0.001);
        }
    }

    @Test
    public void colourNamesMapAndOthersFallBackToBlack() {
        Bar bar = new Bar();
        bar.setColor("Magenta");
        assertEquals(Color.MAGENTA, bar.color);
        // Names are case sensitive, so "magenta" falls back to black.
        bar.setColor("magenta");
        assertEquals(Color.BLACK, bar.color);
        new Ball().setColor("Cyan");
        // color is read from the class, so setting it through any Ball changes it for all of them.
        assertEquals(Color.CYAN, Ball.color);
        new Ball().setColor("Pink");
        assertEquals(Color.BLACK, Ball.color);
    }

    @Test
    public void settingsAndScoreKeepTheirFieldsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new GameSettings("1", "2", "3", "Red", "Blue", "Gray").writeToParcel(parcel, 0);
        new GameScore(4, 5, 6, 7).writeToParcel(parcel, 0);
        // Both objects sit one after another in the same parcel and are read back in the order
        // they were written.
        parcel.setDataPosition(0);
        GameSettings gs = GameSettings.CREATOR.createFromParcel(parcel);
        GameScore gsc = GameScore.CREATOR.createFromParcel(parcel);
        assertEquals("1 2 3 Red Blue Gray", String.join(" ", gs.ballVelocity, gs.barVelocity,
                gs.barWidth, gs.courtType, gs.barColor, gs.ballType));
        assertEquals("4 5 6 7", gsc.goalUp + " " + gsc.goalDown + " " + gsc.stopsUp + " " + gsc.stopsDown);
    }
}
