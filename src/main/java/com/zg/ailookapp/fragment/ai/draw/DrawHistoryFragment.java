/*
 * Shows the user's AI drawing history as a three-column grid, fetched 30 items per page from the
 * API for dates from a fixed early date up to today. Pull-to-refresh and load-more drive getData,
 * which appends each page to the shared list the adapter displays and advances curPage. An edit
 * mode lets items be selected and deleted in a batch. Tapping an item opens a detail page and
 * records its index in lastIndex, so a later "deleteImG" event can remove that item. onSuccess
 * touches adapter and binding, so the first response must arrive after initViews has created them.
 */
package com.zg.ailookapp.fragment.ai.draw;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.AiDrawHistoryAdapter;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentDrawHistoryBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.AiImgHistoryBean;
import com.zg.ailookapp.model.bean.AiImgHistoryListBean;
import com.zg.ailookapp.utils.BackUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "AI绘图全部作品", anim = CoreAnim.none)
public class DrawHistoryFragment extends AppFragment implements View.OnClickListener {
    FragmentDrawHistoryBinding binding;
    private boolean isPause = false;
    private AiDrawHistoryAdapter adapter;
    /**
     * The adapter keeps this same list instance, so each change to it is followed by an adapter
     * notify or remove call.
     */
    private List<AiImgHistoryBean> list = new ArrayList<>();
    private ConverLoadingDialog loadingDialog;
    /**
     * This is the next page to request, 1-based. It advances only after a non-empty page that is
     * not the last.
     */
    private int curPage = 1;
    private int totalPage = 0;
    /**
     * This is the position of the item last opened in the detail page. It stays -1 until an item
     * is tapped.
     */
    private int lastIndex = -1;
    private View emptyView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding = FragmentDrawHistoryBinding.inflate(inflater, parent, attachToRoot);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        // The first page is requested here, before initViews runs. The callback then relies on the
        // views and adapter already existing.
        getData(curPage);
    }

    private void getData(int pageNum) {
        // The end date is today, for example "2024-05-03", and the start date is fixed. The query
        // therefore covers the whole history.
        String endTime = TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyy-MM-dd"));

        // Each request asks for the given page with a page size of 30.
        Api.getInstance().drawImgHistory("1990-1-1", endTime, pageNum, 30).subscribe(new ApiObserver<AiImgHistoryListBean>() {
            @Override
            protected void onSuccess(AiImgHistoryListBean data) {
                // On an empty result, only the empty view is shown. curPage and the load-more
                // setting stay as they were.
                if (!data.getResult().isEmpty()) {
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                    totalPage=data.getPageCount();
                    // With pageCount 3, a success on page 1 sets curPage to 2 and allows
                    // load-more. Page 2 sets it to 3. On page 3, 3 < 3 is false, so load-more is
                    // turned off.
                    if (curPage < data.getPageCount()) {
                        curPage++;
                        binding.srl.setEnableLoadMore(true);
                    } else {
                        binding.srl.setEnableLoadMore(false);
                    }
                    // Refresh was disabled in initViews and is turned on only after the first
                    // non-empty page.
                    binding.srl.setEnableRefresh(true);
                    adapter.setUseEmpty(false);
                } else {
                    adapter.setUseEmpty(true);
                    adapter.setEmptyView(emptyView);
                }
                // Both branches end any refresh or load-more animation that is still running.
                finishState();
            }
        });
    }

    @Override
    protected void initViews() {

        // This view is inflated without a parent and is handed to the adapter only when a page
        // comes back empty.
        emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null, false);
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无作品");
        iv_empty.setImageResource(R.mipmap.ic_no_aipainting);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // The title bar is pushed down by the status bar height, because onAttach makes the status
        // bar translucent.
        params.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(params);
        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        BackUtils.allRoundedCorner(binding.tvDelete, 6,Color.parseColor("#3a3a3a"));

        adapter = new AiDrawHistoryAdapter(list);
        binding.rv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        binding.rv.setAdapter(adapter);
        // With no item animator, the notify calls and removals update the grid without animation.
        binding.rv.setItemAnimator(null);
        adapter.setOnItemsClickListener(new AiDrawHistoryAdapter.OnItemsClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                lastIndex = position;
                Bundle bundle = new Bundle();
                bundle.putString("path", Api.imgUrl + list.get(position).getHistoryUrl());
                bundle.putString("createStr", list.get(position).getHistoryContent());
                bundle.putString("type", "history");
                // Position 0 in a 12-item list gives the title "1 / 12".
                bundle.putString("title", position + 1 + " / " + list.size());
                bundle.putInt("imgId", list.get(position).getUserBuildImgHistoryID());
                openNewPage("AI绘图查看", bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        adapter.setOnItemSelectListener(new AiDrawHistoryAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, int currentSelectNum) {
                // The adapter supplies the running count of selected items, which is shown as the
                // selection label.
                binding.tvSelectNum.setText("已选" + currentSelectNum + "张");
            }
        });

        binding.srl.setDragRate(1.0f);
        binding.srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // curPage was already advanced by the last successful load, so this fetches the
                // following page.
                getData(curPage);
            }
        });

        binding.srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from page 1. The adapter is notified of the cleared list right away.
                list.clear();
                adapter.notifyDataSetChanged();
                curPage = 1;
                getData(curPage);
            }
        });

        // Both gestures stay off until the first page arrives, so no refresh or load-more can
        // start against an empty grid.
        binding.srl.setEnableLoadMore(false);
        binding.srl.setEnableRefresh(false);
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在生成中...");

        binding.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a toast is shown and no dialog opens.
                if (adapter.getSelectedItem().isEmpty()) {
                    XToastUtils.info("请选择图片~");
                    return;
                }
                MessageDialog.build().setStyle(IOSStyle.style())
                        .setTheme(DialogX.THEME.LIGHT)
                        .setTitle("提示")
                        .setMessage("是否删除当前历史图片?")
                        .setOkButton("确定")
                        .setOkButtonClickListener((dialog, v1) -> {

                            // The IDs are collected first, because the loop below removes these
                            // beans from list.
                            List<Integer> list_select = new ArrayList<>();
                            for (AiImgHistoryBean historyBean : adapter.getSelectedItem()) {
                                list_select.add(historyBean.getUserBuildImgHistoryID());
                            }

                            // The loop walks the selection from its end. indexOf runs before
                            // list.remove, so each item is still present when its position is
                            // reported to the adapter.
                            for (int i = adapter.getSelectedItem().size() - 1; i >= 0; i--) {
                                adapter.notifyItemRemoved(list.indexOf(adapter.getSelectedItem().get(i)));
                                list.remove(adapter.getSelectedItem().get(i));
                            }

                            // The request is sent after the items are already gone locally. A
                            // false or failed response does not restore them, and only true shows
                            // the success toast.
                            Api.getInstance().drawImgDelHistory(list_select).subscribe(new ApiObserver<Boolean>() {
                                @Override
                                protected void onSuccess(Boolean data) {
                                    if (data) {
                                        XToastUtils.info("删除成功~");
                                    }
                                }
                            });

                            dialog.dismiss();
                            return true;
                        })
                        .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                        .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                        .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(16))
                        .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                        .setCancelButton("取消")
                        .setCancelButtonClickListener((dialog, v12) -> {
                            dialog.dismiss();
                            return true;
                        })
                        .setBackgroundColor(Color.WHITE)
                        .show();

            }
        });
    }

    private void finishState() {
        RefreshState state = binding.srl.getState();
        // The footer state means a load-more is in progress and the header state means a refresh.
        // Only an open one is finished.
        if (state.isFooter() && state.opening) {
            binding.srl.finishLoadMore();
        } else if (state.isHeader() && state.opening) {
            binding.srl.finishRefresh();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The status bar is made translucent with dark icons, which fits the black back arrow
        // tinted in initViews.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        binding.ivBack.setOnClickListener(this);
        binding.tvEdit.setOnClickListener(this);
    }


    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @AopKeep
    public final void onClick$$71c7649d1002b5a1bc07d113bc130503$$AndroidAOP(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            popToBack();
        }else if(id == R.id.tv_edit) {
            // Edit mode is toggled by comparing the current label text. Leaving edit mode also
            // resets the selected-count text to zero.
            if(binding.tvEdit.getText().toString().equals("编辑")){
                binding.tvEdit.setText("退出编辑");
                adapter.setEdit(true);
                binding.llCancel.setVisibility(View.VISIBLE);
            }else {
                binding.tvEdit.setText("编辑");
                adapter.setEdit(false);
                binding.llCancel.setVisibility(View.GONE);
                binding.tvSelectNum.setText("已选0张");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPause is true between onPause and onResume.
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the register call in onCreate, so the event bus stops delivering to a
        // destroyed fragment.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String event) {
        // Only the "deleteImG" string acts here. It removes the item at lastIndex, the one last
        // opened from this grid.
        if (event.equals("deleteImG")) {
            adapter.remove(lastIndex);
        }
    }

    // Routes the click through the AOP join point so the @SingleClick aspect runs before the real handler.
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        try {
            // The join point is looked up by the string key. It holds the metadata for invoking
            // onClick$$71c7649d1002b5a1bc07d113bc130503$$AndroidAOP on this class.
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_draw_DrawHistoryFragment$Invoke7a9945e4e2057882949d033519c46444",
                    DrawHistoryFragment.class, this, "onClick", "onClick$$71c7649d1002b5a1bc07d113bc130503$$AndroidAOP",
                    false);
            // An initialised join point needs only the current target and argument. Otherwise its
            // argument types, parameter names, return type and invoker are set once first.
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new DrawHistoryFragment$Invoke7a9945e4e2057882949d033519c46444());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // This runs the aspects and then the invoker, which calls the real handler with v.
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable leaves onClick unchanged
        // without being declared.
        throw (T) thrown;
    }
}
