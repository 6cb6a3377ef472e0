/*
 * Runs the audio-source separation screen, where the user picks an audio file, previews it, can
 * rename it and submits it for separation by type. A picked URI goes through onActivityResult,
 * which checks the MIME type and file header and resolves a readable path, either the provider's
 * path or a cache copy. It rejects files over 5 MB and loads the bytes into decode and the
 * duration into totalSeconds. Clicks pass through the AndroidAOP join point in onClick, which
 * reaches the AndroidAOP-suffixed handler; that handler refuses playback, rename and conversion
 * until decode is set. Playback uses the shared ExoPlayerKit player, whose listener starts and
 * stops a one-second Handler loop that refreshes the seek bar and time labels.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentSeparationBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.ai.audio2video.SharedViewModel;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.utils.AudioFileUtil;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * @describe 音乐分离页面
 */
@Page(anim = CoreAnim.none, name = "音源分离")
public class MusicSeparationFragment extends AppFragment implements View.OnClickListener {
    /**
     * View binding inflated in onCreateContentView; every later view access goes through it, so
     * nothing may touch it before that call.
     */
    FragmentSeparationBinding binding;
    /**
     * Name entered in the rename dialog; while it is empty, the dialog prefills from the
     * tvFileName label instead.
     */
    String fileName;
    private ConverLoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the kit's player so progressRunnable and the listener can query position, duration
        // and playing state directly; click handlers go through ExoPlayerKit.get() instead.
        this.player = ExoPlayerKit.get().getPlayer();
    }

    @Nullable
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentSeparationBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // Pushes the title row down by the status bar height because onAttach makes the status bar
        // translucent, so content would otherwise start underneath it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);
        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));

        BackUtils.allRoundedCorner(binding.rg, 8, Color.parseColor("#FDFDFD"));
        BackUtils.allRoundedCorner(binding.flPlay, 8, Color.parseColor("#FDFDFD"));
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
        // Keeps typeID in step with the radio group so btn_convert sends the current choice; the
        // else branch covers every id other than rb1 and rb2.
        binding.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    typeID = 1;
                } else if (checkedId == R.id.rb2) {
                    typeID = 2;
                } else {
                    typeID = 3;
                }
            }
        });
        BackUtils.strokeRoundRectangle(binding.tvLookMusic, 1, 8, Color.parseColor("#EBEBEB"), getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Makes the status bar translucent with light-mode styling; initViews compensates with the
        // title row's top margin.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // All clickable views share this fragment as their listener, so every tap enters onClick
        // and is then routed by view id in the AndroidAOP-suffixed handler.
        binding.ivBack.setOnClickListener(this);
        binding.btnConvert.setOnClickListener(this);
        binding.tvUpdName.setOnClickListener(this);
        binding.textPlay.setOnClickListener(this);
        binding.textBackward.setOnClickListener(this);
        binding.textForward.setOnClickListener(this);
        binding.textTimes.setOnClickListener(this);
        binding.textCycle.setOnClickListener(this);
        binding.ivMusicShare.setOnClickListener(this);
        binding.ivImport.setOnClickListener(this);
        binding.tvLookMusic.setOnClickListener(this);
    }

    @AopKeep
    public final void onClick$$c9976c272eb972b667ccd6bd7384a766$$AndroidAOP(View v) {
        // Conversion, playback and rename need loaded audio, so until decode is set these ids only
        // show a toast; back, import and the two list buttons still work without a file.
        if (decode == null && (v.getId() == R.id.btn_convert || v.getId() == R.id.text_play || v.getId() == R.id.text_cycle
                || v.getId() == R.id.text_times || v.getId() == R.id.text_backward
                || v.getId() == R.id.text_forward || v.getId() == R.id.tv_upd_name)) {
            XToastUtils.info("请先选择音频~");
            return;
        }
        // Position is read once before the switch and reused by the ten-second skip buttons.
        long currentPosition = ExoPlayerKit.get().getCurrentPosition();
        switch (v.getId()) {
            case R.id.iv_back:
                popToBack();
                break;
            case R.id.text_times:
                // Sets a fixed 1.5x speed; repeated taps keep it at 1.5x rather than stepping
                // further.
                ExoPlayerKit.get().setSpeed(1.5f);
                break;
            case R.id.iv_import:
                openAudioPicker();
                break;
            case R.id.iv_music_share:
            case R.id.tv_look_music:
                // The share icon and the list button both open MusicListFragment with type 1.
                openNewPage(MusicListFragment.class, "type", 1);
                break;
            case R.id.text_backward:
                // Jumps back ten seconds, clamped at zero; at 7,000 ms the difference is negative,
                // so it seeks to 0.
                if (currentPosition - 10000 > 0) {
                    ExoPlayerKit.get().seekTo(currentPosition - 10000);
                } else {
                    ExoPlayerKit.get().seekTo(0);
                }
                break;
            case R.id.text_forward:
                // Jumps ahead ten seconds, clamped at the duration; with totalSeconds 180 and
                // position 175,000 ms, 185,000 exceeds 180,000, so it seeks to 180,000.
                if (currentPosition + 10000 > totalSeconds * 1000L) {
                    ExoPlayerKit.get().seekTo(totalSeconds * 1000L);
                } else {
                    ExoPlayerKit.get().seekTo(currentPosition + 10000);
                }
                break;
            case R.id.text_cycle:
                // Restart: pause, zero the seek bar and position, then 100 ms later reload decode
                // from the beginning with the listener attached and switch to the pause icon.
                ExoPlayerKit.get().pause();
                binding.musicSeekBar.setProgress(0);
                ExoPlayerKit.get().seekTo(0);
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    ExoPlayerKit.get().playByteArray(decode, listener);
                    binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                    binding.textPlay.setContentDescription("暂停");
                }, 100);
                break;
            case R.id.text_play:
                // isPausePlay separates a resume from a fresh start: after a manual pause play()
                // continues, otherwise decode is loaded again from its beginning.
                if (ExoPlayerKit.get().isPlaying()) {
                    binding.textPlay.setContentDescription("播放");
                    binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                    ExoPlayerKit.get().pause();
                    // Marks a manual pause so the next tap resumes; the listener clears the flag
                    // at STATE_ENDED.
                    isPausePlay = true;
                } else {
                    binding.textPlay.setContentDescription("暂停");
                    binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                    if (isPausePlay) {
                        ExoPlayerKit.get().play();
                    } else {
                        ExoPlayerKit.get().playByteArray(decode, listener);
                    }
                }
                break;
            case R.id.btn_convert:
                // Encodes the whole file at realPath, not the in-memory decode bytes, so realPath
                // must point at the loaded audio.
                String audioBase64 = AudioFileUtil.fileToBase64(new File(this.realPath));
                // The limit counts Base64 characters; in standard Base64, at four characters per
                // three bytes, a 5,242,880-byte file encodes to 6,990,508 characters, which is
                // under 8,388,608.
                if (isOver8MB(audioBase64)) {
                    XToastUtils.error("音乐转换后的字符串内容不能超过8M!");
                    return;
                }
                // Sends typeID, the displayed name (possibly renamed) and the Base64 audio; the
                // result is handled only in onSuccess.
                Api.getInstance().audioSeparation(typeID, binding.tvFileName.getText().toString(), audioBase64).subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        BaseResponse baseResponse = GsonUtils.fromJson(response, BaseResponse.class);
                        if (baseResponse != null) {
                            // Only code "200" with an empty message counts as accepted; any other
                            // case, including 200 with a message, toasts that message, and a null
                            // parse result does nothing.
                            if (baseResponse.getCode().equals("200") && TextUtils.isEmpty(baseResponse.getMessage())) {
                                showTipDialog();
                            } else {
                                XToastUtils.info(baseResponse.getMessage());
                            }
                        }
                    }
                });
                break;
            case R.id.tv_upd_name:
                // Rename dialog built from dialog_input_code; confirming writes both fileName and
                // tvFileName, so the new name is the one btn_convert sends.
                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        ImageView ivCancle = v.findViewById(R.id.iv_cancle);
                        ivCancle.setVisibility(View.VISIBLE);
                        TextView tvErrorMsg = v.findViewById(R.id.tv_error_msg);
                        TextView tvName = v.findViewById(R.id.tv_name);
                        tvName.setText("重命名");
                        KeyboardUtils.showSoftInput();
                        TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                        EditText editText = v.findViewById(R.id.et_code);
                        editText.setHint("");
                        // Prefills with the last rename if there is one, otherwise with the
                        // current label taken from the picked file.
                        if (TextUtils.isEmpty(fileName)) {
                            editText.setText(binding.tvFileName.getText().toString());
                        } else {
                            editText.setText(fileName);
                        }
                        // Defers the focus request to the field's message queue so it runs after
                        // this bind completes.
                        editText.post(() -> editText.requestFocus());
                        ivCancle.setOnClickListener((vv) -> {
                            KeyboardUtils.hideSoftInput(editText);
                            dialog.dismiss();
                        });
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String aa = editText.getText().toString();
                                // Empty input is rejected and the dialog stays open; any non-empty
                                // text, even only spaces, is accepted.
                                if (TextUtils.isEmpty(aa)) {
                                    ToastUtils.toast(MusicSeparationFragment.this.getContext(), "输入的内容不能为空");
                                } else {
                                    fileName = aa;
                                    binding.tvFileName.setText(fileName);
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                })
                        .setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
                            @Override
                            public boolean onClick(CustomDialog dialog, View v) {
                                Log.i(TAG, "onClick: bbb");
                                // A tap on the mask outside the dialog also hides the soft
                                // keyboard.
                                KeyboardUtils.hideSoftInput(requireActivity());
                                return false;
                            }
                        })
                        .setMaskColor(Color.parseColor("#80000000"));
                break;
        }
    }

    /**
     * 点击事件经由 AndroidAOP 连接点转发到实际的处理方法
     */
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        // Uses the join point named after the Invoke class; on first use it is not yet
        // initialised, so argument types, parameter names, void return and the Invoke instance are
        // registered once, while target and args are set on every call.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_music_MusicSeparationFragment$Invoke2266489d3f2138018414d208cc492e3b",
                    MusicSeparationFragment.class, this, "onClick",
                    "onClick$$c9976c272eb972b667ccd6bd7384a766$$AndroidAOP", false);
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new MusicSeparationFragment$Invoke2266489d3f2138018414d208cc492e3b());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // Executes the join point with the registered Invoke instance as its way into the
            // handler.
            joinPoint.joinPointExecute(null);
        } catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, since
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean isPause = false;
    /**
     * 音乐分离类型id（单选项 rb1、rb2、其它 分别对应 1、2、3）
     */
    private int typeID = 1;

    /**
     * 将字节数组写入应用外部缓存目录下的文件
     */
    public File writeByteArrayToFile(byte[] bytes, String fileName) throws IOException {
        // 定义应用的缓存目录
        File cacheDir = requireContext().getExternalCacheDir();

        // 创建一个文件对象
        File outputFile = new File(cacheDir, fileName);
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + outputFile.getAbsolutePath());
        // Opens the file for writing from the start, so an existing file of the same name in the
        // external cache is overwritten; try-with-resources closes the stream even if write fails.
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            // 将字节数组写入文件
            fos.write(bytes);
            fos.flush();
        }

        return outputFile;
    }

    private final static int ALBUM_CODE = 123;

    // 打开文本文件选择器
    private void openTxtFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");  // 设置为任意类型
        String[] mimeTypes = {"text/plain"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, ALBUM_CODE);
    }

    // 打开PDF文件选择器
    private void openPdfFilePicker() {
        // Same pattern as the text picker, narrowed to PDF and also returning with ALBUM_CODE.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");  // 设置为任意类型
        String[] mimeTypes = {"application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, ALBUM_CODE);
    }

    /**
     * Reads the whole document at fileUri into one String, decoding each 4,096-byte chunk as
     * UTF-8.
     */
    private String readText(Uri fileUri) throws Exception {
        InputStream inputStream = requireContext().getContentResolver().openInputStream(fileUri);
        StringBuilder stringBuilder = new StringBuilder();
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            stringBuilder.append(new String(buffer, 0, bytesRead, "UTF-8"));
        }
        inputStream.close();
        return stringBuilder.toString();
    }

    /**
     * 是否为手动暂停状态（再次播放时继续而非从头播放）
     */
    private boolean isPausePlay = false;
    private ExoPlayer player;
    /**
     * Duration in whole seconds, truncated from milliseconds; it is multiplied back by 1000 for
     * the seek bar maximum and the forward clamp.
     */
    private long totalSeconds;
    /**
     * Complete bytes of the loaded audio; null until a file loads, which gates the playback,
     * rename and convert buttons.
     */
    private byte[] decode;
    /**
     * ExoPlayer 默认不会每隔一段时间主动回调 position
     * 所以 你必须在当前组件（Fragment/Activity）里创建一个 定时任务，主动去读取 player.getCurrentPosition()
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks once a second on the main looper, reading from player; it always reschedules itself,
     * so only stopProgressLoop ends it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips UI updates while isDragging is set or playback is stopped, but the loop stays
            // alive either way.
            if (!isDragging && player.isPlaying()) {
                long position = player.getCurrentPosition();
                long duration = player.getDuration();
                // The seek bar works in milliseconds: a 185,400 ms track sets max 185400, and the
                // duration label shows 03:05.
                binding.musicSeekBar.setMax((int) duration);
                binding.musicSeekBar.setProgress((int) position);
                binding.tvStart.setText(fmt(position));
                binding.tvDuration.setText(fmt(duration));
            }
            handler.postDelayed(this, 1000); // 每秒更新
        }
    };

    /**
     * 开始循环
     */
    private void startProgressLoop() {
        // Removing first keeps at most one queued runnable, so repeated starts from the listener
        // never stack into faster updates.
        stopProgressLoop();
        handler.post(progressRunnable);
    }

    /**
     * 取消循环
     */
    private void stopProgressLoop() {
        handler.removeCallbacks(progressRunnable);
    }

    private boolean isDragging = false;
    /**
     * Passed to playByteArray; it resets the UI when playback ends and starts or stops the
     * progress loop with the playing state.
     */
    Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // Clearing isPausePlay here makes the next play tap reload decode from the start
            // instead of resuming.
            if (state == Player.STATE_ENDED) {
                // 播放结束
                isPausePlay = false;
                binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.textPlay.setContentDescription("播放");
                binding.tvStart.setText("00:00");
                binding.musicSeekBar.setProgress(0);
            } else if (state == Player.STATE_READY) {
                // 播放器准备好了，可以启动循环
                if (player.isPlaying()) {
                    startProgressLoop();
                }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            // Ties the loop to playback: it runs while playing and is removed on pause, stop or
            // end.
            if (isPlaying) startProgressLoop();
            else stopProgressLoop();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground; isPause records this and
        // onResume clears it.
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


    /**
     * 选择音频文件的请求码
     */
    private static final int PICK_AUDIO_REQUEST = 1;

    private void openAudioPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 设置类型为所有音频（简单且兼容）
        intent.setType("audio/*");

        // 多种格式MIME支持（可选，部分设备上需额外指定）
        intent.putExtra(Intent.EXTRA_MIME_TYPES,
                new String[]{"audio/mpeg", "audio/mp4", "audio/aac", "audio/flac", "audio/ogg", "audio/x-wav", "audio/wav"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(Intent.createChooser(intent, "选择音频文件"), PICK_AUDIO_REQUEST);
    }

    /**
     * Path of the loaded audio, either as the provider reports it or of a cache copy; btn_convert
     * encodes this file and the duration lookup reads it.
     */
    private String realPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful pick from openAudioPicker; cancelled picks, missing data and
        // other request codes are ignored.
        if (requestCode == PICK_AUDIO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                ContentResolver resolver = requireContext().getContentResolver();

                // 1. 初步筛选 MIME 类型
                String mimeType = resolver.getType(uri);
                // MIME prefilter: a null or non-audio type falls through to the final else toast.
                boolean maybeAudio = mimeType != null && mimeType.startsWith("audio/");

                if (maybeAudio) {
                    // 2. 尝试读取文件头（必须在 try-with-resources 中）
                    boolean isValidAudio = false;
                    try (InputStream is = resolver.openInputStream(uri)) {
                        if (is != null) {
                            // The buffer stays 12 bytes however many are read, so a short read
                            // leaves trailing zeros that isAudioHeader then compares.
                            byte[] header = new byte[12]; // 读取12字节头部
                            int read = is.read(header);
                            // Fewer than three bytes, or an IOException while reading, leaves
                            // isValidAudio false and rejects the file.
                            if (read >= 3) { // 至少3字节
                                isValidAudio = isAudioHeader(header);
                            }
                        }
                    } catch (IOException e) {
                    }

                    // 如果头文件校验失败，则提示并返回
                    if (!isValidAudio) {
                        ToastUtils.toast(requireContext(), "文件头校验失败，请选择正确的音频");
                        return;
                    }

                    // 3. 解析文件路径及信息
                    String previousPath = realPath;
                    try {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the provider
                        // has no DATA column; realPath is then nulled so the copy branch runs.
                        this.realPath = getRealPathFromUri(uri);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "error: " + e.getMessage());
                        this.realPath = null;
                    }
                    try {
                        if (realPath == null || TextUtils.isEmpty(realPath)) {
                            // Without a usable path the content is copied into the app cache; a
                            // failed copy becomes an IOException and restores the previous path.
                            File copied = getFileFromUri(uri);
                            if (copied == null) throw new IOException();
                            realPath = copied.getAbsolutePath();
                            // Files over 5 MB are rejected and the previous path is restored,
                            // leaving decode on the earlier file.
                            if (isOver5MB(new File(realPath))) {
                                XToastUtils.info("音频文件大小不能超过5M~");
                                realPath = previousPath;
                                return;
                            }
                            AudioFileUtil.AudioInfo audio = AudioFileUtil.parseAudio(new File(realPath));
                            // For cache copies the label is AudioFileUtil's name without
                            // extension.
                            binding.tvFileName.setText(audio.nameNoExt);
                        } else {
                            int lastSlashIndex = realPath.lastIndexOf("/");
                            if (isOver5MB(new File(realPath))) {
                                XToastUtils.info("音频文件大小不能超过5M~");
                                realPath = previousPath;
                                return;
                            }
                            // The label is the last path segment with ".mp3" removed, e.g.
                            // "/sdcard/Music/song.mp3" becomes "song"; other extensions stay in
                            // the label.
                            binding.tvFileName.setText(realPath.substring(lastSlashIndex + 1).replace(".mp3", ""));
                        }
                        // Bytes are read from the URI rather than from realPath, and these bytes
                        // are what playback uses.
                        decode = readBytesFromUri(uri);
                        // Duration in ms is divided by 1000 and truncated: 185,400 ms gives 185,
                        // so the max and label use 185,000 ms.
                        totalSeconds = ExoPlayerKit.get().getDurationByFile(realPath) / 1000;
                        binding.tvDuration.setText(fmt(totalSeconds * 1000));
                        binding.musicSeekBar.setMax((int) (totalSeconds * 1000));
                        Log.i(TAG, "onActivityResult realPath1: " + realPath);
                    } catch (IOException e) {
                        realPath = previousPath;
                        ToastUtils.toast(requireContext(), "请选择正确的音频文件!");
                    }
                } else {
                    ToastUtils.toast(requireContext(), "请选择有效的音频文件");
                }
            }
        }
    }

    public static boolean isOver5MB(File file) {
        // 5 × 1024 × 1024 = 5,242,880 bytes; the comparison is strict, so a file of exactly that
        // size passes, and null, missing or non-regular files return false.
        final long FIVE_MB = 5 * 1024 * 1024; // 5MB 阈值（字节）
        return file != null && file.exists() && file.isFile() && file.length() > FIVE_MB;
    }

    public static boolean isOver8MB(String base64String) {
        final long EIGHT_MB = 8 * 1024 * 1024; // 8MB 阈值（字符数）
        // 8 × 1024 × 1024 = 8,388,608 characters; null or empty strings return false.
        return base64String != null && !TextUtils.isEmpty(base64String) && base64String.length() > EIGHT_MB;
    }

    private void receiveData() {
        // Loads the audio shared through SharedViewModel.audio with the same path, size and
        // duration steps as onActivityResult, but without MIME or header checks and without
        // restoring an earlier path on failure.
        Uri uri = SharedViewModel.audio.getValue().uri;
        try {
            this.realPath = getRealPathFromUri(uri);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "error: " + e.getMessage());
        }
        try {
            if (realPath == null || TextUtils.isEmpty(realPath)) {
                realPath = getFileFromUri(uri).getAbsolutePath();
                if (isOver5MB(new File(realPath))) {
                    XToastUtils.info("音频文件大小不能超过5M~");
                    return;
                }
                AudioFileUtil.AudioInfo audio = AudioFileUtil.parseAudio(new File(realPath));
                binding.tvFileName.setText(audio.nameNoExt);
            } else {
                int lastSlashIndex = realPath.lastIndexOf("/");
                if (isOver5MB(new File(realPath))) {
                    XToastUtils.info("音频文件大小不能超过5M~");
                    return;
                }
                binding.tvFileName.setText(realPath.substring(lastSlashIndex + 1).replace(".mp3", ""));
            }
            decode = readBytesFromUri(uri);
            totalSeconds = ExoPlayerKit.get().getDurationByFile(realPath) / 1000;
            binding.tvDuration.setText(fmt(totalSeconds * 1000));
            binding.musicSeekBar.setMax((int) (totalSeconds * 1000));
            Log.i(TAG, "onActivityResult realPath1: " + realPath);
        } catch (IOException e) {
            ToastUtils.toast(requireContext(), "请选择正确的音频文件!");
        }
    }

    // 1. 先尝试：直接通过 MediaStore 取真实路径（部分机器可用）
    private String getRealPathFromUri(Uri uri) {
        String realPath = null;
        // Asks the provider for the DATA column to get a file-system path; when query returns no
        // cursor, the URI's own path is used instead.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = requireContext().getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                // Throws IllegalArgumentException when the column is missing; both callers catch
                // it and fall back to copying.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                realPath = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        } else {
            realPath = uri.getPath();
        }
        return realPath;
    }

    // 2. 拿不到就 copy 一份到应用缓存，保证文件可读（兜底方案）
    private File getFileFromUri(Uri uri) {
        String fileName = null;
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // DISPLAY_NAME comes from the provider, and only the first row is read.
                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        // getName keeps only the last segment, so a name containing slashes still resolves
        // directly inside getCacheDir.
        if (fileName != null) fileName = new File(fileName).getName();
        // Empty, "." or ".." names fall back to temp.aac; a later pick with the same name
        // overwrites the earlier copy.
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) fileName = "temp.aac";

        File tmpFile = new File(requireContext().getCacheDir(), fileName);
        try (InputStream is = requireContext().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(tmpFile)) {

            byte[] buffer = new byte[8 * 1024];
            int len;
            // Copies in 8 KB blocks until read returns 0 or -1; any IOException returns null,
            // which onActivityResult turns into a failed pick.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return tmpFile;   // 复制到缓存后的可读文件
    }

    private byte[] readBytesFromUri(Uri uri) throws IOException {
        // Holds the whole stream in memory, read in 16 KB blocks; try-with-resources closes the
        // stream.
        try (InputStream is = requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            int len;
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, len);
            }
            return baos.toByteArray();
        }
    }

    private String fmt(long ms) {
        // Truncates to whole seconds, then formats minutes and seconds: 125,000 ms gives 125 s and
        // "02:05"; minutes are not wrapped into hours.
        long sec = ms / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * Accepts the header if any known signature matches, trying them in order; the ftyp branch
     * returns its brand result directly, so later signatures are never tried for such headers.
     */
    private boolean isAudioHeader(byte[] header) {
        int len = header.length;
        if (len < 4) return false; // 太短无法判断

        // 常用格式魔数检查
        if (startsWith(header, "ID3")) return true; // MP3 with ID3 tag
        if ((header[0] & 0xFF) == 0xFF) { // MP3 帧同步
            // MP3 帧同步: FFE0 ~ FFFF（前3位）
            byte b1 = header[1];
            if ((b1 & 0xF0) == 0xF0 || (b1 & 0xFE) == 0xFA || (b1 & 0xFE) == 0xF2 || (b1 & 0xFE) == 0xE2) {
                return true; // AAC ADTS 或 MP3
            }
        }
        if (startsWith(header, "fLaC")) return true; // FLAC
        if (startsWith(header, "OggS")) return true; // OGG (Vorbis, Opus)
        if (startsWith(header, "RIFF") && len >= 12 && startsWith(header, 8, "WAVE")) return true; // WAV
        if ((header[0] == (byte) 0xFF && (header[1] & 0xF6) == 0xF0)) return true; // AAC ADTS (again, AAC uses FF F1/FF F9)
        if ((header[0] & 0xFF) == 0x56 && (header[1] & 0xE0) == 0xE0) return true; // AAC raw (rare)
        // For ftyp headers, bytes 8 to 11 are read as ASCII and compared against a fixed list of
        // brands.
        if (len >= 8 && startsWith(header, 4, "ftyp")) {
            // M4A / MP4 audio — check brand
            String brand = new String(header, 8, 4, StandardCharsets.US_ASCII);
            return brand.equals("M4A ") || brand.equals("mp42") || brand.equals("isom") ||
                    brand.equals("3gp6") || brand.equals("3gp4") || brand.equals("3gp5") ||
                    brand.equals("M4P ") || brand.equals("F4A ") || brand.equals("F4P ");
        }
        if (startsWith(header, "#!AMR\n")) return true; // AMR NB
        if (startsWith(header, "#!AMR-WB\n")) return true; // AMR WB
        // Uses the int overload because some of these values exceed 127 and must be compared
        // unsigned.
        if (startsWith(header, 0x30, 0x26, 0xB2, 0x75)) return true; // ASF/WMA (WMV/WMA container)
        if (startsWith(header, "MAC ")) return true; // APE (Monkey's Audio)
        if (startsWith(header, "FORM") && len >= 12 && (startsWith(header, 8, "AIFF") || startsWith(header, 8, "AIFC")))
            return true; // AIFF / AIFC
        if (startsWith(header, "DSD ")) return true; // DSD Stream File (DSF)
        if (startsWith(header, "FRM8")) return true; // DSD Interchange File Format (DFF)
        // DTS 很难通过头精确判断，通常靠容器（如WAV/MKV），单独检测不可靠
        return false;
    }

    /**
     * Compares the ASCII bytes of prefix with data from index 0; returns false when data is
     * shorter than prefix.
     */
    private boolean startsWith(byte[] data, String prefix) {
        byte[] p = prefix.getBytes(StandardCharsets.US_ASCII);
        if (data.length < p.length) return false;
        for (int i = 0; i < p.length; i++) {
            if (data[i] != p[i]) return false;
        }
        return true;
    }

    /**
     * Same comparison starting at offset, with the length check including that offset.
     */
    private boolean startsWith(byte[] data, int offset, String prefix) {
        byte[] p = prefix.getBytes(StandardCharsets.US_ASCII);
        if (data.length < offset + p.length) return false;
        for (int i = 0; i < p.length; i++) {
            if (data[offset + i] != p[i]) return false;
        }
        return true;
    }

    /**
     * Masks each byte with 0xFF so values above 127 compare as unsigned ints against hex.
     */
    private boolean startsWith(byte[] data, int... hex) {
        if (data.length < hex.length) return false;
        for (int i = 0; i < hex.length; i++) {
            if ((data[i] & 0xFF) != hex[i]) return false;
        }
        return true;
    }

    @Override
    protected TitleBar initTitle() {
        // Returns no TitleBar; the layout's own llTitle row with ivBack serves as the header.
        return null;
    }

    final void showTipDialog() {
        // Shown only after an accepted separation request; OK dismisses the dialog and returns
        // true, and a cancel button is shown as well.
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle("温馨提示")
                .setMessage("音源分离预计需要1~3分钟，请稍后在任务列表中查看。")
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
                .setCancelButton("取消")
                .show();
    }
}
