/*
 * Shows the device's videos in a three-column grid and tracks how many are selected, displayed as
 * "n/5". Confirming opens a preview, forwards the selection to V2AResultFragment, or returns it as
 * a fragment result when the "type" argument is set. Videos arrive asynchronously from
 * MediaStoreVideoLoader. If a "rechoose" list was passed in, loaded items with matching URIs are
 * pre-selected once the grid has laid out. The adapter owns the selection and reports the count
 * through its select listener, and that count drives the label and button colours.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.qualara.commoncore.GsonUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.V2AAdapter;
import com.zg.ailookapp.databinding.FragmentV2aChooseBinding;
import com.zg.ailookapp.fragment.ai.audio2video.detail.PreviewFragment;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.BackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 视频选择
 */

@Page(name = "选择视频文件", extra = R.mipmap.ic_widget_camera)
public class V2AChooseFragment extends AppFragment implements View.OnClickListener {

    FragmentV2aChooseBinding binding;

    private V2AAdapter adapter;
    private List<VideoBean> list = new ArrayList<>();
    /**
     * Mirrors the adapter's selected count and gates the cancel, preview and confirm actions.
     */
    private int selectedNum = 0;
    private List<VideoBean> rechooseList = new ArrayList<>();
    /**
     * When true, confirming returns the selection to the caller instead of opening the result
     * page.
     */
    private boolean rechoosed = false;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean enableSwipeBack) {
        binding = FragmentV2aChooseBinding.inflate(inflater, container, enableSwipeBack);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // The loader posts its callback to the main thread, so it runs only after this method
        // returns, by which time rechooseList holds the passed items.
        loadVideos();
        ArrayList<VideoBean> rechoose = getArguments().getParcelableArrayList("rechoose");
        if (rechoose != null) {
            // The "type" flag is read only when a rechoose list is present and defaults to false.
            rechoosed = getArguments().getBoolean("type", false);
            rechooseList.addAll(rechoose);
        }
    }


    @Override
    protected void initViews() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // The title bar is pushed below the status bar by its height, since initTitle makes the
        // status bar translucent.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);
        // The adapter holds this same list instance, so loadVideos adds to it and then notifies.
        adapter = new V2AAdapter(list, true);
        binding.rv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        binding.rv.setAdapter(adapter);
        // With no item animator, notifyItemChanged rebinds a cell without the change animation.
        binding.rv.setItemAnimator(null);
        adapter.setOnItemSelectListener(new V2AAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View v, int pos, int selectBum) {
                // selectBum is the adapter's selected count after the tap. Zero switches the label
                // back to the prompt style.
                selectedNum = selectBum;
                binding.tvSelectNum.setText("已选择(" + selectBum + "/5)");
                if (selectBum > 0) {
                    BackUtils.allRoundedCorner(binding.tvSelectNum, 4, android.graphics.Color.parseColor("#3A3A3A"));
                    binding.tvSelectNum.setTextColor(getResources().getColor(R.color.cornerColor));
                    binding.tvLook.setTextColor(getResources().getColor(R.color.textColor));
                } else {
                    binding.tvSelectNum.setText("请选择");
                    BackUtils.allRoundedCorner(binding.tvSelectNum, 0, android.graphics.Color.parseColor("#FDFDFD"));
                    binding.tvSelectNum.setTextColor(getResources().getColor(R.color.textTipColor));
                    binding.tvLook.setTextColor(getResources().getColor(R.color.textTipColor));
                }
            }
        });
    }

    private void loadVideos() {
        Log.i(TAG, "onScan--: ");
        MediaStoreVideoLoader.load(requireContext(), new LocalVideoScanner.OnScanListener() {
            @Override
            public void onScan(List<VideoBean> videos) {
                for (int i = 0; i < videos.size(); i++) {
                    Log.i(TAG, "onScan: " + videos.get(i).toString());
                }
                list.addAll(videos);
                adapter.notifyDataSetChanged();
                // rechooseList is initialised at declaration, so the check here is for emptiness
                // only.
                if (rechooseList != null && !rechooseList.isEmpty()) {
                    // The count is taken from the number of passed items, not from how many
                    // matches are found below.
                    selectedNum = rechooseList.size();
                    binding.tvSelectNum.setText("已选择(" + selectedNum + "/5)");
                    if (selectedNum > 0) {
                        BackUtils.allRoundedCorner(binding.tvSelectNum, 4, android.graphics.Color.parseColor("#3A3A3A"));
                        binding.tvSelectNum.setTextColor(getResources().getColor(R.color.cornerColor));
                        binding.tvLook.setTextColor(getResources().getColor(R.color.textColor));
                    } else {
                        binding.tvSelectNum.setText("请选择");
                        BackUtils.allRoundedCorner(binding.tvSelectNum, 0, android.graphics.Color.parseColor("#FDFDFD"));
                        binding.tvSelectNum.setTextColor(getResources().getColor(R.color.textTipColor));
                        binding.tvLook.setTextColor(getResources().getColor(R.color.textTipColor));
                    }
                    Log.i(TAG, "loadVideos: selectedNum=" + selectedNum);
                    // Posting to the RecyclerView applies the selections after the grid has
                    // processed notifyDataSetChanged. Index j equals the adapter position because
                    // list was empty before addAll.
                    binding.rv.post(() -> {
                        for (VideoBean videoBean : rechooseList) {
                            for (int j = 0; j < videos.size(); j++) {
                                // Items are matched by URI equality, and the inner loop stops at
                                // the first match.
                                if (videoBean.uri.equals(videos.get(j).uri)) {
                                    adapter.setDefaultVal(j);
                                    adapter.notifyItemChanged(j);
                                    break;
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void initListeners() {
        binding.ivBack.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.tvLook.setOnClickListener(this);
        binding.tvSelectNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            popToBack();
        } else if (v.getId() == R.id.tv_cancel) {
            // With nothing selected, cancel does nothing. Otherwise the adapter clears its
            // selection and the label returns to the prompt style.
            if (selectedNum == 0) {
                return;
            }
            adapter.reset();
            binding.tvSelectNum.setText("请选择");
            BackUtils.allRoundedCorner(binding.tvSelectNum, 0, android.graphics.Color.parseColor("#FDFDFD"));
            binding.tvSelectNum.setTextColor(getResources().getColor(R.color.textTipColor));
            binding.tvLook.setTextColor(getResources().getColor(R.color.textTipColor));
        } else if (v.getId() == R.id.tv_look) {
            if (selectedNum == 0) {
                XToastUtils.info("请选择视频~");
                return;
            }
            // The selected items go to PreviewFragment under "data", and this page is then
            // removed.
            openNewPage(PreviewFragment.class, "data", adapter.getSelectedItem());
            popToBack();
        } else if (v.getId() == R.id.tv_select_num) {
            if (selectedNum == 0) {
                XToastUtils.info("请选择视频~");
                return;
            }
            if (!rechoosed) {
                openNewPage(V2AResultFragment.class, "data", adapter.getSelectedItem());
                popToBack();
            } else {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("data", adapter.getSelectedItem());
                // -1 equals Activity.RESULT_OK. The selected list goes back under "data".
                setFragmentResult(-1, intent);
                popToBack();
            }
        }

    }

    @Override
    protected TitleBar initTitle() {
        StatusBarUtils.setStatusBarDarkMode(getActivity());
        StatusBarUtils.translucent(getActivity(), android.graphics.Color.parseColor("#1C1D21"));
        return null;
    }

    /**
     * Makes the window draw the status bar background itself in the given colour, then chooses
     * dark or light icons from the colour's brightness.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // 确保系统背景可绘制
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏颜色
        window.setStatusBarColor(color);
        // 处理深浅色图标适配
        View decorView = window.getDecorView();
        boolean isDarkIcons = isLightColor(color);
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (isDarkIcons) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark icons, which are set on light
            // backgrounds and cleared on dark ones.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    private static boolean isLightColor(int color) {
        // 判断颜色是否为浅色
        return (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) > 186;
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results for request 601 carry a JSON array under "chooses", which is parsed into
        // VideoBean objects and only logged. data must be non-null here.
        if (requestCode == 601) {
            String data1 = data.getStringExtra("chooses");
            List<VideoBean> videoBeans = GsonUtils.fromJsonToList(data1, VideoBean.class);
            for (int i = 0; i < videoBeans.size(); i++) {
                Log.e(TAG, "onFragmentResult: " + videoBeans.get(i).toString());
            }
        }
    }
}
