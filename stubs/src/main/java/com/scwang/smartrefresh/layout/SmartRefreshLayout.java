// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project: the
// 1.x widget as the app's layouts and pages use it. It holds the served 2.x kernel
// (com.scwang.smart.refresh.layout.SmartRefreshLayout), moves its XML children into it and hands each
// call on to it; a one-line text header and footer show the pull state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final com.scwang.smart.refresh.layout.SmartRefreshLayout kernel;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes reach only this frame and are never passed to the kernel, which is
        // built from the context alone, so srl settings written in a layout have no effect here,
        // unlike SmartRefreshLayout, which reads them from its attributes.
        kernel = new com.scwang.smart.refresh.layout.SmartRefreshLayout(context);
        kernel.setRefreshHeader(new StateText(context, "下拉刷新", "正在刷新..."));
        kernel.setRefreshFooter(new StateText(context, "上拉加载更多", "正在加载..."));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content declared in XML goes into the kernel, which then fills this frame.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            kernel.addView(child);
        }
        addView(kernel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        kernel.setDragRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        kernel.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        kernel.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        kernel.setOnRefreshListener(listener == null ? null : layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        kernel.setOnLoadMoreListener(listener == null ? null : layout -> listener.onLoadMore(this));
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        kernel.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        kernel.finishLoadMore();
        return this;
    }

    @Override
    public RefreshState getState() {
        return RefreshState.of(kernel.getState());
    }

    @Override
    public boolean autoRefresh() {
        return kernel.autoRefresh();
    }

    @Override
    public boolean autoLoadMore() {
        return kernel.autoLoadMore();
    }

    /** Header and footer: one line of text, the pull hint or the working text. */
    private static final class StateText extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView text;
        private final String hint;
        private final String working;

        StateText(Context context, String hint, String working) {
            super(context, null, 0);
            this.hint = hint;
            this.working = working;
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(hint);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, pad, 0, pad);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            text.setText(newState.isOpening ? working : hint);
        }
    }
}
