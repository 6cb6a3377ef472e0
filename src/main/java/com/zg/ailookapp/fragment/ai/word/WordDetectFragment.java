/*
 * Shows one image, asks a remote recognition model to extract the text in it, and shows the reply.
 * The user can then copy it, share it, hear it read aloud or export it as audio. The image comes
 * from the "path" argument, the history page (request code 200) or a picker result, and each goes
 * through imgDesIdentify. A successful reply lands in `answer`, and saveHistory stores it as JSON
 * under the SPUtils key "words". Speech audio for `answer` is cached in `decode` and cleared
 * whenever the text or the speech rate changes. `data` and `beans` mirror the saved history, and
 * every save or delete rebuilds the stored list from them.
 */
package com.zg.ailookapp.fragment.ai.word;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.common.util.Base64Utils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.SpeechUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttp;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.system.ClipboardUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.WordHistoryAdapter;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.databinding.FragmentWordDetectBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.ChatContext;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.ImageMessage;
import com.zg.ailookapp.model.bean.TTSbean;
import com.zg.ailookapp.model.bean.TextRModelBean;
import com.zg.ailookapp.model.bean.WordDetectBean;
import com.zg.ailookapp.model.bean.WordDetectHistoryBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.SizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * des:文字AI识别结果窗口，支持更换模型
 */
@Page(name = "文字识别结果", extra = R.mipmap.ic_widget_camera)
public class WordDetectFragment extends AppFragment {

    FragmentWordDetectBinding binding;

    private AudioTrack mAudioTrack;
    private AtomicBoolean allow = new AtomicBoolean(false);

    /**
     * Sent as the last user text message, after the image, in every recognition request.
     */
    private String question = "文字识别";
    /**
     * Text of the current recognition result. Copy, share, play and export all read it, and a
     * speech reply is only played if it was made for this exact text.
     */
    private String answer = "凡事发生必有利于我";

    private ChatContext chat = new ChatContext();

    /**
     * Set in onPause and cleared in onResume. A recognition reply that arrives while the page is
     * paused is dropped: no text is shown and nothing is saved, though the loading dialog still
     * closes.
     */
    private boolean isPause = false;

    /**
     * Tells the play button whether its next tap starts or stops reading. It is reset when
     * playback ends, when speech synthesis fails and when a new recognition starts.
     */
    private boolean isPlaying = false;

    /**
     * Bitmap currently on screen and sent for recognition. It is replaced by the "identify" result
     * from the history page and by both picker results.
     */
    private Bitmap bmp;

    /**
     * History record for the current image: the path is set when the image is loaded and the
     * answer when it is saved. Picker results put a fresh instance here, so the record already
     * saved for the previous image is left unchanged.
     */
    private WordDetectBean bean = new WordDetectBean();

    /**
     * History entry last tapped in the history dialog. onFragmentResult reads its path when the
     * history page returns.
     */
    private WordDetectBean wordDetectBean;

    /**
     * Wrapper that is written to SPUtils. Its list is pointed at `beans` before each write, so
     * `beans` decides what gets stored.
     */
    private WordDetectHistoryBean history;

    /**
     * In-memory copy of the saved history entries. saveHistory checks it for duplicate paths, and
     * it is always what gets persisted.
     */
    private LinkedList<WordDetectBean> beans = new LinkedList<>();

    /**
     * Speech rate sent with every TTS request. The rate dialog sets it to 1, 1.5 or 2.
     */
    private float times = 1f;

    /**
     * Filled from the network in onCreate. The model dialog lists these by company number, in the
     * same order.
     */
    private List<TextRModelBean> models = new ArrayList<>();

    /**
     * Parsed from the "model" argument JSON and later replaced from the model dialog. Its type
     * goes with every recognition request, and initViews reads it unconditionally, so the argument
     * has to parse to a non-null model.
     */
    private TextRModelBean curModel;

    private ConverLoadingDialog loadingDialog;

    private String lastContent = "";

    /**
     * True while the TTS request started by play is in flight. A second tap only shows a toast
     * instead of sending another request. The success and failure callbacks clear it, and so does
     * a recognition success.
     */
    private boolean producing = false;

