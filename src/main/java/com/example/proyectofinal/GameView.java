/*
 * Runs one match of a paddle game on a SurfaceView, with a computer-driven top bar against a
 * bottom bar the player drags. The constructor applies a GameSettings to the bars, the ball and
 * the court colour, then registers for surface callbacks. surfaceCreated starts a thread that
 * moves the ball, detects bounces and goals, and calls onDraw for each frame. onDraw tracks
 * elapsed time for the countdown, the match clock and the pauses after goals. When the clock
 * reaches limitSecond, it finishes the activity with a GameScore.
 */
package com.example.proyectofinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

@SuppressLint("ViewConstructor")
class GameView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Maps a colour name to an android.graphics.Color constant, and any other name falls back to
     * black. Because it is a String switch, a null name throws NullPointerException.
     */
    public void setColor(String inColor)
    {
        switch(inColor)
        {
            case "Black":
                fieldColor = Color.BLACK;
                break;
            case "White":
                fieldColor = Color.WHITE;
                break;
            case "Red":
                fieldColor = Color.RED;
                break;
            case "Blue":
                fieldColor = Color.BLUE;
                break;
            case "Magenta":
                fieldColor = Color.MAGENTA;
                break;
            case "Cyan":
                fieldColor = Color.CYAN;
                break;
            case "Gray":
                fieldColor = Color.GRAY;
                break;
            case "Green":
                fieldColor = Color.GREEN;
                break;
            case "Yellow":
                fieldColor = Color.YELLOW;
                break;
            default:
                fieldColor = Color.BLACK;
        }
    }

    /**
     * Static, so the last court colour set is shared by every GameView instance and persists after
     * this one is gone.
     */
    private static int fieldColor = Color.GREEN;
    public Paint paint;
    public Paint mTextPaint = new Paint();
    private BouncingBallAnimationThread bbThread = null;

    /**
     * Match length in counted seconds, and the clock bar fills the full span between the bars when
     * it is reached.
     */
    private long limitSecond = 20;
    private long finishTime = 0;
    /**
     * Match seconds already played. Intro seconds and 2 seconds per goal are excluded, and the
     * value is frozen while a goal is being shown.
     */
    private long matchSeconds = 0;
    private boolean started = true;
    private boolean goal = false;

    public static String TAG = MainActivity.TAG;
    public static int RESULT_OK = SingleGameActivity.RESULT_OK;
    public static int RESULT_CANCELLED = SingleGameActivity.RESULT_CANCELLED;

    /**
     * Set by onDraw once the countdown ends and read by the animation thread, which moves the ball
     * only while it is true.
     */
    private boolean drawBall = false;

    private Random r = new Random();

    // Bars
    public Bar barUp = new Bar( this.getContext().getResources().getDisplayMetrics().widthPixels, this.getContext().getResources().getDisplayMetrics().heightPixels, "arriba");
    /**
     * Field initializers run after super() and before the constructor body, while the view has no
     * size yet, so sizes are taken from the display metrics.
     */
    public Bar barDown = new Bar( this.getContext().getResources().getDisplayMetrics().widthPixels, this.getContext().getResources().getDisplayMetrics().heightPixels, "abajo");
    public Bar barMid = new Bar( this.getContext().getResources().getDisplayMetrics().widthPixels, this.getContext().getResources().getDisplayMetrics().heightPixels, "medio");

    public Ball ball = new Ball (this.getContext().getResources().getDisplayMetrics().widthPixels, this.getContext().getResources().getDisplayMetrics().heightPixels);

    private float x1 = 0;
    private float x2 = 0;

    private float difference = barDown.top - barUp.bottom;
    private float middle = difference / 2;
    private float quarter = middle / 2;

    /**
     * Pixels of clock bar per match second. For example, a gap of 1600 px between the bars gives
     * 80 px per second, so at 10 s the bar reaches 800 px above barDown.top.
     */
    private float screenPercent = difference / limitSecond;

    private long currentTime;
    private long startTime;
    private long seconds;

    double realSeconds;
    private long goalTime;

    /**
     * The next whole second onDraw expects. Values 1 to 4 select the countdown screens, and it
     * advances by at most one per frame.
     */
    private int nextSecond = 1;

    private long startSeconds = 4;
    private long totalTime = seconds + startSeconds;
    private float mTextBaseline;
    private float oldTextSize = 0;
    private Paint.Align oldTextAlign;
    /**
     * The operands are int, so the division truncates: with a width of 1080, 1080/50 is 21, and
     * 21*6 gives 126.
     */
    private float leftCounter = this.getContext().getResources().getDisplayMetrics().widthPixels / 50 * 6;
    private float rightCounter = this.getContext().getResources().getDisplayMetrics().heightPixels / 50 * 1;


    /**
     * The settings are applied after the field initializers have built the bars and ball.
     * startTime is taken here, so the countdown is timed from construction rather than from the
     * first frame.
     */
    public GameView(Context context, AttributeSet attrs, int defStyle, GameSettings gs) {
        super(context, attrs, defStyle);

        // Bar's initial setting

        barUp.setColor(gs.barColor);
        barDown.setColor(gs.barColor);
        barUp.setWidth(gs.barWidth);
        barDown.setWidth(gs.barWidth);
        barMid.setColor(gs.barColor);
        barDown.setVelocity(gs.barVelocity);
        barUp.setVelocity(gs.barVelocity);

        // Ball's default position and velocity
        ball.setVelocity(gs.ballVelocity);
        ball.moveBall();

        // Set Colors for those things that need them
        ball.setColor(gs.ballType);
        setColor(gs.courtType);

        getHolder().addCallback(this);

        startTime = System.nanoTime();

    }

    private int left = (getWidth() * 2) / 6;
    private int top = Math.round(barUp.bottom) + Math.round(middle/4);
    private int right = (getWidth() * 4) / 6;
    private int bottom = Math.round(barUp.bottom) + Math.round(middle * 3 / 4);


    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // A new Paint each frame means text size and colour changes do not carry over between
        // frames. drawTitle depends on this assignment having run.
        paint = new Paint();
        paint.setColor(fieldColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        if (started) {
            currentTime = System.nanoTime();
            // Whole seconds since construction, truncated by the long division.
            seconds = (currentTime - startTime) / 1000000000;
            totalTime = seconds + startSeconds + (barUp.puntuacion + barDown.puntuacion)*2;

            if (seconds >= nextSecond && nextSecond < totalTime) {

                // The 4 intro seconds and 2 seconds per goal are subtracted. For example, with
                // nextSecond 10 and one goal, the result is 10 - 2 - 4 = 4.
                if (!goal) matchSeconds = nextSecond - ((barUp.puntuacion + barDown.puntuacion) * 2) - startSeconds;

                nextSecond++;
            }

            // Cases 1 to 4 draw 3, 2, 1 and START. Any later value enables ball movement.
            switch (nextSecond) {
                case 1:
                    drawTitle();
                    canvas.drawText("3", getWidth() / 2, getHeight() / 2 + ball.radius * 8, paint);
                    paint.setTextSize(screenPercent * 1.5f);
                    canvas.drawText("PHONE", getWidth() / 3, screenPercent * 1.5f, paint);
                    canvas.drawText("PLAYER", getWidth() / 3, getHeight() - screenPercent, paint);
                    break;
                case 2:
                    drawTitle();
                    canvas.drawText("2", getWidth() / 2, getHeight() / 2 + ball.radius * 8, paint);
                    paint.setTextSize(screenPercent * 1.5f);
                    canvas.drawText("PHONE", getWidth() / 3, screenPercent * 1.5f, paint);
                    canvas.drawText("PLAYER", getWidth() / 3, getHeight() - screenPercent, paint);
                    break;
                case 3:
                    drawTitle();
                    canvas.drawText("1", getWidth() / 2, getHeight() / 2 + ball.radius * 8, paint);
                    paint.setTextSize(screenPercent * 1.5f);
                    canvas.drawText("PHONE", getWidth() / 3, screenPercent * 1.5f, paint);
                    canvas.drawText("PLAYER", getWidth() / 3, getHeight() - screenPercent, paint);
                    break;
                case 4:
                    drawTitle();
                    canvas.drawText("START", getWidth() / 2, getHeight() / 2 + ball.radius * 8, paint);
                    paint.setTextSize(screenPercent * 1.5f);
                    canvas.drawText("PHONE", getWidth() / 3, screenPercent * 1.5f, paint);
                    canvas.drawText("PLAYER", getWidth() / 3, getHeight() - screenPercent, paint);
                    break;
                default:
                    drawBall = true;
                    break;
            }

            // A goal pause lasts more than 2 whole seconds. After it, the ball is set moving again
            // and drawBall is cleared, and the switch above turns it back on in the next frame.
            if (((System.nanoTime() - goalTime) / 1000000000) > 2 && goal) {
                ball.moveBall();
                goal = false;
                drawBall = false;
            }
        }

        if (matchSeconds > 0) {
            paint.setColor(Color.DKGRAY);

            // The bar grows upward from barDown.top and is clamped at barUp.bottom so it never
            // covers the top bar.
            if (barDown.top - (matchSeconds * screenPercent) > barUp.bottom) {
                canvas.drawRect(leftCounter, barDown.top - (matchSeconds * screenPercent), rightCounter, barDown.top, paint);
            } else
                canvas.drawRect(leftCounter, barUp.bottom,  rightCounter, barDown.top, paint);
        }

        // started is set to false below, which stops matchSeconds from changing, so this block
        // runs again on every later frame until the activity finishes.
        if (matchSeconds >= limitSecond) {

            // The first end frame records the time. The result is sent only after more than 3
            // whole seconds, and END is shown meanwhile.
            if (finishTime == 0) {
                finishTime = System.nanoTime();
            } else if (((System.nanoTime() - finishTime) / 1000000000) > 3) {
                // The four long-typed bar counters are narrowed to int by the GameScore
                // constructor.
                GameScore gsc = new GameScore(barUp.puntuacion, barDown.puntuacion, barUp.stops, barDown.stops);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("gsc", gsc);
                ((Activity)getContext()).setResult(RESULT_OK, returnIntent);
                ((Activity)getContext()).finish();
            }

            drawTitle();
            canvas.drawText("END", getWidth() / 2, getHeight() / 2 - ball.radius * 4, paint);
            ball.stop();
            goal = false;
            started = false;
        }

        paint.setColor(barDown.color);
        canvas.drawRect(0f, barMid.yPosition, getWidth(), barMid.yPosition + 1, paint);

        paint.setColor(barUp.color);
        canvas.drawRect(0f, barUp.bottom, getWidth(), barUp.bottom + 1, paint);

        // Computer control: once the ball is above the middle line by more than its diameter, the
        // top bar moves toward the ball's x, in the direction set by which side of the bar's
        // centre the ball is on.
        if (ball.yPosition <= (barMid.yPosition - (ball.radius * 2))) {
            if (ball.xPosition >= (barUp.left + (barUp.ancho / 2))) {
                barUp.moveTo(ball.xPosition, "right", barUp.velocidad);
            } else {
                barUp.moveTo(ball.xPosition, "left", barUp.velocidad);
            }

        }

        canvas.drawRect(barUp.left, barUp.top, barUp.right, barUp.bottom, paint);
        canvas.drawRect(barDown.left, barDown.top, barDown.right, barDown.bottom, paint);
        canvas.drawRect(0f, barDown.top, getWidth(), barDown.top - 1, paint);

        // Scores are shown only after the countdown. The paint's text settings are saved first so
        // that they can be restored below.
        if (nextSecond > startSeconds) {
            oldTextSize = paint.getTextSize();
            oldTextAlign = paint.getTextAlign();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(middle * 1 / 3);
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(barUp.puntuacion), getWidth() / 2, barUp.bottom + (middle * 1 / 2), paint);
            canvas.drawText(String.valueOf(barDown.puntuacion), getWidth() / 2, barDown.top - (middle * 1 / 3), paint);
        }

        if (goal) {
            drawTitle();
            canvas.drawText("GOOOAAAL", getWidth() / 2, getHeight() / 2 + ball.radius * 8, paint);
        }

        if (oldTextSize != 0) {
            paint.setTextAlign(oldTextAlign);
            paint.setTextSize(oldTextSize);
        }

        // The ball is drawn last so that it appears above the lines, bars and text.
        paint.setColor(Ball.color);
        canvas.drawCircle(ball.xPosition, ball.yPosition, ball.radius, paint);
    }

    /**
     * The null check keeps a single animation thread per surface. surfaceDestroyed clears the
     * field so a new surface gets a new thread.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // start a thread for this surface
        if (bbThread == null) {
            bbThread = new BouncingBallAnimationThread(getHolder());
            bbThread.start();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only tells the loop to end and does not wait for it, and drops the thread so that the
        // next surfaceCreated starts a new one. It assumes surfaceCreated ran first, since
        // otherwise bbThread is null.
        bbThread.stop = true;
        bbThread = null;
    }

    /**
     * The game loop. It updates ball physics and renders through the SurfaceHolder on its own
     * thread, while onTouchEvent changes barDown from the UI thread.
     */
    @SuppressLint("WrongCall")
	private class BouncingBallAnimationThread extends Thread {
        public boolean stop = false;
        private boolean chocado = false;
        private SurfaceHolder surfaceHolder;

        public BouncingBallAnimationThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void run() {
            Canvas c;
            // There is no explicit delay, so the ball moves xDirection and yDirection pixels on
            // each pass and its speed depends on how often lockCanvas lets the loop run.
            while(!stop) {
                c = null;

                if (drawBall) {
                    ball.xPosition += ball.xDirection;
                    ball.yPosition += ball.yDirection;

                    // Each side wall reverses horizontal direction and clamps the ball back
                    // inside, so it cannot stay past the edge on the next pass.
                    if (ball.xPosition - ball.radius < 0) {
                        ball.xDirection = -ball.xDirection;
                        ball.xPosition = ball.radius;
                    }

                    if ((ball.xPosition) > getWidth() - ball.radius) {
                        ball.xDirection = -ball.xDirection;
                        ball.xPosition = getWidth() - ball.radius;
                    }


                    // At the top edge, a hit within the bar's span widened by the radius bounces
                    // the ball and counts a stop. The ball is moved 1 px below the bar so that the
                    // same hit is not counted again.
                    if (ball.yPosition < (barUp.bottom + ball.radius)) {
                        if (((barUp.left - ball.radius) <= ball.xPosition) && ((barUp.right + ball.radius) >= ball.xPosition)) {
                            ball.yDirection = -ball.yDirection;
                            ball.yPosition = (barUp.bottom + ball.radius + 1);
                            barUp.stops += 1;
                        } else {
                            // A miss scores for the bottom side, stops the ball at its initial
                            // position and starts the goal pause that onDraw times from goalTime.
                            goal = true;
                            goalTime = System.nanoTime();
                            barDown.puntuacion += 1;
                            ball.xDirection = 0;
                            ball.yDirection = 0;
                            ball.xPosition = ball.xPositionInitial;
                            ball.yPosition = ball.yPositionInitial;
                        }
                    }

                    // The bottom edge mirrors the top: a hit counts a stop for barDown, and a miss
                    // scores for barUp.
                    if (ball.yPosition > (barDown.top - ball.radius)) {
                        if (((barDown.left - ball.radius) <= ball.xPosition) && ((barDown.right + ball.radius) >= ball.xPosition)) {
                            ball.yDirection = -ball.yDirection;
                            ball.yPosition = (barDown.top - ball.radius - 1);
                            barDown.stops += 1;
                        } else {
                            goal = true;
                            goalTime = System.nanoTime();
                            barUp.puntuacion += 1;
                            ball.xDirection = 0;
                            ball.yDirection = 0;
                            ball.xPosition = ball.xPositionInitial;
                            ball.yPosition = ball.yPositionInitial;
                            seconds = 2;
                        }
                    }
                }

                try {
                    c = surfaceHolder.lockCanvas(null);
                    // onDraw is called directly on this thread with the locked canvas, so all
                    // drawing and timing happen here.
                    synchronized (surfaceHolder) {
                        onDraw(c);
                    }
                } catch (Exception e) {
                    // a failed frame is skipped
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        surfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }

    /**
     * Only the bottom bar is dragged. A press near it grabs the bar, moves past either edge of the
     * bar drag it toward the finger, and lifting the finger releases it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit area is the bar widened by half its width on each side, and the press
                // must be below barDown.top minus half its height.
                if (((barDown.left - (barDown.ancho / 2)) < e.getX()) && ((barDown.right + (barDown.ancho / 2)) > e.getX()) && (e.getY() > (barDown.top - barDown.alto/2))) {
                    x1 = e.getX();
                    barDown.touched = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // x1 stays 0 unless the press landed on the bar, so moves from a press elsewhere
                // are ignored.
                if (x1 != 0) {
                    x2 = e.getX();
                    // A finger that is still over the bar does not move it. Only a position beyond
                    // the right or left edge does.
                    if (x2 > barDown.right) {
                        if (barUp.touched) {
                            barUp.moveTo(x2, "right", barUp.velocidad);
                        } else if (barDown.touched) {
                            barDown.moveTo(x2, "right", barDown.velocidad);
                        }
                    } else if (barDown.left > x2) {
                        if (barUp.touched) {
                            barUp.moveTo(x2, "left", barUp.velocidad);
                        } else if (barDown.touched) {
                            barDown.moveTo(x2, "left", barDown.velocidad);
                        }
                    }
                }
                break;
            // Releasing clears the grab, so the next move needs a new press on the bar.
            case MotionEvent.ACTION_UP:
                x1 = 0;
                barDown.touched = false;
                barUp.touched = false;
                return false;
            default:
            	return super.onTouchEvent(e);
        }
        // Returning true for ACTION_DOWN, even when the press misses the bar, keeps the rest of
        // the gesture coming to this view.
        return true;
    }

    /**
     * Prepares paint for centred black text at 1.5 times screenPercent. Callers draw their text
     * after calling it, and it needs onDraw to have created paint already.
     */
    public void drawTitle() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(screenPercent * 1.5f);
        paint.setColor(Color.BLACK);
    }

}
