/*
 * Binds task entries to rows showing the title, creation time and a state label with a matching
 * icon loaded through Glide.
 */
package com.zg.ailookapp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.bean.TaskIdBean;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskIdBean, BaseViewHolder> {
    public TaskAdapter(List<TaskIdBean> list) {
        super(R.layout.adapter_task, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskIdBean item) {
        holder.setText(R.id.tv_username,item.getTitle());
        holder.setText(R.id.tv_relation,item.getCreateTime());
        ImageView iv = holder.getView(R.id.iv_state);
        // State 1 shows the completed label with the play icon, and 0 the in-progress label with
        // the create icon; every other value, such as 2 or -1, falls to the failure label and
        // icon.
        if(item.getState()==1){
            holder.setText(R.id.tv_state,"已完成");
            Glide.with(getContext()).load(R.drawable.ic_audition_play).into(iv);
        }else if(item.getState()==0){
            holder.setText(R.id.tv_state,"创作中");
            Glide.with(getContext()).load(R.drawable.ic_music_create).into(iv);
        }else {
            holder.setText(R.id.tv_state,"失败");
            Glide.with(getContext()).load(R.drawable.ic_create_fail).into(iv);
        }
    }
}
