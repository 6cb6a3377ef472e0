/*
 * Screen for asking questions about a picked image. The user picks one picture and types
 * questions, and each question is sent to SparkChainHelper together with the whole text-and-image
 * history; the helper's callback then shows the answer. The ChatContext created in onCreate holds
 * that history. AiRecord holds question/answer pairs, is saved as JSON under the "aiImgData"
 * preference, and is replayed into both the view list and the ChatContext when the page opens
 * again. isStarted gates sending so that only one request runs at a time, and picking a new image
 * wipes the saved record and the image history.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.log.Logger;
import com.qualara.commoncore.store.FileIOUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.AICallBack;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentSparkBinding;
import com.zg.ailookapp.model.bean.AiRecord;
import com.zg.ailookapp.model.bean.ChatContext;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.Message;
import com.zg.ailookapp.model.bean.SparkImageChatContext;
import com.zg.ailookapp.utils.BitmapUtils;

import io.noties.markwon.Markwon;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

@Page(name = "星火图片理解",anim = CoreAnim.none)
public class SparkImageFragment extends BaseFragment {

    /**
     * Conversation history sent with every question; it is created in onCreate, so initViews and
     * the callbacks depend on onCreate having run first.
     */
    private ChatContext chat;
    FragmentSparkBinding binding;
    /**
     * True from sending a question until the answer or error callback runs, or until Stop is
     * pressed; while it is true, Send does nothing.
     */
    private boolean isStarted = false;
    /**
     * Non-null once an image is picked or restored; while it is null, Send shows a toast instead
     * of asking.
     */
    private Bitmap bitmap;
    private boolean initSuccess = true;
    private PopupWindow popupWindow;
    private ImageView voiceView;

    private List<ImageDescription> data = new ArrayList<>();


    private AiRecord aiRecord;
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Entry for the question in progress: created on each Send, given its answer and tag in the
     * success callback, then appended to aiRecord.
     */
    private AiRecord.RecordDetail detail;
    /**
     * Path of the current image, which askImage reads to encode the image when the chat does not
     * yet hold it.
     */
    private String imagePath;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentSparkBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        binding.aiChatRequest.setVisibility(View.GONE);
        // fragment_spark is AI chat's layout, which starts on its panel: this page shows the list and its send button
        binding.llShow.setVisibility(View.GONE);
        binding.tvImage.setVisibility(View.GONE);
        binding.tvVideo.setVisibility(View.GONE);
        binding.tvCall.setVisibility(View.GONE);
        binding.ibSearch.setVisibility(View.GONE);
        binding.svContent.setVisibility(View.VISIBLE);
        binding.aiChatStart.setVisibility(View.VISIBLE);
        // An empty or absent "aiImgData" value means a fresh, empty AiRecord.
        String imageData = SPUtils.getInstance().getString("aiImgData");
        if (!TextUtils.isEmpty(imageData)) {
            aiRecord = GsonUtils.fromJson(imageData, AiRecord.class);
            // Each stored entry rebuilds its bubbles in order and refills the chat history, so
            // follow-up questions keep their context; an entry with an image path also re-encodes
            // that image and makes it the current one.
            for (int i = 0; i < aiRecord.getData().size(); i++) {
                Log.i(TAG, "======: " + aiRecord.getData().get(i).toString());
                String path = aiRecord.getData().get(i).getImagePath();
                if (!TextUtils.isEmpty(path)) {
                    ImageView questionImage = produceQuestionImage(path);
                    binding.llContainer.addView(questionImage);
                    imagePath = path;
                    // The image is scaled to the screen size, turned into bytes by
                    // SparkChainHelper and back into a bitmap, then Base64-encoded, the same steps
                    // askImage uses.
                    Bitmap scaledBitmap = BitmapUtils.calculateSize(BitmapUtils.getBitmap(path,true), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    byte[] picture = SparkChainHelper.getInstance().bitmapToByteArray(scaledBitmap);
                    String base64 = BitmapUtils.bitmapToBase64(BitmapUtils.byteToBitmap(picture));
                    chat.addUserImgMessage(base64);
                    bitmap=BitmapFactory.decodeFile(path);
                    // Marks the image as already present in the history, so askImage does not add
                    // it again.
                    chat.setAddImg(true);
                }
                TextView question = produceQuestion(aiRecord.getData().get(i).getQuestion());
                binding.llContainer.addView(question);
                TextView answer = produceAnswer(aiRecord.getData().get(i).getAnswer());
                binding.llContainer.addView(answer);
                // The question goes in as a user text message and the answer as an assistant
                // message, the same order a live exchange adds them.
                chat.addUserTextMessage(aiRecord.getData().get(i).getQuestion());
                chat.addAssistantImgMessage(aiRecord.getData().get(i).getAnswer());
            }

        } else {
            aiRecord = new AiRecord();
        }

        // Registers answer and error callbacks on the shared SparkChainHelper; each posts its view
        // work to the UI thread and returns early if the fragment is no longer attached.
        SparkChainHelper.getInstance().setLLMConfig(new AICallBack() {
            @Override
            public void onSuccess(String content, Object usrContext) {
                Logger.e("zxdtest", "content:" + content);
                Activity activity = getActivity();
                if (activity == null) return;//回答到达前本页已移除
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables Send now that the answer has arrived.
                        isStarted = false;
                        TextView answer = produceAnswer(content);
                        binding.llContainer.addView(answer);
                        detail.setAnswer(content);
                        // The cast requires usrContext to be an Integer; any other type throws
                        // ClassCastException.
                        detail.setTag((Integer) usrContext);
                        // Keeps at most the "aiRecords" preference (default 5) entries. At the
                        // limit the oldest entry is dropped before appending, so 5 stored with a
                        // limit of 5 stays at 5. Below the limit the entry is appended, and the
                        // list is created if it is null. If the count already exceeds the limit,
                        // neither branch runs and this answer is not stored, though the record is
                        // still saved.
                        if (aiRecord.getDataSize() == SPUtils.getInstance().getInt("aiRecords", 5)) {
                            LinkedList<AiRecord.RecordDetail> list = aiRecord.getData();
                            if (list.size() > 0) {
                                list.removeFirst();
                            }
                            list.add(detail);
                            aiRecord.setData(list);
                        } else if (aiRecord.getDataSize() < SPUtils.getInstance().getInt("aiRecords", 5)){
                            LinkedList<AiRecord.RecordDetail> list = aiRecord.getData();
                            if(list == null ){
                                list = new LinkedList<>();
                            }
                            list.add(detail);
                            aiRecord.setData(list);
                        }
                        // Saves the whole record after every answer so that a reopened page can
                        // replay it.
                        SPUtils.getInstance().put("aiImgData", GsonUtils.toJson(aiRecord));
                        // The answer joins the history so that later questions carry it as
                        // context.
                        chat.addAssistantImgMessage(content);
                    }
                });
            }

            @Override
            public void onError(int code, String err) {
                Logger.e("zxdtest", "err:" + code + err);
                Activity activity = getActivity();
                if (activity == null) return;//回答到达前本页已移除
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error also ends the request and is shown as an answer bubble with its
                        // code and description; nothing is added to the record or the history.
                        isStarted = false;
                        TextView error = produceAnswer("错误: " + "err:" + code + " errDesc:" + err + "\n");
                        binding.llContainer.addView(error);
                    }
                });
            }
        });

        binding.aiChatStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop acts only while a request is running, and clears isStarted so that Send
                // works again.
                if (isStarted) {
                    SparkChainHelper.getInstance().stop();
                    isStarted = false;
                }
            }
        });
        binding.aiChatStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String question = binding.aiChatInput.getText().toString();
                // A question is sent only if no request is running and the input is non-empty;
                // detail is replaced on every such tap.
                if (!isStarted && !TextUtils.isEmpty(question)) {
                    detail = new AiRecord.RecordDetail();
                    detail.setQuestion(question);
                    if (bitmap != null) {
                        TextView textView = produceQuestion(question);
                        binding.llContainer.addView(textView);
                        binding.aiChatInput.setText("");
                        // Set before askImage so that a second tap cannot send again before the
                        // callback clears it.
                        isStarted = true;
                        askImage(question);
                    } else {
                        ToastUtils.toast(requireContext(),"请选择图片~");
                    }
                }
            }
        });
        binding.aiChatImage.setOnClickListener(view -> {
            // Request code 188 must match the check in onActivityResult.
            getPictureSelector(this)
                    .forResult(188);//结果回调onActivityResult code
        });
        binding.aiChatRequest.setOnClickListener(view -> {
        });

    }

    /**
     * Sends the current history again without adding a question; it builds the request the same
     * way as askImage(String).
     */
    private void askImage() {
        if (!chat.isAddImg()) {
            // 先把图像进行base编码，然后添加到之前的会话里面。
            Bitmap scaledBitmap = BitmapUtils.calculateSize(BitmapUtils.getBitmap(imagePath,true), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            byte[] picture = SparkChainHelper.getInstance().bitmapToByteArray(scaledBitmap);
            String base64 = BitmapUtils.bitmapToBase64(BitmapUtils.byteToBitmap(picture));
            chat.addUserImgMessage(base64);
        }

        SparkImageChatContext sparkImageChatContext = new SparkImageChatContext();
        // Each request carries a freshly generated random UUID in its header.
        sparkImageChatContext.setHeader(new SparkImageChatContext.HeaderBean("YOUR_APP_ID", UUID.randomUUID().toString()));
        SparkImageChatContext.ParameterBean parameterBean = new SparkImageChatContext.ParameterBean();
        // These fixed model parameters are repeated in both askImage overloads.
        parameterBean.setChat(new SparkImageChatContext.ParameterBean.ChatBean("imagev3", 0.5, 8192, 4));
        sparkImageChatContext.setParameter(parameterBean);
        SparkImageChatContext.PayloadBean payloadBean = new SparkImageChatContext.PayloadBean();
        SparkImageChatContext.MessageBean messageBean = new SparkImageChatContext.MessageBean();
        // The payload text is the whole ChatContext image history, so the model receives every
        // earlier image, question and answer.
        messageBean.setText(chat.getImgHistory());
        payloadBean.setMessage(messageBean);
        sparkImageChatContext.setPayload(payloadBean);

        //将提问的会话信息发送给大模型，包含了之前问答的历史，包括文本和图片。
        SparkChainHelper.getInstance().askChatWithImageHistory(GsonUtils.toJson(sparkImageChatContext));
    }

    private void askImage(String question) {
        // The image is encoded and added only while the chat reports no image; its path is then
        // stored on detail so that the saved record can replay it.
        if (!chat.isAddImg()) {
            // 先把图像进行base编码，然后添加到之前的会话里面。
            Bitmap scaledBitmap = BitmapUtils.calculateSize(BitmapUtils.getBitmap(imagePath,true), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            byte[] picture = SparkChainHelper.getInstance().bitmapToByteArray(scaledBitmap);
            String base64 = BitmapUtils.bitmapToBase64(BitmapUtils.byteToBitmap(picture));
            chat.addUserImgMessage(base64);
            detail.setImagePath(imagePath);
        }

        //把用户的问题添加到上下文
        chat.addUserTextMessage(question);


        SparkImageChatContext sparkImageChatContext = new SparkImageChatContext();
        sparkImageChatContext.setHeader(new SparkImageChatContext.HeaderBean("YOUR_APP_ID", UUID.randomUUID().toString()));
        SparkImageChatContext.ParameterBean parameterBean = new SparkImageChatContext.ParameterBean();
        parameterBean.setChat(new SparkImageChatContext.ParameterBean.ChatBean("imagev3", 0.5, 8192, 4));
        sparkImageChatContext.setParameter(parameterBean);
        SparkImageChatContext.PayloadBean payloadBean = new SparkImageChatContext.PayloadBean();
        SparkImageChatContext.MessageBean messageBean = new SparkImageChatContext.MessageBean();
        messageBean.setText(chat.getImgHistory());
        payloadBean.setMessage(messageBean);
        sparkImageChatContext.setPayload(payloadBean);

        Log.e(TAG, "question: "+GsonUtils.toJson(sparkImageChatContext) );
        String cacheCrop = GsonUtils.toJson(sparkImageChatContext);
        // Encoding to UTF-8 and decoding back yields the same text, so specificFiles equals
        // cacheCrop.
        byte[] bytes = cacheCrop.getBytes(StandardCharsets.UTF_8);
        String specificFiles = new String(bytes, StandardCharsets.UTF_8);
        // Writes a copy of the request JSON to t.txt in the external cache directory; getContext()
        // must be non-null here.
        FileIOUtils.writeFileFromString(new File(getContext().getExternalCacheDir()+"/t"+".txt"), specificFiles);
        //将提问的会话信息发送给大模型，包含了之前问答的历史，包括文本和图片。
        SparkChainHelper.getInstance().askChatWithImageHistory(GsonUtils.toJson(sparkImageChatContext));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelling the picker leaves the current image and
        // history as they were.
        if (resultCode == Activity.RESULT_OK) {
            // 图片、视频、音频选择结果回调
            if (requestCode == 188) {
                mSelectList = PictureSelector.obtainMultipleResult(data);
                // Selection is single-mode, so only the first item is used; an empty result
                // changes nothing.
                if (mSelectList.size() > 0) {
                    LocalMedia media = mSelectList.get(0);
                    // A new image starts a new conversation: the saved record, the in-memory
                    // record and the image history are all reset before the new image is shown.
                    SPUtils.getInstance().put("aiImgData","");
                    aiRecord = new AiRecord();
                    chat.clearImgHistory();
                    bitmap=BitmapFactory.decodeFile(media.getPath());
                    imagePath = media.getPath();
                    ImageView questionImage = produceQuestionImage(media.getPath());
                    binding.llContainer.addView(questionImage);
                    ToastUtils.toast(requireContext(),"请输入问题进行提问...");
                }
            }
        }
    }

    /**
     * Builds the picker: images only, single selection, preview and camera button on, cropping
     * off, compression on.
     */
    private PictureSelectionModel getPictureSelector(Fragment fragment) {
        PictureSelectionModel model = PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)//xui 主题风格
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)//是否可预览图片
                .isCamera(true)//是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)//是否压缩
                .previewEggs(true);// 预览图片时 是否增强左右滑动图片体验;
        return model;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chat = new ChatContext();
    }

    // 将历史对话信息转换为JSON格式
    private String convertHistoryToJson(List<Message> history) {
        // Builds a JSON array by joining strings. For example, user/"hi" and assistant/"ok" give
        // [{"role":"user","content":"hi"},{"role":"assistant","content":"ok"}], and an empty list
        // gives []. Role and content are inserted as they are.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < history.size(); i++) {
            Message message = history.get(i);
            json.append("{\"role\":\"").append(message.getRole()).append("\",");
            json.append("\"content\":\"").append(message.getContent()).append("\"}");
            if (i < history.size() - 1) {
                json.append(",");
            }
        }
        json.append("]");
        return json.toString();
    }

    /**
     * Right-aligned bubble with the theme tint and white text for user questions, with 10 px
     * margins and padding.
     */
    private android.widget.TextView produceQuestion(String question) {
        android.widget.TextView textView = new android.widget.TextView(requireContext());
        textView.setText(question);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;
        textView.setPadding(10, 10, 10, 10);
        textView.setLayoutParams(layoutParams);
        textView.setBackground(getContext().getDrawable(R.drawable.loading_bg));
        textView.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(R.color.app_color_theme_6)));
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * Shows the image on the right like a question; the file is decoded again here, separately
     * from the bitmap field.
     */
    private android.widget.ImageView produceQuestionImage(String imagePath) {
        android.widget.ImageView textView = new android.widget.ImageView(requireContext());
        textView.setImageBitmap(BitmapUtils.getBitmap(imagePath,true));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;
        textView.setPadding(10, 10, 10, 10);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Left-aligned gray bubble for answers and errors, with the text rendered as Markdown; a new
     * Markwon instance is created on each call.
     */
    private android.widget.TextView produceAnswer(String answer) {
        android.widget.TextView textView = new android.widget.TextView(requireContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;
        textView.setPadding(10, 10, 10, 10);
        textView.setLayoutParams(layoutParams);
        textView.setBackground(getContext().getDrawable(R.drawable.loading_bg));
        textView.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(R.color.gray)));
        textView.setTextColor(Color.BLACK);
        //优化markdown显示
        Markwon markwon = Markwon.create(requireContext());
        markwon.setMarkdown(textView, answer);
        return textView;
    }


    /**
     * Shows a popup centred over view that holds the voice GIF, which Glide scales to fit 300x200.
     */
    private void showPopupWindow(View view) {
        View popupView = getLayoutInflater().inflate(R.layout.dialog_voice, null);
        // The constructor's focusable value of true is switched to false two lines below.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        voiceView = popupView.findViewById(R.id.image);
        Glide.with(requireContext())
                .asGif()
                .load(R.drawable.voice)
                .override(300, 200)
                .fitCenter()
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (e != null) {
                            e.logRootCauses("GlideError");
                            Log.e(TAG, "onLoadFailed: " + e.getMessage() );
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(voiceView);
    }

    // 隐藏PopupWindow
    private void hidePopupWindow() {
        // Does nothing when no popup has been created or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
