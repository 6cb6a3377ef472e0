/*
 * Holds one process-wide SoundPool behind a lazily created singleton. init builds the pool, load
 * turns raw resource ids into cached sound ids, and play, pause, resume and stop act on the stream
 * ids that play returns. release tears the pool down and empties the cache, after which init must
 * run again before load.
 */
package com.zg.ailookapp.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Simple singleton wrapper for {@link android.media.SoundPool}.
 *
 */
public final class SoundPoolPlayer {

    /**
     * At most eight streams play at once; SoundPool makes room for more by stopping a
     * lower-priority stream.
     */
    private static final int MAX_STREAMS = 8;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SoundPoolPlayer INSTANCE;

    private SoundPool soundPool;
    /**
     * 缓存资源ID -> soundId，避免重复 load
     */
    private final SparseIntArray soundCache = new SparseIntArray();

    private SoundPoolPlayer() {
    }

    public static SoundPoolPlayer getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundPoolPlayer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundPoolPlayer();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化 SoundPool（可重复调用，内部幂等）
     */
    public void init(Context context) {
        // A second call does nothing while a pool exists, so the settings below only take effect
        // again after release.
        if (soundPool != null) return;

        AudioAttributes aa = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(aa)
                .build();
    }

    public void release() {
        if (soundPool == null) return;
        soundPool.release();
        soundPool = null;
        // Cached sound ids belonged to the released pool, so they are dropped to force a fresh
        // load.
        soundCache.clear();
    }

    /**
     * 加载音频并返回 soundId
     */
    public int load(Context context, int resId) {
        if (soundPool == null) throw new IllegalStateException("call init() first");
        // -1 marks a resource not yet loaded. SoundPool loads asynchronously, so a freshly
        // returned id may not play until decoding finishes.
        int soundId = soundCache.get(resId, -1);
        if (soundId == -1) {
            soundId = soundPool.load(context, resId, 1);
            soundCache.put(resId, soundId);
        }
        return soundId;
    }

    /**
     * 播放
     *
     * @param volume    0~1
     * @param priority  优先级
     * @param loop      -1 = 无限循环
     * @param rate      播放速度 0.5~2.0
     */
    public int play(int soundId, float volume, int priority, int loop, float rate) {
        // 0 matches SoundPool's own failure value, so callers get the same result when there is no
        // pool.
        if (soundPool == null) return 0;
        // The single volume is applied to both the left and right channels.
        return soundPool.play(soundId, volume, volume, priority, loop, rate);
    }

    /**
     * 默认参数播放
     */
    public int play(int soundId) {
        // Full volume, priority 1, no repeat (loop 0), normal speed.
        return play(soundId, 1.0f, 1, 0, 1.0f);
    }

    public void pause(int streamId) {
        if (soundPool != null) soundPool.pause(streamId);
    }

    public void resume(int streamId) {
        if (soundPool != null) soundPool.resume(streamId);
    }

    public void stop(int streamId) {
        if (soundPool != null) soundPool.stop(streamId);
    }
}
