/*
 * Stand-in for android-gif-drawable: told when a GIF finishes a loop.
 */
package pl.droidsonroids.gif;

/**
 * Told at the end of each loop of a GifDrawable.
 */
public interface AnimationListener {
    /**
     * @param loopNumber the loop just finished, counting from 0
     */
    void onAnimationCompleted(int loopNumber);
}
