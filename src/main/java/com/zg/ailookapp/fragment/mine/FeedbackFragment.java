/*
 * Runs the feedback page: the user types up to 300 characters, may attach images, and on confirm
 * the page sends the feedback to the server and closes. Picked images arrive in onActivityResult,
 * which decodes each into mSelectedImg and adds a thumbnail with its own delete badge to the image
 * strip. Pressing confirm first uploads today's crash log, then either submits text-only feedback
 * or calls upload1. upload1 uploads every selected image in parallel and submits once the last
 * reply arrives. It joins the returned URLs with commas and uses recordIndex, stringBuilder and
 * uploadBatch to track progress.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.log.CrashHandler;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.file.FileIOUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.databinding.FragmentFeedbackBinding;
import com.zg.ailookapp.fragment.ai.word.GalleryPicker;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：建议反馈页面
 */
@Page(anim = CoreAnim.none, name = "建议反馈")
public class FeedbackFragment extends AppFragment {
    FragmentFeedbackBinding binding;
    /**
     * Most recently decoded image; onActivityResult sets it just before building the thumbnail, so
     * each thumbnail's delete handler captures its own bitmap from here.
     */
    private Bitmap bitmap;
    private String imageUrl = "";
    private int itemSize = 77;
    /**
     * Images to upload, in pick order; added by onActivityResult and removed by reference when a
     * thumbnail's delete badge is tapped.
     */
    private List<Bitmap> mSelectedImg = new ArrayList<>();
    /**
     * Holds the comma-joined image URLs of the current upload batch; the text-only path also sends
     * its current content as the image field.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Number of successful image replies seen so far in the current batch; reaching total-1 marks
     * the next success as the last one.
     */
    private int recordIndex = 0;
    /**
     * Batch counter bumped on every upload1 call, so replies that belong to an earlier confirm
     * press can recognise themselves as stale and be ignored.
     */
    private int uploadBatch = 0;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding = FragmentFeedbackBinding.inflate(inflater,parent,attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // The user is read once when the views are set up, and the log-upload callback below uses
        // this same object.
        UserInfo user = UserManager.getInstance().user;
        binding.btnPhoto.setOnClickListener(view -> {
            openGallery();
        });

        binding.btnFeedbackConfirm.setOnClickListener(view->{
            // The crash log upload starts on every confirm press, before the text is validated,
            // and runs independently of the feedback request.
            final CrashHandler crashHandler = CrashHandler.getInstance(requireActivity());
            crashHandler.uploadTodayLog(new CrashHandler.OnUploadListener() {
                @Override
                public void onUpload(File file) {
                    Api.getInstance().uploadLog(FileIOUtils.readFile2BytesByChannel(file), file.getName(),"",user.getUserID()).subscribe(new ApiObserver<Boolean>() {
                        @Override
                        protected void onSuccess(Boolean isComplete) {
                            Log.i(TAG, "onSuccess: 999");
                            // The local log is deleted once the observer reports success, whatever
                            // Boolean the server returns.
                            crashHandler.deleteTodayLog();
                        }
                    });
                }
            });
            // With no images the feedback is validated and sent here; otherwise upload1 repeats
            // the same validation itself before uploading.
            if (mSelectedImg.isEmpty()){
                String feedbackStr = binding.etFeedback.getText().toString();
                if (TextUtils.isEmpty(feedbackStr)){
                    ToastUtils.toast(requireContext(),"请输入反馈意见才能正常反馈");
                    return;
                }
                // The limit counts UTF-16 chars, matching the "/300" counter shown while typing.
                if (feedbackStr.length()>300){
                    ToastUtils.toast(requireContext(),"反馈意见不能多于300个字");
                    return;
                }
                // The image argument is whatever stringBuilder currently holds; only upload1
                // writes to it.
                Api.getInstance().addFeebBack("标题",feedbackStr,0, stringBuilder.toString())
                        .subscribe(new ApiObserver<Boolean>() {
                            @Override
                            protected void onSuccess(Boolean status) {
                                Log.e(TAG, "onSuccess***: "+status );
                                // The success toast appears only when the server returns true and the
                                // page is still shown, but it is closed either way.
                                if (status && isAdded()){
                                    ToastUtils.toast(requireContext(),"反馈成功~");
                                }
                                popToBack();
                            }
                        });
            }else {
                // upload1 shows its own toasts for empty or overlong text, so no checks are needed
                // before this call.
                upload1();
            }
        });
        BackUtils.allRoundedCorner(binding.btnPhoto, 8, getResources().getColor(R.color.cornerColor));
        BackUtils.allRoundedCorner(binding.llFeedback, 8, getResources().getColor(R.color.cornerColor));

        binding.etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter only reports the length and tints the button, e.g. typing "abc"
                // shows "3/300" in dark grey; the 300-char limit is enforced on confirm.
                if (charSequence != null && charSequence.length() > 0) {
                    binding.btnFeedbackConfirm.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3A3A3A")));
                    binding.tvTextNum.setText(charSequence.length() + "/300");
                } else {
                    binding.btnFeedbackConfirm.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
                    binding.tvTextNum.setText("0/300");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Single-image variant: scales the bitmap field to at most screen size, uploads it as
     * "test.jpg", and submits the feedback with the one URL from the reply.
     */
    private void upload(){
        final String feedbackStr = binding.etFeedback.getText().toString();
        if (TextUtils.isEmpty(feedbackStr)){
            ToastUtils.toast(requireContext(),"请输入反馈意见才能正常反馈");
            return;
        }
        if (feedbackStr.length()>300){
            ToastUtils.toast(requireContext(),"反馈意见不能多于300个字");
            return;
        }
        // Scaling to the screen bounds keeps the uploaded bytes no larger than what the device can
        // display.
        Bitmap resultBitmap = BitmapUtils.calculateSize(bitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        byte[] bytes = SparkChainHelper.getInstance().bitmapToByteArray(resultBitmap);
        Api.getInstance().uploadImage(bytes,"test.jpg")
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.e(TAG, "onSuccess images: "+s );
                        BaseResponse baseResponse = GsonUtils.fromJson(s, BaseResponse.class);
                        // A reply counts as success only when its code is "200" and its message is
                        // empty; obj then holds the image URL as a String.
                        if (baseResponse.getCode().equals("200")){
                            if (TextUtils.isEmpty(baseResponse.getMessage())){
                                imageUrl = (String) baseResponse.getObj();
                                Api.getInstance().addFeebBack("标题",feedbackStr,0, imageUrl)
                                        .subscribe(new ApiObserver<Boolean>() {
                                            @Override
                                            protected void onSuccess(Boolean status) {
                                                Log.e(TAG, "onSuccess***: "+status );
                                                if (status && isAdded()){
                                                    ToastUtils.toast(requireContext(),"反馈成功~");
                                                }
                                                popToBack();
                                            }
                                        });
                            }else {
                                ToastUtils.toast(requireContext(),"反馈失败~");
                            }
                        }else {
                            ToastUtils.toast(requireContext(),"反馈失败~");
                        }
                    }
                });
    }

