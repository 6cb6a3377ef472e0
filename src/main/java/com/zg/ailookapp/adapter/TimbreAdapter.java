/*
 * Lists voice timbres as cards with an avatar, name, gender label, in-use marker and preview play
 * button. The marker follows speaker, which is read from SPUtils at construction and changed by
 * setSpeaker. togglePlay drives the shared ExoPlayerKit player and sets playingPosition and
 * isPaused, which the player listener and both convert overloads read. State changes go out as the
 * STATE payload so only the play icon is redrawn.
 */
package com.zg.ailookapp.adapter;

import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.bean.TimbreBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.SizeUtils;

import java.util.List;

public class TimbreAdapter extends BaseQuickAdapter<TimbreBean, BaseViewHolder> {
    /**
     * Ten avatar resources per gender, picked by adapter position modulo 10; position 13 uses
     * index 3.
     */
    private int[] imgB={R.mipmap.avatar_b1,R.mipmap.avatar_b2,R.mipmap.avatar_b3,R.mipmap.avatar_b4,R.mipmap.avatar_b5,R.mipmap.avatar_b6,R.mipmap.avatar_b7,R.mipmap.avatar_b8,R.mipmap.avatar_b9,R.mipmap.avatar_b10};
    private int[] imgG={R.mipmap.avatar_g1,R.mipmap.avatar_g2,R.mipmap.avatar_g3,R.mipmap.avatar_g4,R.mipmap.avatar_g5,R.mipmap.avatar_g6,R.mipmap.avatar_g7,R.mipmap.avatar_g8,R.mipmap.avatar_g9,R.mipmap.avatar_g10};
    private int cursorB=0;
    private int cursorG=0;
    /**
     * Row whose voice type matched speaker at its last full bind; setSpeaker rebinds it to clear
     * its marker.
     */
    private int lastIndex=-1;
    private int lastTimbreIndex=-1;
    private String speaker;


    public TimbreAdapter(List<TimbreBean> list) {
        super(R.layout.adapter_timbre, list);
        speaker= SPUtils.getInstance().getString("speakerType","XiaoxiaoNeural");
    }

    /**
     * Only the previously marked row is rebound here; lastIndex then takes pos, so the next call
     * rebinds this new row.
     */
    public void setSpeaker(String speaker,int pos){
        this.speaker=speaker;
        notifyItemChanged(lastIndex);
        lastIndex=pos;
    }

    private static final String PAYLOAD_STATE = "STATE";
    private int playingPosition = -1;
    private boolean isPaused = false;

    public void togglePlay(int position) {


        if (position == playingPosition) {
            // 当前项的播放/暂停切换
            if (isPaused) {
                ExoPlayerKit.get().play();
                isPaused = false;
            } else {
                ExoPlayerKit.get().pause();
                // Pausing also rewinds to the start, so resuming plays the preview from the
                // beginning.
                ExoPlayerKit.get().seekTo(0);//重置音频位置到起点

                isPaused = true;
            }
            notifyItemChanged(position, PAYLOAD_STATE);
        } else {
            // Switching rows: the old row's icon is reset, the player is stopped, and the new
            // item's listen address starts with a listener bound to this position.
            int last = playingPosition;
            playingPosition = position;
            isPaused = false;
            if (last != -1) notifyItemChanged(last, PAYLOAD_STATE);
            ExoPlayerKit.get().stop();
            TimbreBean item = getItem(position);
            ExoPlayerKit.get().play(item.getListenAddress(),buildListener(position));
        }

    }

    /**
     * The listener keeps the position it was built for; READY redraws that row, while ENDED or an
     * error clears playingPosition and isPaused so the row returns to the play icon.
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
    protected void convert(BaseViewHolder holder, TimbreBean item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // An empty payload list means a full rebind; a STATE payload only swaps the play icon,
        // comparing the row's position with playingPosition and isPaused.
        if (payloads.isEmpty()) {
            convert(holder, item);
            return;
        }
        for (Object p : payloads) {
            if (PAYLOAD_STATE.equals(p)) {
                boolean isPlaying = (getItemPosition(item) == playingPosition);
                holder.setImageResource(R.id.iv_play, isPlaying && !isPaused
                        ? R.drawable.ic_audition_pause
                        : R.drawable.ic_audition_play);
            }
        }


    }

    @Override
    protected void convert(BaseViewHolder holder, TimbreBean item) {
        BackUtils.allRoundedCorner(holder.getView(R.id.cl_coin), SizeUtils.dp2px(4), Color.parseColor("#B3FDFDFD"));
        ImageView iv0 = holder.getView(R.id.iv0);
        int img=0;
        // Sex 1 takes the G avatars and the female label; any other value takes the B avatars and
        // the male label.
        if(item.getSex()==1){
            img=imgG[getItemPosition(item)%10];
        }else {
            img=imgB[getItemPosition(item)%10];
        }
        Glide.with(getContext()).load(img).into(iv0);
        holder.setText(R.id.tv_username,item.getPatchName());
        holder.setText(R.id.tv_relation,  item.getSex() == 1 ? "通用女生" : "通用男生");

        // The matching row shows iv_use and hides tv_use, and the others the reverse; recording
        // lastIndex here lets setSpeaker find the row to clear.
        if(speaker.equals(item.getVoiceType())){
            lastIndex=getItemPosition(item);
            holder.setGone(R.id.tv_use, true);
            holder.setGone(R.id.iv_use, false);
        }else {
            holder.setGone(R.id.tv_use, false);
            holder.setGone(R.id.iv_use, true);
        }
        boolean isPlaying = (getItemPosition(item) == playingPosition && !isPaused);
        holder.setImageResource(R.id.iv_play,
                isPlaying ? R.drawable.ic_audition_pause : R.drawable.ic_audition_play);

        ImageView iv= holder.getView(R.id.iv_play);
        iv.setContentDescription(isPlaying ? "暂停" : "播放");

    }

}
