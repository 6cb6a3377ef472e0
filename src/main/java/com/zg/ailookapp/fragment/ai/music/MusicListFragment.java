/*
 * Shows a paged, pull-to-refresh list of one kind of music task: songs when the "type" argument is
 * 0, audio separations when it is 1. getData appends a page to list, advances curPage and toggles
 * load-more, then polls each still-pending row through guerySong or guerySeparate, which update
 * that row's state in place. Tapping a finished song opens the song page directly. Tapping a
 * finished separation stores it in curTaskIdBean, loads its tracks into data through
 * guerySeparateItems and lists them in a bottom dialog whose row click opens the song page with
 * that track's tone. The back button's click passes through an AOP join point before reaching
 * popToBack.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.TaskAdapter;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentMusicListBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.SepatrationBean;
import com.zg.ailookapp.model.bean.SongInfoBean;
import com.zg.ailookapp.model.bean.TaskIdBean;
import com.zg.ailookapp.model.bean.TaskListBean;
import com.zg.ailookapp.utils.BackUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@Page(name = "音乐任务列表", anim = CoreAnim.none)
public class MusicListFragment extends AppFragment implements View.OnClickListener {
    /**
     * Set in onCreateContentView; initViews and every network callback read it, so they depend on
     * the view having been created.
     */
    FragmentMusicListBinding binding;
    /**
     * True between onPause and onResume.
     */
    private boolean isPause = false;
    /**
     * 0 selects song tasks and querySong polling; 1 selects separation tasks and
     * queryAudioSeparationResult polling. Any other value loads tasks but neither polls nor opens
     * them.
     */
    private int type;
    /**
     * Backs TaskAdapter. Pages are appended, a refresh clears it, and the status callbacks find
     * rows in it by bean, not by saved index.
     */
    private List<TaskIdBean> list = new ArrayList<>();
    private TaskAdapter adapter;
    private View emptyView;
    /**
     * Next page to request. It starts at 1 and goes up only after a page arrives while more pages
     * remain.
     */
    private int curPage = 1;
    private int totalPage = 0;
    private ConverLoadingDialog loadingDialog;

    /**
     * Tracks of the chosen separation task. It is declared before separateAdapter so that the
     * adapter's field initializer receives this list instead of null.
     */
    private List<SepatrationBean.MusicSeperate> data = new ArrayList<>();
    /**
     * The separation task last tapped. guerySeparate refills data only for this task, and the
     * dialog reads its title and task id.
     */
    private TaskIdBean curTaskIdBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "type" argument falls back to 0, song tasks.
        type = getArguments().getInt("type", 0);

        // The first request starts before initViews; its callback dereferences adapter and
        // binding, so it must not be handled before the view is built.
        getData(curPage);

    }

    private void getData(int page) {
        Api.getInstance().getTask(type, page)
                .subscribe(new ApiObserver<TaskListBean>() {
                    @Override
                    protected void onSuccess(TaskListBean data) {
                        if (!data.getResult().isEmpty()) {
                            adapter.setUseEmpty(false);
                            list.addAll(data.getResult());
                            adapter.notifyDataSetChanged();
                            totalPage = data.getPageCount();
                            // With pageCount 3, page 1 moves curPage to 2 and page 2 moves it to
                            // 3; on page 3 the check 3 < 3 fails and load-more is switched off.
                            if (curPage < data.getPageCount()) {
                                curPage++;
                                binding.srl.setEnableLoadMore(true);
                            } else {
                                binding.srl.setEnableLoadMore(false);
                            }

                            // initViews disables both gestures, so refresh turns on only after the
                            // first non-empty page; an empty first result leaves pull-to-refresh
                            // off.
                            binding.srl.setEnableRefresh(true);
                            BackUtils.allRoundedCorner(binding.rv, 8, Color.parseColor("#B3FDFDFD"));
                        } else {
                            // An empty page shows the prepared emptyView and clears the list
                            // background set in the other branch.
                            adapter.setUseEmpty(true);
                            adapter.setEmptyView(emptyView);
                            binding.rv.setBackground(null);
                        }
                        finishState();

                        // 对仍在创作中的任务查询最新状态
                        for (int i = 0; i < list.size(); i++) {
                            // The whole list is scanned, not just the new page, so pending rows
                            // from earlier pages are queried again after each load. The helpers
                            // get the index only to capture the bean.
                            if (list.get(i).getState() == 0) {
                                if (type == 0)
                                    guerySong(i, list.get(i).getTaskID());
                                else if (type == 1)
                                    guerySeparate(i, list.get(i).getTaskID());
                            }
                        }


                    }
                });
    }

    /**
     * 结束刷新
     */
    private void finishState() {
        // Only an opening footer or header is finished; the first load from onCreate runs with
        // neither, so nothing is closed then.
        RefreshState state = binding.srl.getState();
        if (state.isFooter() && state.opening) {
            binding.srl.finishLoadMore();
        } else if (state.isHeader() && state.opening) {
            binding.srl.finishRefresh();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentMusicListBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Inflated without a parent because the adapter attaches it as its empty view in getData.
        emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null, false);
        ImageView emptyImage = emptyView.findViewById(R.id.iv_empty);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText("暂无任务");
        emptyImage.setImageResource(R.mipmap.ic_no_task);

        ConstraintLayout.LayoutParams llTitle = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // onAttach makes the status bar translucent, so the title row is pushed down by the status
        // bar height to stay clear of it.
        llTitle.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(llTitle);

        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        // The adapter is built on the same list object that getData, the refresh listener and the
        // status callbacks change, and each change is followed by a notify call.
        adapter = new TaskAdapter(list);
        binding.rv.setAdapter(adapter);
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Task state 1 is finished, 0 is still being made, and any other value is treated
                // as failed.
                if (list.get(position).getState() == 1) {
                    if (type == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", list.get(position).getTitle());
                        bundle.putString("taskId", list.get(position).getTaskID());
                        openNewPage("歌曲名称", bundle);

                    } else if (type == 1) {
                        // curTaskIdBean is set before the request so that guerySeparate and the
                        // dialog use the tapped task. Nothing is shown unless the separation
                        // result reports state 3.
                        curTaskIdBean = list.get(position);
                        guerySeparateItems(list.get(position).getTaskID());
                    }
                } else if (list.get(position).getState() == 0) {
                    XToastUtils.info("创作中，请稍后");
                } else {
                    XToastUtils.info("该任务已失败");
                }

            }
        });

        binding.srl.setDragRate(1f);
        binding.srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // curPage was already advanced in the last onSuccess, so this fetches the
                // following page.
                getData(curPage);
            }
        });
        binding.srl.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied before the request, and the adapter is notified at once.
                list.clear();
                adapter.notifyDataSetChanged();
                // Resetting curPage before the call makes the refresh start from page 1 again.
                curPage = 1;
                getData(curPage);
            }
        });
        // Both gestures stay off until getData has a non-empty page.
        binding.srl.setEnableLoadMore(false);
        binding.srl.setEnableRefresh(false);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // ivBack is the only view routed through this listener, matching the single id check in
        // the click body.
        binding.ivBack.setOnClickListener(this);
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @AopKeep
    public final void onClick$$0db023c0b515cfa7888577f9d042a54d$$AndroidAOP(View v) {
        if (v.getId() == R.id.iv_back) {
            popToBack();
        }
    }

    @SingleClick
    @AopKeep
    @Override
    public void onClick(View v) {
        // 点击经 AOP 切面分发到 onClick$$...$$AndroidAOP
        try {
            // The join point is looked up by a fixed key. Once initialized, only target and args
            // are set per click; the first time, the argument classes, parameter names, return
            // type and invoke object are registered as well.
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_music_MusicListFragment$Invoke4dc69e478b2b0a6988aff5b855401d35",
                    MusicListFragment.class, this, "onClick", "onClick$$0db023c0b515cfa7888577f9d042a54d$$AndroidAOP",
                    false);
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new MusicListFragment$Invoke4dc69e478b2b0a6988aff5b855401d35());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // Runs the join point, which ends by calling onClick$$...$$AndroidAOP; any Throwable
            // is rethrown unchanged.
            joinPoint.joinPointExecute(null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave onClick without a
     * throws clause. The method never returns normally; its RuntimeException return type only lets
     * the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    @SuppressLint("NotifyDataSetChanged")
    private void guerySong(int pos, String id) {
        // The bean is captured instead of pos because a refresh or another page can change the
        // list before the reply; indexOf then finds the current row or returns -1 if the row is
        // gone.
        TaskIdBean bean = list.get(pos);
        Api.getInstance().querySong(id).subscribe(new ApiObserver<SongInfoBean>() {
            @Override
            protected void onSuccess(SongInfoBean data) {
                int idx = list.indexOf(bean);
                if (idx < 0) return;
                // Song status 2 marks the row finished and 3 marks it failed; any other status
                // leaves it pending until the next getData.
                if (data.getStatus() == 2) {
                    // idx is the task's current row index.
                    bean.setState(1);
                    adapter.notifyItemChanged(idx);
                } else if (data.getStatus() == 3) {
                    bean.setState(2);
                    adapter.notifyItemChanged(idx);
                }
            }
        });

    }

    @SuppressLint("NotifyDataSetChanged")
    private void guerySeparate(int pos, String id) {
        TaskIdBean bean = list.get(pos);
        Api.getInstance().queryAudioSeparationResult(id).subscribe(new ApiObserver<SepatrationBean>() {
            @Override
            protected void onSuccess(SepatrationBean data) {
                int idx = list.indexOf(bean);
                if (idx < 0) return;
                // Separation state 3 maps to done and 4 maps to failed. A finished result also
                // refills the track list when it belongs to the picked task.
                if (data.getState() == 3) {
                    bean.setState(1);
                    adapter.notifyItemChanged(idx);

                    // A finished task that is not the one last tapped only updates its row and
                    // leaves the track list alone.
                    if (curTaskIdBean == null || !id.equals(curTaskIdBean.getTaskID())) return;
                    MusicListFragment.this.data.clear();
                    for (int i = 0; i < data.getMusicSeperate().size(); i++) {
                        MusicListFragment.this.data.add(data.getMusicSeperate().get(i));
                        separateAdapter.notifyDataSetChanged();
                    }
                } else if (data.getState() == 4) {
                    bean.setState(2);
                    adapter.notifyItemChanged(idx);
                }
            }
        });

    }

    /**
     * Loads the tracks for a tapped task. The dialog opens only when the result has state 3; any
     * other state returns without showing anything.
     */
    private void guerySeparateItems(String id) {
        Api.getInstance().queryAudioSeparationResult(id).subscribe(new ApiObserver<SepatrationBean>() {
            @Override
            protected void onSuccess(SepatrationBean data) {
                if (data.getState() == 3) {
                    // data is cleared and refilled in place, then separateAdapter is notified once
                    // before the dialog shows it.
                    MusicListFragment.this.data.clear();
                    for (int i = 0; i < data.getMusicSeperate().size(); i++) {
                        MusicListFragment.this.data.add(data.getMusicSeperate().get(i));
                    }

                    separateAdapter.notifyDataSetChanged();

                    showDialog("请选择音乐");
                }
            }
        });
    }

    public File writeByteArrayToFile(byte[] bytes, String fileName) throws IOException {
        // 在应用的外部缓存目录中创建文件
        File file = new File(requireContext().getExternalCacheDir(), fileName);

        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + file.getAbsolutePath());
        // try-with-resources closes the stream even when write fails; the IOException then reaches
        // the caller.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
            fos.flush();
        }
        return file;
    }


    private void openTxtFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/plain"});
        startActivityForResult(intent, 123);
    }

    /**
     * Same as openTxtFilePicker but limited to application/pdf, with the same request code 123.
     */
    private void openPdfFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        startActivityForResult(intent, 123);
    }

    /**
     * Reads the stream in 4096-byte chunks, decodes each chunk as UTF-8 and appends it; an
     * openInputStream or read failure ends the method with an exception.
     */
    private String readText(Uri uri) throws Exception {
        InputStream is = requireContext().getContentResolver().openInputStream(uri);
        StringBuilder buffer = new StringBuilder();
        byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) != -1; ) {
            buffer.append(new String(b, 0, n, "UTF-8"));
        }
        is.close();
        return buffer.toString();
    }


    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    /**
     * Row layout adapter_translate shows only each track's title; the dialog's click listener
     * reads the tone from data at the tapped position.
     */
    public BaseQuickAdapter<SepatrationBean.MusicSeperate, BaseViewHolder> separateAdapter = new BaseQuickAdapter<SepatrationBean.MusicSeperate, BaseViewHolder>(R.layout.adapter_translate, data) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, SepatrationBean.MusicSeperate item) {
            SuperTextView stvTranslate = holder.getView(R.id.stv_check000);
            stvTranslate.setCenterString(item.getTitle());
        }

    };

    private void showDialog(String contentText) {
        CustomDialog customDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(CustomDialog dialog, View v) {

                TextView tvTitle = v.findViewById(R.id.tv_title);
                TextView mTvConfirm = v.findViewById(R.id.tv_confirm_select);
                mTvConfirm.setText("取消");
                // An empty or null title hides the title view instead of showing a blank line.
                if (TextUtils.isEmpty(contentText)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(contentText);

                }

                RecyclerView rvTtsData = v.findViewById(R.id.rv_tts);
                // The same separateAdapter is attached each time the dialog opens, and its click
                // listener is set again, replacing the one from the earlier dialog.
                rvTtsData.setAdapter(separateAdapter);

                rvTtsData.setLayoutManager(new LinearLayoutManager(getContext()));
                separateAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@androidx.annotation.NonNull BaseQuickAdapter<?, ?> adapter, @androidx.annotation.NonNull View view, int position) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        // curTaskIdBean is the task tapped in the main list, so the song page
                        // receives that task's title and id together with the chosen track's tone.
                        bundle.putString("name", curTaskIdBean.getTitle());
                        bundle.putString("taskId", curTaskIdBean.getTaskID());
                        bundle.putInt("tone", data.get(position).getTone());
                        openNewPage("歌曲名称", bundle);
                        dialog.dismiss();

                    }
                });

                mTvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
        // Shows the dialog at the bottom of the screen over a translucent black mask.
        customDialog.setMaskColor(Color.parseColor("#80000000")).setAlign(CustomDialog.ALIGN.BOTTOM);
    }
}
