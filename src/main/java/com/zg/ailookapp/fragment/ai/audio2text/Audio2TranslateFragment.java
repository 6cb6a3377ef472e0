/*
 * Shows the text passed in by the caller and translates it between a chosen source and target
 * language through the app's Api. It also lets the user copy the result, export it as a text file,
 * or export it as synthesized speech in an mp3. onCreate loads the language lists, and initViews
 * and initListeners set up the layout. Every registered click goes through onClick, which hands
 * off through the AOP join point to the switch in the real click body. The picker dialogs share
 * one list and one adapter, and the LanguageBean values chosen into mSource and mTarget feed the
 * translate request.
 */
package com.zg.ailookapp.fragment.ai.audio2text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.media3.exoplayer.ExoPlayer;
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
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.store.FileIOUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.xuexiang.xutil.system.ClipboardUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.LanguageAdapter;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentA2tTranslateBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.LanguageBean;
import com.zg.ailookapp.model.bean.TTSbean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能音频转文本（翻译）
 */
@Page(name = "文本翻译")
public class Audio2TranslateFragment extends AppFragment implements View.OnClickListener {


    /**
     * Set in onCreateContentView; every handler reaches its views through it, so it must not be
     * read before the content view is created.
     */
    FragmentA2tTranslateBinding binding;

    private byte[] decode;
    private String fileName;
    private String realPath;

    private long totalSeconds;
    private ExoPlayer player;

    private String data;
    private String todoTransStr;

    /**
     * Source-language choices: after a non-empty language response, an extra "auto" entry comes
     * first, followed by the server's languages.
     */
    private List<LanguageBean> languages = new ArrayList<>();
    /**
     * Target-language choices: the server's languages only, with no "auto" entry.
     */
    private List<LanguageBean> languagesTarget = new ArrayList<>();
    /**
     * Shown while text-to-speech audio is fetched and written; dismissed on success, on a write
     * error and on request failure.
     */
    ConverLoadingDialog loadingDialog;
    /**
     * Shown during a translate request and dismissed in that request's onComplete.
     */
    ConverLoadingDialog translating;


