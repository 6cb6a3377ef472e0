/*
 * Plays one video, taken from the "url" argument, with a Media3 ExoPlayer shown in the layout's
 * player view. The player is built and started in initViews, paused in onPause, stopped in onStop,
 * prepared again in onStart when idle, and released in onDestroy. Every lifecycle method after
 * initViews therefore relies on the player field already being set.
 */
package com.zg.ailookapp.fragment.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.zg.ailookapp.databinding.FragmentGuideBinding;
import com.zg.ailookapp.fragment.base.AppFragment;

@Page(name = "操作视频", anim = CoreAnim.none)
public class GuideVideoFragment extends AppFragment {
    FragmentGuideBinding binding;
    /**
     * Created in initViews and set to null in onDestroy.
     */
    private ExoPlayer player;
    private SurfaceHolder mSurfaceHolder;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentGuideBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {

        player = new ExoPlayer.Builder(requireActivity()).build();
        binding.playerView.setPlayer(player);
        // The arguments must carry "url"; GuideFragment supplies it from the tapped item.
        MediaItem mediaItem = MediaItem.fromUri(getArguments().getString("url"));
        player.setMediaItem(mediaItem);
        player.prepare();
        // Playback begins on its own as soon as preparation finishes.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("BackKey", "onDestroy: ");
        // Releasing frees the player's resources; the field is cleared so the released instance is
        // not used again.
        player.clearMediaItems();
        player.release();
        player = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-prepare the media item kept by stop() in onStop.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop() keeps the media item but leaves the player idle, which is the state onStart
        // checks for.
        player.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

}
