/*
 * Shows the videos passed in under "data" in a pager, with a horizontal thumbnail strip below it;
 * tapping a thumbnail jumps the pager to that video. A parallel list of keep flags starts all
 * true, and the checkbox toggles the flag for the page currently shown. showCurrent redraws the
 * title, checkbox and count from the pager position whenever the page or a flag changes. The
 * confirm button collects the kept videos, opens the result page with them and pops this page.
 */
package com.zg.ailookapp.fragment.ai.audio2video.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.adapter.V2AAdapter;
import com.zg.ailookapp.adapter.VideoAdapter;
import com.zg.ailookapp.databinding.FragmentPreviewBinding;
import com.zg.ailookapp.fragment.ai.audio2video.V2AResultFragment;
import com.zg.ailookapp.fragment.ai.audio2video.VideoBean;
import com.zg.ailookapp.fragment.base.AppFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览已选视频：上方逐个翻看（VideoAdapter），下方缩略图跳转；勾选决定保留哪些，确认后进入“视频转音频”。
 */
@Page(name = "预览视频")
public class PreviewFragment extends AppFragment {
    FragmentPreviewBinding binding;
    private List<VideoBean> list = new ArrayList<>();
    /** 与 list 一一对应：该视频是否保留。 */
    private final List<Boolean> kept = new ArrayList<>();
    private VideoAdapter videoAdapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentPreviewBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // One true flag is added per video so that kept.get(i) lines up with list.get(i); every
        // later index into kept relies on the two lists having the same size.
        list = getArguments().getParcelableArrayList("data");
        for (int i = 0; i < list.size(); i++) {
            kept.add(true);
        }
    }

    @Override
    protected void initViews() {
        videoAdapter = new VideoAdapter(list);
        binding.vp.setAdapter(videoAdapter);
        V2AAdapter thumbs = new V2AAdapter(list);
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rv.setAdapter(thumbs);
        thumbs.setOnItemsClickListener(new V2AAdapter.OnItemsClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                binding.vp.setCurrentItem(pos);
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
        binding.vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Passes the newly selected position to the video adapter's pauseOther, then
                // redraws the labels for that page.
                videoAdapter.pauseOther(position);
                showCurrent();
            }
        });
        // Draws the labels for the starting page directly instead of waiting for a page change.
        showCurrent();
    }

    @Override
    protected void initListeners() {
        binding.ivBack.setOnClickListener(v -> popToBack());
        binding.cbVideo.setOnClickListener(v -> {
            // The click stores the checkbox's new state against the page shown now, and
            // showCurrent then recounts; e.g. unchecking one of three kept videos turns the count
            // from 3/5 to 2/5.
            kept.set(binding.vp.getCurrentItem(), binding.cbVideo.isChecked());
            showCurrent();
        });
        binding.tvSelectNum.setOnClickListener(v -> {
            ArrayList<VideoBean> chosen = chosen();
            // An empty selection stops here with a hint, so the result page is never opened with
            // an empty list.
            if (chosen.isEmpty()) {
                XToastUtils.info("请选择视频~");
                return;
            }
            // Opens the result page with the kept videos, then pops this preview page off the
            // stack.
            openNewPage(V2AResultFragment.class, "data", chosen);
            popToBack();
        });
    }

    private void showCurrent() {
        int pos = binding.vp.getCurrentItem();
        // An empty list returns before any index is read, because list.get(pos) would throw.
        if (list.isEmpty()) {
            return;
        }
        // The title is the video name plus a 1-based position; e.g. the second of three videos
        // shows name（2/3）.
        binding.tvTlTitle.setText(list.get(pos).name + "（" + (pos + 1) + "/" + list.size() + "）");
        binding.cbVideo.setChecked(kept.get(pos));
        // The denominator is the fixed text 5, not list.size(); the numerator is recounted by
        // chosen() on every call.
        binding.tvSelectNum.setText("已选择(" + chosen().size() + "/5)");
    }

    /**
     * Walks list and kept together by index and returns a new list of the videos whose flag is
     * true, in pager order.
     */
    private ArrayList<VideoBean> chosen() {
        ArrayList<VideoBean> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (kept.get(i)) {
                out.add(list.get(i));
            }
        }
        return out;
    }

    @Override
    protected TitleBar initTitle() {
        // Returns null instead of calling super, so AppFragment's titleBar stays null here; this
        // page uses its own tvTlTitle and ivBack views.
        return null;
    }
}