    /**
     * No framework title bar is built; the layout's own title row (llTitle) is used and pushed
     * below the status bar in initViews.
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * The binding is kept so that later handlers can reach the views without calling findViewById.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentA2tTranslateBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }


    /**
     * Fetches the language list once per fragment instance, so both pickers read whatever has
     * arrived by the time they are opened.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = ExoPlayerKit.get().getPlayer();

        Api.getInstance().translateLanguage("Tencent", 1)
                .subscribe(new ApiObserver<List<LanguageBean>>() {
                    @Override
                    protected void onSuccess(List<LanguageBean> languageBeans) {
                        // An empty response leaves both lists empty, and the pickers then show no
                        // rows. For example, [en, ja] gives languagesTarget [en, ja] and languages
                        // [auto, en, ja].
                        if (!languageBeans.isEmpty()) {
                            languagesTarget.addAll(languageBeans);
                            LanguageBean auto = new LanguageBean("auto", "自动识别");
                            languages.add(auto);
                            languages.addAll(languageBeans);
                        }
                    }
                });

    }

    @Override
    protected void initViews() {
        // onAttach makes the status bar translucent, so the title row would sit under it; the
        // status bar's height is used as a top margin to offset that.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);


        BackUtils.allRoundedCorner(binding.tvResult, 8, Color.parseColor("#B3FDFDFD"));

        BackUtils.allRoundedCorner(binding.llProduce, 8,
                getResources().getColor(R.color.cornerColor));

        BackUtils.strokeRoundRectangle(binding.tvOutputText, 1, 8,
                Color.parseColor("#EBEBEB"), getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.tvOutputAudio, 8,
                getResources().getColor(R.color.textColor)
        );


        // The page must be opened with an arguments bundle; its "data" string is the initial text
        // to translate and is shown in tvResult.
        todoTransStr = getArguments().getString("data");


        binding.tvResult.setText(todoTransStr);


        // Both dialogs are built here, before any click handler can call showDialog or dismiss on
        // them.
        loadingDialog = new ConverLoadingDialog(requireContext(), true);
        translating = new ConverLoadingDialog(requireContext(), true, "正在翻译中...");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Every listener is this fragment, so all seven views are dispatched by view id in the
        // real click body.
        binding.tvOutputText.setOnClickListener(this);
        binding.tvOutputAudio.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tvTitle1.setOnClickListener(this);
        binding.tvTitle2.setOnClickListener(this);
        binding.tvTitleTranslate.setOnClickListener(this);
        binding.tvCopy.setOnClickListener(this);


    }

    // Routes the click through the AOP join point so that @SingleClick applies
    @Override
    @AopKeep
    @SingleClick(1500L)
    public void onClick(View view) {
        // On the first click the join point is not yet initialised, so the argument types,
        // parameter names, return type and invoker are registered. Later clicks only refresh the
        // target and the argument. joinPointExecute runs the @SingleClick advice, which reaches
        // the real body through the invoker class.
        try {
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_audio2text_Audio2TranslateFragment$Invokef36c69c4471cb8bb2003556bcd329835",
                    Audio2TranslateFragment.class, this, "onClick",
                    "onClick$$6dac36928e4b7db043c79fb1698d2c24$$AndroidAOP", false);
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{view});
            } else {
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new Audio2TranslateFragment$Invokef36c69c4471cb8bb2003556bcd329835());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{view});
            }
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable undeclared$) {
            // Passes any Throwable through unwrapped, so callers see the original exception type.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T is erased, so the throwable is thrown as it is, checked or not. The
     * RuntimeException return type only lets callers write "throw rethrow$(...)"; the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @AopKeep
    public final void onClick$$6dac36928e4b7db043c79fb1698d2c24$$AndroidAOP(View view) {

        switch (view.getId()) {


            // Copies the translated text; when the output box is empty, it shows a hint and
            // returns before touching the clipboard.
            case R.id.tv_copy: {
                String data = binding.etProduceText.getText().toString();

                if (TextUtils.isEmpty(data)) {
                    XToastUtils.info("请先转化成文字~");
                    return;
                }
                XToastUtils.info("文本已复制，快去分享吧~");
                ClipboardUtils.copyText(data);

                break;
            }

            case R.id.iv_back: {
                popToBack();
                break;
            }
            // Sends the translated text to text-to-speech with speed 1.0 and empty strings for the
            // other parameters. On success, the Base64 audio in the response is decoded and saved
            // as an mp3.
            case R.id.tv_output_audio: {
                String data = binding.etProduceText.getText().toString();

                if (TextUtils.isEmpty(data)) {
                    XToastUtils.info("请先翻译");
                    return;
                }


                loadingDialog.showDialog();
                Api.getInstance().getTTS("", 1.0, data, "", "")
                        .subscribe(new ApiObserver<TTSbean>() {
                            @Override
                            protected void onSuccess(TTSbean ttSbean) {

                                Log.i(Audio2TranslateFragment.this.TAG, "onSuccess: " + ttSbean);
                                // This local data shadows both the field and the outer local; it
                                // holds the Base64 audio payload from the response.
                                String data = ttSbean.getData();

                                byte[] decode = Base64Utils.decode(data);

                                try {
                                    // The millisecond timestamp in the name keeps repeated exports
                                    // from overwriting each other in the external cache directory.
                                    writeByteArrayToFile(decode, "翻译的音频文件" + System.currentTimeMillis() + ".mp3");
                                    XToastUtils.success("导出翻译音频成功~");
                                    loadingDialog.dismiss();
                                } catch (IOException e) {
                                    // The dialog is dismissed and the toast shown, so the
                                    // dialog does not stay up on a write error.
                                    loadingDialog.dismiss();
                                    XToastUtils.error("导出翻译音频失败~");
                                    Log.e(Audio2TranslateFragment.this.TAG, "writeByteArrayToFile failed", e);
                                }


                            }

                            @Override
                            protected void onFailure(SmoothHttpThrowable throwable) {
                                // Closes the loading dialog before the base observer handles the
                                // failure, so the dialog never outlives a failed request.
                                loadingDialog.dismiss();
                                super.onFailure(throwable);
                            }
                        });


                break;
            }

            // Writes the translated text to a new timestamped .txt file in the external cache; a
            // false return from the writer shows an error toast and skips the success toast.
            case R.id.tv_output_text: {
                String data = binding.etProduceText.getText().toString();

                if (TextUtils.isEmpty(data)) {
                    XToastUtils.info("请先翻译");
                    return;
                }
                if (!FileIOUtils.writeFileFromString(new File(requireContext().getExternalCacheDir(), "导出翻译文本" + System.currentTimeMillis() + ".txt"), data)) {
                    XToastUtils.error("导出翻译文本失败~");
                    return;
                }

                XToastUtils.success("导出翻译文本成功~");


                break;
            }

            // The picker adapter is built over list, so refilling it with the source languages,
            // including "auto", switches what the picker shows.
            case R.id.tv_title1: {

                list.clear();
                list.addAll(languages);
                showDialogT("选择语言");
                break;
            }
            // Refills the same shared list with the target languages before the picker opens.
            case R.id.tv_title2: {
                list.clear();
                list.addAll(languagesTarget);
                showDialogT("选择翻译语言");

                break;
            }

            // Re-reads tvResult at click time. If no language was picked, source defaults to "zh"
            // and target to "en"; picking only a target still sends "zh" as the source.
            case R.id.tv_title_translate: {
                todoTransStr = binding.tvResult.getText().toString();
                translating.showDialog();


                String source = mSource != null ? mSource.getTlParameter() : "zh";
                String target = mTarget != null ? mTarget.getTlParameter() : "en";

                Api.getInstance().translate(todoTransStr, source, target, "Tencent")
                        .subscribe(new ApiObserver<String>() {
                            @Override
                            protected void onSuccess(String obj) {

                                // The reply arrives as a raw string and is parsed here. Non-empty
                                // obj is shown as the translation; an empty obj with code "-200"
                                // shows the server message; any other case changes nothing on
                                // screen.
                                BaseResponse response = GsonUtils.fromJson(obj, BaseResponse.class);
                                if (response != null) {
                                    if (!TextUtils.isEmpty((CharSequence) response.getObj())) {
                                        binding.etProduceText.setText((CharSequence) response.getObj());
                                    } else {

                                        if (response.getCode().equals("-200")) {
                                            XToastUtils.error(response.getMessage());
                                        }
                                    }


                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                translating.dismiss();
                            }
                        });

                break;
            }
        }

    }

    /**
     * Runs before the views exist, so the translucent status bar is already in place when
     * initViews measures its height.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }


    /**
     * Opens the system chooser with a plain-text ACTION_SEND carrying the text and the title.
     */
    public static void shareText(Context context, String text, String title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }


