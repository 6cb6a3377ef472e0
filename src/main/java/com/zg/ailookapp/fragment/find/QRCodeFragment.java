/*
 * Shows a screen where the user types up to 100 characters to turn into a QR code, or opens a
 * camera scanner from the title bar to read one. A text watcher keeps the counter and the clear
 * button's colour in step with the input. The confirm button checks the text again and opens
 * QRCodeResultFragment with it under the key "produce". A scan comes back through onActivityResult
 * with request code 1001, and a successful read opens the same page under the key "result", so
 * that page tells the two modes apart by which argument is set.
 */
package com.zg.ailookapp.fragment.find;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.ScanQrActivity;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentQrcodeBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.BackUtils;

/**
 * 二维码生成
 */
@Page(name = "二维码生成")
public class QRCodeFragment extends AppFragment {
    /**
     * Assigned in onCreateContentView and read by initViews and by every listener it installs.
     */
    FragmentQrcodeBinding binding;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentQrcodeBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        //设置选择区域圆角
        BackUtils.allRoundedCorner(binding.llProduce, 8, getResources().getColor(R.color.cornerColor));

        //设置输入框监听事件
        binding.etProduceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Null or empty text takes the else branch, which resets the counter to 0/100 and
                // turns the clear button light grey.
                if (s != null && s.length() > 0) {
                    int length = s.length();
                    Log.i(TAG, "onTextChanged: length=" + length + "\t s=" + s.length());
                    // Above 100 characters only a toast is shown, and the text is not trimmed. The
                    // counter keeps its last value, so typing a 101st character leaves it at
                    // 100/100.
                    if (length > 100) {
                        XToastUtils.error("字数长度不能超过100");
                    } else {
                        binding.tvTextNum.setText(length + "/100");
                        //清空按钮
                        binding.tvClear.setTextColor(Color.parseColor("#666666"));
                        // The drawable is tinted along with the text, so the whole clear button is
                        // darker when there is text and lighter when the field is empty.
                        binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#666666")));
                    }
                } else {
                    //清空按钮
                    binding.tvTextNum.setText("0/100");
                    binding.tvClear.setTextColor(Color.parseColor("#BBBBBB"));
                    binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#BBBBBB")));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting empty text fires onTextChanged, which resets the counter and the button colour.
        binding.tvClear.setOnClickListener(v -> binding.etProduceText.setText(""));


        binding.btnProduceConfirm.setOnClickListener(v -> {
            // The length is checked again here because the watcher only warns and does not block
            // over-long input.
            if (TextUtils.isEmpty(binding.etProduceText.getText().toString())) {
                XToastUtils.info("请输入文本~");
            } else if (binding.etProduceText.getText().toString().length() > 100) {
                XToastUtils.info("字数长度不能超过100");
            } else {
                //生成二维码
                openNewPage(QRCodeResultFragment.class, "produce", binding.etProduceText.getText().toString());
            }

        });


    }

    @Override
    protected TitleBar initTitle() {
        // The return value of super.initTitle() is ignored, and the titleBar field is used from
        // here on.
        super.initTitle();
        TitleBar.ImageAction action;
        //设置标题右侧按钮点击响应
        titleBar.addAction(action = new TitleBar.ImageAction(R.drawable.ic_scan) {
            @Override
            @SingleClick
            public void performAction(View view) {
                // Without camera permission, a tap only requests it. The user must tap again after
                // granting it to open the scanner.
                if (!checkCameraPermission()) {
                    requestPermissionCamera();
                } else {
                    //跳转二维码
                    ScanQrActivity.start(QRCodeFragment.this, 1001, R.style.XQRCodeTheme_Custom);
                }
            }
        });
        // Gives the icon-only action a spoken label for accessibility.
        titleBar.getViewByAction(action).setContentDescription("扫描");

        return titleBar;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled scans are ignored once the super call has run.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            Log.e(TAG, "onActivityResult: " + data);

            if (data != null) {

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A result_type of 1 carries the decoded text in result_data, and 2 means
                    // decoding failed. Any other value, including a missing key, which reads as 0,
                    // does nothing.
                    if (bundle.getInt("result_type") == 1) {

                        String scanResult = bundle.getString("result_data");
                        // An empty or missing string counts as no QR code found, even though the
                        // type reports success.
                        if (TextUtils.isEmpty(scanResult)) {
                            Log.i(TAG, "onActivityResult: 收到结果=" + scanResult);
                            XToastUtils.error("未识别到二维码");
                        } else {
                            Log.i(TAG, "onActivityResult: 收到结果=" + scanResult);
                            //跳转生成结果页面
                            openNewPage(QRCodeResultFragment.class, "result", scanResult);
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtils.toast(requireContext(), "解析二维码失败");
                    }
                }

            }
        }

    }
}
