package com.example.proyectofinal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What a user and the main thread do to the app's screens in the tests. */
final class Screens {

    /** Taps the view that shows the given text. */
    static void tap(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match, so a tap can't hit the wrong view.
        assertTrue("no view shows " + text, found.size() == 1);
        found.get(0).performClick();
    }

    /** Runs the main thread's looper, as the app's main thread does, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Tries for at most 1000 × 10 ms, about ten seconds, before the assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
