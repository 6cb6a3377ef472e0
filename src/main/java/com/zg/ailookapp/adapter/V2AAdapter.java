/*
 * Shows video thumbnails in a grid with a duration badge, in two modes. In edit mode rows carry a
 * check box, and selections are kept by adapter position in mSelectedPositions and capped at five;
 * onItemSelectListener hears each change with the new count, and isMultSelect false turns this
 * into single choice through lastSelectPos. Outside edit mode the check box is hidden and a tap
 * goes to onItemsClickListener. setEdit(false) and reset clear every selection.
 */
package com.zg.ailookapp.adapter;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.fragment.ai.audio2video.VideoBean;
import com.zg.ailookapp.utils.BackUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class V2AAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    private OnItemSelectListener onItemSelectListener;
    private OnItemsClickListener onItemsClickListener;
    private boolean isEdit=false;
    private List<VideoBean> mList;
    /**
     * Last checked position in single-choice mode; -1 when nothing has been chosen.
     */
    private int lastSelectPos=-1;
    private boolean isMultSelect=true;
    /**
     * Selection state keyed by adapter position; a position never stored reads as false.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();


    public V2AAdapter(List<VideoBean> list) {
        super(R.layout.adapter_image_item, list);
        mList = list;
    }

    public V2AAdapter(List<VideoBean> list,boolean isEdit) {
        super(R.layout.adapter_image_item, list);
        this.isEdit=isEdit;
        mList = list;
    }

    /**
     * In single-choice mode, checking a new position unchecks lastSelectPos and rebinds it so only
     * one row stays checked, and the position then becomes lastSelectPos.
     */
    private void setItemChecked(int pos, boolean isChecked) {
        mSelectedPositions.put(pos, isChecked);
        if(!isMultSelect){
            if(isChecked){
                //判断单选上次点击是否是当前项，若不是则取消上次点击项的选中状态
                if(lastSelectPos!=pos){
                    mSelectedPositions.put(lastSelectPos, false);
                    notifyItemChanged(lastSelectPos);
                }
            }
            lastSelectPos=pos;
        }
    }

    public void setMultSelect(boolean multSelect) {
        isMultSelect = multSelect;
    }

    public void setDefaultVal(int defaultValPos){
        // lastSelectPos is set first so setItemChecked sees the same position and has no other row
        // to uncheck.
        this.lastSelectPos=defaultValPos;
        setItemChecked(defaultValPos, true);
    }

    private boolean isItemChecked(int pos) {
        return mSelectedPositions.get(pos);
    }

    /**
     * Keeps each item of mList whose index is checked, in list order.
     */
    public ArrayList<VideoBean> getSelectedItem() {
        ArrayList<VideoBean> selectedItems = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                selectedItems.add(mList.get(i));
            }
        }
        return selectedItems;
    }

    public void reset(){
        this.lastSelectPos=-1;
        mSelectedPositions.clear();
        notifyDataSetChanged();

    }

    @Override
    protected void convert(BaseViewHolder holder, VideoBean item) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_item);
        Glide.with(getContext()).load(item.uri).into(iv);
        AppCompatCheckBox cbItem = (AppCompatCheckBox) holder.getView(R.id.cb_item);
        ConstraintLayout flItem = holder.getView(R.id.fl_item);

        TextView tvDuration = holder.getView(R.id.tv_duration);
        BackUtils.allRoundedCorner(tvDuration, 20, Color.parseColor("#4D000000"));
        holder.setGone(R.id.tv_duration,false);
        // On API 26 and up the badge comes from java.time.Duration, otherwise from msToMmSs; both
        // give "02:05" for 125000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Duration parseDuration = Duration.ofMillis(item.duration);
            long m= parseDuration.toMinutes();
            long s = parseDuration.minusMinutes(m).getSeconds();
            tvDuration.setText(String.format("%02d:%02d",m, s));
        } else {
            tvDuration.setText(msToMmSs(item.duration));
        }
        int pos = getItemPosition(item);
        if(isEdit){
            holder.setGone(R.id.cb_item,false);
            cbItem.setChecked(isItemChecked(pos));
            cbItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the check box has already flipped itself, so true
                    // means a new selection; with five already selected the box is set back to
                    // unchecked and nothing is stored.
                    if(cbItem.isChecked()){
                        if(getSelectedItem().size()>=5){
                            XToastUtils.info("最多选择5个视频");
                            cbItem.setChecked(false);
                            return;
                        }
                    }

                    // The box already shows the new state, so no rebind is needed; only the stored
                    // state is toggled and the listener told.
                    if(isItemChecked(pos)){
                        setItemChecked(pos,false);
                    }else {
                        setItemChecked(pos,true);
                    }
                    Log.e("zxd", "已选择"+getSelectedItem().size() +"项");
                    if(onItemSelectListener!=null){
                        onItemSelectListener.onItemSelect(flItem,pos,getSelectedItem().size());
                    }
                }
            });
            flItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cap only blocks adding, so a checked row can always be unchecked; the
                    // row is then rebound so its check box reflects the toggled state.
                    if (!isItemChecked(pos)&&getSelectedItem().size()>=5){
                        XToastUtils.info("最多选择5个视频");
                        return;
                    }
                    if(isItemChecked(pos)){
                        setItemChecked(pos,false);
                    }else {
                        setItemChecked(pos,true);
                    }
                    notifyItemChanged(pos);
                    Log.e("zxd", "已选择"+getSelectedItem().size() +"项");
                    if(onItemSelectListener!=null){
                        onItemSelectListener.onItemSelect(flItem,pos,getSelectedItem().size());
                    }
                }
            });
        }else {
            // Browsing mode hides the box and drops its listener so a recycled view does not keep
            // edit-mode behavior.
            holder.setGone(R.id.cb_item,true);
            cbItem.setOnClickListener(null);
            flItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemsClickListener!=null){
                        onItemsClickListener.onItemClick(v,pos);
                    }
                }
            });
        }
        // The badge is hidden from screen readers; its text is parsed back into minutes and
        // seconds for the row's own description, so "02:05" reads as 2 and 5.
        tvDuration.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        String time  = tvDuration.getText().toString();
        String[] split = time.split(":");
        int min = Integer.parseInt(split[0]);
        int sec = Integer.parseInt(split[1]);

        flItem.setContentDescription("文件名:"+ item.name+",时长:"+ min+"分"+sec+"秒");
    }

    /**
     * Leaving edit mode clears every selection and the single-choice anchor; either way every row
     * is rebound to show or hide its check box.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (!edit){
            this.lastSelectPos=-1;
            mSelectedPositions.clear();
        }
        notifyDataSetChanged();
    }
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener){
        this.onItemSelectListener=onItemSelectListener;
    }

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }

    public interface OnItemSelectListener{
        void onItemSelect(View view, int pos, int size);
    }

    public interface OnItemsClickListener{
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    /**
     * Negative input is clamped to 0 and milliseconds are truncated: 61999 ms is 61 s, giving
     * "01:01". Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
     */
    public static String msToMmSs(long ms) {
        if (ms < 0) {
            ms = 0; // 防御：防止负数
        }

        long totalSeconds = ms / 1000;

        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }
}
