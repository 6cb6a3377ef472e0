/*
 * Binds video files to read-only rows with a Glide thumbnail, the name without its extension, the
 * duration, the size and the upper-case type, plus one spoken summary on the row container.
 */
package com.zg.ailookapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.fragment.ai.audio2video.FormatUtils;
import com.zg.ailookapp.fragment.ai.audio2video.VideoBean;

import java.util.List;

public class V2AListAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {


    public V2AListAdapter(List<VideoBean> list) {
        super(R.layout.adapter_v2a_show_list, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoBean item) {
        ImageView iv = holder.getView(R.id.iv0);

        Glide.with(getContext()).load(item.uri).into(iv);
        // The name is split at the last dot, so "clip.final.mp4" gives "clip.final" and type
        // "MP4"; names must contain a dot.
        int lastDotIndex = item.name.lastIndexOf(".");
        String nameWithoutExtension = item.name.substring(0, lastDotIndex);
        String extension = item.name.substring(lastDotIndex + 1, item.name.length());

        holder.setText(R.id.tv_name,nameWithoutExtension);
        holder.setText(R.id.tv_time, FormatUtils.formatMillisecondsToMMSS(item.duration));
        holder.setText(R.id.tv_size, FormatUtils.formatBytesToMB(item.size));
        holder.setText(R.id.tv_type, extension.toUpperCase());

        LinearLayout ll09 = holder.getView(R.id.ll09);

        // The formatted duration is read back as minutes and seconds, so it must have exactly two
        // numeric fields around ':'; "03:07" gives 3 and 7.
        String time = FormatUtils.formatMillisecondsToMMSS(item.duration);
        String[] split = time. split(":");
        int min = Integer.parseInt(split[0]);
        int sec = Integer.parseInt(split[1]);

        ll09.setContentDescription("文件名 "+nameWithoutExtension+",时长 "+min+"分"+sec+"秒,大小"+FormatUtils.formatBytesToMB(item.size)+"类型 "+extension.toUpperCase());

    }
}
