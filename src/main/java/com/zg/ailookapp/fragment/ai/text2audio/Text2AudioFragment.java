/*
 * Text-to-speech screen: the user types text or fills the field from a TXT or PDF document or from
 * text recognised in a picked image, chooses a speed and a voice, and converts. Voice settings
 * live in preferences, are seeded on creation from the first entry of the server's voice list, and
 * are reread when a String arrives on the event bus. Convert checks the input, shows a cancellable
 * loading dialog and calls the TTS API. The decoded result is written to the external cache, and
 * its path and the text are passed to the result page. Clicks on views registered with this
 * fragment pass through an AndroidAOP join point before reaching the real handler.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.google.android.gms.common.util.Base64Utils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentText2AudioBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.ai.word.GalleryPicker;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.GlobalTTSBean;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.ImageMessage;
import com.zg.ailookapp.model.bean.TTSbean;
import com.zg.ailookapp.model.bean.TimbreBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page name is the key XPage uses to open a page by name, as this class does for its result
 * page; CoreAnim.none opens it with no transition animation.
 */
@Page(name = "文本转语音", anim = CoreAnim.none)
public class Text2AudioFragment extends AppFragment implements View.OnClickListener {

    /**
     * View binding created in onCreateContentView; the network and bus callbacks below write to it
     * directly.
     */
    FragmentText2AudioBinding binding;

    /**
     * Audio file last written by writeByteArrayToFile; convert's success path reads its path right
     * after that write.
     */
    private File downloadFile;
    /**
     * Created in onCreate with the fragment's context and used by readPdf on a worker thread.
     */
    private PdfTextExtractor extractor;

    /**
     * Voice settings sent with each conversion (language and company number). It stays null until
     * the voice list arrives non-empty or msgEvent runs, and the convert button refuses to convert
     * while it is null.
     */
    private TimbreBean timbreBean;


