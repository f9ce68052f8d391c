/*
 * Stand-in for the ijk media player (tv.danmaku.ijk.media.player): there is no decoder here (the real player is native code), so a source never gets
 * prepared: prepareAsync reports an "unsupported media" error to the error listener on the main
 * thread, and the play controls refuse to work without a prepared source.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Media player without decoding.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    /** Error what: unknown error. */
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    /** Error extra: the media cannot be decoded. */
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean released;
    private OnErrorListener onErrorListener;

    /** The native libraries load with the player; there are none here. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Profiling belongs to the native player; there is none here. */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /** No picture is decoded, so nothing is drawn on the surface. */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    /** Reports MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_UNSUPPORTED unless released before then. */
    @Override
    public void prepareAsync() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onErrorListener != null) {
                    onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
                }
            }
        });
    }

    @Override
    public void start() {
        throw new IllegalStateException("no prepared source: " + dataSource);
    }

    @Override
    public void pause() {
        throw new IllegalStateException("no prepared source: " + dataSource);
    }

    @Override
    public void seekTo(long msec) {
        throw new IllegalStateException("no prepared source: " + dataSource);
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        // This only sets a flag, so a queued prepareAsync error is dropped; the library's release
        // also frees the native player.
        released = true;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        // This always gives 0, where the library's player reports the position of the prepared
        // media in milliseconds.
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    /** Nothing plays, so there is nothing to loop. */
    @Override
    public void setLooping(boolean looping) {
    }

    /** Never called back: no source gets prepared. */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    /** Never called back: nothing plays to its end. */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    /** Never called back: nothing is buffered. */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    /** Never called back: seeking is refused. */
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    /** Never called back: no picture is decoded. */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Never called back: nothing plays. */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
