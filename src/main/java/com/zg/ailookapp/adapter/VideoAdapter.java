/*
 * Binds each VideoBean to a row holding a VideoView and a play button, and keeps a list of bound
 * VideoViews indexed by position so callers can pause one row or every row but one. Tapping the
 * button hides it and starts playback. Pausing through this adapter rebinds the row, so its button
 * shows again.
 */
package com.zg.ailookapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.fragment.ai.audio2video.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    /**
     * Indexed by adapter position, holding at most one entry per item; a slot is null while its
     * row has no bound view.
     */
    private List<VideoView> videoViews = new ArrayList<>();

    public VideoAdapter(List<VideoBean> data) {
        super(R.layout.adapter_preview_video,data);
    }


    @Override
    protected void convert(BaseViewHolder holder, VideoBean videoBean) {

        VideoView videoView = (VideoView) holder.getView(R.id.videoView);
        videoView.setVideoURI(videoBean.uri);
        ImageView playButton =(ImageView) holder.getView(R.id.iv_play);

        // setOnClickListener replaces the previous listener on each bind, so a recycled row
        // controls the VideoView it is bound to now.
        playButton.setOnClickListener(v -> {
            playButton.setVisibility(View.GONE);
            videoView.start();
        });


        // The button is only ever made visible here; a row that is already playing keeps its
        // current visibility.
        if (!videoView.isPlaying()) {
            playButton.setVisibility(View.VISIBLE);
        }
        videoView.setOnPreparedListener(mp -> {
            // video started from the beginning
            mp.seekTo(0);
            mp.start();
            // remove holding screen
            mp.pause();
        });
        // Restarting on completion makes each clip loop until it is paused.
        videoView.setOnCompletionListener(mp -> videoView.start());

        // Each bind records the view at its item's position and clears any older slot it held.
        // Example: 3 items, rebinding item 1 replaces index 1.
        int pos = getItemPosition(videoBean);
        // Finds a slot that still holds this same view from an earlier bind, so one view is never
        // reachable through two positions.
        int old = videoViews.indexOf(videoView);
        if (old != -1 && old != pos) {
            videoViews.set(old, null);
        }
        if (pos >= 0) {
            // Pads with nulls so that set(pos) is in range; binding position 4 into a 2-slot list
            // adds indices 2 to 4.
            while (videoViews.size() <= pos) {
                videoViews.add(null);
            }
            videoViews.set(pos, videoView);
        }
        // The label shows the play state at bind time.
        if (videoView.isPlaying()) {
            playButton.setContentDescription("暂停");
        } else {
            playButton.setContentDescription("播放");
        }

    }

    /**
     * pos must be below the current slot count, because get is called without a bounds check.
     */
    public void pause(int pos) {
        if (videoViews.get(pos) != null && videoViews.get(pos).isPlaying()) {
            videoViews.get(pos).pause();
            videoViews.get(pos).stopPlayback();
            notifyItemChanged(pos);
        }
    }

    /**
     * Other playing rows are rewound to the start and paused rather than stopped, then rebound so
     * their button returns.
     */
    public void pauseOther(int pos) {
        for (int i = 0; i < videoViews.size(); i++) {
            if (i != pos && videoViews.get(i) != null) {
                if (videoViews.get(i).isPlaying()) {
                    videoViews.get(i).seekTo(0);
                    videoViews.get(i).pause();
                    notifyItemChanged(i);
                }
            }
        }
    }

}
