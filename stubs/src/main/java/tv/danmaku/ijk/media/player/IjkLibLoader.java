// Stand-in for ijkplayer 0.8.8 (not served) written for this project: the native-library loader type.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
