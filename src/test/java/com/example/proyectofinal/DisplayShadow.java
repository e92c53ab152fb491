package com.example.proyectofinal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display, which is the host's part: a SurfaceView whose holder hands out a Canvas over a
 * Bitmap the size of the view, about one frame (16 ms) after it is asked, as a display does.
 */
@Implements(SurfaceView.class)
public class DisplayShadow extends ShadowSurfaceView {
    @RealObject SurfaceView view;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas(Rect dirty) {
            try {
                // Paces whoever draws to about one frame, so a loop that locks the canvas on each
                // pass runs near display speed.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, so the drawing
                // thread can still see it.
                Thread.currentThread().interrupt();
            }
            // createBitmap refuses a zero size, and a view that is not yet laid out has width and
            // height 0.
            return new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                    Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Tells the view's callbacks that its surface is there, as the system does. */
    public void surfaceCreated() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    public void surfaceDestroyed() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
    }
}
