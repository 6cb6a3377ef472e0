/*
 * Runs an assistant chat screen. Typed text, or speech recognized by IatUtils, becomes a question
 * bubble, joins the ChatContext history and goes to getChat, or through askImage to getImageChat
 * once an image is picked. Replies are rendered as Markdown, spoken by TTSHelper, added to the
 * history and stored in aiRecord, which is saved as JSON under "aiImgData", capped by the
 * "aiRecords" setting and replayed by getHistoryData. The isStarted flag, shared by the typed and
 * spoken paths, allows one question at a time, and isPause drops replies while paused. onPause
 * detaches the recognizer callback and onResume reattaches it.
 */
package com.zg.ailookapp.fragment.ai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.libasr.IatUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.store.FileIOUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.data.DateUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentSparkBinding;
import com.zg.ailookapp.fragment.ai.word.GalleryPicker;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.fragment.mine.SparkImageFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.AiRecord;
import com.zg.ailookapp.model.bean.ChatContext;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.Message;
import com.zg.ailookapp.test.HttpClientExample;
import com.zg.ailookapp.test.StreamChatBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.TTSHelper;

import io.noties.markwon.Markwon;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Page(anim = CoreAnim.none,name = "AI聊天")
public class AiIatFragment extends AppFragment{
    /**
     * View binding inflated in onCreateContentView; every view access in this class goes through
     * it, so it is only usable after that call.
     */
    FragmentSparkBinding binding;
    /**
     * True while a question is in flight. Both send paths ignore new questions until a success
     * or failure callback clears it.
     */
    private boolean isStarted = false;
    /**
     * Both send triggers (the IME action and ibSearch) refuse to send while this is false; it
     * starts true and nothing in this class changes it.
     */
    private boolean initSuccess = true;

    /**
     * Path of the image the current conversation is about; askImage loads and encodes the image
     * from it and records it on detail.
     */
    private String imagePath;
    /**
     * Non-null means image mode: both send paths route the question through askImage instead of
     * getChat. It is set when an image is picked or a saved pair with an image is replayed, and
     * cleared by a new session.
     */
    private Bitmap bitmap;
    private List<ImageDescription> data = new ArrayList<>();