    /**
     * Creates the PDF extractor and requests the server's voice list. For each voice field a
     * stored preference wins over the first list entry: with no saved "speaker", the first entry's
     * patch name is shown; with one, the saved name is shown. A stored TimbreBean JSON is restored
     * whole; otherwise a new bean gets only the first entry's company number and voice type. An
     * empty list leaves speaker, speakerType and timbreBean unset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractor = new PdfTextExtractor(requireContext());
        Api.getInstance().getTTSs().subscribe(new ApiObserver<List<GlobalTTSBean>>() {
            @Override
            protected void onSuccess(List<GlobalTTSBean> response) {
                if (!response.isEmpty()) {
                    speaker = SPUtils.getInstance().getString("speaker", response.get(0).getPatchName());
                    speakerType = SPUtils.getInstance().getString("speakerType", response.get(0).getVoiceType());
                    speakerSex = SPUtils.getInstance().getInt("speakerSex", response.get(0).getSex());
                    binding.selectSpeaker.setRightString(speaker);

                    String json = SPUtils.getInstance().getString("TimbreBean");
                    if (TextUtils.isEmpty(json)) {
                        //赋予默认值
                        timbreBean = new TimbreBean();
                        // Only these two fields are filled here; the language that convert sends
                        // is left unset on this new bean.
                        timbreBean.setCompanyNumber(response.get(0).getCompanyNumber());
                        timbreBean.setVoiceType(response.get(0).getVoiceType());
                    } else {
                        TimbreBean timbreBean = GsonUtils.fromJson(json, TimbreBean.class);
                        Text2AudioFragment.this.timbreBean = timbreBean;
                    }
                }
            }
        });

    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding = FragmentText2AudioBinding.inflate(inflater, parent, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Pushes the title row down by the status-bar height, because onAttach makes the status
        // bar translucent and content would otherwise draw beneath it.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(params);

        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.ll1, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.llProduce, 8, getResources().getColor(R.color.cornerColor));

        // speed must be non-null before the speed picker or convert runs, since both call equals
        // on it; the default is the first of the three labels they compare against.
        speed = SPUtils.getInstance().getString("speakerSpeed", "正常语速");
        binding.selectTimes.setRightString(speed);


        // Dark grey while the field has text, light grey when it is empty; this is only a visual
        // hint, because the clear button empties the field either way.
        binding.etProduceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    binding.tvClear.setTextColor(Color.parseColor("#666666"));
                    binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#666666")));
                } else {
                    binding.tvClear.setTextColor(Color.parseColor("#BBBBBB"));
                    binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#BBBBBB")));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.tvClear.setOnClickListener(v -> {
            binding.etProduceText.setText("");
        });
    }

    /**
     * Status bar styling and bus registration happen on attach; onDestroy undoes the registration,
     * so msgEvent can run at any point between the two.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());

        EventBusUtils.register(this);
    }

    /**
     * Bottom sheet that shows the shared list through the shared adapter, so callers fill list
     * before calling. Only the "选择文件" title acts on a pick: TXT and PDF open the document picker,
     * and the image entry clears the field and opens the gallery. The confirm button is relabelled
     * so it works as a cancel.
     */
    private void showDialog(String title) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView confirm = v.findViewById(R.id.tv_confirm_select);
                confirm.setText("取消");
                TextView tv = v.findViewById(R.id.tv_title);
                if (TextUtils.isEmpty(title)) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(title);
                }
                RecyclerView recyclerView = v.findViewById(R.id.rv_tts);

                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // A new listener is set on the shared adapter each time the sheet opens, so a pick
                // always sees this call's title.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // position indexes the shared list, so list must stay unchanged while the
                        // sheet is open.
                        String str = list.get(position);
                        if (title.equals("选择文件")) {
                            if (str.equals("TXT")) {
                                openTxtFilePicker();
                            } else if (str.equals("PDF")) {
                                openPdfFilePicker();
                            } else if (str.equals("图片（支持JPG/PNG）")) {
                                binding.etProduceText.setText("");
                                openGallery();
                            }
                        } else if (title.equals("选择操作")){

                        } else if (title.equals("选择模型")){

                        }
                        // Dismisses after any pick, including one under a title that has no
                        // action.
                        dialog.dismiss();
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000")).setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * Three-option single-choice sheet used for the speed picker. The checked row's checkbox is
     * disabled, so tapping it cannot leave nothing selected. Checking another row unchecks the
     * other two and re-enables their boxes. The starting choice comes from selectedPos, which the
     * caller sets before showing the sheet.
     */
    private void showDialog(String title, String[] btnText) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView confirm = v.findViewById(R.id.tv_confirm_select);
                TextView tv = v.findViewById(R.id.tv_title);
                if (TextUtils.isEmpty(title)) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(title);
                }
                SuperTextView check1 = v.findViewById(R.id.stv_check1);
                SuperTextView check2 = v.findViewById(R.id.stv_check2);
                SuperTextView check3 = v.findViewById(R.id.stv_check3);
                CheckBox checkBox1 = check1.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox2 = check2.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox3 = check3.findViewById(R.id.sRightCheckBoxId);
                //需要将第一个为禁选模式
                checkBox1.setEnabled(false);
                // Only the speed title relabels the rows from btnText and removes their right
                // icons; under any other title the layout's own labels stay.
                if (title.equalsIgnoreCase("设置语速")) {
                    check1.setLeftString(btnText[0]);
                    check2.setLeftString(btnText[1]);
                    check3.setLeftString(btnText[2]);
                    check1.setRightIcon(null);
                    check2.setRightIcon(null);
                    check3.setRightIcon(null);
                }
                check1.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            check2.setCheckBoxChecked(false);
                            check3.setCheckBoxChecked(false);
                            checkBox1.setEnabled(false);
                            checkBox2.setEnabled(true);
                            checkBox3.setEnabled(true);
                        }
                    }
                });
                // A tap on the row body does the same as checking the box, but only when this row
                // is not already checked, so tapping the selected row changes nothing.
                check1.setOnClickListener(view -> {
                    if (!check1.getCheckBoxIsChecked()) {
                        check2.setCheckBoxChecked(false);
                        check3.setCheckBoxChecked(false);
                        check1.setCheckBoxChecked(true);

                        checkBox1.setEnabled(false);
                        checkBox2.setEnabled(true);
                        checkBox3.setEnabled(true);
                    }
                });
                // The originals are never reassigned, so these final copies refer to the same
                // views and only give the listeners below a second name for them.
                final SuperTextView finalCheck1 = check1;
                final SuperTextView finalCheck2 = check2;
                final CheckBox finalCheckBox1 = checkBox1;
                final CheckBox finalCheckBox2 = checkBox2;
                final CheckBox finalCheckBox3 = checkBox3;
                check2.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            finalCheck1.setCheckBoxChecked(false);
                            check3.setCheckBoxChecked(false);
                            finalCheckBox2.setEnabled(false);
                            finalCheckBox1.setEnabled(true);
                            finalCheckBox3.setEnabled(true);
                        }
                    }
                });
                check2.setOnClickListener(view -> {
                    if (!finalCheck2.getCheckBoxIsChecked()) {
                        finalCheck1.setCheckBoxChecked(false);
                        check3.setCheckBoxChecked(false);
                        finalCheck2.setCheckBoxChecked(true);
                        finalCheckBox1.setEnabled(true);
                        finalCheckBox3.setEnabled(true);
                        finalCheckBox2.setEnabled(false);
                    }
                });
                check3.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            finalCheck1.setCheckBoxChecked(false);
                            finalCheck2.setCheckBoxChecked(false);
                            finalCheckBox3.setEnabled(false);
                            finalCheckBox1.setEnabled(true);
                            finalCheckBox2.setEnabled(true);
                        }
                    }
                });
                check3.setOnClickListener(view -> {
                    if (!check3.getCheckBoxIsChecked()) {
                        finalCheck1.setCheckBoxChecked(false);
                        finalCheck2.setCheckBoxChecked(false);
                        check3.setCheckBoxChecked(true);
                        finalCheckBox1.setEnabled(true);
                        finalCheckBox2.setEnabled(true);
                        finalCheckBox3.setEnabled(false);
                    }
                });
                // Applies the caller's choice after the listeners exist. For example, speed
                // "1.5倍速" gives selectedPos 1 and checks the second box.
                if (selectedPos ==0){
                    checkBox1.setChecked(true);
                } else if (selectedPos ==1){
                    checkBox2.setChecked(true);
                } else if (selectedPos ==2){
                    checkBox3.setChecked(true);
                }
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The speed is saved only on confirm, so closing the sheet any other way
                        // keeps the old speed. The final else covers the third box, so if neither
                        // of the first two boxes is checked the speed becomes "2倍速".
                        if (title.equalsIgnoreCase("设置语速")) {
                            String content;
                            if (finalCheckBox1.isChecked()) {
                                content = "正常语速";
                                binding.selectTimes.setRightString(content);
                                SPUtils.getInstance().put("speakerSpeed", content);
                                speed = content;
                            } else if (finalCheckBox2.isChecked()){
                                content = "1.5倍速";
                                binding.selectTimes.setRightString(content);
                                SPUtils.getInstance().put("speakerSpeed", content);
                                speed = content;
                            } else {
                                content = "2倍速";
                                binding.selectTimes.setRightString(content);
                                SPUtils.getInstance().put("speakerSpeed", content);
                                speed = content;
                            }

                        }

                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000")).setAlign(CustomDialog.ALIGN.BOTTOM);
    }


    /**
     * Items for the sheet from showDialog(String). The adapter is built on this same list object,
     * so clearing and refilling the list changes what the next sheet shows.
     */
    private List<String> list = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.adapter_item, list) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, String s) {
            holder.setText(R.id.tv_item, s);
        }
    };


    /**
     * Back, document source and convert go through onClick and so through the join point; the
     * speed and voice rows have their own listeners that bypass it.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        binding.ivBack.setOnClickListener(this);
        binding.tvRule.setOnClickListener(this);
        binding.btnConvert.setOnClickListener(this);
        binding.selectTimes.setRightTvClickListener(new SuperTextView.OnRightTvClickListener() {
            @Override
            public void onClick(TextView textView) {
                // Finds the current speed's index among the three labels; for example, "2倍速"
                // matches at i = 2. If speed matches none of them, selectedPos keeps its previous
                // value.
                String[] times = {"正常语速", "1.5倍速", "2倍速"};
                //判断位置
                for (int i =0; i < times.length; i++) {
                    if (speed.equals(times[i])){
                        selectedPos = i;
                    }
                }
                showDialog("设置语速", times);
            }
        });
        binding.selectSpeaker.setRightTvClickListener(new SuperTextView.OnRightTvClickListener() {
            @Override
            public void onClick(TextView textView) {
                // Opens the voice page; this fragment updates its voice fields only when msgEvent
                // receives a String.
                openNewPage(TimbreFragment.class);
            }
        });
    }

    /**
     * Index, from 0 to 2, of the speed option to check when the speed sheet opens.
     */
    private int selectedPos = 0;


    /**
     * Latest PictureSelector result, replaced on each CHOOSE_REQUEST result.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Single-image gallery with a camera option, preview and compression and no cropping; the
     * CHOOSE_REQUEST branch of onActivityResult handles what it returns.
     */
    private PictureSelectionModel getPictureSelector(Fragment fragment) {
        return PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true);
    }

    /**
     * Sends the image to the image chat API for text recognition and puts the content of the last
     * returned message into the text field. The request holds three messages: a system instruction
     * asking for only the extracted text without markdown, the image as Base64, and a short user
     * prompt.
     */
    private void imgDesIdentify(Bitmap bitmap) {

        // A copy scaled against one twentieth of the screen width and height (54 and 117 on a 1080
        // × 2340 screen) goes to SparkChainHelper; the Base64 payload below is made from the
        // original bitmap instead.
        Bitmap resizedBitmap = BitmapUtils.calculateSize(bitmap, ScreenUtils.getScreenWidth() / 20, ScreenUtils.getScreenHeight() / 20);
        SparkChainHelper.getInstance().bitmapToByteArray(resizedBitmap);

        String s = BitmapUtils.bitmapToBase64(bitmap);
        //拼接参数
        List<ImageMessage> messages = new ArrayList<>();
        messages.add(new ImageMessage("system", "文字识别，只提取文字别的一个字都别说，不要返回markdown的格式", "text"));
        messages.add(new ImageMessage("user", s, "image"));
        messages.add(new ImageMessage("user", "文字识别"));
        Api.getInstance().getImageChatWord(messages,0).subscribe(new ApiObserver<List<ImageDescription>>() {
            @Override
            protected void onSuccess(List<ImageDescription> response) {
                // Results that arrive after the page was left are dropped. One that arrives while
                // paused still fills the field.
                if (!isAdded()) {
                    return;
                }
                if (response.isEmpty()) {
                    return;
                }
                // Only the last element's content is used; any earlier elements are ignored.
                String result = response.get((response.size() - 1)).getContent();
                binding.etProduceText.setText(result);
            }

            @Override
            protected void onFailure(SmoothHttpThrowable e) {
                // On failure a toast is shown and the field is left unchanged.
                XToastUtils.error(e.getMessage());
            }
        });
    }

    /**
     * 点击事件的实际处理，由 AOP 切面调用
     */
    @AopKeep
    public final void onClick$$704d6372c84394dd75f514431b88e0b4$$AndroidAOP(View v) {
        // Real click handling, reached from onClick through the join point and the invoke class.
        // Back pops the page. The document button refills the shared list with the three sources
        // before opening the sheet, because showDialog reads list as it stands. Convert needs
        // non-empty text and a voice before it starts.
        int id = v.getId();
        if (id == R.id.iv_back) {
            popToBack();
        } else if (id == R.id.tv_rule) {
            list.clear();
            list.add("TXT");
            list.add("PDF");
            list.add("图片（支持JPG/PNG）");
            showDialog("选择文件");
        } else if (id == R.id.btn_convert) {
            String text = binding.etProduceText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                XToastUtils.info("请先输入文本~");
                return;
            }
            if (timbreBean == null) {
                XToastUtils.info("请先选择发言人~");
                return;
            }
            // Created once and then reused, so the cancel listener is attached only once and marks
            // whatever result comes next to be dropped.
            if (loadingDialog == null) {
                loadingDialog = new ConverLoadingDialog(requireContext());
                loadingDialog.setOnCloseDialogListener(new ConverLoadingDialog.OnCloseDialogListener() {
                    @Override
                    public void onCancel() {
                        // 取消后忽略本次转换结果
                        isPauseConvert = true;
                    }
                });
            }
            loadingDialog.showDialog();
            convert(text);
        }
    }

    @AopKeep
    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_text2audio_Text2AudioFragment$Invokefdbc403f8f537599cc642fb8b6484747",
                    Text2AudioFragment.class, this, "onClick", "onClick$$704d6372c84394dd75f514431b88e0b4$$AndroidAOP",
                    false);
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            } else {
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new Text2AudioFragment$Invokefdbc403f8f537599cc642fb8b6484747());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            }
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // rethrow$ never returns; the throw keyword here is only there so the compiler sees
            // this path end.
            throw rethrow$(throwable);
        }
    }

    /**
     * 原样抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler accepts this. The
        // cast is erased at runtime, so the original exception object is what propagates.
        throw (T) thrown;
    }

    /**
     * Set when the loading dialog is cancelled. The next success or failure callback consumes the
     * flag and resets it.
     */
    boolean isPauseConvert = false;
    /**
     * Maps the speed label to a rate: "正常语速" gives 1.0, "1.5倍速" gives 1.5, and any other label
     * gives 2.0. Requests PCM speech for the text using the voice type, language and company
     * number. On success it writes the decoded data to a timestamped file and opens the result
     * page with the file path and the current field text.
     */
    private void convert(String text) {
        float currentSpeed;
        if (speed.equals("正常语速")) {
            currentSpeed = 1.0f;
        } else if (speed.equals("1.5倍速")){
            currentSpeed = 1.5f;
        } else {
            currentSpeed = 2f;
        }
        Api.getInstance().getTTS(speakerType, currentSpeed, text, "pcm", timbreBean.getLanguage(), timbreBean.getCompanyNumber()).subscribe(new ApiObserver<TTSbean>() {
            @Override
            protected void onSuccess(TTSbean response) {
                // A result for a cancelled request is discarded and the flag is cleared, so a
                // conversion started later is not affected; the dialog is not dismissed on this
                // path.
                if (isPauseConvert){
                    Log.e(TAG, "onSuccess: 已经停止转换" );
                    isPauseConvert = false;
                    return;
                }
                Log.i(TAG, "onSuccess: " + response);
                // With an empty payload nothing is written; the dialog closes and the user is
                // asked to try another voice.
                if (response.getData().length()==0){
                    XToastUtils.error("请更换发言人重试~");
                    loadingDialog.dismiss();
                    return;
                }

                // Base64 解码后写入文件
                byte[] decode;
                try {
                    decode = Base64Utils.decode(response.getData());
                    // The file name is the time as 14 digits (yyyyMMddHHmmss) followed by .mp3.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    String s = TimeUtils.date2String(new Date(), formatter);
                    // writeByteArrayToFile sets downloadFile, which the next lines read, so this
                    // call must come first.
                    writeByteArrayToFile(decode, s + ".mp3");

                    //拼接参数
                    Bundle bundle = new Bundle();
                    bundle.putString("data", downloadFile.getAbsolutePath());
                    // The text is read from the field at the moment the result arrives, so any
                    // edits made during the conversion are what the result page receives.
                    bundle.putString("content", binding.etProduceText.getText().toString());
                    openNewPage("转换结果", bundle);

                    loadingDialog.dismiss();
                } catch (IOException e) {
                    // A decode or write failure is rethrown unchecked, which skips the dismiss
                    // above.
                    throw new RuntimeException(e);
                }
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                // Failure also clears the cancel flag, so a cancelled request that then fails
                // leaves no leftover flag; after that, ApiObserver's own failure handling runs.
                isPauseConvert = false;
                loadingDialog.dismiss();
                super.onFailure(throwable);
            }
        });
    }

    /**
     * Writes the bytes to a file with the given name in the app's external cache directory,
     * replacing any existing file of that name. downloadFile is set before the write begins.
     */
    public File writeByteArrayToFile(byte[] data, String fileName) throws IOException {
        File file = new File(requireContext().getExternalCacheDir(), fileName);
        downloadFile = file;
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + file.getAbsolutePath());
        // try-with-resources closes the stream even if the write throws; the IOException still
        // reaches the caller.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data);
            outputStream.flush();
        }
        return file;
    }



    /**
     * Current voice name, the voice type sent to the TTS API, and the speed label. speed is set in
     * initViews; the other two are set by the voice list or by msgEvent.
     */
    private String speaker, speakerType, speed;
    private int speakerSex = 1;

    /**
     * Every String posted on the bus is treated as the new voice label and shown directly. The
     * voice fields are reread from preferences with their own fixed defaults, and timbreBean is
     * replaced from its stored JSON. MAIN delivery puts this on the UI thread, so it can touch
     * binding directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String data) {
        //更新数据
        binding.selectSpeaker.setRightString(data);
        speaker = SPUtils.getInstance().getString("speaker", "晓晓");
        speakerType = SPUtils.getInstance().getString("speakerType", "XiaoxiaoNeural");
        speakerSex = SPUtils.getInstance().getInt("speakerSex", 1);
        timbreBean = GsonUtils.fromJson(SPUtils.getInstance().getString("TimbreBean"), TimbreBean.class);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus here to match the registration in onAttach.
        super.onDestroy();

        EventBusUtils.unregister(this);
    }

    /**
     * Created lazily by the convert branch of the click handler; convert's callbacks dismiss it
     * and rely on it already existing.
     */
    private ConverLoadingDialog loadingDialog;


    /**
     * 打开TXT文件选择器
     */
    private void openTxtFilePicker() {
        // Uses the storage access framework; the wildcard type together with EXTRA_MIME_TYPES
        // limits the picker to plain text. Both pickers use request code 123, and onActivityResult
        // tells them apart by the returned MIME type.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/plain"});
        startActivityForResult(intent, 123);
    }

    /**
     * 打开PDF文件选择器
     */
    private void openPdfFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        startActivityForResult(intent, 123);
    }

    /**
     * 处理文件选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Three separate checks, one for each request source: 123 for documents, PictureSelector's
        // CHOOSE_REQUEST for images, and 9009 for GalleryPicker. Each check tests its own code.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();

            if (uri == null) {
                return;
            }

            // 获取 MIME 类型
            String type = requireContext().getContentResolver().getType(uri);
            Log.d("FILE", "mime=" + type + "  uri=" + uri);

            // Reading runs on a new thread off the UI thread, and field updates are posted back to
            // the UI thread through ThreadUtils.
            new Thread(() -> {
                try {
                    // 根据文件类型调用不同的读取方法
                    if ("text/plain".equals(type)) {
                        final String content = readText(uri);
                        Log.i("TXT", content);
                        ThreadUtils.runOnUiThread(() -> binding.etProduceText.setText(content));
                    }
                    else if ("application/pdf".equals(type)) {
                        final String content = readPdf(uri);
                        Log.i("PDF", content);
                        ThreadUtils.runOnUiThread(() -> binding.etProduceText.setText(content));
                    }
                    else {
                        XToastUtils.error("不支持的类型");
                    }
                } catch (Exception e) {
                    Log.e("READ", "读取失败", e);
                    XToastUtils.error("读取失败");
                }
            }).start();
        }
        // obtainMultipleResult turns the intent into a list; only the first item is used, which
        // matches the single-selection mode.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            mSelectList = PictureSelector.obtainMultipleResult(data);

            if (mSelectList.size() > 0) {
                LocalMedia localMedia = mSelectList.get(0);
                Log.i(TAG, "onActivityResult image path: " + localMedia.getPath());
                imgDesIdentify(BitmapFactory.decodeFile(localMedia.getPath()));
            }
        }

        if (requestCode == 9009){
            if (resultCode == Activity.RESULT_OK && data != null){
                // GalleryPicker resolves the result intent into a file; if no file is returned, an
                // error toast is shown instead of running recognition.
                File file = GalleryPicker.obtainResultFile(requireContext(), data);
                if (file != null){
                    Log.i(TAG, "onActivityResult image path: " + file.getPath());
                    imgDesIdentify(BitmapFactory.decodeFile(file.getPath()));
                } else {
                    XToastUtils.error("无法获取图片");
                }
            }
        }

    }


    /**
     * 读取 TXT 文件
     */
    private String readText(Uri uri) throws Exception {
        // Copies the whole stream into memory in 4 KB chunks, then decodes the bytes once as UTF-8
        // whatever the file's real encoding.
        InputStream input = requireContext().getContentResolver().openInputStream(uri);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
        input.close();
        // 读完后整体解码，避免多字节字符被缓冲区截断
        return output.toString("UTF-8");
    }

    /**
     * 读取 PDF 文件
     */
    private String readPdf(Uri uri) throws Exception {

        // Delegates to the extractor made in onCreate; the caller runs it on the worker thread
        // started in onActivityResult.
        return extractor.extractText(uri);
    }


    private class ExtractTextTask extends AsyncTask<Uri, Void, String> {
        @Override
        protected String doInBackground(Uri... uris) {
            return pdfTextExtractor.extractTextFromPdfUri(uris[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            binding.etProduceText.setText(s);
        }
    }

    private PdfTextReader pdfTextExtractor;

    /**
     * True between onPause and onResume.
     */
    private boolean isPause = false;

    @Override
    public void onPause() {
        // Only sets the flag; no request is cancelled and no dialog is closed when the page
        // pauses.
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        // Clears the flag on every return to the foreground, including the first resume after
        // creation.
        super.onResume();
        isPause = false;
    }
}
