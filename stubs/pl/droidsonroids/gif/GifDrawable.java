/*
 * Stand-in for android-gif-drawable: a GIF played through Android's own decoder
 * (android.graphics.Movie), or shown as a still image when that cannot decode it.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a GIF resource from its first frame, loop after loop (all loops, or as many as
 * setLoopCount says), and tells its listeners at the end of each loop. A still image (an image
 * Movie cannot decode, or one with no duration) counts each loop as over at once.
 */
public class GifDrawable extends Drawable implements Animatable {
    /**
     * Frames are redrawn every 16 ms whatever the GIF's own frame delays are, where the library
     * schedules each redraw at the next frame's delay.
     */
    private static final long FRAME_DELAY = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Movie movie;
    private Drawable still;
    private int loopCount;
    private int loopsDone;
    /** Milliseconds played in the current loop when not running. */
    private long position;
    /** Uptime at which the current loop would have started, while running. */
    private long loopStart;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long duration = duration();
            long now = SystemClock.uptimeMillis();
            if (now - loopStart >= duration) {
                int loop = loopsDone++;
                for (AnimationListener listener : new ArrayList<>(listeners)) {
                    listener.onAnimationCompleted(loop);
                }
                if (loopCount != 0 && loopsDone >= loopCount) {
                    running = false;
                    position = duration;
                    invalidateSelf();
                    return;
                }
                loopStart = now;
            }
            invalidateSelf();
            handler.postDelayed(this, duration == 0 ? 0 : FRAME_DELAY);
        }
    };

    /**
     * Nothing is thrown here: when Movie cannot decode the resource, it is shown as a still
     * drawable, where the library's constructor throws an IOException on data that is not a GIF.
     */
    public GifDrawable(Resources res, int id) {
        movie = Movie.decodeStream(res.openRawResource(id));
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            still = res.getDrawable(id);
        }
        start();
    }

    private long duration() {
        return movie == null ? 0 : movie.duration();
    }

    /**
     * How many loops to play; 0 plays on without end.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        if (running || movie == null && loopCount == 0) {
            return;
        }
        running = true;
        loopStart = SystemClock.uptimeMillis() - position;
        handler.post(tick);
    }

    @Override
    public void stop() {
        pause();
    }

    /**
     * Stops at the frame shown now; start goes on from it.
     */
    public void pause() {
        if (running) {
            position = SystemClock.uptimeMillis() - loopStart;
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * Plays again from the first frame and the first loop.
     */
    public void reset() {
        pause();
        position = 0;
        loopsDone = 0;
        start();
    }

    /**
     * Stops for good and lets go of the frames.
     */
    public void recycle() {
        pause();
        movie = null;
        still = null;
        listeners.clear();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            long played = running ? SystemClock.uptimeMillis() - loopStart : position;
            movie.setTime((int) Math.min(played, movie.duration()));
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
        } else if (still != null) {
            still.setBounds(bounds);
            still.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : still != null ? still.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : still != null ? still.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
