/*
 * Shows one history image, loaded by Glide from the "path" argument. The user's choice goes back
 * to the calling page as a RESULT_OK fragment result with the extra "opera". The result is set to
 * back as soon as the views are built, so a result exists even if no button is pressed. Each
 * button overwrites that result and pops the page.
 */
package com.zg.ailookapp.fragment.ai.word;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.databinding.FragmentWordHistoryBinding;
import com.zg.ailookapp.fragment.base.AppFragment;

/**
 * 文字识别历史详情：显示一张历史图片，可重新识别或删除；结果（"opera"：identify、delete 或 back）回到识别结果页。
 */
@Page(name = "识别历史")
public class WordHistoryFragment extends AppFragment {
    FragmentWordHistoryBinding binding;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentWordHistoryBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        Glide.with(this).load(getArguments().getString("path")).into(binding.ivImage);
        // 返回时默认回到历史列表
        setResult("back");
    }

    @Override
    protected void initListeners() {
        binding.ivReturn.setOnClickListener(v -> back("back"));
        binding.ivIdentify.setOnClickListener(v -> back("identify"));
        binding.tvDelete.setOnClickListener(v -> back("delete"));
    }

    private void setResult(String opera) {
        setFragmentResult(Activity.RESULT_OK, new Intent().putExtra("opera", opera));
    }

    private void back(String opera) {
        // The result is set before popToBack so it is already in place when the page closes.
        setResult(opera);
        popToBack();
    }
}
