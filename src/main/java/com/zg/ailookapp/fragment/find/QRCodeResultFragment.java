/*
 * Shows one of two results. If text comes in under the argument "produce", it renders a QR code
 * from it and lets the user save the image to the gallery. Otherwise it shows the scanned text
 * from "result" and copies it to the clipboard. The mode depends only on whether "produce" is
 * non-empty.
 */
package com.zg.ailookapp.fragment.find;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xutil.system.ClipboardUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentQrcodeResultBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;

/**
 * 二维码生成结果
 */
@Page(name = "生成结果")
public class QRCodeResultFragment extends AppFragment {
    FragmentQrcodeResultBinding binding;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentQrcodeResultBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        String result = getArguments().getString("produce");
        if (!StringUtils.isEmpty(result)) {
            //生成二维码
            int size = SizeUtils.dp2px(250f);
            //设置二维码图片圆角
            binding.ivQrcodeResult.setCornerRadius(SizeUtils.dp2px(8f));
            Log.i(TAG, "getArguments().getString(\"produce\"): " + result);
            Bitmap bitmap = XQRCode.createQRCodeWithLogo(result, size, size, null);
            binding.ivQrcodeResult.setImageBitmap(bitmap);
            binding.btnConfirm.setText("保存");
            binding.btnConfirm.setOnClickListener(v -> {
                // insertImage returns null when the save fails, which picks the failure toast.
                // Each tap saves the same captured bitmap again.
                String savedUri = MediaStore.Images.Media.insertImage(requireActivity().getContentResolver(), bitmap, "巴灯二维码", null);
                ToastUtils.toast(requireContext(), savedUri != null ? "图片已保存到相册~" : "图片保存失败~");
            });
        } else {
            // Reached when "produce" is null or empty, so the page switches to scan-result mode
            // and retitles itself.
            titleBar.setTitle("解析结果");
            //设置选择区域圆角
            BackUtils.allRoundedCorner(binding.tvResult, 8, getResources().getColor(R.color.cornerColor));
            binding.ivQrcodeResult.setVisibility(View.GONE);
            String result2 = getArguments().getString("result");
            binding.tvResult.setVisibility(View.VISIBLE);
            binding.tvResult.setText(result2);
            // The listener captures result2, so the text copied is the text shown.
            binding.btnConfirm.setOnClickListener(v -> {
                //复制
                ClipboardUtils.copyText(result2);
                ToastUtils.toast(requireContext(), "复制成功~");
            });
        }
    }
    /**
     * Reports a coin cost under the code "ewmcl-v1". A false response shows a toast and a true one
     * only logs. Request errors are not handled in this class.
     */
    private void commitCost() {
        Api.getInstance().addCoinCost("ewmcl-v1")
                .subscribe(new ApiObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean data) {
                        if (!data) {
                            XToastUtils.info("提交数据失败");
                        } else {
                            Log.i(QRCodeResultFragment.this.TAG, "onSuccess: 二维码处理积分流水上传成功");
                        }
                    }
                });
    }
}
