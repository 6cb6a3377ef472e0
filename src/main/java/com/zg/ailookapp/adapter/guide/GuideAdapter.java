/*
 * Renders a flat list of GuideItems as an expandable guide. Chapter rows show a number, an arrow
 * and a rounded background, and child rows are indented by depth. toggle inserts a chapter's
 * children directly after it in the adapter data, or removes them, so the list holds root chapters
 * plus the children of expanded ones.
 */
package com.zg.ailookapp.adapter.guide;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.utils.BackUtils;

import java.util.List;

public class GuideAdapter extends BaseMultiItemQuickAdapter<GuideItem, BaseViewHolder> {

    public GuideAdapter(List<GuideItem> data) {
        super(data);
        addItemType(GuideItem.TYPE_CHAPTER, R.layout.item_guide_chapter);
        addItemType(GuideItem.TYPE_COURSE, R.layout.item_guide_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideItem item) {

        if (item.getItemType() == GuideItem.TYPE_CHAPTER) {
            // ===== 一级标题：章 =====
            helper.setText(R.id.tv_title, item.no + "." + item.title);
            helper.setText(R.id.tv_arrow, item.expanded ? "▲" : "▼");


            // A chapter with no children gets the go-to icon and rounding on all corners, because
            // it cannot expand.
            if(item.children.isEmpty()){
                helper.setImageResource(R.id.iv_arrow,R.drawable.ic_goto);
                BackUtils.allRoundedCorner(helper.itemView,8, Color.parseColor("#F5F6F7"));
            }else{
                helper.setImageResource(R.id.iv_arrow,item.expanded ? R.drawable.ic_arrow_up:R.drawable.ic_arrow_down);
                // An expanded chapter rounds only its top corners, and its last child rounds its
                // bottom ones, so the group looks like one card.
                if(item.expanded){
                    BackUtils.topRoundedCorner(helper.itemView,8, Color.parseColor("#F5F6F7"));
                }else{
                    BackUtils.allRoundedCorner(helper.itemView,8, Color.parseColor("#F5F6F7"));
                }
            }

        } else {
            // ===== 叶子节点：节 / 子章节 =====
            helper.setText(R.id.tv_title, item.no+item.title);


            // 缩进（按层级）
            float density =helper.itemView.getResources().getDisplayMetrics().density;
            int basePadding = (int) (16 * density);           // 一级固定
            int perLevel   = (int) (24 * density);            // 每级增量
            // Example: at density 2 and depth 1, the start padding is 32 + 48 = 80 px.
            int startPadding = basePadding + item.depth * perLevel;

            int endPadding = (int) (16 * density);
            helper.itemView.setPadding(
                    startPadding,
                    0,
                    endPadding,
                    0
            );

            // A child whose lastChild flag is set gets rounded bottom corners; the others get a
            // plain background.
            helper.setImageResource(R.id.iv_arrow,R.drawable.ic_goto);
            if(item.lastChild){
                BackUtils.bottomRoundedCorner(helper.itemView,8, Color.parseColor("#B3FDFDFD"));
            }else{
                helper.itemView.setBackgroundColor(Color.parseColor("#B3FDFDFD"));
            }

        }
    }

    // 展开 / 折叠
    public void toggle(int position) {
        List<GuideItem> list = getData();
        if (position < 0 || position >= list.size()) return;

        GuideItem item = list.get(position);
        if (item.getItemType() != GuideItem.TYPE_CHAPTER) return;

        int count = item.children.size();
        if (count == 0) return;

        // Removing count rows after the chapter relies on its children sitting directly after it,
        // as toggle and GuideConverter.flat insert them.
        if (item.expanded) {
            for (int i = 0; i < count; i++) {
                list.remove(position + 1);
            }
            item.expanded = false;
            notifyItemRangeRemoved(position + 1, count);
        } else {
            list.addAll(position + 1, item.children);
            item.expanded = true;
            notifyItemRangeInserted(position + 1, count);
        }

        // Rebinds the chapter row so its arrow and corners match the new state.
        notifyItemChanged(position);
    }
}
