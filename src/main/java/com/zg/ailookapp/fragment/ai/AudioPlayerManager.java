/*
 * Wraps one MediaPlayer at a time behind a small state machine: set a data source, call
 * prepareAsync, then call start only after the prepared callback, because start, pause and seekTo
 * do nothing until isPrepared is set. prepareAsync discards any earlier player and builds a fresh
 * one for currentUri, forwarding its prepared, error and completion events to the optional
 * listeners. release is final, and afterwards every data-source and playback call returns early.
 */
package com.zg.ailookapp.fragment.ai;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class AudioPlayerManager {
    private MediaPlayer mediaPlayer;
    private final Context context;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private Uri currentUri;
    /**
     * Set only by the MediaPlayer prepared callback and cleared by stop and releasePlayer; it
     * gates every call that needs a prepared player.
     */
    private boolean isPrepared = false;
    /**
     * One-way flag: once release sets it, nothing clears it.
     */
    private boolean isReleased = false;

    public AudioPlayerManager(Context context) {
        this.context = context.getApplicationContext(); // 防止引用Activity导致内存泄漏
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setDataSource(String filePath) {
        if (isReleased) return;
        currentUri = Uri.fromFile(new File(filePath));
    }

    public void setDataSource(Uri uri) {
        if (isReleased) return;
        currentUri = uri;
    }

    public void prepareAsync() {
        // Does nothing without a source or after release; otherwise the earlier player is freed
        // first, so a repeat call starts again from an unprepared state.
        if (isReleased || currentUri == null) return;

        releasePlayer();
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mediaPlayer.setDataSource(context, currentUri);
        } catch (IOException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(-1, -1);
            }
            return;
        }


        mediaPlayer.setOnPreparedListener(mp -> {
            isPrepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (onErrorListener != null) {
                onErrorListener.onError(what, extra);
            }
            return true; // 已处理错误
        });

        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });

        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (isReleased || !isPrepared || mediaPlayer == null) return;
        mediaPlayer.start();
    }

    public void pause() {
        if (isReleased || !isPrepared || mediaPlayer == null) return;
        mediaPlayer.pause();
    }

    public void stop() {
        if (isReleased || mediaPlayer == null) return;
        mediaPlayer.stop();
        // A stopped MediaPlayer has to be prepared again before it can start, so the flag is
        // cleared and callers must call prepareAsync again.
        isPrepared = false;
    }

    public void seekTo(int position) {
        if (isReleased || !isPrepared || mediaPlayer == null) return;
        mediaPlayer.seekTo(position);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Returns 0 rather than querying a player that is not prepared.
        return isPrepared && mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPrepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        releasePlayer();
        isReleased = true;
    }

    /**
     * isPrepared is reset even when no player exists, so the flag is false whenever mediaPlayer is
     * null.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }
}