    /**
     * Uploads every image in mSelectedImg at once and submits the feedback when the final
     * successful reply arrives.
     */
    private void upload1(){
        final String feedbackStr = binding.etFeedback.getText().toString();
        if (TextUtils.isEmpty(feedbackStr)){
            ToastUtils.toast(requireContext(),"请输入反馈意见才能正常反馈");
            return;
        }
        if (feedbackStr.length()>300){
            ToastUtils.toast(requireContext(),"反馈意见不能多于300个字");
            return;
        }
        // Resetting the counter and the URL buffer lets a second press start from an empty list
        // instead of appending to the previous batch.
        recordIndex = 0;
        stringBuilder.setLength(0);
        // Captured per call so each reply can compare it with the live counter.
        final int batch = ++uploadBatch;
        final int total = mSelectedImg.size();
        for (int i = 0; i < mSelectedImg.size(); i++) {
            Bitmap resultBitmap = BitmapUtils.calculateSize(mSelectedImg.get(i), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            byte[] bytes = SparkChainHelper.getInstance().bitmapToByteArray(resultBitmap);
            // Timestamp plus index gives each file in the batch a distinct name.
            Api.getInstance().uploadImage(bytes,System.currentTimeMillis()+"test"+i+".jpg")
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            Log.e(TAG, "onSuccess images: "+s );
                            // A newer confirm press has started another batch, so this reply must
                            // not touch the shared counter or buffer.
                            if (batch != uploadBatch){
                                return;
                            }
                            BaseResponse baseResponse = GsonUtils.fromJson(s, BaseResponse.class);
                            if (baseResponse.getCode().equals("200")){
                                if (TextUtils.isEmpty(baseResponse.getMessage())){
                                    // the last finished upload submits the feedback with all collected urls
                                    if (recordIndex == (total-1)){
                                        imageUrl = (String) baseResponse.getObj();
                                        stringBuilder.append(imageUrl);
                                        Api.getInstance().addFeebBack("标题",feedbackStr,0, stringBuilder.toString())
                                                .subscribe(new ApiObserver<Boolean>() {
                                                    @Override
                                                    protected void onSuccess(Boolean status) {
                                                        Log.e(TAG, "onSuccess***: "+status );
                                                        if (status && isAdded()){
                                                            ToastUtils.toast(requireContext(),"反馈成功~");
                                                        }
                                                        popToBack();
                                                    }
                                                });
                                    }else {
                                        recordIndex++;
                                        stringBuilder.append((String) baseResponse.getObj()+",");

                                    }
                                }else {
                                    ToastUtils.toast(requireContext(),"反馈失败~");
                                }
                            }else {
                                ToastUtils.toast(requireContext(),"反馈失败~");
                            }
                        }
                    });
        }

    }

    /**
     * Builds a standalone 80dp rounded thumbnail with 10px side and bottom margins for a
     * LinearLayout.
     */
    private ImageView produceImage(String path){
        int size = SizeUtils.dp2px(80);
        RadiusImageView imageView = new RadiusImageView(requireContext());
        imageView.setImageBitmap(BitmapUtils.getBitmap(path,true));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        layoutParams.bottomMargin = 10;
        imageView.setLayoutParams(layoutParams);
        imageView.setCornerRadius(8);
        return imageView;
    }
    /**
     * Builds one 77dp rounded thumbnail plus a 24dp delete badge in its top-right corner, and
     * adjusts margins depending on whether it is the first thumbnail.
     */
    private FrameLayout produceImageLayout(String path) {
        FrameLayout frameLayout = new FrameLayout(requireContext());
        // Clipping is turned off on the frame, the strip and the root so the badge, pushed up by a
        // negative margin, can draw above the thumbnail's bounds.
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        binding.llImages.setClipChildren(false);
        binding.llImages.setClipToPadding(false);
        binding.getRoot().setClipChildren(false);
        binding.getRoot().setClipToPadding(false);
        int screenWidth = ScreenUtils.getScreenWidth();
        itemSize = (screenWidth - binding.llImages.getWidth() - 10) / 4;
        itemSize = binding.llImages.getWidth()/4;
        Log.i(TAG, "screenWidth: "+screenWidth);
        Log.i(TAG, "itemSize: "+itemSize);
        int size = SizeUtils.dp2px(77);
        Log.i(TAG, "size: "+size);
        RadiusImageView imageView = new RadiusImageView(requireContext());
        imageView.setImageBitmap(BitmapUtils.getBitmap(path,true));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        imageView.setCornerRadius(SizeUtils.dp2px(8));
        imageView.setContentDescription("照片");
        frameLayout.addView(imageView);
        ImageView deleteImage = new ImageView(requireContext());
        FrameLayout.LayoutParams deleteLayoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(24), SizeUtils.dp2px(24));
        deleteLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Shifting the badge up by 12dp, half its size, centres it on the thumbnail's top edge.
        deleteLayoutParams.topMargin = -SizeUtils.dp2px(12);
        deleteImage.setImageResource(R.drawable.ic_del_image);
        deleteImage.setPadding(10, 10, 0, 10);
        deleteImage.setLayoutParams(deleteLayoutParams);
        // bitmap holds the image decoded for this thumbnail at this moment; capturing it keeps the
        // delete handler pointing at that image after later picks replace the field.
        final Bitmap selected = bitmap;
        deleteImage.setOnClickListener(view -> {
            binding.llImages.removeView(frameLayout);
            // List.remove matches by equals, and Bitmap uses object identity, so exactly this
            // picked image is dropped.
            mSelectedImg.remove(selected);
            // The add button reappears once the strip's child count minus one drops below four,
            // e.g. 4 children left gives 3 < 4.
            if (binding.llImages.getChildCount() - 1 < 4){
                binding.btnPhoto.setVisibility(View.VISIBLE);
            }
            if (binding.llImages.getChildCount() == 0){
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(size, size);
                binding.btnPhoto.setLayoutParams(layoutParams2);
            }
        });
        deleteImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deleteImage.setContentDescription("删除照片");
        frameLayout.addView(deleteImage);
        // An empty strip means this is the first thumbnail, so the add button gets a 7dp left
        // margin; later thumbnails get a 7dp right margin instead.
        if (binding.llImages.getChildCount() == 0) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(size, size);
            layoutParams1.leftMargin = SizeUtils.dp2px(7);
            binding.btnPhoto.setLayoutParams(layoutParams1);
        }else {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(size, size);
            layoutParams1.rightMargin = SizeUtils.dp2px(7);
            frameLayout.setLayoutParams(layoutParams1);
        }
        BackUtils.allRoundedCorner(frameLayout, 8, getResources().getColor(R.color.cornerColor));
        return frameLayout;
    }
    private List<LocalMedia> mSelectList = new ArrayList<>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; request 188 is read as a PictureSelector result and
        // 9009 through GalleryPicker, and both then decode, store and show the image the same way.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 188){
                mSelectList = PictureSelector.obtainMultipleResult(data);
                if (mSelectList.size()>0){
                    // The selector runs in single mode, so only the first entry is used.
                    LocalMedia localMedia = mSelectList.get(0);
                    bitmap = BitmapFactory.decodeFile(localMedia.getPath());
                    mSelectedImg.add(bitmap);
                    binding.llImages.setVisibility(View.VISIBLE);
                    // The check runs before the new thumbnail is added, so the add button hides
                    // when the strip already holds four children.
                    if (binding.llImages.getChildCount() == 4){
                        binding.btnPhoto.setVisibility(View.GONE);
                    }
                    // Inserting at index 0 puts the newest thumbnail first in the strip.
                    binding.llImages.addView(produceImageLayout(localMedia.getPath()), 0);
                }
            }else if (requestCode == 9009){
                // GalleryPicker's file may be null, in which case nothing is added.
                File compressedFile = GalleryPicker.obtainResultFile(requireContext(), data);
                if (compressedFile!=null) {
                    bitmap = BitmapFactory.decodeFile(compressedFile.getPath());
                    mSelectedImg.add(bitmap);
                    binding.llImages.setVisibility(View.VISIBLE);
                    if (binding.llImages.getChildCount() == 4){
                        binding.btnPhoto.setVisibility(View.GONE);
                    }
                    binding.llImages.addView(produceImageLayout(compressedFile.getPath()), 0);
                }
            }
        }

    }


    /**
     * Configures an image-only, single-choice gallery with a camera entry, preview, compression
     * and no cropping, and returns the builder without opening it.
     */
    private PictureSelectionModel getPictureSelector(Fragment fragment) {
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .selectionMode(PictureConfig.SINGLE)//设置为单选
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true);
        return pictureSelectionModel;

    }

}
