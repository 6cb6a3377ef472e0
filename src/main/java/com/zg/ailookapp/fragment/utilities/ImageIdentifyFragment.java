/*
 * Lets the user pick or shoot one image and has it described, then shows the description in a
 * label and speaks it. Picking goes through the picture selector with request code 188, and the
 * result handler decodes the first selected file, shows it, scales it and sends it to the
 * SparkChain model. The model's answer comes back through the callback installed in initListeners,
 * not through the result handler. The identify button takes a second route: it posts the same
 * stored bitmap as Base64 to the server's image description endpoint.
 */
package com.zg.ailookapp.fragment.utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.AICallBack;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentImageIdentifyBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.http.bean.request.ImageRequest;
import com.zg.ailookapp.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@Page(name = "图片识别",extra = R.mipmap.ic_widget_picture)
public class ImageIdentifyFragment extends BaseFragment {
    FragmentImageIdentifyBinding binding;
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Last decoded selection, shared by the result handler and the identify button; it is null
     * until an image has been picked, which is why the button asks the user to choose one first.
     */
    private Bitmap bitmap;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentImageIdentifyBinding.inflate(inflater,container,attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        binding.btnPhoto.setOnClickListener(v -> {
            // Clears the previous description before a new pick, so an old answer is not shown
            // against a new image.
            binding.tvLabel.setText("");
            // 188 must match the case in onActivityResult, the only request code handled there.
            getPictureSelector(this).forResult(188);
        });
        binding.btnIdentify.setOnClickListener(v -> {
            if(bitmap!=null){
                identifyDes(bitmap);
            }else{
                speech("请先选择图片",true);
            }
        });
        // The answer to askImageToBitmap arrives in this callback. Both branches post to the UI
        // thread because they touch views and dismiss the loader that onActivityResult showed.
        SparkChainHelper.getInstance().setLLMConfig(1, new AICallBack() {
            @Override
            public void onSuccess(String content, Object extra) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMessageLoader().dismiss();
                        binding.tvLabel.setText(content);
                        speech(content);
                    }
                });

            }

            @Override
            public void onError(int errCode, String errMsg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMessageLoader().dismiss();
                        binding.tvLabel.setText("识别失败："+errMsg);
                        speech("识别失败");
                    }
                });

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188://单选图片
                    // The picker is set to single selection, so only the first entry is used.
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    if(mSelectList.size()>0){
                        bitmap = BitmapFactory.decodeFile(mSelectList.get(0).getPath());
                        binding.ivImage.setImageBitmap(bitmap);
                        getMessageLoader("识别中请稍后...").show();
                        // Only this scaled copy, sized against the screen, goes to the model; the
                        // full bitmap stays in the field for display and for identifyDes.
                        Bitmap bitmap_scaled = BitmapUtils.calculateInSampleSize(bitmap, ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                        SparkChainHelper.getInstance().askImageToBitmap("简略的描述一下图片的内容",bitmap_scaled);
                    }
                    break;

            }
        }
    }
    private void identifyDes(Bitmap bitmap){
        if(bitmap==null){
            return;
        }
        getMessageLoader("识别中请稍后...").show();
        String base64 = BitmapUtils.bitmapToBase64(bitmap);
        Api.getInstance().imageDescription(new ImageRequest(base64)).subscribe(new ApiObserver<String>() {
            @Override
            protected void onSuccess(String bean) {
                getMessageLoader().dismiss();
                // The body is a JSON envelope whose obj holds the description text, cast to String
                // here.
                BaseResponse res = GsonUtils.fromJson(bean, BaseResponse.class);
                String result = (String) res.getObj();
                // The words for picture and photo become the word for scene, so a reply such as
                // "图片里有一只猫" is shown and spoken as "场景里有一只猫".
                if (result.contains("图片")) {
                    result = result.replace("图片", "场景");
                }
                if (result.contains("照片")) {
                    result = result.replace("照片", "场景");
                }
                binding.tvLabel.setText(result);
                speech(result,true);
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                super.onFailure(throwable);
                getMessageLoader().dismiss();
                binding.tvLabel.setText("识别失败："+throwable.getMessage());
                speech("识别失败，换一张再试试",true);
            }
        });
    }

    /**
     * Builds a gallery picker for images only, one at a time, with a camera entry, compression on
     * and cropping off.
     */
    private PictureSelectionModel getPictureSelector(Fragment fragment) {
        return PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true);

    }

}
