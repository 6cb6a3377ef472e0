// Stand-in for ijkplayer 0.8.8 (not served) written for this project: keeps the listeners and reports to them.
package tv.danmaku.ijk.media.player;

/**
 * Keeps only four listener kinds; ijkplayer's AbstractMediaPlayer also holds seek-complete,
 * video-size-changed, info and timed-text listeners, each with its own setter and notifier.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;

    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    protected final void notifyOnPrepared() {
        if (onPrepared != null) {
            onPrepared.onPrepared(this);
        }
    }

    protected final boolean notifyOnError(int what, int extra) {
        return onError != null && onError.onError(this, what, extra);
    }

    protected final void notifyOnCompletion() {
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (onBufferingUpdate != null) {
            onBufferingUpdate.onBufferingUpdate(this, percent);
        }
    }

    public void resetListeners() {
        onPrepared = null;
        onError = null;
        onCompletion = null;
        onBufferingUpdate = null;
    }
}