    /**
     * Rows of whichever option dialog is open. Each caller clears and refills it before
     * showDialog. The shared adapter was built over this same list object, so refilling it is what
     * changes the dialog's rows.
     */
    private List<String> list = new ArrayList<>();

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    {

        // Built in an instance initializer, which runs after the field initializers written above
        // it, so `list` is already non-null when the adapter takes it.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String s) {
                //绑定数据
                holder.setText(R.id.tv_item, s);
            }
        };

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the selectable recognition models once per fragment instance. An empty reply
        // leaves `models` empty, and the model dialog then has no rows.
        Api.getInstance()
                .getTextRecognitionModel()
                .subscribe(new ApiObserver<List<TextRModelBean>>() {
                    @Override
                    protected void onSuccess(List<TextRModelBean> beans) {
                        if (!beans.isEmpty()) {
                            models.addAll(beans);
                        }

                    }
                });
    }

    /**
     * Decoded audio of the last TTS reply for `answer`. When non-null, play replays it without a
     * new request. imgDesIdentify and a rate change null it, which forces a new synthesis next
     * time.
     */
    private byte[] decode;

    /**
     * History list shown in the history dialog. After getHistory it is the very list held by
     * `history`, while `beans` is a separate copy; saves and deletes update both lists so they
     * keep matching.
     */
    private List<WordDetectBean> data = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentWordDetectBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {

        //保持屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The arguments must carry both "path" and "model", or the lines below fail.
        String filepath = getArguments().getString("path");
        String model = getArguments().getString("model");

        curModel = GsonUtils.fromJson(model, TextRModelBean.class);

        bmp = BitmapUtils.getBitmap(filepath, false);
        bean.setPath(filepath);

        // Loads the saved history before the views exist, so the album button already knows
        // whether there is anything to show.
        getHistory();

    }

    /**
     * Created anew each time the history dialog binds. The delete button reads the current
     * selection from it.
     */
    private WordHistoryAdapter historyAdapter;

    @Override
    protected void initViews() {

        // Must exist before imgDesIdentify runs further down, because that method shows it
        // straight away.
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在识别中...");

        binding.ivReturnBack.setOnClickListener(v -> popToBack());

        //设置倍数
        SpeechUtils.getInstance().setSpeechRate(1.0f);

        binding.tvTlTitle.setCompoundDrawableTintList(ColorStateList.valueOf(Color.BLACK));

        BackUtils.allRoundedCorner(binding.llAnswer, 8, Color.parseColor("#fdfdfd"));

        // Fits the image into a 250dp square and keeps its aspect ratio. For example, with 250dp =
        // 750px, a 4000×3000 image gets 750 × (0.1875 × 3000) = 750×562, and a 3000×4000 image
        // gets 562×750. The fraction is truncated by the int cast. A square image takes the else
        // branch and gets 750×750.
        if (bmp != null) {

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ivQuestion.getLayoutParams();
            int width = SizeUtils.dp2px(250);

            if (bmp.getWidth() > bmp.getHeight()) {
                params.width = width;
                float size = (float) width / (float) bmp.getWidth();
                float v = size * bmp.getHeight();
                params.height = (int) v;
            } else {

                float size = (float) width / (float) bmp.getHeight();
                float v = size * bmp.getWidth();
                params.width = (int) v;
                params.height = width;
            }

            binding.ivQuestion.setLayoutParams(params);
            binding.ivQuestion.setImageBitmap(bmp);
            // Recognition starts as soon as the view is ready, with no user action.
            imgDesIdentify(bmp);
        }

        // Clears the shown text and `answer` before asking again. imgDesIdentify also drops the
        // cached audio, so the old speech cannot be replayed for the new text.
        binding.ivRefresh.setOnClickListener(v -> {
            binding.tvAnswer.setText("");
            answer = "";
            imgDesIdentify(bmp);
        });


        // Copies whatever `answer` holds, even an empty string while a refresh is still running.
        binding.ivCopy.setOnClickListener(v -> {
            XToastUtils.info("复制成功~");
            ClipboardUtils.copyText(answer);
        });

        binding.ivShare.setOnClickListener(v -> {
            String title = "分享到";
            shareText(requireContext(), answer, title);
        });

        // These labels must match the case labels in showDialog's "选择操作" branch, because rows are
        // dispatched by their text.
        binding.ivMore.setOnClickListener(v -> {
            list.clear();
            list.add("复制");
            list.add("语音朗读");
            list.add("分享");
            list.add("导出成音频");
            String title = "选择操作";
            showDialog(title);
        });

        // Acts as a toggle. When playing, it stops ExoPlayerKit and shows the idle icon, the same
        // one the end-of-playback listeners restore. Otherwise it shows the stop icon and hands
        // the current answer to play.
        binding.ivPlay.setOnClickListener(v -> {

            if (isPlaying) {
                binding.ivPlay.setContentDescription("朗读");
                Glide.with(requireActivity())
                        .load(R.drawable.ic_word_voice_playing)
                        .into(binding.ivPlay);

                isPlaying = false;

                ExoPlayerKit.get().stop();

            } else {
                binding.ivPlay.setContentDescription("停止朗读");
                Glide.with(requireActivity())
                        .load(R.drawable.ic_voice_play)
                        .into(binding.ivPlay);

                isPlaying = true;

                play(answer);
            }

        });

        binding.tvTimes.setCompoundDrawableTintList(ColorStateList.valueOf(Color.BLACK));

        // The labels must parse as floats, because the dialog handler turns the chosen row into
        // `times` with Float.parseFloat.
        binding.tvTimes.setOnClickListener(v -> {
            list.clear();
            list.add("1");
            list.add("1.5");
            list.add("2");
            String title = "播放倍数";
            showDialog(title);
        });

        // Rows are added in the order of `models`, so the row index picked in the dialog is also
        // the index into `models`.
        binding.tvTlTitle.setOnClickListener(v -> {
            list.clear();
            for (int i = 0; i < models.size(); i++) {
                list.add(models.get(i).getCompanyNumber());
            }
            String title = "选择模型";
            showDialog(title);
        });

        // Opens the history dialog only when there is at least one saved entry.
        binding.ivOpenAlbum.setOnClickListener(v -> {

            if (data.isEmpty()) {
                XToastUtils.info("暂无历史~");
                return;
            }

            showHistoryDialog();

        });

        // setCompoundDrawables draws the drawable at the bounds set on it, so the 30dp bounds must
        // be set first or the icon has no size.
        int size = SizeUtils.dp2px(30);

        Drawable drawable = getContext().getDrawable(R.drawable.ic_photo_image);
        drawable.setBounds(0, 0, size, size);
        binding.tvImage.setCompoundDrawables(drawable, null, null, null);
        binding.tvImage.setOnClickListener(v -> openGallery());

        BackUtils.topRoundedCorner(binding.flImage, 6, Color.parseColor("#FDFDFD"));

        // The title shows the current model and is updated again when the model dialog changes it.
        binding.tvTlTitle.setText(curModel.getCompanyNumber());
    }

    //保存历史到本地，同一图片只保存一次
    private void saveHistory() {

        // History is keyed by image path. If the path is already saved, this returns early, so
        // recognizing the same image again leaves the stored answer as it was.
        if (!beans.isEmpty()) {
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getPath().equals(bean.getPath())) {
                    return;
                }
            }
        }

        Log.i(TAG, "saveHistory: 图片未保存");

        // The answer is copied into the record here, which is why callers must set `answer` before
        // calling saveHistory.
        bean.setAnswer(answer);

        data.add(bean);
        beans.add(bean);

        //保存最新的图片到本地
        history.setList(beans);

        // Rewrites the whole history as one JSON string under "words". getHistory reads the same
        // key.
        SPUtils.getInstance().put("words", GsonUtils.toJson(history));
    }

    private void getHistory() {
        // With no saved string, an empty wrapper is created, so `history` is non-null for later
        // saves. Otherwise `beans` gets a copy of the entries and `data` points at the wrapper's
        // own list.
        String string = SPUtils.getInstance().getString("words", "");

        if (!TextUtils.isEmpty(string)) {
            history = GsonUtils.fromJson(string, WordDetectHistoryBean.class);
            beans.addAll(history.getList());
            data = history.getList();
        } else {
            history = new WordDetectHistoryBean();
        }

    }

    private void imgDesIdentify(Bitmap bmp) {
        // Each new recognition stops any playback, resets the play button and drops the cached
        // audio. That way the next play synthesizes speech for the new answer, not the old one.
        loadingDialog.showDialog();
        //每次重新识别图片，停止播放
        isPlaying = false;
        if (ExoPlayerKit.get().isPlaying()) {
            ExoPlayerKit.get().stop();
        }

        binding.ivPlay.setImageResource(R.drawable.ic_word_voice_playing);
        decode = null;

        //缩小图片
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        Bitmap scaled = BitmapUtils.calculateSize(bmp, screenWidth / 20, screenHeight / 20);

        SparkChainHelper helper = SparkChainHelper.getInstance();
        helper.bitmapToByteArray(scaled);

        //构建系统设定message

        String base64 = BitmapUtils.bitmapToBase64(bmp);
        // The request carries three messages in this order: a system instruction to return only
        // the extracted text, the full bitmap as a base64 image, and `question` as user text.
        List<ImageMessage> messageList = new ArrayList<>();
        ImageMessage message = new ImageMessage("system", "文字识别，只提取文字别的一个字都别说，不要返回markdown的格式", "text");

        messageList.add(message);

        ImageMessage message1 = new ImageMessage("user", base64, "image");

        messageList.add(message1);

        ImageMessage message2 = new ImageMessage("user", question, "text");

        messageList.add(message2);

        // Sent to the model chosen in `curModel`. A later model change only affects the next
        // request.
        Api.getInstance()
                .getImageChatWord(messageList, curModel.getType())
                .subscribe(new ApiObserver<List<ImageDescription>>() {
                    @Override
                    protected void onSuccess(List<ImageDescription> descriptionList) {
                        loadingDialog.dismiss();

                        // The loading dialog is closed first, so a reply that is dropped here or
                        // below still clears the spinner.
                        if (isPause) {
                            return;
                        }

                        if (descriptionList.isEmpty()) {
                            return;
                        }

                        // Only the last description in the list is used. An empty list leaves the
                        // screen and history untouched.
                        String content = descriptionList.get(descriptionList.size() - 1).getContent();
                        Log.i(TAG, "收到回复: " + content);

                        // Sets `answer` before saveHistory copies it. It also clears `producing`,
                        // so a speech request still pending for the old text no longer blocks
                        // play.
                        answer = content;
                        //解析回复，将文字显示到屏幕
                        producing = false;

                        binding.tvAnswer.setText(content);

                        saveHistory();

                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable throwable) {
                        // On failure the text view keeps whatever it held, which is empty after a
                        // refresh or a new image.
                        loadingDialog.dismiss();
                        XToastUtils.error(throwable.getMessage());
                    }
                });

    }

    // 显示选项对话框
    private void showDialog(String title) {


        // One bottom sheet layout serves three menus, and the title string picks the behaviour.
        // "播放倍数" sets the rate, "选择操作" runs an action and "选择模型" switches the model; any other
        // title only closes the sheet on a tap. The shared adapter gets a new item listener on
        // each show, capturing this title and this dialog.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {

            @Override
            public void onBind(CustomDialog dialog, View v) {

                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm_select);
                tvConfirm.setText("取消");
                //设置
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }

                RecyclerView recyclerView = v.findViewById(R.id.rv_tts);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {

                        String s = list.get(i);
                        if (title.equals("播放倍数")) {
                            // Cached audio was made at the old rate, so it is dropped. Choosing
                            // "1.5", for example, sets `times` to 1.5 and the label to "1.5倍数".
                            decode = null;
                            float v = Float.parseFloat(s);
                            times = v;
                            binding.tvTimes.setText(s + "倍数");

                        } else if (title.equals("选择操作")) {
                            // Runs the matching button's click handler, so each menu action
                            // behaves exactly like its button.
                            switch (s) {

                                case "复制":
                                    binding.ivCopy.performClick();
                                    break;
                                case "语音朗读":
                                    binding.ivPlay.performClick();
                                    break;
                                case "分享":
                                    binding.ivShare.performClick();
                                    break;
                                // Asks for confirmation and shows the external cache directory as
                                // the target. Confirming starts outputFile for the current answer.
                                case "导出成音频":
                                    MessageDialog.build()
                                            .setStyle(IOSStyle.style())
                                            .setTheme(DialogX.THEME.LIGHT)
                                            .setTitle("提示")
                                            .setMessage("您确定要下载到" + requireContext().getExternalCacheDir() + "吗？")
                                            .setOkButton("确定")
                                            .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                                @Override
                                                public boolean onClick(MessageDialog baseDialog, View v) {
                                                    outputFile(answer);
                                                    baseDialog.dismiss();
                                                    return true;
                                                }
                                            })
                                            .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                            .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                            .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                                            .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                                            .setCancelButton("取消").show();
                                    break;
                            }
                        } else if (title.equals("选择模型")) {

                            //重置模型
                            curModel = models.get(i);
                            // Changing the model does not run recognition again; the next refresh
                            // or new image uses it.
                            binding.tvTlTitle.setText(curModel.getCompanyNumber());

                        }

                        // Every row tap closes the sheet after its branch has run.
                        dialog.dismiss();
                    }
                });

                // The confirm button is relabeled as cancel above and only closes the sheet.
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        }).setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);

    }

    /**
     * Plays speech for `content` in one of three ways. It refuses while a request is pending,
     * replays the cached bytes when there are some, and otherwise requests new PCM audio at rate
     * `times`.
     */
    private void play(String content) {

        if (producing) {
            XToastUtils.info("音频文件生成中，请稍后");
            return;
        }

        // The cache is only ever filled for the text that was `answer` at the time, and it is
        // cleared when the answer or the rate changes, so replaying it is valid here.
        if (decode != null) {
            // 播放 byte[] 的音频数据
            ExoPlayerKit.get().playByteArray(decode, new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // When playback ends on its own, the button goes back to idle, so the next tap
                    // starts reading again.
                    if (playbackState == Player.STATE_ENDED) {
                        // 播放结束的具体操作
                        binding.ivPlay.setImageResource(R.drawable.ic_word_voice_playing);

                        binding.ivPlay.setContentDescription("朗读");
                        isPlaying = false;
                    }
                }
            });

        } else {
            // Marks the request in flight before sending it, then raises the SmoothHttp timeouts
            // to 180 for the long synthesis. Both callbacks set them back to 30.
            producing = true;
            SmoothHttp.getInstance()
                    .globalConfig()
                    .connectTimeout(180)
                    .readTimeout(180)
                    .writeTimeout(180);
            Log.i(TAG, "play:times - 1= " + (times - 1));
            Api.getInstance()
                    .getTTS("", times, content, "pcm", "")
                    .subscribe(new ApiObserver<TTSbean>() {
                        @Override
                        protected void onSuccess(TTSbean ttsBean) {

                            producing = false;
                            SmoothHttp.getInstance()
                                    .globalConfig()
                                    .connectTimeout(30)
                                    .readTimeout(30)
                                    .writeTimeout(30);

                            // The reply is for text that is no longer the current answer, so it is
                            // neither cached nor played.
                            if (!content.equals(answer)) {
                                Log.i(TAG, "onSuccess: 与答案不符");
                                return;
                            }

                            Log.i(TAG, "onSuccess: " + ttsBean);

                            // The reply's data is base64; the decoded bytes are cached so the next
                            // tap replays them without a new request.
                            byte[] decode = Base64Utils.decode(ttsBean.getData());

                            WordDetectFragment.this.decode = decode;

                            // 播放 byte[] 的音频数据
                            ExoPlayerKit.get().playByteArray(decode, new Player.Listener() {
                                @Override
                                public void onPlaybackStateChanged(int playbackState) {
                                    if (playbackState == Player.STATE_ENDED) {
                                        // 播放结束的具体操作
                                        binding.ivPlay.setImageResource(R.drawable.ic_word_voice_playing);

                                        binding.ivPlay.setContentDescription("朗读");
                                        isPlaying = false;
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onFailure(SmoothHttpThrowable throwable) {
                            // On failure the button goes back to idle and `producing` is cleared,
                            // so the user can try again; the error then goes to ApiObserver's
                            // default handling.
                            producing = false;
                            SmoothHttp.getInstance()
                                    .globalConfig()
                                    .connectTimeout(30)
                                    .readTimeout(30)
                                    .writeTimeout(30);

                            binding.ivPlay.setImageResource(R.drawable.ic_word_voice_playing);

                            binding.ivPlay.setContentDescription("朗读");
                            isPlaying = false;
                            super.onFailure(throwable);
                        }
                    });
        }
    }

    // 生成文件
    private void outputFile(String content) {
        // Makes its own TTS request at the current rate. It neither uses nor fills the `decode`
        // cache. The current time in milliseconds is added to the file name, so each export gets a
        // new name.
        Api.getInstance()
                .getTTS("", times, content, "pcm", "")
                .subscribe(new ApiObserver<TTSbean>() {
                    @Override
                    protected void onSuccess(TTSbean ttsBean) {
                        Log.i(TAG, "onSuccess: " + ttsBean);

                        byte[] decode = Base64Utils.decode(ttsBean.getData());

                        // 将byte[]写入到文件系统中
                        byte[] byteArr = decode;
                        try {
                            File file = writeByteArrayToFile(byteArr, "生成的音频文件" + System.currentTimeMillis() + ".mp3");
                            XToastUtils.info("保存成功");
                        } catch (IOException e) {
                            // A write failure is rethrown as an unchecked exception. No onFailure
                            // is overridden here, so request errors go to ApiObserver's default
                            // handling.
                            throw new RuntimeException(e);

                        }
                    }
                });
    }

    /**
     * Writes the bytes to a file with this name in the app's external cache directory.
     * FileOutputStream truncates an existing file of the same name, and try-with-resources closes
     * the stream even if the write throws.
     */
    public File writeByteArrayToFile(byte[] byteArr, String fileName) throws IOException {
        // 文件保存在应用的外部缓存目录

        File targetFile = new File(requireContext().getExternalCacheDir(), fileName);
        Log.i(TAG, "writeByteArrayToFile: 生成文件地址：" + targetFile.getAbsolutePath());
        // 创建输出流
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            // 将byte[]数据写入文件
            fos.write(byteArr);
            fos.flush();
        }
        // 返回生成的文件
        return targetFile;
    }

    // 显示历史图片
    private void showHistoryDialog() {

        // Shows the history as a three-column grid with an edit mode for picking and deleting
        // entries. Tapping an entry opens its detail page with request code 200. The sheet is not
        // cancelable by outside touch, so it closes only from the cancel button, from an entry
        // tap, or when a delete leaves no entries.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {

            @Override
            public void onBind(CustomDialog dialog, View v) {

                LinearLayout llCancel = v.findViewById(R.id.ll_cancel);
                TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                TextView tvSelectNum = v.findViewById(R.id.tv_select_num);

                TextView tvDelete = v.findViewById(R.id.tv_delete);
                BackUtils.allRoundedCorner(tvDelete, 6, Color.parseColor("#3a3a3a"));

                TextView tvEdit = v.findViewById(R.id.tv_edit);

                // The cancel link in the edit bar leaves edit mode by reusing the edit button's
                // handler.
                tv_cancel.setOnClickListener(v1 -> {
                    tvEdit.performClick();
                });

                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        List<WordDetectBean> selectedItem = historyAdapter.getSelectedItem();

                        if (selectedItem.isEmpty()) {
                            XToastUtils.info("请先选择要删除的记录~");
                            return;
                        }


                        MessageDialog.build()
                                .setStyle(IOSStyle.style())
                                .setTheme(DialogX.THEME.LIGHT)
                                .setTitle("提示")
                                .setMessage("您确定要删除这" + selectedItem.size() + "张图片吗？")
                                .setOkButton("确定")
                                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                    @Override
                                    public boolean onClick(MessageDialog baseDialog, View v) {

                                        // Collects the indexes in `data` whose path matches any
                                        // selected entry. Each index is added at most once,
                                        // because the inner loop breaks on the first match.
                                        List<Integer> indexs = new ArrayList<>();

                                        for (int i = 0; i < data.size(); i++) {

                                            for (int i1 = 0; i1 < selectedItem.size(); i1++) {
                                                if (selectedItem.get(i1).getPath().equals(data.get(i).getPath())) {
                                                    indexs.add(i);
                                                    break;
                                                }
                                            }

                                        }

                                        //倒序删除
                                        for (int i = indexs.size() - 1; i >= 0; i--) {
                                            data.remove((int) indexs.get(i));
                                        }

                                        Log.i(TAG, "indexs.size(): " + indexs.size());
                                        Log.i(TAG, "data.size(): " + data.size());

                                        historyAdapter.reset();
                                        tvSelectNum.setText("已选0张");

                                        // `beans` is rebuilt from the trimmed `data`, and that is
                                        // what gets persisted. When nothing is left, the grid
                                        // sheet closes as well.
                                        beans.clear();
                                        beans.addAll(data);
                                        history.setList(beans);
                                        SPUtils.getInstance().put("words", GsonUtils.toJson(history));
                                        if (data.isEmpty()) {
                                            dialog.dismiss();
                                        }

                                        baseDialog.dismiss();
                                        return true;
                                    }
                                })
                                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                                .setCancelButton("取消").show();

                    }
                });

                //设置
                TextView tvTitle = v.findViewById(R.id.tv_title);
                tvEdit.setVisibility(View.VISIBLE);

                TextView tvConfirm = v.findViewById(R.id.tv_confirm_select);
                tvConfirm.setText("取消");

                tvTitle.setText("历史识别图片列表");

                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Edit state is kept only in the button's text. Entering edit mode shows
                        // the cancel bar and hides the confirm button; leaving it reverses that
                        // and resets the count label.
                        String trim = tvEdit.getText().toString();

                        if (trim.equals("编辑")) {

                            tvEdit.setText("退出编辑");

                            historyAdapter.setEdit(true);
                            llCancel.setVisibility(View.VISIBLE);
                            tvConfirm.setVisibility(View.GONE);
                        } else {

                            tvEdit.setText("编辑");

                            historyAdapter.setEdit(false);
                            llCancel.setVisibility(View.GONE);
                            tvConfirm.setVisibility(View.VISIBLE);
                            tvSelectNum.setText("已选0张");
                        }

                    }
                });

                RecyclerView recyclerView = v.findViewById(R.id.rv_tts);

                for (WordDetectBean b : data) {
                    Log.i(TAG, "onBind0: " + b.getAnswer());
                    Log.i(TAG, "onBind1: " + b.getPath());
                }

                // A new adapter over `data` is made on every bind, so the grid reflects deletions
                // made since the last time it was shown.
                historyAdapter = new WordHistoryAdapter(data);
                recyclerView.setAdapter(historyAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

                historyAdapter.setOnItemsClickListener(new WordHistoryAdapter.OnItemsClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.i(TAG, "onItemClick: " + position);

                        // The tapped entry is kept in `wordDetectBean`, because onFragmentResult
                        // needs its path when the detail page returns with request code 200.
                        WordDetectBean wordDetectBean = data.get(position);
                        WordDetectFragment.this.wordDetectBean = wordDetectBean;
                        dialog.dismiss();
                        //打开历史详情页，传递图片地址
                        new PageOption(WordHistoryFragment.class)
                                .setNewActivity(false)
                                .setRequestCode(200)
                                .putString("path", wordDetectBean.getPath())
                                .open(WordDetectFragment.this);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });

                historyAdapter.setOnItemSelectListener(new WordHistoryAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(View view, int total, int selectTotal) {
                        // Keeps the "已选N张" label in step with the number of entries currently
                        // selected.
                        tvSelectNum.setText("已选" + selectTotal + "张");
                    }
                });

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Tapping the title only logs the paths of the selected entries.
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<WordDetectBean> selectedItem = historyAdapter.getSelectedItem();
                        for (WordDetectBean b : selectedItem
                        ) {
                            Log.i(TAG, "删除这些: " + b.getPath());
                        }

                    }
                });

            }
        })
                .setCancelable(false)
                .setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);


    }

    @Override
    public void onPause() {
        // Pausing stops playback and closes the loading dialog. `isPause` makes a recognition
        // reply that arrives meanwhile get ignored.
        super.onPause();
        //重置标志
        isPause = true;

        ExoPlayerKit.get().stop();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    @Nullable
    @Override
    protected TitleBar initTitle() {

        setStatusBarColor(getActivity(), Color.parseColor("#EBEBEB"));

        return null;
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
     * setStatusBarColor to take effect. The light-status-bar flag then switches the status icons
     * to dark on a light color.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);

        // Set the status bar text color based on the luminance of the status bar color
        boolean isLightColor = isLightColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLightColor) {
            // Set the status bar text color to dark
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Set the status bar text color to light
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    // Helper method to check if a color is light based on its luminance
    private static boolean isLightColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        double luminance = 0.299 * red + 0.587 * green + 0.114 * blue;
        return luminance > 186;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Handles the return from the history detail page. "identify" reloads that entry's image,
        // resizes the view by the same 250dp rule and recognizes it again. "delete" removes the
        // first entry with that path, persists the rest and reopens the list. Any other value just
        // reopens the list.
        if (requestCode == 200) {

            String opera = data.getStringExtra("opera");

            if (opera.equals("identify")) {
                binding.tvAnswer.setText("");
                bmp = BitmapUtils.getBitmap(wordDetectBean.getPath(), false);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ivQuestion.getLayoutParams();
                int width = SizeUtils.dp2px(250);

                if (bmp.getWidth() > bmp.getHeight()) {
                    params.width = width;
                    float size = (float) width / (float) bmp.getWidth();
                    float v = size * bmp.getHeight();
                    params.height = (int) v;
                } else {

                    float size = (float) width / (float) bmp.getHeight();
                    float v = size * bmp.getWidth();
                    params.width = (int) v;
                    params.height = width;
                }

                binding.ivQuestion.setLayoutParams(params);
                binding.ivQuestion.setImageBitmap(bmp);
                imgDesIdentify(bmp);
            } else if (opera.equals("delete")) {

                for (int i = 0; i < this.data.size(); i++) {
                    if (wordDetectBean.getPath().equals(this.data.get(i).getPath())) {
                        this.data.remove(i);
                        break;
                    }
                }

                // As in the delete dialog, `beans` is rebuilt from `data` before writing, so both
                // lists and the stored JSON stay the same.
                beans.clear();
                beans.addAll(this.data);
                history.setList(beans);

                SPUtils.getInstance().put("words", GsonUtils.toJson(history));
                showHistoryDialog();
            } else {
                showHistoryDialog();
            }
        }
    }

    private List<LocalMedia> mSelectList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // 9009：系统相册选图的请求码
        if (requestCode == 9009
                && resultCode == Activity.RESULT_OK
                && data != null) {

            File file = GalleryPicker.obtainResultFile(requireContext(), data);
            if (file != null) {
                String imagePath = file.getPath();
                Log.i(TAG, "onActivityResult image path: " + imagePath);
                bmp = BitmapFactory.decodeFile(file.getPath());

                binding.tvAnswer.setText("");

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ivQuestion.getLayoutParams();
                int width = SizeUtils.dp2px(250);

                if (bmp.getWidth() > bmp.getHeight()) {
                    params.width = width;
                    float size = (float) width / (float) bmp.getWidth();
                    float v = size * bmp.getHeight();
                    params.height = (int) v;
                } else {

                    float size = (float) width / (float) bmp.getHeight();
                    float v = size * bmp.getWidth();
                    params.width = (int) v;
                    params.height = width;
                }

                binding.ivQuestion.setLayoutParams(params);
                binding.ivQuestion.setImageBitmap(bmp);

                bean = new WordDetectBean();
                bean.setPath(imagePath);
                imgDesIdentify(bmp);
            } else {
                Toast.makeText(requireContext(), "无法获取图片", Toast.LENGTH_SHORT).show();
            }
        }

        // 当拍照或从相册选择图片完成后回传图片数据（188：图片选择器的请求码）
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 获取选择的图片
            mSelectList = PictureSelector.obtainMultipleResult(data);
            // 对选中的图片进行处理
            if (mSelectList.size() > 0) {

                LocalMedia localMedia = mSelectList.get(0);
                String imagePath = localMedia.getPath();
                Log.i(TAG, "onActivityResult image path: " + imagePath);

                bmp = BitmapFactory.decodeFile(imagePath);

                binding.tvAnswer.setText("");

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ivQuestion.getLayoutParams();
                int width = SizeUtils.dp2px(250);

                if (bmp.getWidth() > bmp.getHeight()) {
                    params.width = width;
                    float size = (float) width / (float) bmp.getWidth();
                    float v = size * bmp.getHeight();
                    params.height = (int) v;
                } else {

                    float size = (float) width / (float) bmp.getHeight();
                    float v = size * bmp.getWidth();
                    params.width = (int) v;
                    params.height = width;
                }

                binding.ivQuestion.setLayoutParams(params);
                binding.ivQuestion.setImageBitmap(bmp);

                bean = new WordDetectBean();
                bean.setPath(localMedia.getPath());

                imgDesIdentify(bmp);
            }
        }


    }

    /**
     * Configures single-image selection from the gallery, with a camera button and preview,
     * compression on and cropping off. It returns the builder and opens nothing by itself.
     */
    private PictureSelectionModel getPictureSelector(Fragment fragment) {
        //进入相册
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .selectionMode(1)//单选
                //是否可预览图片
                .previewImage(true)

                //是否显示拍照按钮
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true);
        return pictureSelectionModel;
    }

    // 直接分享 word ,内容  title，显示分享到哪个APP或功能
    public static void shareText(Context context, String content, String title) {
        //分享文字
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    // 播放byte数组的音频
    public void playMp3ByteArray(Context context, byte[] data) {
        // 创建 ByteArrayDataSource 以提供音频数据
        ByteArrayDataSource dataSource = new ByteArrayDataSource(data);
        DataSource.Factory factory = () -> dataSource;

        // 创建 ProgressiveMediaSource
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(Uri.EMPTY));

        // 创建 ExoPlayer 实例
        ExoPlayer player = new ExoPlayer.Builder(context).build();

        // 设置媒体源并准备播放
        player.setMediaSource(mediaSource);
        player.prepare();

        // 开始播放
        player.setPlayWhenReady(true);

        // 播放结束时释放资源
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    player.release();
                }
            }
        });
    }
}
