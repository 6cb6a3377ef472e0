/*
 * Runs a screen where the user imports an audio file, plays it back, may pick a cover image and
 * aspect ratio, and has FFmpegUtil render an MP4 from them. Import comes first: onActivityResult
 * checks the file's MIME type and header, then fills decode, audioUri, realPath and totalSeconds,
 * and every other click is refused while decode is null. Playback goes through ExoPlayerKit, and a
 * Player.Listener plus a one-second Runnable on the main Handler keep the seek bar and time labels
 * in step. After a render the output path is stored in path before the folder picker opens, and
 * the copy into that folder runs on a background thread.
 */
package com.zg.ailookapp.fragment.ai.video2audio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentA2vOperaBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.ai.audio2video.AmrToPcmConverter;
import com.zg.ailookapp.fragment.ai.audio2video.FFmpegUtil;
import com.zg.ailookapp.fragment.ai.word.GalleryPicker;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.AudioFileUtil;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.SizeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Page(name = "音频转视频")
public class Audio2VideoFragment extends AppFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateContentView; every view access below goes through it, so it is usable
     * only after that call.
     */
    FragmentA2vOperaBinding binding;

    /**
     * Taken from ExoPlayerKit in onCreate. The progress loop and seek bar read and seek this
     * instance, while the click handlers call ExoPlayerKit.get() directly.
     */
    private ExoPlayer player;
    /**
     * Cover frame for the render. It is set from a picked image and cleared by the delete button.
     * If it is still null at convert time, it is filled with a bundled background that matches
     * type.
     */
    Bitmap bmp;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding  = FragmentA2vOperaBinding.inflate(inflater, parent, attachToRoot);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = ExoPlayerKit.get().getPlayer();
    }

    @Override
    protected void initViews() {
        /** 设置标题栏topMargin*/
        RelativeLayout.LayoutParams relParams= (RelativeLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // Pushes the title bar down by the status bar height, because onAttach makes the status
        // bar translucent and the content would otherwise draw under it.
        relParams.topMargin= StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(relParams);

        BackUtils.allRoundedCorner(binding.flPlay, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.ll1, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.tvDeleteIv, 20, Color.parseColor("#4D000000"));
        BackUtils.allRoundedCorner(binding.tvRechooseIv, 20, Color.parseColor("#4D000000"));
        // Clips the cover preview to 8 dp rounded corners; setClipToOutline is what makes the
        // outline actually crop the image.
        RadiusViewOutlineProvider outlineProvider = new RadiusViewOutlineProvider(SizeUtils.dp2px(8f));
        binding.selectIv.setOutlineProvider(outlineProvider);
        binding.selectIv.setClipToOutline(true);


        //初始化seekbar
        binding.musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                // Only user-driven changes seek. Progress set by the update loop arrives with
                // fromUser false and must not seek the player back.
                if (!fromUser) return;
                player.seekTo(p);
            }
            public void onStartTrackingTouch(SeekBar s) {
                // While this is true, progressRunnable skips its bar update so it does not fight a
                // drag in progress.
                isDragging = true;
            }
            public void onStopTrackingTouch(SeekBar s)  {
                isDragging = false;
            }
        });
        //生命周期感知
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // Removes the pending progressRunnable on destroy. It re-posts itself every second
                // and would otherwise keep touching the binding.
                stopProgressLoop();
            }
        });

        //禁止触摸seekbar
        binding.musicSeekBar.setOnTouchListener((view, motionEvent) -> true);

        //初始化合成loading
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在合成视频...");
        // Cancelling the loading dialog stops the running FFmpegKit session. It also sets isCancel
        // so the finish callbacks skip their result dialog.
        loadingDialog.setOnCloseDialogListener(new ConverLoadingDialog.OnCloseDialogListener() {
            @Override
            public void onCancel() {
                FFmpegKit.cancel();
                isCancel = true;
                loadingDialog.dismiss();
            }
        });

        binding.rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to the ratio string used for FFmpegUtil.audioToVideo
                // and for the default background; any other id falls through to "16:9".
                if (checkedId == R.id.rb_11){
                    type = "1:1";
                }else if (checkedId == R.id.rb_43){
                    type = "4:3";
                }else if (checkedId == R.id.rb_916){
                    type = "9:16";
                }else {
                    type = "16:9";
                }
            }
        });

        // These buttons start hidden from accessibility services; delete and rechoose are switched
        // to YES only once a cover image has been chosen.
        binding.tvDeleteIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        binding.tvRechooseIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        binding.textTimes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void initListeners() {
        super.initListeners();



        // These views route through onClick, so they share its repeat-click guard and the check
        // that an audio file has been imported.
        binding.textPlay.setOnClickListener(this);
        binding.textBackward.setOnClickListener(this);
        binding.textForward.setOnClickListener(this);
        binding.textTimes.setOnClickListener(this);
        binding.textCycle.setOnClickListener(this);

        binding.ivImport.setOnClickListener(this);

        binding.btnConvert.setOnClickListener(this);

        //返回
        binding.ivBack.setOnClickListener(v -> popToBack());

        //选择图片
        binding.fl2.setOnClickListener(v -> openGallery());

        binding.tvRechooseIv.setOnClickListener(v -> openGallery());

        // Clears the cover so the next convert falls back to the bundled background for the
        // current ratio, and shows the empty picker area again.
        binding.tvDeleteIv.setOnClickListener(v -> {
            bmp = null;
            binding.selectIv.setImageBitmap(null);
            binding.fl2.setVisibility(View.VISIBLE);
            binding.tvDeleteIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            binding.tvRechooseIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        });

        //编辑
        binding.ivEdit.setOnClickListener(this);

    }

    @AopKeep
    public final void onClick$$af1d617c3db7b4fc643388c7b127fa8e$$AndroidAOP(View view) {
        // Current playback position in milliseconds, read before the switch for the backward and
        // forward seeks.
        long time = ExoPlayerKit.get().getCurrentPosition();

        // With no audio bytes loaded, every button except import stops here, so playback and
        // conversion never run with a null decode.
        if (decode==null && view.getId() != R.id.iv_import) {
            XToastUtils.info("请先导入音频文件");
            return;
        }
        switch (view.getId()) {
            case R.id.text_backward:
                // Steps back ten seconds, clamped to 0. For example, 7000 ms becomes -3000, so the
                // player seeks to 0.
                time = time - 10 * 1000;
                if (time > 0) {
                    ExoPlayerKit.get().seekTo(time);
                } else {
                    ExoPlayerKit.get().seekTo(0);
                }
                break;
            case R.id.text_forward:
                // Steps forward ten seconds, clamped to the duration. With totalSeconds 180 and a
                // position of 175000 ms, the target of 185000 exceeds 180000, so it seeks to
                // 180000.
                time = time + 10 * 1000;
                if (time > totalSeconds * 1000) {
                    ExoPlayerKit.get().seekTo(totalSeconds * 1000);
                } else {
                    ExoPlayerKit.get().seekTo(time);
                }
                break;
            case R.id.text_times:
                // Sets playback speed to a fixed 1.5x on each press.
                ExoPlayerKit.get().setSpeed(1.5f);
                break;
            case R.id.iv_edit:
                updateNameDialog();

                break;
            case R.id.btn_convert:
                // realPath is set only by a successful import, so an empty value means there is no
                // usable audio source.
                if (realPath == null || TextUtils.isEmpty(realPath)) {

                    XToastUtils.error("请先选择文件~");
                    return;
                }
                // Reset before each run; a cancel from the loading dialog sets it again.
                isCancel = false;
                loadingDialog.showDialog();
                // Without a name from the rename dialog, the output is named after the current
                // time in yyyyMMddHHmmss form, plus ".mp4".
                if (TextUtils.isEmpty(fileName)){
                    fileName = TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss"));
                }

                // With no picked image, decodes the bundled background whose shape matches the
                // selected ratio.
                if (bmp == null) {
                    if (type.equals("1:1")){
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.video_bg11);
                    }else if (type.equals("4:3")){
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.video_bg43);
                    }else if (type.equals("9:16")){
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.video_bg916);
                    }else if (type.equals("16:9")){
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.video_bg169);
                    }
                }
                Integer totalSecondV = (int)totalSeconds;
                //vivo 设备上的 AMR-NB 音频先转 PCM，再转 MP3
                if (Audio2VideoFragment.isVivo()&& isAmrNb(requireActivity(), audioUri))
                    AmrToPcmConverter.convertAmrToPcm(requireContext(), audioUri, new File(requireContext().getExternalCacheDir(), fileName + ".pcm"), new AmrToPcmConverter.CallBack() {

                        @Override
                        public void success(File file,int mSampleRate) {
                            // A null file means the AMR data could not be turned into PCM.
                            // Otherwise the PCM file and its sample rate feed the MP3 encode.
                            if (file==null){
                                loadingDialog.dismiss();
                                XToastUtils.error("合成失败，音频格式不支持");
                            }else {
                                // Second stage turns PCM into MP3 in the external cache dir, and
                                // the third stage uses that MP3 as the audio of the MP4. An empty
                                // result path means that stage failed.
                                FFmpegUtil.audioPcmToMp3(file,mSampleRate, requireContext().getExternalCacheDir(), null, new FFmpegUtil.Callback() {
                                    @Override
                                    public void onFinish(String s) {
                                        if (TextUtils.isEmpty(s)) {
                                            loadingDialog.dismiss();
                                            XToastUtils.error("合成失败，音频格式不支持");
                                        } else
                                            // MP3 转 MP4
                                            FFmpegUtil.audioToVideo(requireActivity(), new File(s), bmp, requireContext().getExternalCacheDir(), fileName + ".mp4", null,type, new FFmpegUtil.Callback() {
                                                @Override
                                                public void onFinish(String vidioPath) {

                                                    // An empty path is a failed render. isCancel is
                                                    // checked only after that, so a cancelled run stops
                                                    // with the loading dialog already closed by the
                                                    // cancel handler.
                                                    if (TextUtils.isEmpty(vidioPath)) {
                                                        loadingDialog.dismiss();
                                                        XToastUtils.error("合成失败");
                                                        return;
                                                    }
                                                    if (isCancel)return;
                                                    loadingDialog.dismiss();
                                                    Log.i(TAG, "onFinish: " + vidioPath);
                                                    if (TextUtils.isEmpty(vidioPath)) {
                                                        Log.i(TAG, "onFinish: ----------------------");
                                                        XToastUtils.error("合成失败");
                                                        return;
                                                    }


                                                    // Result dialog. The 下载 button stores the output
                                                    // path and opens the folder picker, whose callback
                                                    // copies that file. The 查看 button opens
                                                    // A2VLookFragment with the path under the key
                                                    // "path".
                                                    MessageDialog.build()
                                                            .setStyle(IOSStyle.style())
                                                            .setTheme(DialogX.THEME.LIGHT)
                                                            .setTitle("提示")
                                                            .setMessage("视频合成完成!")
                                                            .setOkButton("下载")
                                                            .setOkButtonClickListener((baseDialog, v) -> {
                                                                baseDialog.dismiss();
                                                                // path must be set before launching, because
                                                                // copyAudiosTo reads it when the picker returns.
                                                                path = vidioPath;
                                                                saveDirLauncher.launch(null);
                                                                return true;
                                                            })
                                                            .setOkTextInfo(new TextInfo()
                                                                    .setFontColor(Color.parseColor("#3A3A3A"))
                                                                    .setFontSize(14))
                                                            .setCancelTextInfo(new TextInfo()
                                                                    .setFontColor(Color.parseColor("#3A3A3A"))
                                                                    .setFontSize(14))
                                                            .setMessageTextInfo(new TextInfo()
                                                                    .setFontColor(Color.parseColor("#666666"))
                                                                    .setFontSize(16))
                                                            .setTitleTextInfo(new TextInfo()
                                                                    .setFontColor(Color.parseColor("#3A3A3A"))
                                                                    .setFontSize(16))
                                                            .setCancelButton("查看")
                                                            .setCancelButtonClickListener((baseDialog, v) -> {
                                                                baseDialog.dismiss();
                                                                openNewPage(A2VLookFragment.class, "path", vidioPath);

                                                                return true;
                                                            })
                                                            .setBackgroundColor(Color.WHITE)
                                                            .show();

                                                }
                                            });

                                    }
                                });

                            }
                        }
                    });

                else
                    FFmpegUtil.audioToVideo(requireActivity(), audioUri, bmp, requireContext().getExternalCacheDir(), fileName + ".mp4", null,type, new FFmpegUtil.Callback() {
                        @Override
                        public void onFinish(String s) {
                            // Direct route for every case except vivo with AMR-NB input;
                            // FFmpegUtil reads audioUri itself. A cancelled run returns before
                            // touching the dialog.
                            if (isCancel)return;
                            loadingDialog.dismiss();
                            Log.i(TAG, "onFinish: " + s);
                            if (TextUtils.isEmpty(s)) {
                                Log.i(TAG, "onFinish: ----------------------");
                                XToastUtils.error("合成失败");
                                return;
                            }

                            MessageDialog.build()
                                    .setStyle(IOSStyle.style())
                                    .setTheme(DialogX.THEME.LIGHT)
                                    .setTitle("提示")
                                    .setMessage("视频合成完成!")
                                    .setOkButton("下载")
                                    .setOkButtonClickListener((baseDialog, v) -> {
                                        baseDialog.dismiss();
                                        // Same order as the other branch: path is set before the
                                        // picker launches.
                                        path = s;
                                        saveDirLauncher.launch(null);
                                        return true;
                                    })
                                    .setOkTextInfo(new TextInfo()
                                            .setFontColor(Color.parseColor("#3A3A3A"))
                                            .setFontSize(14))
                                    .setCancelTextInfo(new TextInfo()
                                            .setFontColor(Color.parseColor("#3A3A3A"))
                                            .setFontSize(14))
                                    .setMessageTextInfo(new TextInfo()
                                            .setFontColor(Color.parseColor("#666666"))
                                            .setFontSize(16))
                                    .setTitleTextInfo(new TextInfo()
                                            .setFontColor(Color.parseColor("#3A3A3A"))
                                            .setFontSize(16))
                                    .setCancelButton("查看")
                                    .setCancelButtonClickListener((baseDialog, v) -> {
                                        baseDialog.dismiss();
                                        openNewPage(A2VLookFragment.class, "path", s);

                                        return true;
                                    })
                                    .setBackgroundColor(Color.WHITE)
                                    .show();


                        }
                    });


                break;
            case R.id.iv_import:
                // Opens the system audio chooser; the result arrives in onActivityResult under
                // PICK_AUDIO_REQUEST.
                openAudioPicker();
                break;
            case R.id.text_play:
                // After a pause, isPausePlay is true, so the next press resumes in place.
                // Otherwise playback restarts from the in-memory decode bytes with listener
                // attached.
                if (ExoPlayerKit.get().isPlaying()) {
                    binding.textPlay.setContentDescription("播放");
                    binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                    ExoPlayerKit.get().pause();
                    isPausePlay = true;
                } else {
                    binding.textPlay.setContentDescription("暂停");
                    binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                    if (isPausePlay) {
                        ExoPlayerKit.get().play();
                    } else {
                        ExoPlayerKit.get().playByteArray(decode,listener);
                    }
                }
                break;
            case R.id.text_cycle:
                // Restart: pauses and rewinds first, then replays the bytes 100 ms later on the
                // current looper and shows the pause icon.
                ExoPlayerKit.get().pause();
                binding.musicSeekBar.setProgress(0);
                ExoPlayerKit.get().seekTo(0);
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    ExoPlayerKit.get().playByteArray(decode,listener);
                    binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                    binding.textPlay.setContentDescription("暂停");
                }, 100);
                break;
        }
    }

    /**
     * Audio length in whole seconds from integer division of the file duration. For example,
     * 185432 ms becomes 185, which drops the partial last second from the forward clamp and the
     * seek bar max.
     */
    private long totalSeconds;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Makes the status bar translucent with light-mode styling; initViews compensates with the
        // title bar margin.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    /**
     * Main-thread handler that runs progressRunnable and posts the save-failure toast from the
     * copy thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Once started it runs every 1000 ms and re-posts itself even while paused. While playing and
     * not dragging, it syncs the seek bar max, the progress and both time labels with the player.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDragging && player.isPlaying()) {
                long pos = player.getCurrentPosition();
                long dur = player.getDuration();
                binding.musicSeekBar.setMax((int) dur);
                binding.musicSeekBar.setProgress((int) pos);
                binding.tvStart.setText(fmt(pos));
                binding.tvDuration.setText(fmt(dur));
            }
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Created in initViews. It is shown on convert and dismissed by each finish callback or by
     * cancel.
     */
    ConverLoadingDialog loadingDialog;

    private void startProgressLoop() {
        // Removes any pending run first, so repeated starts from the listener never leave two
        // chains posting at once.
        stopProgressLoop();
        handler.post(progressRunnable);
    }

    private void stopProgressLoop() {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Formats milliseconds as mm:ss of whole seconds. For example, 125000 ms gives s = 125, so
     * "02:05". Minutes are not capped at 59, so 3725000 ms gives "62:05".
     */
    private String fmt(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }
    private boolean isDragging = false;
    /**
     * Set by pause and cleared when playback ends; it decides between resume and restart on the
     * play button.
     */
    private boolean isPausePlay = false;


    /**
     * Aspect-ratio key shared by the radio group, the default background choice and
     * FFmpegUtil.audioToVideo; it starts at "1:1" to match the first option.
     */
    String type = "1:1";
    /**
     * Set when the user cancels the loading dialog; the finish callbacks check it before showing
     * results.
     */
    boolean isCancel = false;

    /**
     * Passed to playByteArray. It resets the play button, start label and seek bar when playback
     * ends, and starts or stops the progress loop as the playing state changes.
     */
    Player.Listener listener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED) {
                isPausePlay =false;
                binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.textPlay.setContentDescription("播放");
                binding.tvStart.setText("00:00");
                binding.musicSeekBar.setProgress(0);
            }else  if (state == Player.STATE_READY) {
                // Also starts the loop on STATE_READY, in case playback is already running when
                // that state arrives.
                if (player.isPlaying()) startProgressLoop();
            }

        }

        @Override
        public void onIsPlayingChanged(boolean playing) {
            Player.Listener.super.onIsPlayingChanged(playing);
            if (playing) startProgressLoop();
            else stopProgressLoop();
        }
    };

    private List<String> list = new ArrayList<>();
    /**
     * Binds each string in list to tv_item of adapter_item.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item, list) {
        @Override
        protected void convert( BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_item, item);
        }
    };

    /**
     * Opens the system share chooser for plain text; title serves both as EXTRA_TITLE and as the
     * chooser title.
     */
    public static void shareText(Context context, String text, String title) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);   // 分享内容
        sendIntent.putExtra(Intent.EXTRA_TITLE, title); // 分享标题（可选）
        context.startActivity(Intent.createChooser(sendIntent, title));
    }
    String fileName;
    /**
     * Shares a file through a FileProvider content Uri. The authority, packageName +
     * ".fileprovider", must match a provider declared in the manifest or getUriForFile throws. The
     * read grant lets the receiving app open the Uri.
     */
    public static void shareAudioFile(Context context, File audioFile, String title) {
        if (audioFile==null||!audioFile.exists()){
            XToastUtils.error("音频文件不存在");
            return;
        }
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                audioFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*"); // 分享的是音频文件
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    private static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mime != null ? mime : "*/*";
    }

    public static void shareFile(Context context, File file, String title) {
        if (file==null||!file.exists()){
            XToastUtils.error("文件不存在");
            return;
        }
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file
        );

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(getMimeType(file.getAbsolutePath())); // 自动识别 MIME 类型
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Whole imported audio file held in memory. A non-null value marks a successful import and is
     * what playback plays.
     */
    private byte[] decode;

    /**
     * Writes the bytes to a file of that name in the external cache dir, replacing any existing
     * file, and returns it; an IOException propagates.
     */
    public File writeByteArrayToFile(byte[] byteArray, String fileName) throws IOException {
        File file = new File(requireContext().getExternalCacheDir(), fileName);
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址："+file.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(byteArray);
            fos.flush();  // 确保数据写入文件
        }
        return file;  // 返回生成的文件
    }

    /**
     * Output video path handed from the result dialog to copyAudiosTo; it stays empty until a
     * render finishes.
     */
    String path = "";


    /**
     * Registered as a field initializer so registration happens before the fragment starts, as the
     * Activity Result API requires. A null Uri means the user backed out.
     */
    final ActivityResultLauncher<Uri> saveDirLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(),
            uri -> {
                if (uri == null) return;

                // 持久化权限（用于后续访问）
                requireActivity().getContentResolver().takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );

                // 真正复制逻辑
                copyAudiosTo(uri);
            });

    private void openAudioPicker() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");

        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "audio/mpeg", "audio/mp4", "audio/aac", "audio/flac", "audio/ogg", "audio/x-wav", "audio/wav"
        });

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "选择音频文件"), PICK_AUDIO_REQUEST);
    }

    /**
     * Request code matched in onActivityResult for the audio chooser; the image pickers come back
     * as 188 and 9009.
     */
    private static final int PICK_AUDIO_REQUEST = 1;
    /**
     * Content Uri of the last validated import; it is used by the AMR check and as FFmpeg input on
     * the direct route.
     */
    private Uri audioUri;

    /**
     * Reads the file-system path from the DATA column. It returns null when the column is missing
     * or the cursor is empty, and the Uri's raw path when the query gives no cursor at all.
     */
    private String getRealPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = requireContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex < 0 || !cursor.moveToFirst()) return null;
                return cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * Copies the Uri's content into the app's internal cache dir and returns the copy, or null on
     * an IOException.
     */
    private File getFileFromUri(Uri uri) {
        // 1. 获取文件名
        String fileName = null;
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        if (fileName != null) {
            // Keeps only the last segment of the display name, so "../a.mp3" becomes "a.mp3" and
            // the copy stays inside the cache dir. An empty name, "." or ".." falls back to
            // temp.aac.
            fileName = new File(fileName).getName();
        }
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "temp.aac";
        }

        // 2. 创建目标文件
        File tempFile = new File(requireContext().getCacheDir(), fileName);

        // 3. 将 Uri 的内容写入到 File
        try (InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(tempFile)) {

            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read returns a count that is not positive.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null; // 出错时返回 null
        }

        return tempFile; // 返回生成的 File 对象
    }
    /**
     * Reads the whole stream into memory in 16 KB chunks until end of stream; open and read
     * failures propagate as IOException.
     */
    private byte[] readBytesFromUri(Uri uri) throws IOException {
        try (InputStream inputStream = requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024 * 16]; // 16KB buffer
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            return byteArrayOutputStream.toByteArray();
        }
    }
    /**
     * Serves as the convert precondition and the source for the duration lookup. It comes from
     * MediaStore, or from the cache copy made by getFileFromUri.
     */
    private String realPath;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled: PICK_AUDIO_REQUEST for audio, 188 for the
        // PictureSelector result and 9009 for GalleryPicker. Any other result is ignored.
        if (requestCode == PICK_AUDIO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            ContentResolver resolver = requireContext().getContentResolver();

            // 1️⃣ 校验 MIME
            String mime = resolver.getType(uri);
            // First gate: the MIME type reported by the provider must start with "audio/".
            if (mime == null || !mime.startsWith("audio/")) {
                ToastUtils.toast(requireContext(), "请选择有效的音频文件");
                return;
            }

            // 2️⃣ 校验文件头（防止重命名 .mp3）
            boolean isAudio = false;
            try (InputStream is = resolver.openInputStream(uri)) {
                if (is != null) {
                    // Second gate: up to 12 bytes are read into a zero-filled array, so
                    // isAudioHeader always sees 12 bytes even after a short read. Fewer than 3
                    // bytes read, or an I/O error, rejects the file.
                    byte[] header = new byte[12];
                    int read = is.read(header);
                    if (read >= 3 && isAudioHeader(header)) {
                        isAudio = true;
                    }
                }
            } catch (IOException e) {
                isAudio = false;
            }

            if (!isAudio) {
                ToastUtils.toast(requireContext(), "文件头校验失败，请选择正确的音频");
                return;
            }

            // ✅ 通过：得到音频 Uri
            audioUri = uri;
            // Only after both gates pass are audioUri and realPath replaced; decode, the name
            // label and the duration follow.
            realPath = getRealPathFromUri(uri);
            Log.i(TAG, "onActivityResult realPath: " + realPath);
            Log.i(TAG, "onActivityResult uri: " + uri.toString());
            Log.i(TAG, "onActivityResult file: " + getFileFromUri(uri).getAbsolutePath() );

            try {
                // Loads all bytes for playback. An IOException here skips the name and duration
                // updates and shows a toast.
                decode = readBytesFromUri(uri);


                // With no MediaStore path, falls back to the cache copy and takes the display name
                // from AudioFileUtil's parse of it.
                if (realPath==null||TextUtils.isEmpty(realPath)){
                    realPath = getFileFromUri(uri).getAbsolutePath();
                    AudioFileUtil.AudioInfo audioInfo1 = AudioFileUtil.parseAudio(new File(realPath));
                    binding.tvFileName.setText(audioInfo1.nameNoExt);
                }else {

                    // Shows the last path segment without ".mp3"; for example, "/Music/song.mp3"
                    // shows "song".
                    int i = realPath.lastIndexOf("/");
                    binding.tvFileName.setText(realPath.substring(i+1).replace(".mp3",""));
                }
                // Duration in ms from the file, truncated to whole seconds; the label and the seek
                // bar max are rebuilt from that truncated value.
                totalSeconds = ExoPlayerKit.get().getDurationByFile(realPath)/1000;
                binding.tvDuration.setText(fmt(totalSeconds * 1000));
                binding.musicSeekBar.setMax((int) (totalSeconds * 1000));

                Log.i(TAG, "onActivityResult realPath1: "+realPath);


            } catch (IOException e) {
                ToastUtils.toast(requireContext(), "请选择正确的音频文件!");

            }
        }else if (resultCode==Activity.RESULT_OK&&requestCode==188){

            // PictureSelector result: the first selected item's path is decoded into the cover
            // bitmap and the placeholder is hidden.
            mSelectList = PictureSelector.obtainMultipleResult(data);
            if (mSelectList.size() > 0) {
                LocalMedia media = mSelectList.get(0);
                Log.i(TAG, "onActivityResult image path: " + media.getPath());
                Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
                bmp = bitmap;
                binding.fl2.setVisibility(View.GONE);
                binding.selectIv.setImageBitmap(bitmap);
                binding.tvDeleteIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                binding.tvRechooseIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                binding.fl2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            }

        }else if (resultCode == Activity.RESULT_OK && requestCode == 9009) {
            // GalleryPicker result: the same cover update from the returned file; a null file
            // leaves the cover unchanged.
            File file = GalleryPicker.obtainResultFile(requireContext(), data);
            if (file != null) {
                Log.i(TAG, "onActivityResult image path: " + file.getPath());
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                bmp = bitmap;
                binding.fl2.setVisibility(View.GONE);
                binding.selectIv.setImageBitmap(bitmap);
                binding.tvDeleteIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                binding.tvRechooseIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                binding.fl2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
    }


    private List<LocalMedia> mSelectList = new ArrayList<>();

    /** 判断是否为音频文件 */
    private boolean isAudioHeader(byte[] h) {
        // Checks run in order and the first match wins. A header with ftyp at offset 4 is decided
        // only by the brand in bytes 8 to 11, so "M4A " gives true and any other brand gives false
        // without reaching the later checks.
        if (h.length < 4) return false;

        if (startsWith(h, "ID3")) return true; // MP3 ID3v2
        // Frame-sync test: the first byte is 0xFF and the second byte matches one of the listed
        // masks. For example, 0xFB & 0xF0 = 0xF0 passes.
        if ((h[0] & 0xFF) == 0xFF && ((h[1] & 0xF0) == 0xF0 || (h[1] & 0xFE) == 0xFA || (h[1] & 0xFE) == 0xF2 || (h[1] & 0xFE) == 0xE2)) {
            return true; // MPEG 帧同步（MP3 / ADTS AAC）
        }
        if (startsWith(h, "fLaC")) return true; // FLAC
        if (startsWith(h, "OggS")) return true; // OGG/Opus
        if (startsWith(h, "RIFF") && h.length >= 12 && startsWith(h, 8, "WAVE")) {
            return true; // WAV/PCM WAV
        }
        if (h[0] == (byte) 0xFF && (h[1] & 0xF6) == 0xF0) {
            return true; // ADTS AAC 常见变体
        }
        if ((h[0] & 0xFF) == 0x56 && (h[1] & 0xE0) == 0xE0) {
            return true; // LOAS/LATM AAC
        }
        if (h.length >= 8 && startsWith(h, 4, "ftyp")) {
            // The brand is the four ASCII bytes after ftyp, compared with any trailing space kept.
            String brand = new String(h, 8, 4, StandardCharsets.US_ASCII);
            switch (brand) {
                case "M4A ":
                case "mp42":
                case "isom":
                case "3gp6":
                case "3gp4":
                case "3gp5":
                case "M4P ": // iTunes 加密
                case "F4A ":
                case "F4P ":
                    return true;
            }
            return false;
        }

        if (startsWith(h, "#!AMR\n") || startsWith(h, "#!AMR-WB\n"))
            return true; // AMR-NB / AMR-WB
        if (startsWith(h, 48, 38, 178, 117)) return true; // ASF/WMA
        if (startsWith(h, "MAC ")) return true; // APE
        if (startsWith(h, "FORM") && h.length >= 12 && (startsWith(h, 8, "AIFF") || startsWith(h, 8, "AIFC"))) {
            return true; // AIFF / AIFC
        }
        if (startsWith(h, "DSD ")) return true; // DSD Audio
        if (startsWith(h, "FRM8")) return true; // DSDIFF
        return false;
    }

    /**
     * Compares the US-ASCII bytes of s with the start of h; returns false when h is shorter.
     */
    private boolean startsWith(byte[] h, String s) {
        byte[] sb = s.getBytes(StandardCharsets.US_ASCII);
        if (h.length < sb.length) return false;
        for (int i = 0; i < sb.length; i++) if (h[i] != sb[i]) return false;
        return true;
    }

    /**
     * Same comparison, starting at offset; returns false when h lacks offset + length bytes.
     */
    private boolean startsWith(byte[] h, int offset, String s) {
        byte[] sb = s.getBytes(StandardCharsets.US_ASCII);
        if (h.length < offset + sb.length) return false;
        for (int i = 0; i < sb.length; i++) if (h[offset + i] != sb[i]) return false;
        return true;
    }

    /**
     * Compares unsigned byte values, so an expected 178 matches the stored signed byte -78.
     */
    private boolean startsWith(byte[] h, int... expect) {
        if (h.length < expect.length) return false;
        for (int i = 0; i < expect.length; i++) if ((h[i] & 0xFF) != expect[i]) return false;
        return true;
    }
    /**
     * Builds a single-image picker config with camera, preview and compression and no crop; this
     * method only returns it and does not launch it.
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
     * Rename dialog, prefilled with fileName or a fresh timestamp. Confirm rejects empty input,
     * stores the text in fileName for the next render and shows it in the title.
     */
    private void updateNameDialog() {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView ivCancle = v.findViewById(R.id.iv_cancle);
                ivCancle.setVisibility(View.VISIBLE);
                TextView tvErrorMsg = v.findViewById(R.id.tv_error_msg);

                TextView tvTitle = v.findViewById(R.id.tv_name);
                tvTitle.setText("重命名");
                KeyboardUtils.showSoftInput();
                TextView tvSubmit = v.findViewById(R.id.tv_confirm);
                EditText etContent = v.findViewById(R.id.et_code);
                etContent.setHint("");
                if (TextUtils.isEmpty(fileName)) {
                    etContent.setText(TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss")));
                } else {
                    etContent.setText(fileName);
                }

                ivCancle.setOnClickListener(v1 -> {
                    KeyboardUtils.hideSoftInput(etContent);
                    dialog.dismiss();
                });

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = etContent.getText().toString();
                        if (TextUtils.isEmpty(name)){
                            ToastUtils.toast(getContext(),"输入的内容不能为空");
                            return;
                        }
                        fileName = name;
                        binding.tvTitle.setText(fileName);
                        dialog.dismiss();
                    }
                });




                // Focus is requested on a post so it runs after the dialog's views are attached.
                etContent.post(new Runnable() {
                    @Override
                    public void run() {

                        etContent.requestFocus();
                    }
                });

            }

        })
                .setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
                    @Override
                    public boolean onClick(CustomDialog dialog, View v) {
                        Log.i(TAG, "onClick: bbb");
                        KeyboardUtils.hideSoftInput(requireActivity());
                        return false;
                    }
                })
                .setMaskColor(Color.parseColor("#80000000"));
    }

    /**
     * On a new thread, copies the file at path into a new video/mp4 document with the same name
     * inside the chosen tree. Both I/O errors and the RuntimeException from createFileInTree end
     * in a toast posted to the main handler.
     */
    private void copyAudiosTo(Uri treeUri) {
        // 在后台线程中复制文件
        new Thread(() -> {
            File file = new File(path);
            String fileName = file.getName();
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = requireActivity().getContentResolver()
                         .openOutputStream(createFileInTree(treeUri, "video/mp4", fileName))) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            } catch (IOException | RuntimeException e) {
                handler.post(() -> XToastUtils.error("保存失败"));
            }
        }).start();
    }

    /**
     * Resolves the tree's root document and creates a child there. A FileNotFoundException is
     * rethrown unchecked so the caller's catch handles it.
     */
    private Uri createFileInTree(Uri treeUri, String mime, String name) {
        Uri docTree = DocumentsContract.buildDocumentUriUsingTree(
                treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        try {
            return DocumentsContract.createDocument(
                    requireActivity().getContentResolver(), docTree, mime, name);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the screen pauses while audio is playing.
        if (ExoPlayerKit.get().isPlaying()) ExoPlayerKit.get().stop();
    }




    /**
     * True when either Build.BRAND or Build.MANUFACTURER equals "vivo", ignoring case.
     */
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) ||
                "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True only when exactly six bytes are read and they equal a fixed six-byte signature; a null
     * stream or any exception gives false. Together with isVivo, it routes the convert through PCM
     * and MP3.
     */
    public static boolean isAmrNb(Context ctx, Uri audioUri) {
        try (InputStream is = ctx.getContentResolver().openInputStream(audioUri)) {
            if (is == null) return false;
            byte[] head = new byte[6];
            return is.read(head) == 6
                    && head[0] == 0x23 && head[1] == 0x21 && head[2] == 0x41
                    && head[3] == 0x4D && head[4] == 0x52 && head[5] == 0x0A;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected TitleBar initTitle() {
        // Returns null; the layout supplies its own title row in llTitle.
        return null;
    }

    // 点击入口：经 AndroidAOP 切面（防重复点击）转发到上面的实际处理方法
    @Override
    @AopKeep
    @SingleClick(1500L)
    public void onClick(View view) {
        // Fetches the join point for this method by its adapter key, class, target and method
        // names.
        AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint(
                "com_zg_ailookapp_fragment_ai_video2audio_Audio2VideoFragment$Invoke06fa2beba28b6c7d00fb66c9880bb2f2",
                Audio2VideoFragment.class, this, "onClick",
                "onClick$$af1d617c3db7b4fc643388c7b127fa8e$$AndroidAOP", false);
        // When isInit is true, only the target and args are refreshed. Otherwise the argument
        // class, parameter name, return type and the Invoke06fa2beba28b6c7d00fb66c9880bb2f2
        // adapter are set first.
        if (joinPoint.isInit()) {
            joinPoint.setTarget(this);
            joinPoint.setArgs(new Object[]{view});
        } else {
            joinPoint.setCutMatchClassNames(new String[0]);
            joinPoint.setArgClasses(new Class[]{View.class});
            joinPoint.setParamNames(new String[]{"v"});
            joinPoint.setReturnClass(void.class);
            joinPoint.setInvokeMethod(new Audio2VideoFragment$Invoke06fa2beba28b6c7d00fb66c9880bb2f2());
            joinPoint.setTarget(this);
            joinPoint.setArgs(new Object[]{view});
        }
        // Runs the join point; its invoke method is the adapter set above, which calls
        // onClick$$af1d617c3db7b4fc643388c7b127fa8e$$AndroidAOP with view.
        joinPoint.joinPointExecute(null);
    }
}
