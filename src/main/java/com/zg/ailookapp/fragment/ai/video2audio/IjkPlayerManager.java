/*
 * Wraps one IjkMediaPlayer in a small state machine. The caller sets a data source and a display
 * (SurfaceView or TextureView), then calls prepareAsync, which discards any earlier player, builds
 * a new one with the stored URI and surface, and forwards its callbacks to the registered
 * listeners. isPrepared gates start, seekTo, duration and position, and isReleased turns setters
 * and controls into no-ops once release has run. The surface is kept in currentSurface, so it may
 * arrive before or after the player exists.
 */
package com.zg.ailookapp.fragment.ai.video2audio;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 完全使用IjkMediaPlayer实现的播放器控制类
 */
public class IjkPlayerManager {

    static {
        // 确保在使用 FFmpeg 功能时已加载本地库
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Runs once per class load before any player is created; release calls native_profileEnd.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Stored as the application context, so the manager does not hold on to an activity.
     */
    private final Context context;
    private IjkMediaPlayer ijkPlayer;
    private Uri currentUri;
    private Surface currentSurface;
    /**
     * Set only by the prepared callback and cleared by releasePlayer.
     */
    private boolean isPrepared = false;
    /**
     * One-way: no method sets it back to false.
     */
    private boolean isReleased = false;

    // 回调接口
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    public IjkPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    // 设置回调
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    // 设置数据源
    public void setDataSource(String url) {
        // Ignored after release.
        if (isReleased) return;
        currentUri = Uri.parse(url);
    }

    public void setDataSource(Uri uri) {
        if (isReleased) return;
        currentUri = uri;
    }

    // 设置SurfaceView显示
    public void setDisplay(SurfaceView surfaceView) {
        // The player's surface follows the holder's lifecycle: attached on create and detached on
        // destroy.
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                setSurface(null);
            }
        });
    }

    // 设置TextureView显示
    public void setTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // Owned by this listener; it is created from the SurfaceTexture and released when the
            // texture is destroyed.
            private Surface textureSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                textureSurface = new Surface(surface);
                setSurface(textureSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                setSurface(null);
                if (textureSurface != null) {
                    textureSurface.release();
                    textureSurface = null;
                }
                // True tells the TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    // 设置播放Surface
    private void setSurface(Surface surface) {
        // Kept so that a player created later is attached to it as well.
        currentSurface = surface;
        if (ijkPlayer != null) {
            ijkPlayer.setSurface(surface);
        }
    }

    // 准备播放
    public void prepareAsync() {
        // Does nothing without a URI, so setDataSource must come first.
        if (isReleased || currentUri == null) return;

        // A repeated call drops the old player and its prepared state.
        releasePlayer();

        ijkPlayer = new IjkMediaPlayer();
        ijkPlayer.setSurface(currentSurface);

        // 配置IjkPlayer选项
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        try {
            // 设置数据源
            ijkPlayer.setDataSource(context, currentUri);
        } catch (IOException e) {
            if (onErrorListener != null) {
                // A data source failure is reported as (-1, -1); the new player stays assigned but
                // never becomes prepared.
                onErrorListener.onError(-1, -1);
            }
            return;
        }

        // 设置监听器
        ijkPlayer.setOnPreparedListener(mp -> {
            isPrepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });

        ijkPlayer.setOnErrorListener((mp, what, extra) -> {
            if (onErrorListener != null) {
                onErrorListener.onError(what, extra);
            }
            // Returning true reports the error to the player as handled.
            return true;
        });

        ijkPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });

        ijkPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(percent);
            }
        });

        // 开始准备
        ijkPlayer.prepareAsync();
    }

    // 播放控制
    public void start() {
        // A start before preparation finishes is silently dropped.
        if (isReleased || !isPrepared) return;
        if (ijkPlayer != null) {
            ijkPlayer.start();
        }
    }

    public void pause() {
        if (isReleased) return;
        if (ijkPlayer != null) {
            ijkPlayer.pause();
        }
    }

    public void stop() {
        if (isReleased) return;
        if (ijkPlayer != null) {
            ijkPlayer.stop();
        }
    }

    public void seekTo(long position) {
        if (isReleased || !isPrepared) return;
        if (ijkPlayer != null) {
            ijkPlayer.seekTo(position);
        }
    }

    // 获取播放状态
    public boolean isPlaying() {
        // Has no isReleased check, but release nulls the player, so it returns false afterwards.
        return ijkPlayer != null && ijkPlayer.isPlaying();
    }

    public long getDuration() {
        // Returns 0 until preparation completes.
        return (isPrepared && ijkPlayer != null) ? ijkPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return (isPrepared && ijkPlayer != null) ? ijkPlayer.getCurrentPosition() : 0;
    }

    // 释放资源
    public void release() {
        releasePlayer();
        // prepareAsync, start and seekTo are no-ops from here on, so the manager cannot be reused.
        IjkMediaPlayer.native_profileEnd();
        isReleased = true;
    }

    private void releasePlayer() {
        if (ijkPlayer != null) {
            ijkPlayer.release();
            ijkPlayer = null;
        }
        // Cleared even when there was no player.
        isPrepared = false;
    }

    // 获取内部IjkPlayer
    public IjkMediaPlayer getPlayer() {
        // Null before prepareAsync and after release.
        return ijkPlayer;
    }
}