    /**
     * 分享音频文件
     *
     * @param context 上下文
     * @param audioFile 音频文件
     * @param title 分享标题
     */
    public static void shareAudioFile(Context context, File audioFile, String title) {
        // A null or missing file shows an error toast and returns, so FileProvider is never asked
        // for a URI of a file that does not exist.
        if (audioFile == null || !audioFile.exists()) {
            XToastUtils.error("音频文件不存在");
            return;
        }
        
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", audioFile);
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Grants the receiving app temporary read access to the content URI, which it could not
        // open otherwise.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        context.startActivity(Intent.createChooser(shareIntent, title));
    }
    private static String getMimeType(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mimeType != null ? mimeType : "*/*";
    }
    /**
     * 分享任意文件
     *
     * @param context 上下文
     * @param file 要分享的文件
     * @param title 分享标题
     */
    public static void shareFile(Context context, File file, String title) {
        // Same share flow as shareAudioFile, but the MIME type comes from the file's extension
        // instead of a fixed audio type.
        if (file == null || !file.exists()) {
            XToastUtils.error("文件不存在");
            return;
        }


        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);


        Intent shareIntent = new Intent(Intent.ACTION_SEND);


        String mimeType = getMimeType(file.getAbsolutePath());
        shareIntent.setType(mimeType);


        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);


        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        context.startActivity(Intent.createChooser(shareIntent, title));
    }
    /**
     * filePath is a name relative to the external cache directory, and an existing file with that
     * name is overwritten. try-with-resources closes the stream even when write throws, and the
     * IOException reaches the caller, which shows the failure toast.
     */
    public File writeByteArrayToFile(byte[] bytes, String filePath) throws IOException {
        File file = new File(requireContext().getExternalCacheDir(), filePath);  // 创建文件对象
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址："+file.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(file)) {  // 创建文件输出流
            fos.write(bytes);  // 将字节数组写入文件
            fos.flush();  // 刷新输出流
        }
        return file;
    }

    /**
     * Opens a bottom-aligned picker over the shared list and adapter, and relabels the button to
     * cancel. Tapping a row applies the choice at once: the title picks whether it becomes mSource
     * or mTarget, and the matching title label is updated.
     */
    private void showDialogT(String title) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvTts = v.findViewById(R.id.tv_title);
                TextView apply = v.findViewById(R.id.tv_confirm_select);


                apply.setText("取消");
                if (!TextUtils.isEmpty(title)) {
                    tvTts.setVisibility(View.VISIBLE);
                    tvTts.setText(title);
                } else {
                    tvTts.setVisibility(View.GONE);
                }
                RecyclerView rvTts = v.findViewById(R.id.rv_tts);
                rvTts.setAdapter(adapter);
                rvTts.setLayoutManager(new LinearLayoutManager(
                        getContext()));

                // The listener is replaced on each open so that it captures this dialog instance;
                // otherwise a tap would dismiss an earlier dialog.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                        String s = list.get(i).getTlName();

                        // Only the exact source-picker title selects the source; any other title,
                        // including the target picker's, sets the target.
                        if (title.equals("选择语言")) {
                            binding.tvTitle1.setText(s);
                            mSource = list.get(i);

                        } else {
                            binding.tvTitle2.setText(s);
                            mTarget = list.get(i);
                        }
                        // Clears the previous output, since it no longer matches the new language
                        // pair.
                        binding.etProduceText.setText("");
                        dialog.dismiss();


                    }
                });
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        })
                .setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    private LanguageBean mSource;
    private LanguageBean mTarget;

    private List<LanguageBean> list = new ArrayList<>();


    private LanguageAdapter languageAdapter;

    /**
     * Backs the picker in showDialogT; each row shows the language's getTlName in the row's
     * SuperTextView.
     */
    public BaseQuickAdapter<LanguageBean, BaseViewHolder> adapter = new BaseQuickAdapter<LanguageBean, BaseViewHolder>(
            R.layout.adapter_translate, list
    ) {
        private int pos = 0;

        public void setCheck(int pos) {
            this.pos = pos;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, LanguageBean s) {
            SuperTextView textView = holder.getView(R.id.stv_check000);
            textView.setCenterString(s.getTlName());
        }
    };

    /**
     * Picker variant that uses a lazily created LanguageAdapter over the same list. A tap only
     * marks the row and stores the bean, and the confirm button writes the label. The dialog opens
     * with the current label's language preselected.
     */
    private void showDialog(String title) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvTts = v.findViewById(R.id.tv_title);
                TextView apply = v.findViewById(R.id.tv_confirm_select);
                if (!TextUtils.isEmpty(title)) {
                    tvTts.setVisibility(View.VISIBLE);
                    tvTts.setText(title);
                } else {
                    tvTts.setVisibility(View.GONE);
                }
                RecyclerView rvTts = v.findViewById(R.id.rv_tts);
                if (languageAdapter == null) languageAdapter = new LanguageAdapter(list);
                rvTts.setAdapter(languageAdapter);
                rvTts.setLayoutManager(new LinearLayoutManager(
                        getContext()));

                languageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                        String s = list.get(i).getTlName();
                        languageAdapter.setCheck(i);
                        if (title.equals("选择语言")) mSource = list.get(i);
                        else mTarget = list.get(i);
                    }
                });
                // Preselects the first row whose name contains the current label text and stops
                // there. For example, with the label "English", the first row whose name contains
                // "English" is checked and stored.
                for (int i = 0; i < list.size(); i++) {

                    if (title.equals("选择语言")) {
                        if (list.get(i).getTlName().contains(binding.tvTitle1.getText().toString())) {
                            languageAdapter.setCheck(i);
                            mSource = list.get(i);
                            break;
                        }
                    } else {

                        if (list.get(i).getTlName().contains(binding.tvTitle2.getText().toString())) {
                            languageAdapter.setCheck(i);
                            mTarget = list.get(i);
                            break;
                        }
                    }
                }
                // Confirm copies the name of the stored source or target bean into the matching
                // title label, then closes the dialog.
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (title.equals("选择语言")) binding.tvTitle1.setText(mSource.getTlName());
                        else binding.tvTitle2.setText(mTarget.getTlName());
                        dialog.dismiss();
                    }
                });

            }
        })
                .setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);
    }

}
