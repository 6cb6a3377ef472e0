/*
 * Screen that imports an audio file of at most one minute, checks its MIME type and header bytes,
 * plays it with the shared ExoPlayer, and turns it into text by speech recognition on a PCM file.
 * onActivityResult fills realPath, decode and totalSeconds. The click body refuses every action
 * except import until decode is set. A Handler loop on the main looper updates the seek bar and
 * time labels; the Player.Listener starts and stops it as playback starts and stops. Every
 * registered click goes through onClick, which carries a 1500 ms SingleClick annotation and
 * forwards to the click body through an AndroidAopJoinPoint. Static share helpers and a
 * bottom-sheet dialog with rename, share and download actions sit alongside.
 */
package com.zg.ailookapp.fragment.ai.audio2text;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.libasr.IatSparkUtils;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBackPressedListener;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.system.ClipboardUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentA2tBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.utils.AudioFileUtil;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//语音转文本
@Page(name = "语音转文本")
public class Audio2TextFragment extends AppFragment implements View.OnClickListener {
    FragmentA2tBinding binding;
    ConverLoadingDialog loadingDialog;
    /**
     * Read once in onCreate and dereferenced by progressRunnable, the listener and the play
     * branch; the other playback calls go through ExoPlayerKit.get() instead of this field.
     */
    private ExoPlayer player;
    //（1）定义一个 Handler + 周期性更新 Runnable
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once started it runs every second until stopProgressLoop removes it; it refreshes the UI
     * only while playing and while the user is not dragging.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDragging && player.isPlaying()) {
                long pos = player.getCurrentPosition();
                long dur = player.getDuration();
                // The bar max is reset from the live duration on every tick; durations are in
                // milliseconds, so a 60000 ms clip fits in an int.
                binding.musicSeekBar.setMax((int) dur);
                binding.musicSeekBar.setProgress((int) pos);
                binding.tvStart.setText(fmt(pos));
                binding.tvDuration.setText(fmt(dur));
            }
            // Re-posts even when nothing was updated, so the loop keeps ticking through pauses
            // until stopProgressLoop removes it.
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Whole content of the imported file; null means nothing usable was imported, and it is reset
     * to null at the start of each pick.
     */
    private byte[] decode;
    /**
     * File-system path of the imported audio, taken from the MediaStore DATA column or from a copy
     * in the cache dir; the PCM path for recognition is derived from it.
     */
    private String realPath;
    /**
     * Whole seconds, truncated from the millisecond duration; forward seeks are capped at
     * totalSeconds * 1000.
     */
    private long totalSeconds;
    /**
     * Set only by the seek bar's tracking callbacks; while true, progressRunnable leaves the bar
     * alone so it does not jump under the finger.
     */
    private boolean isDragging = false;
    /**
     * Set true when the user pauses and false when playback ends.
     */
    private boolean isPausePlay = false;
    /**
     * Name chosen in the rename dialog; share and download build their path as external cache dir
     * + "/" + fileName + ".mp3".
     */
    private String fileName;
    private String data;

    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private static final int PICK_AUDIO_REQUEST = 1; // 请求码

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentA2tBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any playback callback, because progressRunnable and the listener
        // dereference player without a null check.
        player = ExoPlayerKit.get().getPlayer();


    }

    @Override
    protected void initViews() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // onAttach makes the status bar translucent, so the title row is pushed down by the status
        // bar height to stay clear of it.
        params.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(params);

        BackUtils.allRoundedCorner(binding.flPlay, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.llProduce, 8, getResources().getColor(R.color.cornerColor));

        //播放拖动
        binding.musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from the loop and the seek buttons also fire this callback
                // with fromUser false; seeking only on user changes avoids the player seeking to a
                // position it just reported.
                if (fromUser) {
                    // 仅由用户拖动产生的变化
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                isDragging = false;
            }
        });

        // Removes the queued progressRunnable when the fragment is destroyed; otherwise the
        // self-reposting loop would keep touching player and binding.
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                stopProgressLoop();
            }
        });

        //禁用点击
        binding.musicSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Shows the translate, copy and edit actions only while the text box has content.
        binding.etProduceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s.toString())) {
                    // tvTranslate's visibility stands in for all three actions, so the setters run
                    // once per empty/non-empty transition rather than on every keystroke.
                    if (binding.tvTranslate.getVisibility() == View.GONE) return;
                    binding.tvTranslate.setVisibility(View.GONE);
                    binding.tvCopy.setVisibility(View.GONE);
                    binding.tvEdit.setVisibility(View.GONE);
                } else {
                    if (binding.tvTranslate.getVisibility() == View.VISIBLE) return;
                    binding.tvTranslate.setVisibility(View.VISIBLE);
                    binding.tvCopy.setVisibility(View.VISIBLE);
                    binding.tvEdit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Created once and reused: the convert branch shows it, and every result, error and
        // failure path of the recognition dismisses it.
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在转换中...");
        binding.textTimes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        binding.textPlay.setOnClickListener(this);
        binding.textBackward.setOnClickListener(this);
        binding.textForward.setOnClickListener(this);
        binding.textTimes.setOnClickListener(this);
        binding.textCycle.setOnClickListener(this);
        binding.tvImport.setOnClickListener(this);
        binding.tvTranslate.setOnClickListener(this);
        binding.tvCopy.setOnClickListener(this);
        binding.tvEdit.setOnClickListener(this);
        binding.btnConvert.setOnClickListener(this);
        // The back button is wired straight to popToBack, so it skips the SingleClick throttle and
        // the decode check in the click body.
        binding.ivBack.setOnClickListener(v -> {
            popToBack();
        });
    }

    @AopKeep
    public final void onClick$$4cd63e3910a7bf4970645de188dcb0e0$$AndroidAOP(View v) {
        // Captured before branching; the backward and forward branches compute their seek target
        // from it.
        long currentPosition = ExoPlayerKit.get().getCurrentPosition();
        // Import is the only action allowed before a file is loaded, so copy, edit and translate
        // are also refused while decode is null.
        if (decode == null && v.getId() != R.id.tv_import) {
            XToastUtils.info("请先导入音频文件");
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_convert) {//转写文本
            // realPath is set to "" at the start of every pick, so a failed import lands in this
            // branch as well as a missing one.
            if (realPath == null || TextUtils.isEmpty(realPath)) {
                XToastUtils.error("请先选择文件~");
                return;
            }
            // Shown before the branch split; each async callback below must dismiss it, or it
            // stays on screen.
            loadingDialog.showDialog();
            String pcm = "";
            String path1 = "";

            // contains matches ".mp3" anywhere in the path, and replace swaps every occurrence;
            // "/sdcard/Music/a.mp3" becomes "/sdcard/Music/a.pcm", next to the source.
            if (realPath.contains(".mp3")) {
                pcm = realPath.replace(".mp3", ".pcm");
                path1 = realPath;
                File file = new File(pcm);
                // A non-empty PCM file left by an earlier conversion is reused, so conversion is
                // skipped when the same file is converted again.
                if (file.exists() && file.length() > 0) {
                    // An empty result is reported as a failure with a toast; an error message is
                    // written into the text box instead of being toasted.
                    IatSparkUtils.getInstance().recognizeFile(pcm, new IatSparkUtils.FileConvert() {
                        @Override
                        public void result(String data) {
                            loadingDialog.dismiss();
                            if (TextUtils.isEmpty(data)) {
                                XToastUtils.info("转换失败，请重新选择新的音频文件");
                                return;
                            }
                            binding.etProduceText.setText(data);
                        }

                        @Override
                        public void error(String error) {
                            loadingDialog.dismiss();
                            binding.etProduceText.setText(error);
                        }
                    });
                } else {
                    String finalPcm = pcm;
                    // convertAsync writes the PCM file and reports success; only after success is
                    // recognition started on that file.
                    Mp3ToPcm.convertAsync(path1, pcm, success -> {
                        Log.i("Main", "async result = " + success);
                        if (success) {
                            IatSparkUtils.getInstance().recognizeFile(finalPcm, new IatSparkUtils.FileConvert() {
                                @Override
                                public void result(String data) {
                                    loadingDialog.dismiss();
                                    if (TextUtils.isEmpty(data)) {
                                        XToastUtils.info("转换失败，请重新选择新的音频文件");
                                        return;
                                    }
                                    binding.etProduceText.setText(data);
                                }

                                @Override
                                public void error(String error) {
                                    loadingDialog.dismiss();
                                    binding.etProduceText.setText(error);
                                }
                            });

                        } else {
                            // The failure path posts to the main-looper handler before touching
                            // the dialog and showing the toast.
                            handler.post(() -> {
                                loadingDialog.dismiss();
                                XToastUtils.info("转换失败，请重新选择新的音频文件");
                            });
                        }
                    });
                }
            } else {
                path1 = this.realPath;
                // Non-MP3 input gets its PCM path from AudioFileUtil.replaceExt and goes through
                // the same convertAsync and reuse logic as MP3.
                pcm = AudioFileUtil.replaceExt(this.realPath, "pcm");
                Log.i(TAG, "pcm: " + pcm);
                File file = new File(pcm);
                if (file.exists() && file.length() > 0) {
                    IatSparkUtils.getInstance().recognizeFile(pcm, new IatSparkUtils.FileConvert() {
                        @Override
                        public void result(String data) {
                            loadingDialog.dismiss();
                            if (TextUtils.isEmpty(data)) {
                                XToastUtils.info("转换失败，请重新选择新的音频文件");
                                return;
                            }
                            binding.etProduceText.setText(data);
                        }

                        @Override
                        public void error(String error) {
                            loadingDialog.dismiss();
                            binding.etProduceText.setText(error);
                        }
                    });
                } else {
                    String finalPcm = pcm;
                    Mp3ToPcm.convertAsync(path1, pcm, success -> {
                        Log.i("Main", "其他音频非mp3 async result = " + success);
                        if (success) {
                            IatSparkUtils.getInstance().recognizeFile(finalPcm, new IatSparkUtils.FileConvert() {
                                @Override
                                public void result(String data) {
                                    loadingDialog.dismiss();
                                    if (TextUtils.isEmpty(data)) {
                                        XToastUtils.info("转换失败，请重新选择新的音频文件");
                                        return;
                                    }
                                    binding.etProduceText.setText(data);
                                }

                                @Override
                                public void error(String error) {
                                    loadingDialog.dismiss();
                                    binding.etProduceText.setText(error);
                                }
                            });

                        } else {
                            handler.post(() -> {
                                loadingDialog.dismiss();
                                XToastUtils.info("转换失败，请重新选择新的音频文件");
                            });
                        }
                    });
                }
            }

            // Runs as soon as conversion has been started, without waiting for the recognition
            // result or its outcome.
            commitCost();
        } else if (id == R.id.text_backward) {//后退十秒
            // Step back 10 s, floored at zero: at 25000 ms it seeks to 15000, and at 7000 ms (or
            // exactly 10000) it seeks to 0.
            if (currentPosition - 10000 > 0) {
                ExoPlayerKit.get().seekTo(currentPosition - 10000);
            } else {
                ExoPlayerKit.get().seekTo(0);
            }
            // Position is read again after the seek so the bar and label update at once instead of
            // on the next one-second tick.
            long currentPositionNew = ExoPlayerKit.get().getCurrentPosition();
            binding.musicSeekBar.setProgress((int) currentPositionNew);
            binding.tvStart.setText(fmt(currentPositionNew));
            // A seek also resumes playback if it was paused, and the play button switches to its
            // pause state.
            if (!ExoPlayerKit.get().isPlaying()) {
                ExoPlayerKit.get().play();
                binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                binding.textPlay.setContentDescription("暂停");
            }

        } else if (id == R.id.text_cycle) {
            // Restart: pause, reset the bar and seek to 0, then after 100 ms reload decode with
            // playByteArray and the same listener so it plays from the start.
            ExoPlayerKit.get().pause();
            binding.musicSeekBar.setProgress(0);
            ExoPlayerKit.get().seekTo(0);
            new Handler(Looper.myLooper()).postDelayed(() -> {
                ExoPlayerKit.get().playByteArray(decode, listener);
                binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                binding.textPlay.setContentDescription("暂停");
            }, 100);
        } else if (id == R.id.text_forward) {//快进十秒
            // Step forward 10 s, capped at the truncated duration: with totalSeconds 42 and
            // position 35000, 45000 > 42000, so it seeks to 42000.
            if (currentPosition + 10000 > totalSeconds * 1000) {
                ExoPlayerKit.get().seekTo(totalSeconds * 1000);
            } else {
                ExoPlayerKit.get().seekTo(currentPosition + 10000);
            }
            long currentPositionNew = ExoPlayerKit.get().getCurrentPosition();
            binding.musicSeekBar.setProgress((int) currentPositionNew);
            binding.tvStart.setText(fmt(currentPositionNew));
            if (!ExoPlayerKit.get().isPlaying()) {
                ExoPlayerKit.get().play();
                binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                binding.textPlay.setContentDescription("暂停");
            }
        } else if (id == R.id.text_play) {//播放
            if (ExoPlayerKit.get().isPlaying()) {//如果正在播放暂停
                binding.textPlay.setContentDescription("播放");
                binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                ExoPlayerKit.get().pause();
                isPausePlay = true;
            } else {
                binding.textPlay.setContentDescription("暂停");
                binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                // An ExoPlayer in STATE_ENDED does not restart on play(), so it is moved back to 0
                // first.
                if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
                    // 已播放结束则从头开始播放
                    player.seekTo(0);
                }
                ExoPlayerKit.get().play();
            }
        } else if (id == R.id.text_times) {//音频变速1.5倍传 1.0是原速
            // Always sets 1.5x; nothing in this code sets the speed back to 1.0.
            ExoPlayerKit.get().setSpeed(1.5f);
        } else if (id == R.id.tv_copy) {//复制
            String data = binding.etProduceText.getText().toString();
            if (TextUtils.isEmpty(data)) {
                XToastUtils.info("请先转化成文字~");
                return;
            }
            XToastUtils.info("文本已复制，快去分享吧~");
            ClipboardUtils.copyText(data);
        } else if (id == R.id.tv_edit) {
            String s = binding.tvEdit.getText().toString();
            // The label text itself holds the edit state: "编辑" means currently read-only, and any
            // other label means editing.
            if (s.equals("编辑")) {
                binding.etProduceText.setEnabled(true);
                binding.tvEdit.setText("退出编辑");
                KeyboardUtils.showSoftInput();
            } else {
                binding.etProduceText.setEnabled(false);
                binding.tvEdit.setText("编辑");
                KeyboardUtils.hideSoftInput(binding.etProduceText);

            }
        } else if (id == R.id.tv_import) {//导入音频
            // Clearing the text also fires the watcher, which hides translate, copy and edit until
            // new text arrives.
            binding.etProduceText.setText("");//清空之前导入的文件
            openAudioPicker();
        } else if (id == R.id.tv_translate) {//翻译文字
            String data = binding.etProduceText.getText().toString();
            if (TextUtils.isEmpty(data)) {
                XToastUtils.info("请先转化成文字~");
                return;
            }
            // The recognised or edited text is handed to the translate page under the key "data".
            openNewPage(Audio2TranslateFragment.class, "data", data);
        }
    }


    @Override
    protected TitleBar initTitle() {
        // Returning null means no TitleBar; this screen uses its own llTitle row and ivBack
        // button.
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 沉浸式状态栏
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    private void startProgressLoop() {
        // Removing before posting keeps at most one copy queued, so STATE_READY and
        // onIsPlayingChanged both starting it does not double the tick rate.
        stopProgressLoop();              // 避免重复 post
        handler.post(progressRunnable);  // 立即执行一次
    }

    private void stopProgressLoop() {
        handler.removeCallbacks(progressRunnable);
    }

    private String fmt(long ms) {
        // Truncates to whole seconds, then splits into minutes and seconds: 75500 ms gives 75 s
        // and "01:15". Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
        long sec = ms / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * Passed to ExoPlayerKit with every setData or playByteArray call; it resets the UI when
     * playback ends and ties the progress loop to the playing state.
     */
    Player.Listener listener = new Player.Listener() {


        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED) {
                // 播放结束，重置播放状态
                isPausePlay = false;
                binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.textPlay.setContentDescription("播放");
                // At the end of playback the label and bar go back to zero and the button back to
                // play, matching the seek to 0 the play branch does before replaying.
                binding.tvStart.setText("00:00");
                binding.musicSeekBar.setProgress(0);


            } else if (state == Player.STATE_READY) {
                // READY also occurs while paused (after setData and pause on import), so the loop
                // starts only if the player is actually playing.
                if (player.isPlaying()) {
                    startProgressLoop();                    // ★ 播放中才启动
                }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            if (isPlaying) {
                startProgressLoop();                    // ★ 播放成功才调度
            } else {
                stopProgressLoop();
            }
        }
    };

    /**
     * 通过文件路径分享音频给其他App
     *
     * @param context  上下文
     * @param filePath 音频文件路径
     * @param title    分享标题（可选）
     */

    //分享音频文件
    public static void shareAudioFile(@NonNull Context context, @NonNull File filePath, @Nullable String title) {
        // 参数检查
        if (filePath == null || !filePath.exists()) {
            // A null or missing file gives an error toast and returns, so nothing is started for a
            // file that was never written.
            XToastUtils.error("音频文件不存在");
            return;
        }

        // 获取FileProvider的URI
        Uri fileUri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                filePath);

        // 创建分享Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The title is used both as the subject extra and as the chooser title, and may be null.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // 启动分享
        context.startActivity(Intent.createChooser(shareIntent, title));
    }


    private static String getMimeType(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mimeType != null ? mimeType : "*/*";
    }

    public static void shareFile(@NonNull Context context, @NonNull File filePath, @Nullable String title) {
        // 参数检查
        if (filePath == null || !filePath.exists()) {
            XToastUtils.error("文件不存在");
            return;
        }

        // 获取FileProvider的URI
        Uri fileUri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                filePath);

        // 创建分享Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Same as shareAudioFile except that the MIME type is derived from the file's extension
        // instead of being fixed.
        shareIntent.setType(getMimeType(filePath.getAbsolutePath()));
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 启动分享
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    public static void shareText(@NonNull Context context, @NonNull String content, @Nullable String title) {
        // 创建分享Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Text goes in EXTRA_TEXT and the title in EXTRA_TITLE; no URI permission is needed
        // because no file is attached.
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);

        // 启动分享
        context.startActivity(Intent.createChooser(shareIntent, title));
    }


    /**
     * Backing list for the bottom-sheet adapter; a clicked entry's text is compared with the
     * labels "重命名", "分享" and "下载" to choose an action.
     */
    private List<String> list = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item, list) {
        @Override
        protected void convert(BaseViewHolder holder, String s) {
            holder.setText(R.id.tv_item, s);
        }
    };

    /**
     * Bottom-aligned dialog that lists the entries in list under an optional title. An item's
     * action runs only when the title is exactly "选择操作", and the list dialog is dismissed after
     * any item click.
     */
    private void showDialog(String data) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {

            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_title = v.findViewById(R.id.tv_title);
                TextView tv_confirm_select = v.findViewById(R.id.tv_confirm_select);
                tv_confirm_select.setText("取消");
                // An empty title hides the title view; the same string is then checked with
                // data.equals when an item is clicked.
                if (TextUtils.isEmpty(data)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(data);
                }
                RecyclerView rv_tts = v.findViewById(R.id.rv_tts);
                rv_tts.setAdapter(adapter);
                rv_tts.setLayoutManager(new LinearLayoutManager(getContext()));

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                        String s = list.get(i);//当前点击的是哪个按钮
                        if (data.equals("选择操作")) {
                            if (s.equals("重命名")) {
                                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {

                                    @Override
                                    public void onBind(CustomDialog dialog1, View v1) {
                                        ImageView iv_cancle = v1.findViewById(R.id.iv_cancle);
                                        iv_cancle.setVisibility(View.VISIBLE);
                                        TextView tv_error_msg = v1.findViewById(R.id.tv_error_msg);
                                        TextView tv_name = v1.findViewById(R.id.tv_name);
                                        tv_name.setText("重命名");
                                        KeyboardUtils.showSoftInput();
                                        TextView tv_confirm = v1.findViewById(R.id.tv_confirm);
                                        EditText et_code = v1.findViewById(R.id.et_code);
                                        et_code.setHint("");
                                        // Default name is the current time formatted as
                                        // yyyyMMddHHmmss.
                                        et_code.setText(TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss")));

                                        iv_cancle.setOnClickListener(v -> {
                                            KeyboardUtils.hideSoftInput(et_code);
                                            dialog1.dismiss();
                                        });

                                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String input = et_code.getText().toString();
                                                // An empty name is rejected with a toast. An
                                                // accepted name only updates fileName and the title
                                                // text; no file on disk is renamed.
                                                if (TextUtils.isEmpty(input)) {
                                                    ToastUtils.toast(getContext(), "输入的内容不能为空");
                                                    return;
                                                }
                                                fileName = input;
                                                binding.tvTitle.setText(fileName);
                                                dialog1.dismiss();
                                            }
                                        });
                                    }
                                }).setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
                                            @Override
                                            public boolean onClick(CustomDialog dialog, View v) {
                                                Log.i(TAG, "onClick: bbb");
                                                // Tapping outside the rename dialog also hides the
                                                // soft keyboard opened in onBind.
                                                KeyboardUtils.hideSoftInput(requireActivity());
                                                return false;
                                            }
                                        })
                                        .setMaskColor(Color.parseColor("#80000000"));

                            } else if (s.equals("分享")) {
                                Log.i(TAG, "share0: " + requireContext().getExternalCacheDir());
                                Log.i(TAG, "share1: " + requireContext().getExternalCacheDir() + "/" + fileName + ".mp3");
                                // Share runs only when a name exists, and points at the file
                                // download writes; if nothing has been downloaded under that name,
                                // shareAudioFile shows its missing-file toast.
                                if (!TextUtils.isEmpty(fileName)) {
                                    shareAudioFile(requireContext(), new File(requireContext().getExternalCacheDir() + "/" + fileName + ".mp3"), "文本转语音");
                                }

                            } else if (s.equals("下载")) {
                                MessageDialog.build()
                                        .setStyle(IOSStyle.style())
                                        .setTheme(DialogX.THEME.LIGHT)
                                        .setTitle("提示")
                                        .setMessage("您确定要下载到" + requireContext().getExternalCacheDir() + "/" + fileName + "吗？")
                                        .setOkButton("确定")
                                        .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                            @Override
                                            public boolean onClick(MessageDialog baseDialog, View v) {
                                                try {
                                                    // An empty name falls back to a timestamp. The bytes
                                                    // are saved with ".mp3" whatever format was
                                                    // imported, because decode holds the original file
                                                    // content.
                                                    if (TextUtils.isEmpty(fileName)) {
                                                        fileName = TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss"));
                                                    }
                                                    writeByteArrayToFile(decode, fileName + ".mp3");
                                                } catch (IOException e) {
                                                    // A write failure is rethrown unchecked from the
                                                    // button callback rather than reported to the user.
                                                    throw new RuntimeException(e);
                                                }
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

                        // Closes the list dialog after every item click; rename and download open
                        // their own separate dialogs.
                        dialog.dismiss();
                    }
                });

                // 点击“取消”按钮关闭弹窗
                tv_confirm_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }
        }).setOnBackPressedListener(new OnBackPressedListener<CustomDialog>() {

                    @Override
                    public boolean onBackPressed(CustomDialog baseDialog) {
                        Log.i(TAG, "onBackPressed: aaa");
                        return false;
                    }
                })
                .setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);

    }

    /**
     * 将字节数组写入文件
     *
     * @param data     字节数组
     * @param fileName 文件名
     * @throws IOException 文件操作异常
     */
    public File writeByteArrayToFile(byte[] data, String fileName) throws IOException {

        // Saved in the app's external cache dir; FileOutputStream truncates an existing file of
        // the same name, so a repeated download overwrites it.
        File file = new File(requireContext().getExternalCacheDir(), fileName);

        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + file.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush();
        }


        return file;
    }


    /**
     * 打开系统文件选择器选择音频
     */
    private void openAudioPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.setType("audio/*"); // 支持所有音频格式
        // 限定可选的音频类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "audio/mpeg",      // MP3
                "audio/mp4",       // AAC容器 (M4A)
                "audio/aac",       // 原始AAC
                "audio/flac",
                "audio/ogg",
                "audio/x-wav",
                "audio/wav"
        });

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The pick arrives in onActivityResult under PICK_AUDIO_REQUEST.
        startActivityForResult(
                Intent.createChooser(intent, "选择音频文件"),
                PICK_AUDIO_REQUEST
        );
    }

    private String getRealPathFromUri(Uri uri) {
        // Asks the provider for the DATA column to get a file-system path; when the query returns
        // no cursor, the URI's own path is used instead.
        String[] projection = {MediaStore.Audio.Media.DATA};
        Cursor cursor = requireContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column; onActivityResult catches it and falls back to copying the file.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                // The result of moveToFirst is not checked, so on an empty cursor getString fails
                // or gives null; a null path also leads onActivityResult to the copy fallback.
                cursor.moveToFirst();
                String filePath = cursor.getString(column_index);
                return filePath;
            } finally {
                cursor.close();
            }
        } else {
            return uri.getPath();
        }
    }

    private File getFileFromUri(Uri uri) {
        // Copies the content into the app's internal cache dir under its display name and returns
        // the copy, or null if the copy fails.
        String fileName = null;
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                fileName = cursor.getString(nameIndex);
            }
        }

        if (fileName != null) {
            // Keeps only the last path segment, so a display name like "a/b.mp3" becomes "b.mp3"
            // and cannot point outside the cache dir.
            fileName = new File(fileName).getName();
        }

        if (TextUtils.isEmpty(fileName) || fileName.equals(".") || fileName.equals("..")) {
            // Empty, "." or ".." names are replaced by a fixed name, so a new copy overwrites the
            // previous copy that had the same name.
            fileName = "temp.aac";
        }

        File tempFile = new File(requireContext().getCacheDir(), fileName);
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(tempFile)) {

            byte[] buffer = new byte[8192];
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error while copying is printed and reported as null; the caller turns null
            // into its "选择正确的音频文件" toast.
            return null;
        }

        return tempFile;
    }


    private byte[] readBytesFromUri(Uri uri) throws IOException {
        // Reads the whole stream into memory in 16 KiB chunks; onActivityResult calls it only
        // after the one-minute check has passed.
        try (InputStream inputStream = requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 16 * 1024;
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request code is handled; cancelling the picker leaves
        // the previous import untouched.
        if (requestCode == PICK_AUDIO_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // State is cleared before validation, so a rejected pick leaves decode null and
                // every action except import blocked.
                realPath = "";
                binding.tvFileName.setText("音频文件");
                binding.tvDuration.setText("00:00");
                binding.musicSeekBar.setProgress(0);
                decode = null;
                Uri audioUri = data.getData();
                if (audioUri != null) {
                    ContentResolver resolver = requireContext().getContentResolver();
                    String mimeType = resolver.getType(audioUri);
                    // 验证MIME类型
                    if (mimeType == null || !mimeType.startsWith("audio/")) {
                        // The provider's MIME type must exist and start with "audio/", or the pick
                        // is refused.
                        ToastUtils.toast(requireContext(), "请选择有效的音频文件");
                        return;
                    }

                    boolean isValid = false;
                    try (InputStream is = resolver.openInputStream(audioUri)) {
                        if (is != null) {
                            // Reads at most 12 bytes, which is enough for every signature
                            // isAudioHeader checks; bytes not filled stay 0.
                            byte[] header = new byte[12]; // 读取前12字节
                            int bytesRead = is.read(header);

                            // 检查文件头特征
                            if (bytesRead >= 3) { // 考虑最小头部要求
                                // Fewer than 3 bytes read counts as invalid without running the
                                // signature checks.
                                isValid = isAudioHeader(header);
                            }
                        }
                    } catch (IOException ignored) {
                        // 读取失败视为无效文件
                    }
                    if (!isValid) {
                        ToastUtils.toast(requireContext(), "文件头校验失败，请选择正确的音频");
                        return;
                    }
                    try {
                        // Only IllegalArgumentException is caught here, leaving realPath at "" so
                        // the copy branch below is used.
                        realPath = getRealPathFromUri(audioUri);
                        Log.i(TAG, "onActivityResult realPath: " + realPath);
                        Log.i(TAG, "onActivityResult uri: " + audioUri.toString());
                        // This log line calls getFileFromUri, which copies the whole file into the
                        // cache dir each time it runs.
                        Log.i(TAG, "onActivityResult file: " + getFileFromUri(audioUri));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "error: " + e.getMessage());

                    }

                    try {
                        if (realPath != null && !TextUtils.isEmpty(realPath)) {
                            // Display name is the part after the last slash with ".mp3" removed:
                            // "/storage/Music/song.mp3" shows as "song".
                            int index = realPath.lastIndexOf("/") + 1;
                            // Clips longer than 60000 ms are refused before decode is read, so
                            // decode stays null and the import counts as failed.
                            if (ExoPlayerKit.get().getDurationByFile(realPath) > 60 * 1000) {
                                XToastUtils.info("音频文件大小不能超过1分钟~");
                                return;
                            }
                            binding.tvFileName.setText(realPath.substring(index).replace(".mp3", ""));

                        } else {
                            // No usable path: the content is copied to the cache dir and realPath
                            // points at the copy.
                            File copied = getFileFromUri(audioUri);
                            if (copied == null) throw new IOException();
                            realPath = copied.getAbsolutePath();
                            if (ExoPlayerKit.get().getDurationByFile(realPath) > 60 * 1000) {
                                XToastUtils.info("音频文件大小不能超过1分钟~");
                                return;
                            }
                            AudioFileUtil.AudioInfo info = AudioFileUtil.parseAudio(new File(realPath));
                            binding.tvFileName.setText(info.nameNoExt);
                        }


                        // The URI is read again into decode; setData loads it into the player and
                        // the pause keeps it from starting on its own.
                        decode = readBytesFromUri(audioUri);
                        ExoPlayerKit.get().setData(decode, listener);
                        ExoPlayerKit.get().pause();


                        // Integer division truncates: 42950 ms gives totalSeconds 42, the label
                        // "00:42" and a bar max of 42000.
                        totalSeconds = ExoPlayerKit.get().getDurationByFile(realPath) / 1000;

                        binding.tvDuration.setText(fmt(totalSeconds * 1000));
                        binding.musicSeekBar.setMax((int) (totalSeconds * 1000));
                        Log.i(TAG, "onActivityResult realPath1: " + realPath);
                    } catch (IOException e) {
                        ToastUtils.toast(requireContext(), "请选择正确的音频文件!");
                    }
                } else {

                    ToastUtils.toast(requireContext(), "请选择有效的音频文件");
                }
            }
        }
    }

    private boolean isAudioHeader(byte[] header) {
        // Signatures are tested in order and the first match wins. In the MP3 test, && binds
        // tighter than ||, so it means an "ID3" prefix, or a 0xFF first byte whose second byte
        // matches one of the frame-sync masks, for example 0xFF 0xFB.
        if (header.length < 4) return false;

        // MP3 (ID3标签或MPEG帧头)
        if (startsWith(header, "ID3") ||
                (header[0] & 0xFF) == 0xFF && ((header[1] & 0xF0) == 0xF0 || (header[1] & 0xFE) == 0xFA || (header[1] & 0xFE) == 0xF2 || (header[1] & 0xFE) == 0xE2)) {
            return true;
        }

        // FLAC
        if (startsWith(header, "fLaC")) return true;

        // Ogg Vorbis
        if (startsWith(header, "OggS")) return true;

        // WAV
        if (startsWith(header, "RIFF") && header.length >= 12 && startsWith(header, 8, "WAVE"))
            return true;

        // ===== AAC 检测增强 =====
        // 1. ADTS 格式 (常见的裸AAC流)
        if (header[0] == (byte) 0xFF && (header[1] & 0xF6) == 0xF0) {
            // ADTS check: the first byte is compared as a signed byte with (byte) 0xFF, and the
            // second byte's masked bits must equal 0xF0.
            return true;
        }

        // 2. LOAS 格式
        if ((header[0] & 0xFF) == 0x56 && (header[1] & 0xE0) == 0xE0) {
            // LOAS check: a first byte of 0x56 and a second byte whose top three bits are all set.
            return true;
        }

        // MP4/M4A/3GP 容器 (ftyp + 品牌)
        if (header.length >= 8 && startsWith(header, 4, "ftyp")) {
            // The brand is bytes 8 to 11, which needs a 12-byte array; the caller always passes
            // 12.
            String brand = new String(header, 8, 4, StandardCharsets.US_ASCII);
            // A file with "ftyp" at offset 4 is decided here: a brand outside this list returns
            // false without trying the remaining signatures.
            return brand.equals("M4A ") || brand.equals("mp42") || brand.equals("isom") || brand.equals("3gp6")
                    || brand.equals("3gp4") || brand.equals("3gp5") || brand.equals("M4P ") || brand.equals("F4A ")
                    || brand.equals("F4P ");
        }

        // AMR / AMR-WB
        if (startsWith(header, "#!AMR\n") || startsWith(header, "#!AMR-WB\n")) return true;

        // ASF / WMA
        if (startsWith(header, 0x30, 0x26, 0xB2, 0x75)) return true;

        // APE
        if (startsWith(header, "MAC ")) return true;

        // AIFF / AIFC
        if (startsWith(header, "FORM") && header.length >= 12
                && (startsWith(header, 8, "AIFF") || startsWith(header, 8, "AIFC")))
            return true;

        // DSF
        if (startsWith(header, "DSD ")) return true;

        // DFF
        if (startsWith(header, "FRM8")) return true;

        // Reached only when none of the signatures match, including the AMR, ASF, APE, AIFF/AIFC,
        // DSF and DFF checks above.
        return false;
    }

    private boolean startsWith(byte[] header, String text) {
        // Compares the ASCII bytes of text with the start of header; a header shorter than the
        // text is a mismatch, never an out-of-range read.
        byte[] textBytes = text.getBytes(StandardCharsets.US_ASCII);
        if (header.length < textBytes.length) return false;
        for (int i = 0; i < textBytes.length; i++) {
            if (header[i] != textBytes[i]) return false;
        }
        return true;
    }

    private boolean startsWith(byte[] header, int offset, String text) {
        byte[] textBytes = text.getBytes(StandardCharsets.US_ASCII);
        // Same comparison starting at offset; the length check covers offset + text length, so
        // "WAVE" at offset 8 needs at least 12 bytes.
        if (header.length < textBytes.length + offset) return false;
        for (int i = 0; i < textBytes.length; i++) {
            if (header[offset + i] != textBytes[i]) return false;
        }
        return true;
    }

    private boolean startsWith(byte[] header, int... sequence) {
        if (header.length < sequence.length) return false;
        for (int i = 0; i < sequence.length; i++) {
            // Each header byte is masked with 0xFF before comparing, so sequence values above
            // 0x7F, such as 0xB2, match.
            if ((header[i] & 0xFF) != sequence[i]) return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and shows the play icon again; the progress loop
        // stops through onIsPlayingChanged.
        if (ExoPlayerKit.get().isPlaying()) {
            ExoPlayerKit.get().pause();
            binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
        }

    }

    private void commitCost() {
        // Reports one use of "ASR-kdxf" to the server; a false reply shows a toast, and errors are
        // left to ApiObserver.
        Api.getInstance().addCoinCost("ASR-kdxf").subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                if (!aBoolean) {
                    XToastUtils.info("提交数据失败");
                } else {
                    Log.i(TAG, "onSuccess: " + "语音听写 积分流水上传成功");

                }
            }
        });
    }

    // 防重复点击切面入口，实际逻辑在 onClick$$...$$AndroidAOP 中
    @Override
    @AopKeep
    @SingleClick(1500)
    public void onClick(View v) {
        // The join point is looked up by the Invoke class name. The first call configures argument
        // types, parameter names, return type and the InvokeMethod; later calls only set target
        // and arguments. joinPointExecute then runs the aspects (here SingleClick 1500) before the
        // click body.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_audio2text_Audio2TextFragment$Invoke79b5db2071136932580de65af06f24e5",
                    Audio2TextFragment.class, this, "onClick", "onClick$$4cd63e3910a7bf4970645de188dcb0e0$$AndroidAOP",
                    false);
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new Audio2TextFragment$Invoke79b5db2071136932580de65af06f24e5());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            joinPoint.joinPointExecute(null);
        } catch (Throwable t) {
            // rethrow$ throws t itself, so a checked throwable from the click body escapes onClick
            // unwrapped even though onClick declares none.
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased and not checked at runtime, so the original throwable is thrown
        // as is; the declared return type only lets callers write throw rethrow$(t).
        throw (T) thrown;
    }

}
