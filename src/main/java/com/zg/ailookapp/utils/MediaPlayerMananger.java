/*
 * Wraps one android.media.MediaPlayer and tracks its lifecycle in curStatus. setData swaps in a
 * fresh player whenever the current one already has a source, then prepares asynchronously.
 * start() either starts at once or leaves START for the prepared callback to act on. Completion,
 * errors and stop() all go through reset(), which releases the player and sets it to null, so each
 * new track must come through setData. IResult is told only about natural completion.
 */
package com.zg.ailookapp.utils;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaPlayerMananger {
    private static final String TAG = "zxd";
    /**
     * Values of curStatus; ERROR and FINISH are set just before reset(), which overwrites them
     * with IDLE.
     */
    public static final int START = 0;
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    public static final int STOP = 3;
    public static final int IDLE = 4;
    public static final int ERROR = 5;
    public static final int FINISH = 6;
    public static final int PREPARED = 7;

    private MediaPlayer mediaPlayer;
    private IResult iResult;
    /**
     * True once a source has been given to the current player; init() clears it for each new
     * player.
     */
    private boolean hasSource;

    /**
     * The constructor is public, so instances besides the Holder singleton can exist, each with
     * its own player.
     */
    public MediaPlayerMananger() {
        init();
    }


    private static class Holder {
        /**
         * Built lazily on the first getInstance() by the class-holder idiom, which the JVM
         * initialises once without explicit locking.
         */
        private static MediaPlayerMananger INSTANCE = new MediaPlayerMananger();
    }

    public static MediaPlayerMananger getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * For example, start() during preparation sets START, and onPrepared then starts playback
     * instead of recording PREPARED.
     */
    int curStatus = IDLE;

    /**
     * Source-only marker annotation with no members; it does not restrict the values of curStatus.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    private void init() {
        mediaPlayer = new MediaPlayer();
        hasSource = false;

        // 下面几个监听器注意查文档不然不容易理解
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onInfo: what=" + what + "\t extra=" + extra);
                // Returning true marks the info event as handled.
                return true;
            }
        });
        //一旦音源准备好，就会回调这个
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e(TAG, "onPrepared getAudioSessionId: " + mp.getAudioSessionId());
                // start() belongs after this point. Starting during preparation puts MediaPlayer
                // into its error state, so a start() asked for while preparing runs here.
                if (curStatus == START) {
                    mp.start();
                    return;
                }
                curStatus = PREPARED;
            }
        });
        //网络资源缓冲进度更新时回调
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.i(TAG, "onBufferingUpdate: " + mp.getDuration() + "\t percent:" + percent);
            }
        });
        //当MediaPlayer处于播放状态时，播放完成之后这个回调就会被调用。也就是自然播放到结尾，这个就会被调用。
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e(TAG, "onCompletion CurrentPosition: " + mp.getCurrentPosition() + "\t getDuration:" + mp.getDuration());
                // FINISH is visible only until reset() sets IDLE, and the callback runs after the
                // player has already been released.
                curStatus = FINISH;
                reset();
                if (iResult != null) {
                    iResult.onFinish();
                }
            }
        });
        //异常了。没有播放出调用这个方法
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            /**
             * what:
             *               MEDIA_ERROR_UNKNOWN        1
             *               MEDIA_ERROR_SERVER_DIED        100
             * extra:
             *               MEDIA_ERROR_UNSUPPORTED        -1010
             *               MEDIA_ERROR_TIMED_OUT        -110
             *               MEDIA_ERROR_IO        -1004
             *               MEDIA_ERROR_MALFORMED        -1007
             */
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError: what:" + what + "\t extra:" + extra);
                curStatus = ERROR;
                reset();
                // Returning true tells MediaPlayer the error is handled, so OnCompletionListener
                // is not called as well.
                return true;
            }
        });
    }

    public void setData(String url) {
        try {
            // A null player means an earlier reset or release; a player that has a source is
            // released and replaced, since setDataSource needs an idle player.
            if (mediaPlayer == null || hasSource) {
                reset();
                init();
            }
            // setDataSource is only valid on an idle player. That holds here because a player that
            // already has a source is dropped and init() builds a new one. Only IOException is caught.
            hasSource = true;
            mediaPlayer.setDataSource(url);
            //使用异步准备，避免阻塞 UI 线程
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            curStatus = ERROR;
            e.printStackTrace();
        }
    }

    public void setData(String url, SurfaceHolder holder) {
        try {
            if (mediaPlayer == null || hasSource) {
                reset();
                init();
            }
            hasSource = true;
            mediaPlayer.setDataSource(url);
            // The display is attached before prepareAsync so video frames go to the holder once
            // prepared.
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // ERROR set here is not followed by reset(), and getStatus() maps it to an empty
            // string.
            curStatus = ERROR;
            e.printStackTrace();
        }
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (!isPlaying()) {
            // A start after pause is recorded as RESUME, so getStatus() can tell it apart from a
            // first start. A player still preparing is started by onPrepared.
            boolean prepared = curStatus == PREPARED || curStatus == PAUSE;
            // Example: after pause() curStatus is PAUSE, so start() records RESUME and calls
            // mediaPlayer.start() at once.
            if (curStatus == PAUSE) {
                curStatus = RESUME;
            } else {
                curStatus = START;
            }
            if (prepared) {
                mediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        // pause() acts only while playing, so pausing a preparing player changes nothing.
        if (isPlaying()) {
            curStatus = PAUSE;
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop() can throw IllegalStateException in some player states; that is logged and
                // the player is still reset.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e.getMessage());
            }
            curStatus = STOP;
            reset();
        }
    }

    public void seekTo(int time) {
        // Throws NullPointerException once reset() or release() has cleared the player.
        mediaPlayer.seekTo(time);
    }

    public void release() {
        if (mediaPlayer != null) {
            try {
                // Stop failures are only logged so that release() always runs afterwards.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "release: " + e.getMessage());
            }
            mediaPlayer.release();
            curStatus = IDLE;
            mediaPlayer = null;
        }
    }

    public void reset() {
        if (mediaPlayer == null) {
            return;
        }
        // The player is reset, then released and dropped, so after this every control call except
        // seekTo is a no-op until setData builds a new one.
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        curStatus = IDLE;
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        Log.e(TAG, "isPlaying: " + mediaPlayer.isPlaying() + "\t state:" + getStatus());
        // Every call logs the state through getStatus().
        return mediaPlayer.isPlaying();
    }

    public String getStatus() {
        String status = "";
        // ERROR and FINISH have no case and yield an empty string.
        switch (curStatus) {
            case START:
                status = "开始";
                break;
            case PAUSE:
                status = "暂停";
                break;
            case RESUME:
                status = "恢复";
                break;
            case STOP:
                status = "停止";
                break;
            case IDLE:
                status = "空闲";
                break;
            case PREPARED:
                status = "准备";
                break;
        }
        return status;
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public interface IResult {
        void onFinish();
    }

    public void setiResult(IResult iResult) {
        this.iResult = iResult;
    }
}
