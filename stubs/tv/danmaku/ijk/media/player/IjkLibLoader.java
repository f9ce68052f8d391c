/*
 * Stand-in for the ijk media player (tv.danmaku.ijk.media.player): loader of the player's native libraries.
 */
package tv.danmaku.ijk.media.player;

/**
 * Loads a native library by name.
 */
public interface IjkLibLoader {

    void loadLibrary(String libName);
}
