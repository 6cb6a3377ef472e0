/*
 * Shows a list of operation guides fetched from the server and opens a video page for the tapped
 * row. The list and adapter come from ListFragment. initData fills the list, getAdapter binds each
 * item's title and content, and the click handler passes that item's file URL to
 * GuideVideoFragment under the key "url".
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.zg.ailookapp.R;
import com.zg.ailookapp.fragment.home.ListFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.OperationBean;
import com.zg.ailookapp.model.bean.OperationListBean;
import com.zg.ailookapp.utils.BackUtils;

@Page(name = "操作指引", anim = CoreAnim.none)
public class GuideFragment extends ListFragment<OperationBean> {
    @Override
    protected void initData() {

        Api.getInstance().getOperationList()
                .subscribe(new ApiObserver<OperationListBean>() {
                    @Override
                    protected void onSuccess(OperationListBean t) {
                        // Rows are appended without clearing, so any items already in the list
                        // stay in front of the new ones.
                        list.addAll(t.getResult());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // 进入操作视频页
                // 播放所点条目的视频
                openNewPage(GuideVideoFragment.class, "url", list.get(position).getOsFileUrl());
            }
        });
    }

    @Override
    protected BaseQuickAdapter<OperationBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<OperationBean, BaseViewHolder>(R.layout.adapter_operation, list) {
            @Override
            protected void convert(BaseViewHolder holder, OperationBean s) {

                holder.setText(R.id.tv_username, s.getOsTitle());
                holder.setText(R.id.tv_relation, s.getOsContent());
                // The rounded background is applied on every bind, so a recycled row gets it again
                // each time convert runs.
                BackUtils.allRoundedCorner(holder.getViewOrNull(R.id.ll_operation), 8, getResources().getColor(R.color.gray));

            }
        };
    }
}
