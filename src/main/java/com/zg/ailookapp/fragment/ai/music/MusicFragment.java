/*
 * Runs a music-creation screen: the user enters text and a song name, picks a voice type and a
 * style in bottom dialogs, and submits a background-music or vocal-song request through Api, then
 * sees a tip dialog. The voice choice lives in type and selectedPos and the style in format. The
 * swMusic switch decides whether noSoundList or vocalList fills list and resolves format. Clicks
 * on back, task list and convert pass through an AndroidAOP join point before
 * onClick$$c79af99fab4e6b21dce431524bbbf5c9$$AndroidAOP runs. Text from picked files is read off
 * the UI thread and posted back to the input.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.MusicFormatAdapter;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentMusicBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.ai.text2audio.PdfTextExtractor;
import com.zg.ailookapp.fragment.ai.text2audio.PdfTextReader;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.ImageMessage;
import com.zg.ailookapp.model.bean.TaskBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 创作音乐
 */
@Page(anim = CoreAnim.none, name = "创作音乐")
public class MusicFragment extends AppFragment implements View.OnClickListener {
    /**
     * View binding set in onCreateContentView; every listener and dialog below reads and writes
     * the screen's widgets through it, and it is null before that call.
     */
    FragmentMusicBinding binding;

    /**
     * Created on the first convert click that passes both input checks, then reused on later
     * clicks; its cancel callback does nothing.
     */
    private ConverLoadingDialog loadingDialog;
    /**
     * Holds one of "随机", "女声" or "男声"; the voice dialog's confirm button writes it, and the voice
     * row's click reads it to preset selectedPos.
     */
    private String type = "随机"; //音色类型
    /**
     * Style value sent with genBGM or genSong, taken from the second element of the chosen pair;
     * it stays null until the style dialog has been confirmed once.
     */
    private String format;  //音乐风格
    private PdfTextReader pdfTextExtractor;
    /**
     * Set in onPause and cleared in onResume; the success callback in imgDesIdentify checks it so
     * it does not write into the input while the page is paused.
     */
    private boolean isPause = false; //标记页面是否暂停

