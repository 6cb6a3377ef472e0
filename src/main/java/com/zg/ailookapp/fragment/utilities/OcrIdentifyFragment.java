/*
 * Reads text from a picked or captured image on the device with ML Kit's Chinese recognizer and
 * draws the recognized blocks over the image. The recognizer is built in initArgs and closed in
 * onDestroy, so one client serves the fragment's whole lifetime. A new selection arriving in
 * onActivityResult is decoded and recognized at once, and the identify button reruns recognition
 * on the stored bitmap. testshow filters the recognized lines by length, angle and confidence and
 * logs the joined text, while identifyOcr holds a server OCR route that speaks the words it gets
 * back.
 */
package com.zg.ailookapp.fragment.utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.log.Logger;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentImageIdentifyBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.http.bean.request.ImageRequest;
import com.zg.ailookapp.http.bean.response.OcrHwBean;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.widget.GraphicOverlay;
import com.zg.ailookapp.widget.TextGraphic;

import java.util.List;

@Page(name = "文字识别",extra = R.mipmap.ic_widget_ocr)
public class OcrIdentifyFragment extends BaseFragment {
    FragmentImageIdentifyBinding binding;
    /**
     * Taken from the binding in initViews; ocrDetect clears and redraws it for each recognition.
     */
    private GraphicOverlay graphicOverlay;
    /**
     * Created in initArgs and released in onDestroy; process is called on it for every image.
     */
    private TextRecognizer textRecognizer;
    /**
     * Last decoded selection, reused when the identify button is pressed; it stays null until a
     * file decodes.
     */
    private Bitmap bitmap;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentImageIdentifyBinding.inflate(inflater,container,attachToRoot);

        return binding.getRoot();
    }
    /** 初始化参数 */
    @Override
    protected void initArgs() {
        // ML Kit image: init a Chinese script recognizer
        textRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
    }

    @Override
    protected void initViews() {
        graphicOverlay = binding.graphicOverlay;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textRecognizer != null) {
            textRecognizer.close();
        }
    }

    @Override
    protected void initListeners() {
        binding.btnPhoto.setOnClickListener(v -> {
            binding.tvLabel.setText("");
            // 188 is the request code that onActivityResult checks.
            getPictureSelector(this).forResult(188);
        });
        binding.btnIdentify.setOnClickListener(v -> {
            if (bitmap != null) {
                ocrDetect(bitmap);
            } else {
                speech("请先选择图片", true);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188://单选图片
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    if(mSelectList.size()>0){
                        bitmap = BitmapFactory.decodeFile(mSelectList.get(0).getPath());
                        binding.ivImage.setImageBitmap(bitmap);
                        // decodeFile returns null for a file it cannot read, so recognition starts
                        // only on a real bitmap.
                        if (bitmap != null) {
                            ocrDetect(bitmap);
                        }
                    }

                    break;
            }
        }
    }

    private void ocrDetect(Bitmap bitmap) {
        // Removes the boxes from the previous image so they are not drawn over the new one while
        // recognition runs.
        graphicOverlay.clear();
        Log.e("lfntest","开始识别");
        // Gives the overlay the bitmap's width and height, the frame in which ML Kit reports the
        // positions of recognized text.
        graphicOverlay.setImageSourceInfo(
                bitmap.getWidth(), bitmap.getHeight(), false);

        // A rotation of 0 degrees makes the recognizer read the pixels upright, as they are
        // stored.
        InputImage image = InputImage.fromBitmap(
                bitmap,
                0
        );
        // Recognition is asynchronous; exactly one of the two listeners runs when the task
        // finishes.
        textRecognizer.process(image)
                .addOnSuccessListener(texts -> {
                    testshow(texts);
                    // Clears again before adding, so only this result's graphic is drawn.
                    graphicOverlay.clear();
                    graphicOverlay.add(new TextGraphic(graphicOverlay, texts, false, false, false));
                    graphicOverlay.postInvalidate();
                })
                .addOnFailureListener(e -> {
                    // On failure the overlay is emptied and redrawn, so no boxes are left over
                    // from an earlier image.
                    e.printStackTrace();
                    graphicOverlay.clear();
                    graphicOverlay.postInvalidate();
                });
    }
    /**
     * Walks every line of every block and keeps a line only if it passes the checks below, joining
     * the kept lines with no separator.
     */
    private void testshow(Text texts){
        Log.e("lfntest", "resultText:" + texts.getText() + "  size:" + texts.getTextBlocks().size());
        StringBuilder resultText = new StringBuilder();
        if (texts.getTextBlocks().size() > 0) {
            for (Text.TextBlock block : texts.getTextBlocks()) {
                List<Text.Line> linelist = block.getLines();
                for (Text.Line line : linelist) {
                    String lineText = line.getText();//每行直接摘出来
                    Log.e("lfntest1", "lineText:" + lineText + " 置信度："+line.getConfidence() );
                    // Single-character lines are dropped whatever their confidence.
                    if (lineText.length() == 1) {
                        continue;
                    }
                    // Near-vertical lines, past 80 degrees either way, are dropped unless their
                    // confidence is at least 0.65.
                    if ((line.getAngle() > 80 || line.getAngle() < -80) && line.getConfidence() < 0.65) {
                        continue;
                    }
                    // Short lines of up to five characters need confidence above 0.5; for example
                    // a two-character line at 0.45 is dropped, while one at 0.6 is kept.
                    if (lineText.length() <= 5) {
                        if (line.getConfidence() > 0.5) {
                            resultText.append(lineText);
                        }
                        continue;
                    }
                    // Longer lines pass with confidence above 0.3, so an eight-character line at
                    // 0.4 is kept.
                    if (lineText.length() > 5 && line.getConfidence() > 0.3) {
                        resultText.append(lineText);
                    }
                }
            }
            Log.e("lfntest", "识别结果：" + resultText);

        } else {
            Log.e("lfntest", "未发现文字！");
        }
    }

    /**
     * Server-side OCR: sends the bitmap as Base64, and the envelope's obj holds a second JSON
     * string that is parsed as OcrHwBean.
     */
    private void identifyOcr(Bitmap bitmap){
        if(bitmap==null){
            return;
        }
        getMessageLoader("识别中请稍后...").show();
        String base64 = BitmapUtils.bitmapToBase64(bitmap);
        Api.getInstance().ImageToTxt(new ImageRequest(base64)).subscribe(new ApiObserver<String>() {
            @Override
            protected void onSuccess(String bean) {
                getMessageLoader().dismiss();
                BaseResponse res = GsonUtils.fromJson(bean, BaseResponse.class);
                Logger.e("lfntest","文字描述返回："+(String) res.getObj());
                OcrHwBean ocrBean = GsonUtils.fromJson((String) res.getObj(),OcrHwBean.class);
                List<OcrHwBean.ResultBean.WordsBlockListBean> words_block_list = ocrBean.getResult().getWords_block_list();
                if(words_block_list!=null&&words_block_list.size()>0){
                    StringBuilder result = new StringBuilder();
                    for(int i=0;i<words_block_list.size();i++){
                        OcrHwBean.ResultBean.WordsBlockListBean word_block = words_block_list.get(i);
                        // Keeps only blocks with confidence above 0.9; if none pass, an empty
                        // string is spoken.
                        if(word_block.getConfidence()>0.9){
                            result.append(word_block.getWords());
                        }
                    }
                    speech(result.toString(),true);
                }else{
                    // An empty or missing block list is spoken as a "no text found" message
                    // instead of an empty result.
                    speech("图中未发现文字",true);
                }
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
     * Same picker setup as the image description page: images only, single selection, camera
     * entry, compressed, not cropped.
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
