/*
 * Lists local media files with name, duration, size, type and a play control, and plays them one
 * at a time through the shared ExoPlayerKit player. togglePlay sets playingPosition and isPaused,
 * and the player listener clears them on end or error. The STATE payload makes the payload convert
 * redraw just the icon, the state text and the content description.
 */
package com.zg.ailookapp.adapter;

import android.util.Log;
import android.widget.LinearLayout;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.fragment.ai.audio2video.FormatUtils;
import com.zg.ailookapp.fragment.ai.audio2video.VideoBean;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.File;
import java.util.List;

public class V2AAListAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {




    public V2AAListAdapter(List<VideoBean> data) {
        super(R.layout.adapter_v2a_result_list, data);
        // Clicks on the play icon and the state text are reported through the adapter's child
        // click callback rather than handled here.
        addChildClickViewIds(R.id.iv_play,R.id.tv_state);
    }

    private static final String PAYLOAD_STATE = "STATE";
    private int playingPosition = -1;
    private boolean isPaused = false;

    public void togglePlay(int position) {


        // Tapping the playing row pauses or resumes without rewinding.
        if (position == playingPosition) {
            // 当前项的播放/暂停切换
            if (isPaused) {
                ExoPlayerKit.get().play();
                isPaused = false;
            } else {
                ExoPlayerKit.get().pause();
                isPaused = true;
            }
            notifyItemChanged(position, PAYLOAD_STATE);
        } else {
            // Another row: the old row is redrawn first, the player is stopped, and the new file
            // is opened from the item's uri string with a listener bound to this position.
            int last = playingPosition;
            playingPosition = position;
            isPaused = false;
            if (last != -1) notifyItemChanged(last, PAYLOAD_STATE);
            ExoPlayerKit.get().stop();
            VideoBean item = getItem(position);
            Log.i("zxd", "togglePlay: "+item.uri.toString());
            ExoPlayerKit.get().isFormatSupported(item.uri.toString());
            Log.e("zxd", "togglePlay read: "+new File(item.uri.toString()).canRead());
            ExoPlayerKit.get().playFilePath(item.uri.toString(), buildListener(position));

        }

    }

    /**
     * READY redraws the bound row once playback starts; ENDED and errors reset playingPosition to
     * -1 and clear isPaused so the row falls back to the play state.
     */
    private Player.Listener buildListener(int position) {
        return new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    // 真正开始播放
                    notifyItemChanged(position, PAYLOAD_STATE);
                } else if (state == Player.STATE_ENDED) {
                    playingPosition = -1;
                    isPaused = false;
                    notifyItemChanged(position, PAYLOAD_STATE);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                playingPosition = -1;
                isPaused = false;
                notifyItemChanged(position, PAYLOAD_STATE);
                Log.e("ExoPlayer", "播放失败", error);
            }
        };
    }
    @Override
    protected void convert(BaseViewHolder holder, VideoBean item) {
        // Names must contain a dot; for "song.v2.mp3" the last dot gives "song.v2" as the name and
        // "MP3" as the type.
        int lastDotIndex = item.name.lastIndexOf(".");

        String nameWithoutExtension = item.name.substring(0, lastDotIndex);
        String extension = item.name.substring(lastDotIndex + 1);

        holder.setText(R.id.tv_name,nameWithoutExtension);
        holder.setText(R.id.tv_time, FormatUtils.formatMillisecondsToMMSS(item.duration));
        holder.setText(R.id.tv_size, FormatUtils.formatBytesToMB(item.size));
        holder.setText(R.id.tv_type, extension.toUpperCase());
        boolean isPlaying = (getItemPosition(item) == playingPosition && !isPaused);
        holder.setImageResource(R.id.iv_play,
                isPlaying ? R.drawable.ic_audition_pause : R.drawable.ic_audition_play);
        holder.setText(R.id.tv_state,isPlaying ? "暂停" : "播放");
        holder.getView(R.id.iv_play).setContentDescription(isPlaying ? "暂停" : "播放");
        // The formatted duration is parsed back into minutes and seconds, so it must split on ':'
        // into exactly two numeric fields, such as "03:07" giving 3 and 7.
        String time = FormatUtils.formatMillisecondsToMMSS(item.duration);
        String[] split = time. split(":");
        int min = Integer.parseInt(split[0]);
        int sec = Integer.parseInt(split[1]);
        LinearLayout ll08 = holder.getView(R.id.ll08);
        // The row container carries one spoken summary of name, duration and size for screen
        // readers.
        ll08.setContentDescription("文件名 " + nameWithoutExtension + ",时长 " + min+"分"+sec+"秒,大小" + FormatUtils.formatBytesToMB(item.size) + "类型 " + "MP3");

    }

    @Override
    protected void convert(BaseViewHolder holder, VideoBean item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // Empty payloads mean a full rebind; the STATE payload updates only the icon, the state
        // text and the icon's description.
        if (payloads.isEmpty()) {
            convert(holder, item);
            return;
        }
        for (Object p : payloads) {
            if (PAYLOAD_STATE.equals(p)) {
                boolean isPlaying = (getItemPosition(item) == playingPosition && !isPaused);
                holder.setImageResource(R.id.iv_play,
                        isPlaying ? R.drawable.ic_audition_pause : R.drawable.ic_audition_play);
                holder.setText(R.id.tv_state,isPlaying ? "暂停" : "播放");
                holder.getView(R.id.iv_play).setContentDescription(isPlaying ? "暂停" : "播放");
            }
        }
    }


}