    /**
     * Pairs of (label shown in the style dialog, value sent to the server) from GenreMap; list
     * holds only the first elements in the same order, so an index into list is also an index
     * here.
     */
    private List<Pair<String, String>> vocalList;
    private List<Pair<String, String>> noSoundList;
    private MusicFormatAdapter musicFormatAdapter;
    /**
     * Labels shown by the style dialog, cleared and refilled from the list that matches the switch
     * each time the style row is tapped.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Index 0, 1 or 2 of the voice option to check when the voice dialog opens; recomputed from
     * type just before each opening.
     */
    private int selectedPos = 0;
    private PdfTextExtractor extractor;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vocalList = GenreMap.GENRE_WITH_VOCAL;
        noSoundList = GenreMap.GENRE_NOSOUND;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding = FragmentMusicBinding.inflate(inflater, parent, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Pushes the title bar down by the status bar height, because onAttach makes the status
        // bar translucent and content would otherwise draw under it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);
        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));

        // All blocks get radius 8; rl3 starts rounded only at the bottom to match the switch's
        // unchecked state, and the switch listener swaps this later.
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.ll1, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.llProduce, 8, getResources().getColor(R.color.cornerColor));
        BackUtils.bottomRoundedCorner(binding.rl3, 8, Color.parseColor("#B3FDFDFD"));

        // Shows the default voice held in type, which is "随机" until the voice dialog changes it.
        binding.selectTypes.setRightString(type);
        binding.etProduceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters, not bytes: typing "你好" shows "2字" and darkens the clear
                // button. Above 1000 characters a toast appears and the counter and button keep
                // their previous state.
                if (s != null && s.length() > 0) {
                    int wordNum = s.length();
                    if (wordNum > 1000) {
                        XToastUtils.error("字数长度不能超过300");
                        return;
                    }

                    binding.tvTextNum.setText(wordNum + "字");

                    //清空按钮可用
                    binding.tvClear.setTextColor(Color.parseColor("#666666"));
                    binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#666666")));
                } else {
                    binding.tvTextNum.setText(0 + "字");

                    //清空按钮不可用
                    binding.tvClear.setTextColor(Color.parseColor("#BBBBBB"));
                    binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#BBBBBB")));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //清空输入框
        binding.tvClear.setOnClickListener(v -> binding.etProduceText.setText(""));

        binding.swMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pure-music mode hides the voice and style rows, so rl3 is the last visible block
                // and is rounded on all corners; unchecking restores the rows and rounds only its
                // bottom.
                if (isChecked) {
                    binding.selectTypes.setVisibility(View.GONE);
                    binding.selectTypesGap.setVisibility(View.GONE);
                    binding.selectFormat.setVisibility(View.GONE);
                    BackUtils.allRoundedCorner(binding.rl3, 8, Color.parseColor("#B3FDFDFD"));
                } else {
                    binding.selectFormat.setVisibility(View.VISIBLE);
                    binding.selectTypes.setVisibility(View.VISIBLE);
                    binding.selectTypesGap.setVisibility(View.VISIBLE);
                    BackUtils.bottomRoundedCorner(binding.rl3, 8, Color.parseColor("#B3FDFDFD"));
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Sets a translucent, light-mode status bar as soon as the fragment attaches, which is why
        // initViews offsets the title by the status bar height.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    /**
     * Bottom sheet that shows list as a 3-column grid of styles. On confirm, the chosen label's
     * index in list selects the pair from noSoundList or vocalList, depending on the switch, and
     * the pair's second value becomes format. list must already be filled, as the style row's
     * click does before calling this.
     */
    private void showDialog(String title) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                TextView tvConfirm = v.findViewById(R.id.tv_confirm_select);
                tvConfirm.setText("确定");
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                RecyclerView rvTts = v.findViewById(R.id.rv_tts);
                // A new adapter is built on each opening, so the preselection comes from the row's
                // current text rather than from an earlier dialog.
                musicFormatAdapter = new MusicFormatAdapter(list);
                //默认选中当前已选的风格
                int defaultSelect = list.indexOf(binding.selectFormat.getRightString());
                // Example: with list [A, B, C] and the row showing "B", the grid opens with index
                // 1 selected; text not found in list gives -1, and index 0 is preselected instead.
                if (defaultSelect != -1) {
                    musicFormatAdapter.setDefaultVal(defaultSelect);
                } else {
                    musicFormatAdapter.setDefaultVal(0);
                }

                rvTts.setAdapter(musicFormatAdapter);
                musicFormatAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        musicFormatAdapter.setSelectPos(position);
                    }
                });
                // No item animator, so selection changes redraw without an animation.
                rvTts.setItemAnimator(null);
                rvTts.setLayoutManager(new GridLayoutManager(MusicFragment.this.getContext(), 3));

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the first entry of getSelectedItem is used; its label is mapped
                        // back through list to the pair at the same index, and the row then shows
                        // that label.
                        String selectStr = (String) musicFormatAdapter.getSelectedItem().get(0);
                        int index = list.indexOf(selectStr);
                        if (binding.swMusic.isChecked()) {
                            format = noSoundList.get(index).second;
                        } else {
                            format = vocalList.get(index).second;
                        }
                        binding.selectFormat.setRightString(selectStr);
                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * Bottom sheet with three checkable rows that act as a single-choice group: checking one
     * unchecks the other two and disables the checked box, so tapping the box itself cannot
     * uncheck it. Only the title "选择音色" labels the rows from btnText, which then needs at least
     * three entries. Only that title makes confirm store the choice in the row, in SPUtils under
     * "musicType" and in type.
     */
    private void showDialog(String title, String[] btnText) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                TextView tvConfirm = v.findViewById(R.id.tv_confirm_select);
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }

                SuperTextView stvCheck1 = v.findViewById(R.id.stv_check1);
                SuperTextView stvCheck2 = v.findViewById(R.id.stv_check2);
                SuperTextView stvCheck3 = v.findViewById(R.id.stv_check3);
                //STV的checkBox是根据viewId先设置的，后续获取方式得依赖viewId,类似的地方在后续不做强调说明了
                CheckBox checkBox1 = stvCheck1.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox2 = stvCheck2.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox3 = stvCheck3.findViewById(R.id.sRightCheckBoxId);
                // Box 1 starts disabled; once the block near the end checks the box named by
                // selectedPos, that box's change listener sets the final enabled states.
                checkBox1.setEnabled(false);

                if (title.equalsIgnoreCase("选择音色")) {
                    stvCheck1.setLeftString(btnText[0]);
                    stvCheck2.setLeftString(btnText[1]);
                    stvCheck3.setLeftString(btnText[2]);

                    stvCheck1.setRightIcon(null);
                    stvCheck2.setRightIcon(null);
                    stvCheck3.setRightIcon(null);
                }

                // Each change listener acts only when a box becomes checked; the unchecks it
                // triggers on the siblings arrive with false and are ignored, so they do not
                // cascade.
                stvCheck1.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            stvCheck2.setCheckBoxChecked(false);
                            stvCheck3.setCheckBoxChecked(false);
                            checkBox1.setEnabled(false);
                            checkBox2.setEnabled(true);
                            checkBox3.setEnabled(true);
                        }
                    }
                });

                // A tap on the row body checks its box only when it is not already checked,
                // repeating the same clearing and enabling so the rows behave like radio buttons.
                stvCheck1.setOnClickListener(view -> {
                    if (!stvCheck1.getCheckBoxIsChecked()) {
                        stvCheck2.setCheckBoxChecked(false);
                        stvCheck3.setCheckBoxChecked(false);

                        stvCheck1.setCheckBoxChecked(true);

                        checkBox3.setEnabled(true);
                        checkBox2.setEnabled(true);
                        checkBox1.setEnabled(false);
                    }
                });

                stvCheck2.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            stvCheck1.setCheckBoxChecked(false);
                            stvCheck3.setCheckBoxChecked(false);
                            checkBox2.setEnabled(false);
                            checkBox1.setEnabled(true);
                            checkBox3.setEnabled(true);
                        }
                    }
                });

                stvCheck2.setOnClickListener(view -> {
                    if (!stvCheck2.getCheckBoxIsChecked()) {
                        stvCheck1.setCheckBoxChecked(false);
                        stvCheck3.setCheckBoxChecked(false);

                        stvCheck2.setCheckBoxChecked(true);

                        checkBox1.setEnabled(true);
                        checkBox3.setEnabled(true);
                        checkBox2.setEnabled(false);
                    }

                });

                stvCheck3.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            stvCheck1.setCheckBoxChecked(false);
                            stvCheck2.setCheckBoxChecked(false);
                            checkBox3.setEnabled(false);
                            checkBox1.setEnabled(true);
                            checkBox2.setEnabled(true);
                        }
                    }
                });

                stvCheck3.setOnClickListener(view -> {
                    if (!stvCheck3.getCheckBoxIsChecked()) {
                        stvCheck1.setCheckBoxChecked(false);
                        stvCheck2.setCheckBoxChecked(false);

                        stvCheck3.setCheckBoxChecked(true);

                        checkBox1.setEnabled(true);
                        checkBox2.setEnabled(true);
                        checkBox3.setEnabled(false);
                    }
                });

                // Presets the check from selectedPos; any other value leaves all three boxes
                // unchecked, and confirm would then fall through to "男声".
                if (selectedPos == 0) {
                    checkBox1.setChecked(true);
                } else if (selectedPos == 1) {
                    checkBox2.setChecked(true);
                } else if (selectedPos == 2) {
                    checkBox3.setChecked(true);
                }

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: with the second row checked, the voice row shows "女声", SPUtils
                        // stores "女声" under "musicType", and type becomes "女声". Any other title
                        // only closes the dialog.
                        if (title.equalsIgnoreCase("选择音色")) {
                            if (checkBox1.isChecked()) {
                                binding.selectTypes.setRightString("随机");
                                SPUtils.getInstance().put("musicType", "随机");
                                type = "随机";
                            } else if (checkBox2.isChecked()) {
                                binding.selectTypes.setRightString("女声");
                                SPUtils.getInstance().put("musicType", "女声");
                                type = "女声";
                            } else {
                                binding.selectTypes.setRightString("男声");
                                SPUtils.getInstance().put("musicType", "男声");
                                type = "男声";
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // All three go to this fragment's onClick, which passes through the AOP join point before
        // the view id is checked.
        binding.ivBack.setOnClickListener(this);
        binding.ivTaskList.setOnClickListener(this);
        binding.btnConvert.setOnClickListener(this);

        //音色
        binding.selectTypes.setRightTvClickListener(new SuperTextView.OnRightTvClickListener() {
            @Override
            public void onClick(TextView textView) {
                // Maps the current type to its index for preselection, e.g. "男声" gives selectedPos
                // 2; if type matches no option, selectedPos keeps its previous value.
                String[] texts = new String[]{"随机", "女声", "男声"};
                for (int i = 0; i < 3; i++) {
                    if (type.equals(texts[i])) {
                        selectedPos = i;
                    }
                }
                showDialog("选择音色", texts);
            }
        });

        //音乐风格
        binding.selectFormat.setRightTvClickListener(new SuperTextView.OnRightTvClickListener() {
            @Override
            public void onClick(TextView textView) {
                // Rebuilt on every tap from the first elements of the pairs for the current switch
                // state, so the grid and the confirm lookup use the same order.
                list.clear();
                if (binding.swMusic.isChecked()) {
                    list.addAll(noSoundList.stream().map(p -> p.first).collect(Collectors.toList()));
                } else {
                    list.addAll(vocalList.stream().map(p -> p.first).collect(Collectors.toList()));
                }
                showDialog("选择音乐风格");
            }
        });
    }

    @AopKeep
    public final void onClick$$c79af99fab4e6b21dce431524bbbf5c9$$AndroidAOP(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            popToBack();
        } else if (id == R.id.iv_task_list) {
            // Opens the task list page with argument "type" set to 0.
            openNewPage(MusicListFragment.class, "type", 0);
        } else if (id == R.id.btn_convert) {
            //检查有没有文本输入
            if (TextUtils.isEmpty(binding.etProduceText.getText().toString())) {
                XToastUtils.info("请先输入文本~");
                return;
            }

            // The song name is sent as the topic in both request types.
            String topic = binding.tvSongName.getText().toString();
            if (TextUtils.isEmpty(topic)) {
                XToastUtils.info("请先输入歌曲名称~");
                return;
            }

            if (loadingDialog == null) {
                loadingDialog = new ConverLoadingDialog(requireContext());
                loadingDialog.setOnCloseDialogListener(new ConverLoadingDialog.OnCloseDialogListener() {
                    @Override
                    public void onCancel() {

                    }
                });
            }

            // Switch on means pure music: genBGM(topic, text, format). Switch off means
            // genSong(text, format, voice, topic), with the voice mapped from the voice row below.
            if (binding.swMusic.isChecked()) { //纯音乐
                Api.getInstance().genBGM(topic, binding.etProduceText.getText().toString(), format).subscribe(new ApiObserver<TaskBean>() {
                    @Override
                    protected void onSuccess(TaskBean taskBean) {
                        // On success only the tip dialog appears; the user has to open the task
                        // list page to see the result.
                        int time = taskBean.getPredictedWaitTime();
                        showTipDialog(time);
                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable throwable) {
                        // Failures are left to the default handling in ApiObserver.
                        super.onFailure(throwable);
                    }
                });
            } else { // 有声乐
                String voice = binding.selectTypes.getRightString();
                // Example: "随机" becomes an empty string, "男声" becomes "Male", and any other text,
                // including "女声", becomes "Female".
                voice = voice.equals("随机") ? "" : (voice.equals("男声") ? "Male" : "Female");
                Api.getInstance().genSong(binding.etProduceText.getText().toString(), format, voice, topic).subscribe(new ApiObserver<TaskBean>() {
                    @Override
                    protected void onSuccess(TaskBean taskBean) {
                        int time = taskBean.getPredictedWaitTime();
                        showTipDialog(time);
                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable throwable) {
                        super.onFailure(throwable);
                    }
                });
            }
        }
    }

    /**
     * Builds a light iOS-style message dialog with fixed text; its OK listener dismisses the
     * dialog and returns true.
     */
    private void showTipDialog(int time) {
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("音乐生成预计需要1~3分钟，请稍后在右上角任务列表中查看。")
                .setOkButton("确定")
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        baseDialog.dismiss();
                        return true;
                    }
                })
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                .setCancelButton("")
                .setBackgroundColor(0xffffffff)
                .show();
    }

    /**
     * 将字节数组写入本地文件
     *
     * @param byteArray 字节数组
     * @param fileName  文件名
     * @return 文件对象
     * @throws IOException 写入失败
     */
    public File writeByteArrayToFile(byte[] byteArray, String fileName) throws IOException {
        // Writes into the app's external cache directory and replaces any file with the same name;
        // try-with-resources closes the stream even when write fails, and the IOException goes to
        // the caller.
        File file = new File(requireContext().getExternalCacheDir(), fileName);
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + file.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(byteArray);
            fos.flush();
        }
        return file;
    }

    /**
     * 打开文件选择器
     */
    private void openTxtFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // 只会出现可打开的文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = new String[]{
                "text/plain",
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(intent, 123);
    }

    private void openPdfFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // 只会出现可打开的文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = new String[]{
                "application/pdf",
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        // Uses the same request code 123 as the text picker, so onActivityResult tells the two
        // apart by the MIME type the ContentResolver reports, not by the code.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for code 123 that carries data and a non-null URI.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri == null) return;
            ContentResolver resolver = requireContext().getContentResolver();
            // This local type hides the voice-type field; it holds the resolver's MIME type, which
            // decides whether the file is read as text or as PDF.
            String type = resolver.getType(uri);   // 关键：真实 MIME
            Log.d("FILE", "mime=" + type + "  uri=" + uri);

            // Reading runs on a new thread so large files do not block the UI; the text is posted
            // back with ThreadUtils.runOnUiThread because views may only be changed on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ("text/plain".equals(type)) {
                            String text = readText(uri);
                            Log.i("TXT", text);
                            ThreadUtils.runOnUiThread(() -> binding.etProduceText.setText(text));
                        } else if ("application/pdf".equals(type)) {
                            String text = readPdf(uri);
                            Log.i("PDF", text);
                            ThreadUtils.runOnUiThread(() -> binding.etProduceText.setText(text));
                        } else {
                            XToastUtils.error("不支持的类型");
                        }
                    } catch (Exception e) {
                        Log.e("READ", "读取失败", e);
                        XToastUtils.error("读取失败");
                    }
                }
            }).start();
        }
    }

    private String readText(Uri uri) throws Exception {
        // Collects the whole stream in 4096-byte chunks and decodes it as UTF-8 only at the end,
        // so a multi-byte character split across two chunks is still decoded correctly.
        InputStream in = requireContext().getContentResolver().openInputStream(uri);
        StringBuilder sb = new StringBuilder();
        byte[] buf = new byte[4096];
        int n;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        sb.append(bos.toString("UTF-8"));
        in.close();
        return sb.toString();
    }

    /* 提取 PDF 文本 */
    private String readPdf(Uri uri) throws Exception {
        // Delegates to extractor; any exception reaches the catch block in onActivityResult, which
        // logs it and shows a "读取失败" toast.
        return extractor.extractText(uri);
    }

    /**
     * Sends an image to the chat API for text recognition and places the content of the last
     * returned message in the input. A copy scaled to 1/20 of the screen size goes to
     * bitmapToByteArray, while the request carries the full bitmap as Base64.
     */
    private void imgDesIdentify(Bitmap bitmap) {
        Bitmap temp = BitmapUtils.calculateSize(bitmap, ScreenUtils.getScreenWidth() / 20, ScreenUtils.getScreenHeight() / 20);
        SparkChainHelper.getInstance().bitmapToByteArray(temp);

        String img = BitmapUtils.bitmapToBase64(bitmap);
        List<ImageMessage> messages = new ArrayList<>();
        // Three messages: a system instruction to return only the recognized text without
        // markdown, the Base64 image marked "image", and a short user prompt.
        messages.add(new ImageMessage("system", "文字识别，只提取文字别的一个字都别说，不要返回markdown的格式", "text"));
        messages.add(new ImageMessage("user", img, "image"));
        messages.add(new ImageMessage("user", "文字识别"));

        Api.getInstance().getImageChatWord(messages, 0).subscribe(new ApiObserver<List<ImageDescription>>() {
            @Override
            protected void onSuccess(List<ImageDescription> data) {
                // The response is dropped while the page is paused or when the list is empty;
                // otherwise only the last entry's content is used.
                if (isPause) {
                    return;
                }
                if (data.isEmpty()) {
                    return;
                }

                String result = data.get(data.size() - 1).getContent();
                binding.etProduceText.setText(result);
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                XToastUtils.error(throwable.getMessage());
            }
        });
    }

    /**
     * 判断是否大于7MB
     * 1MB == 1048576  2^20  MB==B/1024/1024
     *
     * @param val 需要判断的字符串，按长度计算
     */
    public static boolean isOver7MB(String val) {
        // Compares the character count, not the byte size, with 7 × 1024 × 1024 = 7,340,032. A
        // string of 7,340,033 characters returns true, one of exactly 7,340,032 returns false, and
        // null or empty returns false.
        boolean flag = false;
        if (val != null && !TextUtils.isEmpty(val)) {
            long mb = val.length();
            if (mb > 1024 * 1024 * 7d) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    protected TitleBar initTitle() {
        // No TitleBar is supplied; the layout's own llTitle with ivBack serves as the header.
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page paused for the callback in imgDesIdentify and stops the player from
        // ExoPlayerKit.get() if it is playing.
        isPause = true;
        if (ExoPlayerKit.get().isPlaying()) {
            ExoPlayerKit.get().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    // 点击经 AndroidAOP 切面（防重复点击）分发，实际逻辑在 onClick$$...$$AndroidAOP 中
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View view) {
        try {
            // The join point is looked up by the invoker's key and by the method names; while it
            // is not yet initialised, the else branch registers the argument types, parameter
            // names, void return type and invoker.
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_music_MusicFragment$Invoke3320cadcedcc89475eaa04e37b777433",
                    MusicFragment.class, this, "onClick", "onClick$$c79af99fab4e6b21dce431524bbbf5c9$$AndroidAOP",
                    false);
            // Once isInit is true the metadata is already in place, so only target and args are
            // refreshed for this click.
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{view});
            } else {
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new MusicFragment$Invoke3320cadcedcc89475eaa04e37b777433());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{view});
            }
            // Runs the join point, which applies the @SingleClick aspect around the click body
            // that the invoker calls.
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable undeclared$) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow$, because
            // onClick cannot declare checked exceptions.
            throw rethrow$(undeclared$);
        }
    }

    // 不经检查地重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }


    /**
     * Extracts PDF text from uris[0] on an AsyncTask background thread and writes it into the
     * input on the main thread in onPostExecute.
     */
    private class ExtractTextTask extends AsyncTask<Uri, Void, String> {
        @Override
        protected String doInBackground(Uri... uris) {
            return pdfTextExtractor.extractTextFromPdfUri(uris[0]);
        }

        @Override
        protected void onPostExecute(String text) {
            binding.etProduceText.setText(text);
        }
    }
}
