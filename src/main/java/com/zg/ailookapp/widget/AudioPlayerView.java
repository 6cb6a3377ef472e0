/*
 * A compact audio player panel that drives the player from ExoPlayerKit.get() through play/pause,
 * replay, 10-second skip buttons and a seek bar. setData gives the player a byte array or a URL
 * together with a state listener. That listener refreshes the duration when the player is ready
 * and rewinds to the start when playback ends. A self-reposting runnable updates the seek bar and
 * the time labels once a second. It is started in onResume and removed in onPause and onDestroy,
 * and the view receives those calls only if its Context is a LifecycleOwner.
 */
package com.zg.ailookapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.Player;

import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.LayoutAudioPlayerBinding;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

public class AudioPlayerView extends ConstraintLayout implements DefaultLifecycleObserver {

    private final LayoutAudioPlayerBinding binding;
    private final ExoPlayerKit playerKit = ExoPlayerKit.get();
    /**
     * Set while the user drags the seek bar, so progressTask stops overwriting the thumb position.
     */
    private boolean isDragging = false;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private final Handler handler = new Handler();


    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!isDragging && playerKit.isPlaying()) {
                long position = playerKit.getCurrentPosition();
                long duration = playerKit.getDuration();
                // Positions are in milliseconds and are cast to int for the SeekBar, so the bar's
                // max equals the duration in ms.
                binding.seekBar.setMax((int) duration);
                binding.seekBar.setProgress((int) position);
                binding.tvStart.setText(format(position));
                binding.tvDuration.setText(format(duration));
            }
            // Reposts itself even when it updates nothing, so the loop keeps running every second
            // until removeCallbacks is called.
            handler.postDelayed(this, 1000);
        }
    };

    private final Player.Listener simpleListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                refreshDuration();
            }
            if (playbackState == Player.STATE_ENDED) {
                binding.btnPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.seekBar.setProgress(0);
                binding.tvStart.setText("00:00");
                binding.btnPlay.setContentDescription("播放");
                // Rewinding and pausing at the end makes the next play start from the beginning,
                // matching the play icon and the 00:00 label set just above.
                playerKit.seekTo(0L);
                playerKit.pause();
            }
        }
    };

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutAudioPlayerBinding.inflate(LayoutInflater.from(context), this);
        BackUtils.allRoundedCorner(binding.getRoot(), 8, Color.parseColor("#B3FDFDFD"));

        // Without a LifecycleOwner context, onResume never fires, so progressTask is never posted
        // and the labels change only through refreshDuration.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags cause a seek; the setProgress calls in progressTask arrive with
                // fromUser false and are ignored here.
                if (fromUser) playerKit.seekTo(progress);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { isDragging = true; }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { isDragging = false; }
        });

        binding.btnPlay.setOnClickListener(v -> togglePlay());
        binding.btnReplay.setOnClickListener(v -> {
            playerKit.replay();
            binding.btnPlay.setImageResource(R.drawable.ic_text_pause_voice);
            binding.btnPlay.setContentDescription("暂停");
        });
        binding.btnBackward.setOnClickListener(v -> {
            // Jumps back 10 000 ms but not below 0, so a position of 4 000 ms goes to 0; playback
            // then starts if it was paused.
            playerKit.seekTo(Math.max(playerKit.getCurrentPosition() - 10000, 0));
            if (!playerKit.isPlaying()) {
                playerKit.play();
                binding.btnPlay.setImageResource(R.drawable.ic_text_pause_voice);
                binding.btnPlay.setContentDescription("暂停");
            }
        });
        binding.btnForward.setOnClickListener(v -> {
            // The same 10-second jump forward, capped at the duration the player reports.
            playerKit.seekTo(Math.min(playerKit.getCurrentPosition() + 10000, playerKit.getDuration()));
            if (!playerKit.isPlaying()) {
                playerKit.play();
                binding.btnPlay.setImageResource(R.drawable.ic_text_pause_voice);
                binding.btnPlay.setContentDescription("暂停");
            }
        });
    }

    public AudioPlayerView(Context context) { this(context, null); }

    public void setData(byte[] audioData) {
        this.playerKit.setData(audioData, simpleListener);
        refreshDuration();
    }
    public void setData(String url) {
        this.playerKit.setData(url, simpleListener);
        refreshDuration();
    }

    private void togglePlay() {
        // isPlaying is read before the toggle, so the label and icon show the state after it:
        // while playing they switch to 播放 and the play icon, and then pause() runs.
        binding.btnPlay.setContentDescription(playerKit.isPlaying() ?  "播放" :"暂停");
        binding.btnPlay.setImageResource(playerKit.isPlaying() ? R.drawable.ic_text_play_voice : R.drawable.ic_text_pause_voice);
        if (playerKit.isPlaying()) playerKit.pause(); else playerKit.play();
    }

    private void refreshDuration() {
        long duration = playerKit.getDuration();
        binding.seekBar.setMax((int) duration);
        binding.tvDuration.setText(format(duration));
    }

    private String format(long millis) {
        // Seconds are truncated and minutes are not wrapped into hours, so 125 000 ms gives 02:05
        // and 3 725 000 ms gives 62:05.
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }


    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        handler.post(progressTask);
    }
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(progressTask);
        if (playerKit.isPlaying()) {
            playerKit.pause(); // 不释放，便于恢复
            binding.btnPlay.setImageResource(R.drawable.ic_text_play_voice);
            binding.btnPlay.setContentDescription("播放");
        }
    }
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(progressTask);
    }
}