    /**
     * Conversation context sent to the server; it is created in onCreate with the system prompt,
     * and the click handlers and send paths set up in initViews all use it.
     */
    private ChatContext chat;
    /**
     * Saved question/answer pairs of the current session, written through SPUtils under
     * "aiImgData" after each answer and replaced with an empty record whenever a session is reset.
     */
    private AiRecord aiRecord;
    /**
     * Question/answer pair for the question in flight: each send creates it, the reply fills in
     * the answer, and it is then appended to aiRecord.
     */
    private AiRecord.RecordDetail detail;
    /**
     * Cleared by the first question or a history load, set again by a new session or a picked
     * image.
     */
    private boolean isNewChat = true;
    /**
     * Input mode: true shows the text field, false the hold-to-talk button; ibSearch toggles it
     * and onCreate seeds it from the "image" argument.
     */
    private boolean isText = true;
    /**
     * Saved record JSON read once in onCreate; getHistoryData parses this snapshot, so pairs saved
     * later in the same fragment's life are not in it.
     */
    private String aiHistoryData;
    /**
     * Recognizer callback kept in a field so onResume can register it again after onPause cleared
     * it.
     */
    private IatUtils.IResponse iResponse;
    /**
     * Tracks whether the input field has text; while true, ibSearch and the IME action send
     * instead of toggling the input mode.
     */
    private boolean allowSend = false;
    private boolean isAiNet;
    /**
     * Accumulated Markdown of the streaming answer; stream restarts it on the first chunk and
     * renders it whole on every later chunk.
     */
    private StringBuilder pieceStr = new StringBuilder();
    /**
     * Set by the long press that starts recognition, so only the release that ends that press
     * hides the voice animation.
     */
    private boolean isLongPressed = false;
    /**
     * True between onPause and onResume; every reply callback checks it and drops the answer while
     * it is set.
     */
    boolean isPause = false;
    /**
     * Replaced by each produceAnswer call; the speech lines call it right after produceAnswer,
     * which makes sure it is non-null there.
     */
    private Markwon markwon;
    /**
     * Bubble that stream appends chunks to; it is set on the UI thread when the first chunk
     * arrives.
     */
    private TextView textView;
    private List<LocalMedia> mSelectList = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentSparkBinding.inflate(inflater,container,attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        Log.i(TAG, "initViews: 啦啦啦");
        BackUtils.allRoundedCorner(binding.clShow,12,Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.xllAiSearch,12,Color.parseColor("#0A000000"));
        // setCompoundDrawables draws a drawable at its own bounds, so each icon is given explicit
        // bounds of a 28dp square first.
        int size = SizeUtils.dp2px(28);

        Drawable drawable1 = getContext().getDrawable(R.drawable.ic_photo_image);
        drawable1.setBounds(0,0,size,size);
        binding.tvImage.setCompoundDrawables(drawable1,null,null,null);

        Drawable drawable2 = getContext().getDrawable(R.drawable.ic_video);
        drawable2.setBounds(0,0,size,size);
        binding.tvVideo.setCompoundDrawables(drawable2,null,null,null);

        Drawable drawable3 = getContext().getDrawable(R.drawable.ic_voice_s);
        drawable3.setBounds(0,0,size,size);
        binding.tvCall.setCompoundDrawables(drawable3,null,null,null);

        // Restores the network toggle saved by the tvNet click handler; the two branches differ
        // only in text color, icon and border color.
        isAiNet = SPUtils.getInstance().getBoolean("isAiNet", false);
        if(isAiNet){
            binding.tvNet.setTextColor(Color.parseColor("#617FF6"));
            Drawable drawable4 = getContext().getDrawable(R.drawable.ic_networking02);
            drawable4.setBounds(0,0,size,size);
            binding.tvNet.setCompoundDrawables(drawable4,null,null,null);
            BackUtils.strokeRoundRectangle(binding.tvNet,1,8,Color.parseColor("#B3FDFDFD"),
                    Color.parseColor("#617FF6"));
        }else {
            binding.tvNet.setTextColor(Color.parseColor("#3A3A3A"));
            Drawable drawable4 = getContext().getDrawable(R.drawable.ic_networking01);
            drawable4.setBounds(0,0,size,size);
            binding.tvNet.setCompoundDrawables(drawable4,null,null,null);
            BackUtils.strokeRoundRectangle(binding.tvNet,1,8,Color.parseColor("#B3FDFDFD"),
                    Color.parseColor("#DDDDDD"));
        }

        binding.tvNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is flipped and saved first, then restyled with the same rules as at
                // start-up, so the saved value and the look match.
                isAiNet = !isAiNet;
                SPUtils.getInstance().put("isAiNet",isAiNet);
                if(isAiNet){
                    binding.tvNet.setTextColor(Color.parseColor("#617FF6"));
                    Drawable drawable4 = getContext().getDrawable(R.drawable.ic_networking02);
                    drawable4.setBounds(0,0,size,size);
                    binding.tvNet.setCompoundDrawables(drawable4,null,null,null);
                    BackUtils.strokeRoundRectangle(binding.tvNet,1,8,Color.parseColor("#B3FDFDFD"),
                            Color.parseColor("#617FF6"));
                }else {
                    binding.tvNet.setTextColor(Color.parseColor("#3A3A3A"));
                    Drawable drawable4 = getContext().getDrawable(R.drawable.ic_networking01);
                    drawable4.setBounds(0,0,size,size);
                    binding.tvNet.setCompoundDrawables(drawable4,null,null,null);
                    BackUtils.strokeRoundRectangle(binding.tvNet,1,8,Color.parseColor("#B3FDFDFD"),
                            Color.parseColor("#DDDDDD"));
                }
            }
        });

        BackUtils.topRoundedCorner(binding.clFunction,12,Color.parseColor("#B3FDFDFD"));
        BackUtils.strokeRoundRectangle(binding.tvImage,1,8,Color.parseColor("#B3FDFDFD"),
                Color.parseColor("#DDDDDD"));
        BackUtils.strokeRoundRectangle(binding.tvVideo,1,8,Color.parseColor("#B3FDFDFD"),
                Color.parseColor("#DDDDDD"));
        BackUtils.strokeRoundRectangle(binding.tvCall,1,8,Color.parseColor("#B3FDFDFD"),
                Color.parseColor("#DDDDDD"));
        binding.tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the conversation view is hidden; once hideExhibit has shown it,
                // later clicks do nothing, which keeps the saved pairs from being replayed twice.
                if(binding.svContent.getVisibility() == View.GONE){
                    getHistoryData();
                    hideExhibit();
                    isNewChat = false;
                }
            }
        });

        binding.tvVideo.setOnClickListener(v ->{
            // Camera permission is checked before recording permission; a missing one is requested
            // and the click ends there, so the user taps again after granting.
            if(!checkCameraPermission()){
                requestPermissionCamera();
                return;
            }
            if(!checkRecordPermission()){
                requestPermissionRecord();
                return;
            }
            // judge("tpms-db") is passed as the points check and blocks while it runs; the second
            // lambda, when run, opens E2EFragment and sets isPauseWaitReturn so onResume registers
            // the recognizer callback again on return.
            openIfEnoughPoints(() -> judge("tpms-db"), () -> {
                openNewPage(E2EFragment.class);
                isPauseWaitReturn = true;
            });
        });
        binding.tvCall.setOnClickListener(v ->{
            // Same flow as the video button, but only recording permission is needed, the check
            // uses "zxlt-ds-ddd" and E2EFragment is opened with isCall set to true.
            if(!checkRecordPermission()){
                requestPermissionRecord();
                return;
            }
            openIfEnoughPoints(() -> judge("zxlt-ds-ddd"), () -> {
                openNewPage(E2EFragment.class,"isCall",true);
                isPauseWaitReturn = true;
            });
        });
        // The session starts with an empty record; getHistoryData replaces it with the saved one.
        aiRecord = new AiRecord();
        binding.aiChatStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while a question is in flight: it stops SparkChainHelper, frees the
                // send path and takes the loading view away.
                if(isStarted == true){
                    SparkChainHelper.getInstance().stop();
                    isStarted = false;
                    removeLoading();
                }
            }
        });

        binding.aiChatStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ask = binding.aiChatInput.getText().toString();
                // Sends only when no question is in flight and the field is not empty; isStarted
                // is set at once so a second click before the reply is ignored.
                if(isStarted==false&&!TextUtils.isEmpty(ask)){
                    isStarted = true;

                    detail = new AiRecord.RecordDetail();
                    detail.setQuestion(ask);

                    // A system message with the current time goes into the history before every
                    // typed question, so the model sees the time of each question and not only the
                    // one written in onCreate.
                    chat.addSystemTextMessage("现在时间是" + DateUtils.date2String(new Date(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                    // With a bitmap set, askImage adds the question text itself, so it is
                    // added here only when there is no bitmap.
                    if(bitmap == null){
                        chat.addUserTextMessage(ask);
                    }

                    // Image mode: the bubble and loading view are added here, and askImage adds
                    // the image if it is not yet in the history, then the text, and sends through
                    // getImageChat.
                    if(bitmap != null){
                        binding.llContainer.addView(produceQuestion(ask));
                        addLoading();
                        binding.aiChatInput.setText("");
                        if(isNewChat){
                            isNewChat = false;
                        }
                        askImage(ask);
                    }else {
                        // The question bubble goes in before the loading view, so when
                        // produceAnswer removes the loading view the answer lands right below the
                        // question.
                        binding.llContainer.addView(produceQuestion(ask));
                        addLoading();
                        Log.e(TAG, "问题: " + GsonUtils.toJson(chat.getImgHistory()));
                        Log.i(TAG, "非流式请求:--- " + System.currentTimeMillis());
                        binding.aiChatInput.setText("");
                        isNewChat = false;
                        // The full history is sent with type 2; the reply is a JSON string whose
                        // obj field holds the answer text.
                        Api.getInstance().getChat(chat.getImgHistory(), 2).subscribe(new ApiObserver<String>(){
                            @Override
                            protected void onSuccess(String o) {
                                // isStarted is cleared before the pause check, so a reply arriving
                                // while paused still frees the send path; that answer is then
                                // dropped and neither shown nor stored.
                                isStarted = false;
                                if(isPause){
                                    return;
                                }
                                Log.i(TAG, "onSuccess: "+o);
                                BaseResponse response = GsonUtils.fromJson(o, BaseResponse.class);
                                if(response.isSuccess()){
                                    String answer = (String) response.getObj();
                                    Log.i(TAG, "收到非流式答案: "+answer);
                                    binding.llContainer.addView(produceAnswer(answer));
                                    // The answer's Markdown is rendered to plain text before it is
                                    // spoken, so markup characters are not read aloud.
                                    TTSHelper.getInstance().speech(markwon.toMarkdown(answer).toString());
                                    detail.setAnswer(answer);
                                    // Caps the saved pairs at the "aiRecords" setting, default 5.
                                    // At the cap the oldest pair is dropped before appending: with
                                    // 5 of 5 saved, the first goes and the new pair becomes the
                                    // fifth. Below the cap the pair is appended, starting a list
                                    // if there is none. Above the cap nothing is added, but the
                                    // record is still saved.
                                    if(aiRecord.getDataSize() == SPUtils.getInstance().getInt("aiRecords",5)){
                                        LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                                        if(data1.size() > 0){
                                            data1.removeFirst();
                                        }
                                        data1.add(detail);
                                        aiRecord.setData(data1);
                                    }else if(aiRecord.getDataSize() < SPUtils.getInstance().getInt("aiRecords",5)){
                                        LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                                        if(data1 == null){
                                            data1 = new LinkedList<>();
                                        }
                                        data1.add(detail);
                                        aiRecord.setData(data1);
                                    }
                                    // The whole record is saved again as JSON after every answer;
                                    // the next onCreate reads this string into aiHistoryData.
                                    SPUtils.getInstance().put("aiImgData",GsonUtils.toJson(aiRecord));
                                    // The answer joins the chat history only on success, so the
                                    // next question is sent with it as context.
                                    chat.addAssistantImgMessage(answer);
                                }else {
                                    // On an unsuccessful response the message is shown as a toast
                                    // and the loading view removed; isStarted was already cleared
                                    // above.
                                    XToastUtils.error(response.getMessage());
                                    removeLoading();
                                }
                            }
                            @Override
                            protected void onFailure(SmoothHttpThrowable error) {
                                isStarted = false;
                                // The error text is shown as an answer bubble; produceAnswer also
                                // removes the loading view.
                                binding.llContainer.addView(produceAnswer(error.getMessage()));
                            }
                        });
                    }
                }
            }
        });

        binding.aiChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action sends, and only when the field has text; returning false
                // leaves the IME's own handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputByToggle(requireActivity());
                    hideExhibit();
                    if(initSuccess == false){
                        ToastUtils.toast(v.getContext(),"初始化未完成~");
                        return false;
                    }
                    if(allowSend){
                        // performClick reuses the send button's checks and request logic.
                        binding.aiChatStart.performClick();
                    }
                }
                return false;
            }
        });
        // Receives speech recognition results from IatUtils; the error callback does nothing.
        iResponse = new IatUtils.IResponse() {
            @Override
            public void error(String s) {

            }

            @Override
            public void result(String msg) {
                Log.i(TAG, "result000: "+msg);
                // Empty results and results arriving while a question is in flight are ignored;
                // isStarted is set here, before the post to the UI thread, so a second result
                // cannot get in before the post runs.
                if(!TextUtils.isEmpty(msg)&&!isStarted){
                    isStarted = true;
                    // View changes need the UI thread, and posting works whichever thread calls
                    // result.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            detail = new AiRecord.RecordDetail();
                            detail.setQuestion(msg);

                            binding.llContainer.addView(produceQuestion(msg));
                            addLoading();
                            // Unlike the typed path, no time message is added here. The image
                            // branch sends through askImage, which adds the text itself; the text
                            // branch adds the text to the history and sends with getChat.
                            if(bitmap != null){
                                if(isNewChat){
                                    isNewChat = false;
                                }
                                askImage(msg);
                                binding.aiChatInput.setText("");
                                // Recognition is stopped once a question has been taken from it.
                                IatUtils.getInstance().stop();
                            }else {
                                chat.addUserTextMessage(msg);
                                IatUtils.getInstance().stop();
                                Api.getInstance().getChat(chat.getImgHistory(), 2).subscribe(new ApiObserver<String>(){
                                    @Override
                                    protected void onSuccess(String o) {
                                        // Same handling as the typed path: isStarted cleared
                                        // first, paused replies dropped, a successful answer
                                        // shown, spoken, capped into aiRecord, saved and added to
                                        // the history.
                                        isStarted = false;
                                        if(isPause){
                                            return;
                                        }
                                        Log.i(TAG, "onSuccess: "+o);
                                        BaseResponse response = GsonUtils.fromJson(o, BaseResponse.class);
                                        if(response.isSuccess()){
                                            String answer = (String) response.getObj();
                                            Log.i(TAG, "收到非流式答案: "+answer);
                                            binding.llContainer.addView(produceAnswer(answer));
                                            TTSHelper.getInstance().speech(markwon.toMarkdown(answer).toString());
                                            detail.setAnswer(answer);
                                            if(aiRecord.getDataSize() == SPUtils.getInstance().getInt("aiRecords",5)){
                                                LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                                                if(data1.size() > 0){
                                                    data1.removeFirst();
                                                }
                                                data1.add(detail);
                                                aiRecord.setData(data1);
                                            }else if(aiRecord.getDataSize() < SPUtils.getInstance().getInt("aiRecords",5)){
                                                LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                                                if(data1 == null){
                                                    data1 = new LinkedList<>();
                                                }
                                                data1.add(detail);
                                                aiRecord.setData(data1);
                                            }
                                            SPUtils.getInstance().put("aiImgData",GsonUtils.toJson(aiRecord));
                                            chat.addAssistantImgMessage(answer);
                                        }else {
                                            XToastUtils.error(response.getMessage());
                                            removeLoading();
                                        }
                                    }
                                    @Override
                                    protected void onFailure(SmoothHttpThrowable error) {
                                        isStarted = false;
                                        binding.llContainer.addView(produceAnswer(error.getMessage()));
                                    }
                                });
                                binding.aiChatInput.setText("");
                                IatUtils.getInstance().stop();
                            }
                        }
                    });
                }
                // Reports the usage cost on every result callback, including empty results and
                // ones ignored because a question is in flight.
                commitCost();
            }
        };
        // Registered here and again in onResume after onPause cleared it.
        IatUtils.getInstance().setiResponse(iResponse);

        binding.aiChatInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // allowSend follows whether the field is empty; the icon switches to send only on
                // the change from empty to not empty, so further typing does not set it again on
                // every letter.
                if(s.length() == 0){
                    allowSend = false;
                    binding.ibSearch.setImageResource(R.drawable.ic_voice);
                    binding.ibSearch.setContentDescription("切换到说话");
                }else {
                    if(!allowSend){
                        binding.ibSearch.setImageResource(R.drawable.ic_send);
                        binding.ibSearch.setContentDescription("发送");
                        allowSend = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record permission is checked before the send check, so even sending typed text
                // first asks for it.
                KeyboardUtils.hideSoftInputByToggle(requireActivity());
                hideExhibit();
                if(!checkRecordPermission()){
                    requestPermissionRecord();
                    return;
                }
                if(initSuccess == false){
                    ToastUtils.toast(v.getContext(),"初始化未完成~");
                    return;
                }
                if(allowSend){
                    binding.aiChatStart.performClick();
                    return;
                }
                // With an empty field the button toggles the input mode: text mode hides the field
                // and shows the hold-to-talk button, and the other way round.
                if(isText){
                    binding.ibSearch.setContentDescription("切换到输入");
                    binding.ibSearch.setImageResource(R.drawable.ic_keyboard);
                    binding.aiChatInput.setVisibility(View.GONE);
                    binding.aiBtnVoice.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftInput(binding.aiChatInput);
                    isText = false;
                }else {
                    binding.ibSearch.setContentDescription("切换到说话");
                    binding.ibSearch.setImageResource(R.drawable.ic_voice);
                    binding.aiChatInput.setVisibility(View.VISIBLE);
                    binding.aiBtnVoice.setVisibility(View.GONE);
                    isText = true;
                }
            }
        });

        binding.aiBtnVoice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recognition starts on the long press; its result arrives later through
                // iResponse, whose result method stops the recognizer.
                isLongPressed = true;
                showVoiceImg();
                IatUtils.getInstance().recognize();
                return true;
            }
        });

        binding.aiBtnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release that ends a long press is consumed; other events return false
                // so the view still handles them and can detect the long press.
                if (event.getAction() == MotionEvent.ACTION_UP && isLongPressed) {
                    // Releasing only hides the animation and the intro panel; this listener does
                    // not stop the recognizer.
                    hideVoiceImg();
                    hideExhibit();
                    isLongPressed = false;
                    return true;
                }
                return false;
            }
        });
        binding.aiChatImage.setOnClickListener(v -> getPictureSelector(AiIatFragment.this).forResult(PictureConfig.CHOOSE_REQUEST));
        binding.aiChatImage.setOnClickListener(v -> openNewPage(SparkImageFragment.class));

        binding.aiChatRequest.setOnClickListener(v -> {
        });

        binding.tvImage.setOnClickListener(v -> openGallery());
        // Adds the auto-scroll listener, which onDestroy removes again.
        setupLayoutListener();
    }

    /**
     * Confirmation dialog for a new conversation; only the OK button has a listener that changes
     * state.
     */
    private void showNewSessionDialog() {
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("是否结束当前会话?")
                .setOkButton("确定")
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // Resets everything the conversation holds: the record and detail, the
                        // chat image history, the stored JSON, the image and all bubbles, and
                        // returns to text mode.
                        aiRecord = new AiRecord();
                        detail = new AiRecord.RecordDetail();
                        chat.clearImgHistory();
                        SPUtils.getInstance().put("aiImgData","");
                        isNewChat = true;
                        bitmap = null;
                        isText = true;
                        binding.llContainer.removeAllViews();
                        hideExhibit();
                        baseDialog.dismiss();
                        return true;
                    }
                })
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                .setCancelButton("取消")
                .show();
    }

    private void setupLayoutListener() {
        binding.llContainer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Container height from the last layout pass; 0 means no height has been recorded yet.
     */
    private int lastHeight = 0;
    /**
     * Scrolls to the bottom whenever the message list grows, e.g. 800 to 950 px scrolls down while
     * 950 to 900 does not. When a new session empties the list its height can fall to 0; the next
     * growth is then handled as a first layout and does not scroll.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 获取当前LinearLayout的高度
            int newHeight = binding.llContainer.getHeight();

            // 如果是第一次布局，直接赋值并返回
            if (lastHeight == 0) {
                lastHeight = newHeight;
                return;
            }

            // 检测到高度增加
            if (newHeight > lastHeight) {
                // 滚动ScrollView到底部
                binding.svContent.fullScroll(View.FOCUS_DOWN);
            }

            lastHeight = newHeight;
        }
    };

    /**
     * Replays the saved record: for each pair it shows the bubbles and feeds the question and
     * answer back into the chat history, so follow-up questions keep their context.
     */
    private void getHistoryData() {
        if(!TextUtils.isEmpty(aiHistoryData)){
            aiRecord = GsonUtils.fromJson(aiHistoryData, AiRecord.class);
            for(int i=0;i<aiRecord.getData().size();i++){
                Log.i(TAG, "======: "+aiRecord.getData().get(i).toString());
                String imgPath = aiRecord.getData().get(i).getImagePath();
                // A pair with an image path has that image scaled to the screen, turned to bytes
                // and back, Base64-encoded and added as a user image message; setAddImg(true)
                // keeps askImage from adding it again, and bitmap is set so later questions go
                // through askImage.
                if(!TextUtils.isEmpty(imgPath)){
                    binding.llContainer.addView(produceQuestionImage(imgPath));
                    imagePath = imgPath;
                    Bitmap compressedBitmap = BitmapUtils.calculateSize(BitmapUtils.getBitmap(imgPath, true), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    byte[] imageData = SparkChainHelper.getInstance().bitmapToByteArray(compressedBitmap);
                    Bitmap newBitmap = BitmapUtils.byteToBitmap(imageData);
                    String uuid = BitmapUtils.bitmapToBase64(newBitmap);
                    chat.addUserImgMessage(uuid);
                    bitmap = BitmapFactory.decodeFile(imgPath);
                    chat.setAddImg(true);
                }
                binding.llContainer.addView(produceQuestion(aiRecord.getData().get(i).getQuestion()));
                binding.llContainer.addView(produceAnswer(aiRecord.getData().get(i).getAnswer()));
                chat.addUserTextMessage(aiRecord.getData().get(i).getQuestion());
                chat.addAssistantImgMessage(aiRecord.getData().get(i).getAnswer());
            }
        }else {
            // With nothing saved only a toast appears; the caller still switches to the
            // conversation view.
            ToastUtils.toast(getActivity(),"暂无历史数据~");
        }
    }

    /**
     * Sends a question about the picked image: the image goes into the history once per
     * conversation, the text on every call, and the whole history goes to getImageChat.
     */
    private void askImage(String ask) {
        if(!chat.isAddImg()){
            // 加载bitmap
            Bitmap compressedBitmap = BitmapUtils.calculateSize(BitmapUtils.getBitmap(imagePath), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            byte[] imageData = SparkChainHelper.getInstance().bitmapToByteArray(compressedBitmap);
            Bitmap newBitmap = BitmapUtils.byteToBitmap(imageData);
            String uuid = BitmapUtils.bitmapToBase64(newBitmap);
            chat.addUserImgMessage(uuid);
            detail.setImagePath(imagePath);
        }
        chat.addUserTextMessage(ask);
        Log.e("zxd", "askImage: "+ GsonUtils.toJson(chat.getImgHistory()));



        byte[] bytes = GsonUtils.toJson(chat.getImgHistory()).getBytes(StandardCharsets.UTF_8);
        String string = new String(bytes, StandardCharsets.UTF_8);
        // The serialized history is also written to t.txt in the external cache directory,
        // overwriting it on each question.
        FileIOUtils.writeFileFromString(new File(getContext().getExternalCacheDir() + "/" + "t" +".txt"),string);


        // getImageChat returns a list of descriptions, and only the last item's content is used as
        // the answer.
        Api.getInstance().getImageChat(chat.getImgHistory(),0).subscribe(new ApiObserver<List<ImageDescription>>(){
            @Override
            protected void onSuccess(List<ImageDescription> list) {
                // Cleared before the pause and empty checks, so an ignored or empty reply still
                // frees the send path; an empty list adds no bubble and leaves the loading view in
                // place.
                isStarted = false;
                if(isPause){
                    return;
                }
                // 检查list是否为空
                if (list.isEmpty()) {
                    return;
                }
                // 获取list中的最后一个ImageDescription 的content
                String content = list.get(list.size() - 1).getContent();
                binding.llContainer.addView(produceAnswer(content));
                TTSHelper.getInstance().speech(markwon.toMarkdown(content).toString());
                detail.setAnswer(content);
                // Same capping as the text path: at the "aiRecords" limit the oldest pair is
                // dropped first, below it the pair is appended.
                if(aiRecord.getDataSize() == SPUtils.getInstance().getInt("aiRecords",5)){
                    LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                    if(data1.size() > 0){
                        data1.removeFirst();
                    }
                    data1.add(detail);
                    aiRecord.setData(data1);
                }else if(aiRecord.getDataSize() < SPUtils.getInstance().getInt("aiRecords",5)){
                    LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                    if(data1 == null){
                        data1 = new LinkedList<>();
                    }
                    data1.add(detail);
                    aiRecord.setData(data1);
                }
                SPUtils.getInstance().put("aiImgData",GsonUtils.toJson(aiRecord));
                chat.addAssistantImgMessage(content);
            }
            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                isStarted = false;
                binding.llContainer.addView(produceAnswer(error.getMessage()));
            }
        });
    }
    /**
     * Switches from the intro panel to the conversation view; the early return means the listeners
     * below are added only on that switch.
     */
    private void hideExhibit() {
        if(binding.llShow.getVisibility() == View.GONE){
            return;
        }
        binding.llShow.setVisibility(View.GONE);
        binding.svContent.setVisibility(View.VISIBLE);
        // One-shot check after the next layout: the listener removes itself, then shows the
        // go-down button if the content is taller than the view. Example: padding 10+10, child
        // 1000 px and view 800 px give 1020 > 780, so the button shows.
        binding.svContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.svContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (binding.svContent.getChildCount() == 0) {
                    return;
                }

                // The cast expects the scroll view's first child to be a LinearLayout.
                LinearLayout child = (LinearLayout) binding.svContent.getChildAt(0);

                boolean isScrollable = false;
                int scrollViewHeight = binding.svContent.getPaddingTop() + binding.svContent.getPaddingBottom();
                int totalHeight = child.getHeight() + scrollViewHeight;
                if (totalHeight > binding.svContent.getHeight() - scrollViewHeight) {
                    isScrollable = true;
                }
                if(isScrollable){
                    binding.ivGoDown.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hides the go-down button at the bottom and shows it anywhere else. Example: child 1000
        // px, padding 20 and view 800 px hide it once scrollY reaches 220, since 220 + 800 >=
        // 1020.
        binding.svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = binding.svContent.getChildAt(0);
                if (child == null) return;
                int scrollViewHeight = binding.svContent.getPaddingTop() + binding.svContent.getPaddingBottom();
                int totalHeight = child.getHeight() + scrollViewHeight;
                if (scrollY + binding.svContent.getHeight() >= totalHeight) {
                    binding.ivGoDown.setVisibility(View.GONE);
                } else {
                    binding.ivGoDown.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping jumps to the end, after which the scroll listener hides the button.
        binding.ivGoDown.setOnClickListener(v -> binding.svContent.fullScroll(NestedScrollView.FOCUS_DOWN));
    }
    private void showExhibit() {
        if(binding.llShow.getVisibility() == View.VISIBLE){
            return;
        }
        binding.llShow.setVisibility(View.VISIBLE);
        binding.svContent.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker results start a new image conversation: the saved record, the chat image
        // history and the stored JSON are cleared, the picked image becomes bitmap and imagePath,
        // and its bubble is shown. Results that are not RESULT_OK change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == PictureConfig.CHOOSE_REQUEST){
                mSelectList = PictureSelector.obtainMultipleResult(data);
                // Only the first item of the returned list is used; an empty list changes nothing.
                if (mSelectList.size() > 0) {
                    hideExhibit();
                    isText = false;
                    isNewChat = true;
                    SPUtils.getInstance().put("aiImgData","");
                    chat.clearImgHistory();
                    aiRecord = new AiRecord();
                    LocalMedia img = mSelectList.get(0);
                    bitmap = BitmapFactory.decodeFile(img.getPath());
                    imagePath = img.getPath();
                    binding.llContainer.addView(produceQuestionImage(img.getPath()));
                    ToastUtils.toast(requireContext(),"请输入问题进行提问...");
                }
            }else if(requestCode == 9009){
                // The 9009 result is read through GalleryPicker; a null file changes nothing.
                File f = GalleryPicker.obtainResultFile(requireContext(), data);
                if (f != null) {
                    hideExhibit();
                    isText = false;
                    isNewChat = true;
                    SPUtils.getInstance().put("aiImgData","");
                    chat.clearImgHistory();
                    aiRecord = new AiRecord();
                    bitmap = BitmapFactory.decodeFile(f.getPath());
                    imagePath = f.getPath();
                    binding.llContainer.addView(produceQuestionImage(f.getPath()));
                    XToastUtils.info("请输入问题进行提问...");
                }
            }
        }
    }

    private PictureSelectionModel getPictureSelector(Fragment fragment) {
        return PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)                           // 是否显示拍照按钮
                .enableCrop(false)                         // 是否裁剪
                .compress(true)                           // 是否压缩
                .previewEggs(true);                     //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // chat is created here with the system prompt; the prompt embeds the saved city (with a
        // fallback) twice and the current time formatted as yyyy-MM-dd HH:mm:ss.
        super.onCreate(savedInstanceState);
        chat = new ChatContext();
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 格式化日期为字符串
        String formattedDate = DateUtils.date2String(now, sdf);
        chat.addSystemTextMessage("你是一名专门服务于盲人的助理机器人，你的名字叫小路。你拥有丰富的知识和经验，能够与盲人用户进行愉快的沟通交流，了解他们的生活、兴趣和情感。相关限制：1、你当前的位置在" + SPUtils.getInstance().getString("city", "烟台市") + "，询问天气以及周边信息等，默认位置在" + SPUtils.getInstance().getString("city", "烟台市") + "，现在时间是" + formattedDate + "。2、输出内容尽量简短，且符合日常交流口语。3、如果输入内容不是明确的语句则不需要回答。");


        // Read once here; getHistoryData replays this string.
        aiHistoryData = SPUtils.getInstance().getString("aiImgData");
        // getArguments() must be non-null at this point; an "image" flag of true, default false,
        // starts the page in voice mode.
        isText = !getArguments().getBoolean("image", false);
    }

    private String convertHistoryToJson(List<Message> messageHistory) {
        StringBuilder jsonString = new StringBuilder();
        jsonString.append("[");
        for (int i = 0; i < messageHistory.size(); i++) {
            Message message = messageHistory.get(i);
            jsonString.append("{\"role\":\"").append(message.getRole()).append("\",\"content\":\"").append(message.getContent()).append("\"}");
            if (i < messageHistory.size() - 1) {
                jsonString.append(",");
            }
        }
        jsonString.append("]");
        return jsonString.toString();
    }


    /**
     * Question bubble: right-aligned white text on a blue rounded background, with 15dp side and
     * 5dp top and bottom margins.
     */
    private TextView produceQuestion(String ask){
        TextView textView = new TextView(requireContext());
        textView.setText(ask);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.RIGHT;
        int margin = SizeUtils.dp2px(15);
        int topBottomMargin = SizeUtils.dp2px(5);
        int horizontalPadding = SizeUtils.dp2px(12);
        int verticalPadding = SizeUtils.dp2px(9);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = topBottomMargin;
        layoutParams.bottomMargin = topBottomMargin;
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setLayoutParams(layoutParams);
        BackUtils.allRoundedCorner(textView,8,Color.parseColor("#617FF6"));
        textView.setTextColor(Color.WHITE);
        return textView;
    }
    /**
     * Answer bubble: the loading view is removed first so the answer takes its place, then the
     * text is rendered as Markdown by a new Markwon stored in markwon.
     */
    private TextView produceAnswer(String answer){
        removeLoading();
        TextView textView = new TextView(requireContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.LEFT;
        int margin = SizeUtils.dp2px(15);
        int topBottomMargin = SizeUtils.dp2px(5);
        int horizontalPadding = SizeUtils.dp2px(12);
        int verticalPadding = SizeUtils.dp2px(9);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = topBottomMargin;
        layoutParams.bottomMargin = topBottomMargin;
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setLayoutParams(layoutParams);
        BackUtils.allRoundedCorner(textView,8,Color.parseColor("#FDFDFD"));
        textView.setTextColor(Color.BLACK);
        markwon = Markwon.create(requireContext());
        markwon.setMarkdown(textView, answer);
        return textView;
    }
    private ImageView iv;
    private boolean hasLoading = false;
    /**
     * The loading GIF view is built once and reused, and hasLoading records whether it is in the
     * container. Call removeLoading before adding it again, since one view cannot be added to a
     * parent twice.
     */
    private void addLoading(){
        if(iv==null){
            iv = new ImageView(requireContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.rightMargin = 15;
            layoutParams.leftMargin = 15;
            layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;
            iv.setPadding(15, 15, 15, 15);
            iv.setLayoutParams(layoutParams);
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.frame4)
                    .override(54, 17)
                    .into(iv);
        }
        hasLoading = true;
        binding.llContainer.addView(iv);
    }
    /**
     * Does nothing when the loading view is not in the container, so every answer path can call
     * it.
     */
    private void removeLoading(){
        if(iv != null && hasLoading){
            binding.llContainer.removeView(iv);
            hasLoading = false;
        }
    }

    /**
     * Image bubble whose longer side is scaled to 250dp. At 3x density (750 px) a 1200x800 image
     * becomes 750x500, and a 600x900 image uses the scale 750/900 and becomes 500x750; square
     * images take the second branch.
     */
    private ImageView produceQuestionImage(String path){
        RadiusImageView imageView = new RadiusImageView(requireContext());
        Bitmap tempBitmap1 = BitmapUtils.getBitmap(path,true);
        imageView.setImageBitmap(tempBitmap1);
        LinearLayout.LayoutParams layoutParams;
        int maxSize = SizeUtils.dp2px(250);
        if (tempBitmap1.getWidth() > tempBitmap1.getHeight()) {
            layoutParams = new LinearLayout.LayoutParams(
                    maxSize,
                    (int) ((float) maxSize / tempBitmap1.getWidth() * tempBitmap1.getHeight())
            );
        } else {
            float scale = (float) maxSize / tempBitmap1.getHeight();
            layoutParams = new LinearLayout.LayoutParams(
                    (int) (tempBitmap1.getWidth() * scale),
                    maxSize
            );
        }
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;
        imageView.setLayoutParams(layoutParams);
        imageView.setCornerRadius(SizeUtils.dp2px(12));
        return imageView;

    }

    private class ImageUnderstandObserver extends ApiObserver<String> {
        @Override
        protected void onSuccess(String s) {
            if(isPause){
                return;
            }
            Log.i(TAG, "onSuccess:图片理解= "+s);
            List<ImageDescription> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String statusCode = jsonObject.getString("code");
                if (statusCode.equals("200")) {
                    JSONArray dataArray = jsonObject.getJSONArray("obj");

                    for (int i = 0; i < dataArray.length(); i++) {
                        ImageDescription imageDescription = GsonUtils.fromJson(dataArray.getString(i), ImageDescription.class);
                        list.add(imageDescription);
                    }
                    Log.i(TAG, "onSuccess: "+list.get(list.size()-1).getContent());
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Shows the recording animation by appending a blue frame with the GIF as the last child of
     * the input bar; hideVoiceImg relies on it still being the last child.
     */
    private void showVoiceImg(){
        // 创建FrameLayout作为容器
        FrameLayout voiceFrameLayout = new FrameLayout(requireContext());
        voiceFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        BackUtils.allRoundedCorner(voiceFrameLayout,12,Color.parseColor("#617FF6"));
        // 创建ImageView并设置Gif动画
        ImageView voiceImg = new ImageView(requireContext());
        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        imageViewLayoutParams.gravity = Gravity.CENTER;
        voiceImg.setLayoutParams(imageViewLayoutParams);
        RequestOptions requestOptions = new RequestOptions().fitCenter();
        // Load failures are only logged; returning false from both callbacks lets Glide go on as
        // usual.
        Glide.with(requireContext())
                .asGif()
                .load(R.drawable.aichat_voice)
                .override(300, 200)
                .apply(requestOptions)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (e != null) {
                            e.logRootCauses("GlideError");
                            Log.e(TAG, "onLoadFailed: " + e.getMessage());
                        }
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(voiceImg);
        // 将ImageView添加到FrameLayout中
        voiceFrameLayout.addView(voiceImg);
        binding.xllAiSearch.addView(voiceFrameLayout,binding.xllAiSearch.getChildCount());

    }
    /**
     * Removes whatever the input bar's last child is, so each call must follow one showVoiceImg
     * call.
     */
    private void hideVoiceImg(){
        binding.xllAiSearch.removeViewAt(binding.xllAiSearch.getChildCount()-1);
    }
    private ImageView voiceView;
    private PopupWindow popupWindow;
    private void showPopupWindow(View anchorView) {
        // 获取弹窗布局的视图
        View popupView = getLayoutInflater().inflate(R.layout.dialog_voice, null);
        // 创建PopupWindow
        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // 显示弹窗
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        voiceView = popupView.findViewById(R.id.image);
        RequestOptions requestOptions = new RequestOptions().fitCenter();
        Glide.with(requireContext())
                .asGif()
                .load(R.drawable.voice)
                .override(300, 200)
                .apply(requestOptions)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (e != null) {
                            e.logRootCauses("GlideError");
                            Log.e(TAG, "onLoadFailed: " + e.getMessage());
                        }
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(voiceView);
    }
    private void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Adds a new-conversation action to the title bar that opens the confirmation dialog; the
     * content description labels it for screen readers.
     */
    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        TitleBar.ImageAction imageAction = new TitleBar.ImageAction(R.drawable.ic_chat_new) {
            @Override
            @SingleClick
            public void performAction(View view) {
                showNewSessionDialog();
            }
        };
        titleBar.addAction(imageAction);
        titleBar.getViewByAction(imageAction).setContentDescription("开始新对话");
        return titleBar;
    }
    /**
     * Removes the auto-scroll listener added in setupLayoutListener and releases the recognizer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(binding.llContainer!=null){
            binding.llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        IatUtils.getInstance().release();
    }

    /**
     * Pausing stops listening and speech and clears the recognizer callback, so results do not
     * reach this page while it is paused; isPauseWaitReturn makes onResume register it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if(IatUtils.getInstance().isListening()){
            IatUtils.getInstance().stop();
        }
        TTSHelper.getInstance().stop();
        isPauseWaitReturn = true;
        IatUtils.getInstance().setiResponse(null);
    }

    /**
     * Streams an answer for the current history from GetChatStream with the given type and fills
     * one answer bubble chunk by chunk. The request is made only on Android O or later; on older
     * versions nothing is sent. A chunk with state 0 means more follows, and any other state is
     * treated as the last chunk.
     */
    public void stream(int type) {
        binding.aiChatInput.setText("");
        isNewChat = false;
        CompletableFuture stream = null;
        textView = null;
        // An array so the callback lambda can change it; it becomes true once the first chunk has
        // created the bubble.
        boolean[] bubbleAdded = {false};
        // Collects every chunk's content, used only for logging.
        StringBuilder buffer = new StringBuilder();
        HashMap headers = new HashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(TAG, "流式请求: "+System.currentTimeMillis());
            stream = HttpClientExample.postAsync(
                    Api.baseUrl+"api/AI/GetChatStream?Type="+type,
                    GsonUtils.toJson(chat.getImgHistory()),
                    "application/json",
                    headers,
                    jsonResponse -> {
                        Log.e("zxd", "Received: " + jsonResponse);
                        // Each chunk is a JSON string parsed into StreamChatBean, whose obj holds
                        // the content and the state.
                        StreamChatBean e = GsonUtils.fromJson(jsonResponse, StreamChatBean.class);

                        buffer.append(e.getObj().getContent());
                        if(e.getObj().getState()==1){
                            Log.i(TAG, "收到: "+buffer.toString());
                        }
                        int state = e.getObj().getState();
                        String content = e.getObj().getContent();
                        // The first partial chunk creates the bubble on the UI thread and restarts
                        // pieceStr; later chunks append to pieceStr and re-render the whole text,
                        // which keeps Markdown that spans chunks intact.
                        if(state==0){
                            if(!bubbleAdded[0]){
                                bubbleAdded[0] = true;
                                ThreadUtils.runOnUiThread(()->{
                                    textView = produceAnswer(content);
                                    binding.llContainer.addView(textView);
                                });
                                pieceStr = new StringBuilder();
                                pieceStr.append(content);
                            }else {
                                pieceStr.append(content);
                                ThreadUtils.runOnUiThread(()->{
                                    textView.append(content);
                                    markwon.setMarkdown(textView,pieceStr.toString());
                                });
                            }
                        }else {
                            // Last chunk: appended and rendered like the others, then detail gets
                            // the full answer and tag 1, goes into aiRecord under the same cap and
                            // is saved, and the answer joins the chat history.
                            pieceStr.append(content);
                            ThreadUtils.runOnUiThread(()->{
                                textView.append(content);
                                markwon.setMarkdown(textView,pieceStr.toString());
                            });
                            detail.setAnswer(pieceStr.toString());
                            detail.setTag(1);
                            if(aiRecord.getDataSize() == SPUtils.getInstance().getInt("aiRecords",5)){
                                LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                                if(data1.size() > 0){
                                    data1.removeFirst();
                                }
                                data1.add(detail);
                                aiRecord.setData(data1);
                            }else if(aiRecord.getDataSize() < SPUtils.getInstance().getInt("aiRecords",5)){
                                LinkedList<AiRecord.RecordDetail> data1 = aiRecord.getData();
                                if(data1 == null){
                                    data1 = new LinkedList<>();
                                }
                                data1.add(detail);
                                aiRecord.setData(data1);
                            }
                            SPUtils.getInstance().put("aiImgData",GsonUtils.toJson(aiRecord));
                            chat.addAssistantImgMessage(pieceStr.toString());
                        }
                    }
            );
        }
        if (stream != null) {
            // Request failures are only printed to standard error.
            stream.exceptionally((Function<Throwable, Void>) ex -> {
                System.err.println("Error: " + ex.getMessage());
                return null;
            });
        }
    }


    /**
     * Reports one use of "ASR-kdxf"; a false reply shows a toast, a true one is only logged.
     */
    private void commitCost() {
        Api.getInstance().addCoinCost("ASR-kdxf").subscribe(new ApiObserver<Boolean>(){
            @Override
            protected void onSuccess(Boolean aBoolean) {
                if(!aBoolean){
                    XToastUtils.info("提交数据失败");
                }else {
                    Log.i(TAG, "onSuccess: 语音听写 积分流水上传成功");
                }
            }
        });
    }
    /**
     * Clears isPause first, then registers the recognizer callback again if onPause cleared it.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if(isPauseWaitReturn){
            IatUtils.getInstance().setiResponse(iResponse);
            isPauseWaitReturn = false;
        }
    }
    /**
     * Set by onPause and by the video and call buttons; onResume registers iResponse again while
     * it is true, then clears it.
     */
    private boolean isPauseWaitReturn = false;
    /**
     * Checks points for the given abbreviation and blocks the calling thread until a callback
     * counts down the latch. A failed request counts as not enough. Callers run it on a new
     * thread, and each call keeps its own result.
     */
    private boolean judge(String userAccount){
        // The one-element array carries the callback's answer back to the waiting thread. Running
        // this on the thread that delivers the observer's callbacks would wait forever, since
        // countDown could then never run.
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] result = new boolean[1];
        Api.getInstance().verifyPointsByUserAndAbbreviation(1,userAccount).subscribe(new ApiObserver<Boolean>(){
            @Override
            protected void onSuccess(Boolean aBoolean) {
                Log.i(TAG, "judge result: " + aBoolean);
                result[0] = aBoolean;
                latch.countDown();
            }

            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                result[0] = false;
                latch.countDown();
            }
        });
        Log.i(TAG, "judge: 阻塞直到请求完成");
        try {
            // If interrupted, the wait ends and the value this call holds is returned.
            latch.await();  // 阻塞直到“回调完成”
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "judge: " + result[0]);
        return result[0];
    }
}
