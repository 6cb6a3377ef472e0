/*
 * Speaks text through one of two paths, chosen on every call by reading the voice JSON from SP
 * "global_voice". With a server voice, the text goes to getTTS, the Base64 audio is decoded and
 * played from memory on the shared ExoPlayerKit player, and the item is tagged with TAG so
 * speaking() can tell speech from other media. Otherwise SpeechUtils speaks it locally. Completion
 * callbacks on the server path are a single Player.Listener held in pending and swapped only
 * through listen(). stop() silences both paths and drops that listener.
 */
package com.zg.ailookapp.utils;

import android.net.Uri;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.google.android.gms.common.util.Base64Utils;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.SpeechUtils;
import com.qualara.commoncore.base.Utils;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.GlobalTTSBean;
import com.zg.ailookapp.model.bean.TTSbean;

/**
 * 文字转语音：选了服务端播报音色（SP global_voice）时用它合成（GetTTS）并在共享播放器上播放，
 * 否则委托给 SpeechUtils（本机声音）
 */
public class TTSHelper {
    /**
     * Also the mediaId set on synthesized items, which speaking() checks, and the prefix of
     * fallback utterance ids.
     */
    private static final String TAG = "TTSHelper";
    /**
     * volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile TTSHelper instance;
    /** 等当前播报读完的回调（与本机引擎一样只保留最新的一个） */
    private Player.Listener pending;

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner one stops two racing threads from both creating it.
     */
    public static TTSHelper getInstance() {
        if (instance == null) {
            synchronized (TTSHelper.class) {
                if (instance == null) {
                    instance = new TTSHelper();
                }
            }
        }
        return instance;
    }

    public void init() {
        SpeechUtils.getInstance().initSpeech();
    }

    /**
     * @param interrupt true 时打断正在播报的内容
     */
    public void speech(String text, boolean interrupt) {
        // Read fresh on each call, so a change to the voice setting applies to the next utterance.
        GlobalTTSBean voice = voice();
        if (voice != null) {
            speech(voice, text, interrupt, null);
            return;
        }
        SpeechUtils.getInstance().toSpeech(text, interrupt);
    }

    public void speech(String text) {
        speech(text, false);
    }

    /**
     * 排队播报 text，读完（utteranceId 的 onDone）后在播报线程上执行 done。
     */
    public void speech(String text, String utteranceId, Runnable done) {
        GlobalTTSBean voice = voice();
        if (voice != null) {
            speech(voice, text, false, done);
            return;
        }
        localSpeech(text, utteranceId, done);
    }

    /** 用本机声音排队播报 text，utteranceId 读完后执行 done。 */
    private void localSpeech(String text, String utteranceId, Runnable done) {
        // Only an onDone whose id equals utteranceId runs done, so other utterances finishing on
        // the local engine are ignored.
        SpeechUtils.getInstance().setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onDone(String id) {
                if (utteranceId.equals(id) && done != null) {
                    done.run();
                }
            }

            @Override
            public void onError(String id) {
            }
        });
        SpeechUtils.getInstance().toSpeech(text, utteranceId);
    }

    public void stop() {
        SpeechUtils.getInstance().stop();
        // Only speech is stopped; other media on the shared player keeps playing. Both helpers
        // accept a null player, so stop() also works before any server speech.
        ExoPlayer player = ExoPlayerKit.get().getPlayer();
        if (speaking(player)) {
            player.stop();
        }
        // Dropping the listener means a stopped utterance's done never runs.
        listen(player, null);
    }

    private GlobalTTSBean voice() {
        // A non-null result selects the server path in both speech overloads.
        return GsonUtils.fromJson(SPUtils.getInstance().getString("global_voice"), GlobalTTSBean.class);
    }

    /** 共享播放器正在播报（而非播放别的媒体） */
    private boolean speaking(ExoPlayer player) {
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        // True only while our item is buffering or ready, that is neither idle nor ended.
        return item != null && TAG.equals(item.mediaId)
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
    }

    /**
     * Detaches the previous listener before storing the new one, so at most one completion
     * listener from this class is attached at a time.
     */
    private void listen(ExoPlayer player, Player.Listener listener) {
        if (player != null && pending != null) {
            player.removeListener(pending);
        }
        pending = listener;
        if (listener != null) {
            player.addListener(listener);
        }
    }

    /**
     * 用服务端音色合成 text 并播放：interrupt 为 false 且正在播报时排在其后；done 在读完后执行。
     * 服务端不给音频（如不认识该发音人）时用本机声音。
     */
    private void speech(GlobalTTSBean voice, String text, boolean interrupt, Runnable done) {
        // Requests MP3 at speed 1.0, with language and company number taken from the chosen voice.
        Api.getInstance().getTTS(voice.getVoiceType(), 1.0, text, "mp3", voice.getLanguage(), voice.getCompanyNumber())
                .subscribe(new ApiObserver<TTSbean>() {
                    @Override
                    protected void onSuccess(TTSbean response) {
                        // With no done, the plain local call keeps the interrupt flag. With done,
                        // a unique id of TAG plus nanoTime lets the local onDone match this
                        // utterance only.
                        if (TextUtils.isEmpty(response.getData())) {
                            if (done == null) {
                                SpeechUtils.getInstance().toSpeech(text, interrupt);
                                return;
                            }
                            localSpeech(text, TAG + System.nanoTime(), done);
                            return;
                        }
                        byte[] audio = Base64Utils.decode(response.getData());
                        // init runs before getPlayer so the shared player exists the first time
                        // speech plays.
                        ExoPlayerKit.get().init(Utils.getApp());
                        ExoPlayer player = ExoPlayerKit.get().getPlayer();
                        // The factory gives each load a new ByteArrayDataSource over the decoded
                        // bytes, so Uri.EMPTY works; the TAG mediaId is what lets speaking()
                        // recognize the item.
                        MediaSource source = new ProgressiveMediaSource.Factory(() -> new ByteArrayDataSource(audio))
                                .createMediaSource(new MediaItem.Builder().setMediaId(TAG).setUri(Uri.EMPTY).build());
                        if (!interrupt && speaking(player)) {
                            // Appended to the playlist, so it plays after the speech already in
                            // progress.
                            player.addMediaSource(source);
                        } else {
                            listen(player, null); // 被打断的播报不再回调
                            player.setMediaSource(source);
                            player.prepare();
                            player.setPlayWhenReady(true);
                        }
                        // STATE_ENDED comes only when the whole playlist is done, so when audio
                        // was queued, done waits for every queued piece; any earlier pending
                        // callback is replaced.
                        if (done != null) {
                            listen(player, new Player.Listener() {
                                @Override
                                public void onPlaybackStateChanged(int state) {
                                    if (state == Player.STATE_ENDED) {
                                        // Removed before running, so done runs once and the
                                        // listener doesn't fire for later playback.
                                        listen(player, null);
                                        done.run();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Always goes to the local engine, whatever voice is chosen.
     */
    public void conciseSpeech(String text) {
        SpeechUtils.getInstance().toConciseSpeech(text);
    }

    /**
     * Releases only the local engine; the shared player is left alone.
     */
    public void close() {
        SpeechUtils.getInstance().close();
    }
}
