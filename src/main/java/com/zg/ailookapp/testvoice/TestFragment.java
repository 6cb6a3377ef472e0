/*
 * A test page with two rounded buttons and a title-bar scan action. The view binding is inflated
 * in onCreateContentView and must exist before initViews styles the buttons. initViews wires the
 * first button to speak a fixed phrase. The scan action opens the QR scanner with request code
 * 1001. onActivityResult acts only on that code with RESULT_OK, then branches on the returned
 * result type.
 */
package com.zg.ailookapp.testvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualara.commoncore.SpeechUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.ScanQrActivity;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentTestBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.fragment.find.QRCodeResultFragment;
import com.zg.ailookapp.utils.BackUtils;

@Page(name = "测试")
public class TestFragment extends AppFragment {
    FragmentTestBinding binding;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding = FragmentTestBinding.inflate(inflater, parent, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {

        // Both buttons get a rounded background with radius 8 in the shared corner colour.
        BackUtils.allRoundedCorner(binding.ts1, 8, getResources().getColor(R.color.cornerColor));
        BackUtils.allRoundedCorner(binding.ts2, 8, getResources().getColor(R.color.cornerColor));
        binding.ts1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechUtils.getInstance().toSpeech("今天天气不错");
            }
        });

        binding.ts2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected TitleBar initTitle() {
        super.initTitle();

        // performAction carries @SingleClick. The scanner's result returns through
        // onActivityResult under the same 1001 request code, so the two values must stay equal.
        TitleBar.ImageAction action = new TitleBar.ImageAction(R.drawable.ic_scan) {
            @Override
            @SingleClick
            public void performAction(View view) {

                ScanQrActivity.start(TestFragment.this, 1001,
                        R.style.XQRCodeTheme_Custom);
            }
        };

        titleBar.addAction(action);
        // The action is image-only, so a content description is set for accessibility services to
        // read.
        titleBar.getViewByAction(action).setContentDescription("扫描");

        return titleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: "+data );
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    // A result_type of 1 carries the decoded text in result_data, which is passed
                    // to the result page under the key "result". Type 2 means decoding failed and
                    // only shows a toast. A missing type reads as 0 and, like a null intent or
                    // null extras, leads to nothing.
                    if(bundle.getInt("result_type") == 1){
                        String result = bundle.getString("result_data");
                        Log.i(TAG, "onActivityResult: 收到结果=" + result);
                        openNewPage(QRCodeResultFragment.class, "result", result);
                    } else if(bundle.getInt("result_type") == 2){
                        ToastUtils.toast(requireContext(), "解析二维码失败");
                    }
                }
            }
        }
    }
}
