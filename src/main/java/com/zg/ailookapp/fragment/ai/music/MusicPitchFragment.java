/*
 * Lets the user pick an audio clip of at most one minute, preview it on the shared ExoPlayer from
 * ExoPlayerKit, choose a pitch in steps of 2 from -12 to +12, and hand the source file and pitch
 * to FFmpegUtil.shiftPitch, which reports the output path. The output is previewed through
 * MediaPlayerMananger and can be written into a folder the user picks through the Storage Access
 * Framework. Every click goes through an AndroidAOP join point that carries @SingleClick before it
 * reaches the switch body, and that body rejects most controls until decode holds the picked
 * file's bytes. The steps share state through fields: onActivityResult sets realPath, decode and
 * totalSeconds, the conversion callback sets tempFile, and the step buttons keep curPitch and
 * curSelection in step. Each preview pauses the other before it starts.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.PitchAdapter;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentPitchBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.ai.audio2video.FFmpegUtil;
import com.zg.ailookapp.fragment.ai.audio2video.FormatUtils;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.AudioFileUtil;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.MediaPlayerMananger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//音乐升降调
@Page(name = "音乐升降调",anim = CoreAnim.none)
public class MusicPitchFragment extends AppFragment implements View.OnClickListener {

    /**
     * View binding created in onCreateContentView; every view access below goes through it, so it
     * must not be used before the content view is inflated.
     */
    FragmentPitchBinding binding;
    private static final int PICK_AUDIO_REQUEST = 1;
    private boolean isPause = false;
    private int typeID = 1;

    /**
     * Raw bytes of the picked source audio, as read by readBytesFromUri. While it is null the
     * click body refuses the playback, pitch and convert controls.
     */
    private byte[] decode;
    /**
     * Source duration in whole seconds, truncated from milliseconds (59,999 ms gives 59); forward
     * seeks are clamped to totalSeconds * 1000.
     */
    private long totalSeconds;
    private ExoPlayer player;
    /**
     * True once the source preview has been paused, so text_play resumes the loaded media instead
     * of reloading decode from the start.
     */
    private boolean isPausePlay = false;
    /**
     * Bound to the main looper because progressRunnable writes to views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Refreshes the seek bar and time labels from the player field. It posts itself again after
     * 1000 ms on every run, even when it updated nothing, so it keeps running until
     * stopProgressLoop removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDragging && player.isPlaying()) {
                long curr = player.getCurrentPosition();
                long total = player.getDuration();
                binding.musicSeekBar.setMax((int) total);
                binding.musicSeekBar.setProgress((int) curr);
                binding.tvStart.setText(fmt(curr));
                binding.tvDuration.setText(fmt(total));
            }
            handler.postDelayed(this, 1000);           // 再来一次
        }
    };
    /**
     * While true, the progress loop leaves the seek bar alone.
     */
    private boolean isDragging = false;
    /**
     * Listener passed to playByteArray for the source preview; it starts and stops the progress
     * loop as playback starts and stops.
     */
    Player.Listener listener = new Player.Listener() {
        @OptIn(markerClass = UnstableApi.class)
        @Override
        public void onPlaybackStateChanged(int state) {
            // On end the play button is reset and isPausePlay is cleared, so the next press
            // replays decode from the start rather than resuming a finished player.
            if (state == Player.STATE_ENDED) {
                isPausePlay = false;
                binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.textPlay.setContentDescription("播放");
                binding.tvStart.setText("00:00");
                binding.musicSeekBar.setProgress(0);
            } else if (state == Player.STATE_READY&&player.isPlaying()) {

                // Also started here so the loop runs when the player becomes ready while it is
                // already playing.
                startProgressLoop();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            // Playback pausing or stopping removes the pending tick, so no view updates are posted
            // while the player is idle.
            if (isPlaying) {
                startProgressLoop();
            } else {
                stopProgressLoop();
            }
        }

    };
    Player.Listener resultListener = new Player.Listener() {
        @OptIn(markerClass = UnstableApi.class)
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED) {
                binding.ivPlay.setImageResource(R.drawable.ic_audition_play);
                binding.ivPlay.setContentDescription("播放");
                isEnded = true;
            }
        }
    };
    /**
     * Semitone shift shown in tvPitchNum and passed to the conversion. It stays equal to 2 *
     * (curSelection - 6), so selection 9 gives +6.
     */
    private int curPitch = 0;
    /**
     * Index of the highlighted item in the 13-item pitch strip, from 0 to 12; 6 is the neutral
     * centre.
     */
    private int curSelection = 6;
    /**
     * Labels "0" to "12" for the pitch strip, filled in onCreate.
     */
    private List<String> list = new ArrayList();
    /**
     * Set when the result preview finishes playing.
     */
    private boolean isEnded = false;

    /**
     * Registered as a field initializer because an ActivityResultLauncher must be registered
     * before the fragment is started. A null uri means the picker was cancelled, so nothing is
     * written.
     */
    private final ActivityResultLauncher<Uri> saveDirLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), uri -> {
        if (uri == null) return;
        /* SAF 先申请持久读写授权 */
        requireActivity().getContentResolver().takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 2. 拷贝音频
        copyAudiosTo(uri);
    });

    /**
     * Removing the callback before posting keeps at most one pending copy of progressRunnable,
     * which would otherwise tick several times per second after repeated starts.
     */
    private void startProgressLoop() {
        stopProgressLoop();              // 先停一次，防重复
        handler.post(progressRunnable);
    }

    private void stopProgressLoop() {
        handler.removeCallbacks(progressRunnable);
    }


    /**
     * Gets the player from ExoPlayerKit and builds the 13 pitch labels before the views exist, so
     * initViews can hand them to the adapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = ExoPlayerKit.get().getPlayer();
        for (int i = 0; i < 13; i++) {
            list.add(i + "");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentPitchBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    /**
     * Styles the page, hides the result panel (t1, clHandle) until a conversion succeeds, and
     * centres the pitch strip on item 6, which matches curSelection's starting value.
     */
    @Override
    protected void initViews() {
        binding.tvTitle.setText("音乐升降调");
        // 全面屏兼容
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // onAttach makes the status bar translucent, so the title bar is pushed down by the bar's
        // height to keep it from sitting under it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(requireContext());
        layoutParams.topMargin = statusBarHeight;
        binding.llTitle.setLayoutParams(layoutParams);
        binding.ivBack.setImageTintList(ColorStateList.valueOf(0xFF000000));
        BackUtils.allRoundedCorner(binding.flPlay, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.clPitch, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.clHandle, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.tvPitchNum, 3, getResources().getColor(R.color.textColor));
        binding.t1.setVisibility(View.GONE);
        binding.clHandle.setVisibility(View.GONE);

        // 创建线性布局的 LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.rv.setLayoutManager(layoutManager);
        pitchAdapter = new PitchAdapter(list);
        binding.rv.setAdapter(pitchAdapter);
        // 关闭条目变化的系统动画
        binding.rv.setItemAnimator(null);
        // Posted so the scroll runs after the RecyclerView has been laid out.
        binding.rv.post(() -> binding.rv.scrollToPosition(6));
        binding.tvUpdName.setVisibility(View.GONE);
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在处理中~");
    }

    /**
     * Status bar mode is set at attach time, before initViews reads the status bar height.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    /**
     * All these views share this fragment as their listener, so every tap goes through onClick and
     * its join point.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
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
        binding.ibPlus.setOnClickListener(this);
        binding.ibAdd.setOnClickListener(this);
        binding.tvPitchReset.setOnClickListener(this);
        binding.tvName.setOnClickListener(this);
        binding.ivPlay.setOnClickListener(this);
        binding.tvDownload.setOnClickListener(this);
    }

    /**
     * Returning null leaves the page without an XPage title bar; the layout supplies its own title
     * row.
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    // 通过 AndroidAOP 切面转发到实际的点击处理方法
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        // Builds or reuses the join point for this method and runs it. The aspects, such as the
        // one behind @SingleClick, decide whether the InvokeMethod object reaches the real click
        // body.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint(
                    "com_zg_ailookapp_fragment_ai_music_MusicPitchFragment$Invokef1ba7a83dff8ec251f4c7f2417db6f97",
                    MusicPitchFragment.class, this, "onClick",
                    "onClick$$e593ae0890dba6c70744bfe58d1c6d4d$$AndroidAOP", false);
            // After the first call the method metadata is cached on the join point, so only the
            // target and the argument need to be refreshed.
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                // First call: records the signature, a void method taking one View named v, and
                // the object that invokes the real body.
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new MusicPitchFragment$Invokef1ba7a83dff8ec251f4c7f2417db6f97());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // Throwables from the aspects or the body are rethrown as they are through
            // sneakyThrow.
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable without wrapping it. At the call site T is inferred as an unchecked
     * type, so no throws clause is needed, and the cast is erased at run time, so the original
     * exception propagates unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Real click handler reached through the join point. It dispatches on the view id, and several
     * branches read state set by onActivityResult and the conversion callback.
     */
    @AopKeep
    public final void onClick$$e593ae0890dba6c70744bfe58d1c6d4d$$AndroidAOP(View v) {
        // Until a source is loaded, only back, import, share, rename from the result name, result
        // play and download are allowed through.
        if (decode == null) {
            if (v.getId() == R.id.btn_convert
                    || v.getId() == R.id.text_play
                    || v.getId() == R.id.text_cycle
                    || v.getId() == R.id.text_times
                    || v.getId() == R.id.text_backward
                    || v.getId() == R.id.text_forward
                    || v.getId() == R.id.tv_upd_name
                    || v.getId() == R.id.tv_pitch_reset
                    || v.getId() == R.id.ib_add
                    || v.getId() == R.id.ib_plus) {
                XToastUtils.info("请先选择音频~");
                return;
            }
        }
        // Read once before the switch; the forward and backward branches step from it.
        long currentPosition = ExoPlayerKit.get().getCurrentPosition();
        switch (v.getId()) {
            case R.id.iv_back:
                popToBack();
                break;
            case R.id.btn_convert:
                // Clearing pitchData makes copyAudiosTo read the bytes from tempFile, which the
                // callback below replaces.
                exoPlayer = null;
                loadingDialog.showDialog();
                pitchData = null;
                // The source file at realPath, which onActivityResult points to the picked file or
                // its cache copy. Its name, duration and size fill the result panel.
                File media = new File(realPath);
                AudioFileUtil.AudioInfo audioInfo = AudioFileUtil.parseAudio(media);
                if (!ReturnCode.isSuccess(FFmpegKit.execute("-filters").getReturnCode())) {
                }
                // The shift in semitones is parsed from tvPitchNum, for example "-4" becomes -4,
                // and the output goes to the app's external files directory. The callback gets the
                // output path, or null on failure.
                FFmpegUtil.shiftPitch(requireContext(), new File(realPath), requireContext().getExternalFilesDir(null), Integer.parseInt(binding.tvPitchNum.getText().toString()), path -> {

                    // Success shows the result panel and closes the loading dialog; failure closes
                    // it and shows an error toast instead.
                    if (path != null) {
                        Log.i(TAG, "升降调完成 = " + path);
                        binding.t1.setVisibility(View.VISIBLE);
                        binding.clHandle.setVisibility(View.VISIBLE);
                        binding.tvName.setText(audioInfo.nameNoExt);
                        binding.tvTime.setText(FormatUtils.formatMillisecondsToMMSS(audioInfo.durationMs));
                        binding.tvSize.setText(FormatUtils.formatBytesToMB(media.length()));
                        loadingDialog.dismiss();
                        // Remembered for the result preview and as the byte source when saving.
                        tempFile = new File(path);
                        // When result playback finishes, the icon is reset and the same file is
                        // loaded again so the next tap can replay it.
                        MediaPlayerMananger.getInstance().setiResult(new MediaPlayerMananger.IResult() {
                            @Override
                            public void onFinish() {
                                binding.ivPlay.setImageResource(R.drawable.ic_audition_play);
                                binding.ivPlay.setContentDescription("播放");
                                MediaPlayerMananger.getInstance().setData(tempFile.getAbsolutePath());
                            }
                        });
                        MediaPlayerMananger.getInstance().setData(tempFile.getAbsolutePath());
                    } else {
                        XToastUtils.error("处理失败~");
                        loadingDialog.dismiss();
                        Log.e(TAG, "升降调失败");
                    }
                });
                break;
            // Both ids open the same rename dialog. The chosen name only changes tvName, which
            // copyAudiosTo later uses as the saved file's base name.
            case R.id.tv_upd_name:
            case R.id.tv_name:
                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                ImageView ivClose = v.findViewById(R.id.iv_cancle);
                                ivClose.setVisibility(View.VISIBLE);
                                TextView msgTv = v.findViewById(R.id.tv_error_msg);
                                TextView tvName = v.findViewById(R.id.tv_name);
                                tvName.setText("重命名");
                                KeyboardUtils.showSoftInput();
                                TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                                EditText etCode = v.findViewById(R.id.et_code);
                                etCode.setHint("");
                                // Prefills with the last accepted rename if there is one,
                                // otherwise with the current displayed name.
                                if (TextUtils.isEmpty(fileName)) {
                                    etCode.setText(binding.tvName.getText().toString());
                                } else {
                                    etCode.setText(fileName);
                                }
                                // 立即弹起键盘

                                etCode.post(() -> {
                                    etCode.requestFocus();
                                });


                                // 关闭
                                ivClose.setOnClickListener(v12 -> {
                                    KeyboardUtils.hideSoftInput(etCode);
                                    dialog.dismiss();
                                });
                                // 点击事件绑定
                                tvConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String s = etCode.getText().toString();
                                        // An empty name is refused and the dialog stays open.
                                        if (TextUtils.isEmpty(s)) {
                                            ToastUtils.toast(getContext(), "输入的内容不能为空");
                                            return;
                                        }
                                        fileName = s;
                                        binding.tvName.setText(fileName);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
                            @Override
                            public boolean onClick(CustomDialog dialog, View v) {
                                Log.i(TAG, "onClick: bbb");
                                KeyboardUtils.hideSoftInput(requireActivity());
                                // Returning false leaves the dialog library's default mask-click
                                // handling in place after the keyboard is hidden.
                                return false;
                            }
                        }).setMaskColor(Color.parseColor("#80000000"));
                break;
            case R.id.text_times:
                // Sets a fixed 1.5x playback speed; no branch here sets it back to 1.0x.
                ExoPlayerKit.get().setSpeed(1.5f);
                break;
            case R.id.text_play:
                // The result preview is paused first, so the two players never sound at the same
                // time.
                if (MediaPlayerMananger.getInstance().isPlaying()) {
                    binding.ivPlay.setContentDescription("播放");
                    binding.ivPlay.setImageResource(R.drawable.ic_audition_play);
                    MediaPlayerMananger.getInstance().pause();
                }
                // Toggles the source preview. A resume after a pause continues where it stopped;
                // otherwise decode is loaded again from the start with listener attached.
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
                        ExoPlayerKit.get().playByteArray(decode, listener);
                    }

                }
                break;
            case R.id.text_forward:
                // Jumps 10,000 ms ahead, clamped to the end. At 55,000 ms in a 60 s clip the
                // target 65,000 is clamped to 60,000.
                long forwardPos = currentPosition + 10 * 1000;
                if (forwardPos > totalSeconds * 1000) {
                    ExoPlayerKit.get().seekTo(totalSeconds * 1000);
                } else {
                    ExoPlayerKit.get().seekTo(forwardPos);
                }
                break;
            case R.id.text_backward:
                // Jumps 10,000 ms back, clamped at 0. At 4,000 ms the target -6,000 becomes 0.
                long backwardPos = currentPosition - 10 * 1000;
                if (backwardPos > 0) {
                    ExoPlayerKit.get().seekTo(backwardPos);
                } else {
                    ExoPlayerKit.get().seekTo(0);
                }
                break;
            case R.id.text_cycle:
                // Restarts the source preview from zero. The reload of decode is delayed 100 ms
                // after the pause and seek, and the button shows the pause state because playback
                // resumes.
                ExoPlayerKit.get().pause();
                binding.musicSeekBar.setProgress(0);
                ExoPlayerKit.get().seekTo(0);
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    ExoPlayerKit.get().playByteArray(decode, listener);
                    binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                    binding.textPlay.setContentDescription("暂停");
                }, 100);

                break;
            case R.id.iv_import:
                // Stops the source preview and resets the progress UI. Clearing isPausePlay makes
                // the next play load the newly picked bytes instead of resuming the old ones.
                if (ExoPlayerKit.get().isPlaying()) {
                    ExoPlayerKit.get().stop();
                }
                binding.musicSeekBar.setProgress(0);
                binding.tvStart.setText("00:00");
                isPausePlay = false;
                openAudioPicker();
                break;
            case R.id.iv_music_share:
                openNewPage(MusicListFragment.class, "type", 1);
                break;
            case R.id.ib_plus:
                // Steps the pitch down by 2. If the selection drops below 0, both values are put
                // back, so curPitch stays at -12 and a "minimum" toast is shown without updating
                // the views.
                curSelection--;
                curPitch -= 2;
                Log.i(TAG, "onClick-: " + curPitch + "\t " + curSelection);
                if (curSelection < 0) {
                    curSelection = 0;
                    curPitch += 2;
                    XToastUtils.info("已是最小值~");
                    return;
                }
                pitchAdapter.setSelection(curSelection);
                binding.tvPitchNum.setText(String.valueOf(curPitch));
                break;
            case R.id.ib_add:
                // Steps the pitch up by 2 with the same undo at the top: selection 12 with +12
                // stays there and a "maximum" toast is shown.
                curSelection++;
                curPitch += 2;
                if (curSelection > 12) {
                    curSelection = 12;
                    curPitch -= 2;
                    XToastUtils.info("已是最大值~");

                    return;
                }
                Log.i(TAG, "onClick+: " + curPitch + "\t" + curSelection);

                pitchAdapter.setSelection(curSelection);
                binding.tvPitchNum.setText(String.valueOf(curPitch));
                break;
            case R.id.tv_pitch_reset:
                // Returns to the neutral pair, selection 6 and pitch 0, keeping 2 * (curSelection
                // - 6) == curPitch.
                curPitch = 0;
                curSelection = 6;
                pitchAdapter.setSelection(6);
                binding.tvPitchNum.setText("0");
                break;
            case R.id.iv_play:
                // Pauses the source preview, then toggles the result preview. The current state is
                // read from the content description text, which each branch sets, so the two must
                // stay in sync.
                if (ExoPlayerKit.get().isPlaying()) {
                    binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                    ExoPlayerKit.get().pause();
                    isPausePlay = true;
                }
                if (binding.ivPlay.getContentDescription().equals("暂停")) {
                    binding.ivPlay.setContentDescription("播放");
                    binding.ivPlay.setImageResource(R.drawable.ic_audition_play);
                    MediaPlayerMananger.getInstance().pause();
                } else {
                    binding.ivPlay.setContentDescription("暂停");
                    binding.ivPlay.setImageResource(R.drawable.ic_audition_pause);
                    MediaPlayerMananger.getInstance().start();
                }
                break;

            case R.id.tv_download:
                // Passing null opens the folder picker without a starting directory; the chosen
                // tree comes back to saveDirLauncher's callback.
                saveDirLauncher.launch(null);
                break;
        }
    }

    /**
     * Last name accepted in the rename dialog; null or empty means the dialog prefills from
     * tvName.
     */
    String fileName;

    /**
     * Writes the bytes to the given name in the external cache directory, replacing any file
     * already there, and returns that file.
     */
    public File writeByteArrayToFile(byte[] bytes, String fileName) throws IOException {
        File tempFile = new File(requireContext().getExternalCacheDir(), fileName);
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + tempFile.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
            fos.write(bytes);
            fos.flush();
        }
        return tempFile;
    }


    /**
     * Same as the other overload but writes to the given file.
     */
    public File writeByteArrayToFile(byte[] bytes, File file) throws IOException {
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + file.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
            fos.flush();
        }
        return file;
    }

    private void openTxtFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/plain"});
        startActivityForResult(intent, 123);
    }

    /**
     * Same as openTxtFilePicker but limited to PDF documents.
     */
    private void openPdfFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        startActivityForResult(intent, 123);
    }

    /**
     * Reads the whole stream as UTF-8 text in 4 KB chunks and returns it as one string.
     */
    private String readText(Uri uri) throws Exception {
        InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
        StringBuilder stringBuilder = new StringBuilder();
        byte[] buffer = new byte[4096];  // 创建一个缓冲区大小为4KB
        int length;

        while ((length = inputStream.read(buffer)) != -1) {
            stringBuilder.append(new String(buffer, 0, length, "UTF-8"));
        }
        inputStream.close();
        return stringBuilder.toString();
    }


    private ExoPlayer exoPlayer;

    /**
     * Stops the shared player when the fragment leaves the foreground, so the source preview does
     * not keep playing on another page.
     */
    @Override
    public void onPause() {
        super.onPause();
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
     * Opens a chooser for audio documents. The result comes back to onActivityResult with
     * PICK_AUDIO_REQUEST, and read permission is granted on the returned uri.
     */
    private void openAudioPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "audio/mpeg",           // MP3
                "audio/mp4",            // AAC/M4A
                "audio/aac",
                "audio/flac",
                "audio/ogg",            // OGG
                "audio/x-wav",
                "audio/wav"            // WAV
        });
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "选择音频文件"), PICK_AUDIO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 检查是否是用户选择音频文件的返回结果
        if (requestCode == PICK_AUDIO_REQUEST && resultCode == Activity.RESULT_OK) {
            // Checks are applied in order (MIME type, header bytes, local path, one-minute limit),
            // and the source state changes only when every check passes.
            if (data != null) {
                // 获取选中的文件 URI
                Uri audioUri = data.getData();

                if (audioUri != null) {
                    ContentResolver cr = requireContext().getContentResolver();
                    String mime = cr.getType(audioUri);
                    // A null or non-audio MIME type is rejected before the file is opened.
                    if (mime == null || !mime.startsWith("audio/")) {
                        ToastUtils.toast(requireContext(), "请选择有效的音频文件");
                        return;
                    }
                    /* 2. 再读文件头 12 byte 校验 */
                    boolean ok = false;
                    // Reads up to 12 bytes, enough for the longest check in isAudioHeader, which
                    // looks at bytes 8 to 11. A read error leaves ok false.
                    try (InputStream is = cr.openInputStream(audioUri)) {
                        if (is != null) {
                            byte[] head = new byte[12];
                            int len = is.read(head);
                            if (len >= 3 && isAudioHeader(head)) ok = true;
                        }
                    } catch (IOException ignored) {
                    }

                    // Headers that match no known audio signature are rejected with a toast.
                    if (!ok) {
                        ToastUtils.toast(requireContext(), "文件头校验失败，请选择正确的音频");
                        return;
                    }
                    // getColumnIndexOrThrow throws when the provider has no data column. realPath
                    // is then cleared and the fallback below copies the stream into the
                    // cache.
                    String previousPath = realPath;
                    // Tries the provider's file path first; it can be null, empty or unavailable
                    // for many content uris.
                    try {
                        realPath = getRealPathFromUri(audioUri);
                    } catch (IllegalArgumentException illegalArgumentException) {
                        Log.e(TAG, "error: " + illegalArgumentException.getMessage());
                        realPath = null;

                    }
                    try {
                        // Without a usable path, the stream is copied into the cache and that
                        // copy's path is used instead.
                        if (realPath == null || TextUtils.isEmpty(realPath)) {
                            File copied = getFileFromUri(audioUri);
                            // A failed copy goes to the IOException handler, which restores the
                            // previous path.
                            if (copied == null) throw new IOException();
                            realPath = copied.getAbsolutePath();
                            // Limit is 60 * 1000 = 60,000 ms. It is checked in both branches
                            // before decode is replaced, so a rejected file keeps the previous
                            // bytes and path loaded.
                            if (ExoPlayerKit.get().getDurationByFile(realPath) > 60 * 1000) {
                                realPath = previousPath;
                                XToastUtils.info("音频文件大小不能超过1分钟~");
                                return;
                            }
                            // The cache copy's display name comes from AudioFileUtil, without its
                            // extension.
                            AudioFileUtil.AudioInfo audioInfo = AudioFileUtil.parseAudio(new File(realPath));
                            binding.tvFileName.setText(audioInfo.nameNoExt);
                        } else {
                            // For a real path, the label is the text after the last '/', with only
                            // ".mp3" removed; "/x/song.mp3" shows "song".
                            int last = realPath.lastIndexOf("/");
                            if (ExoPlayerKit.get().getDurationByFile(realPath) > 60 * 1000) {
                                realPath = previousPath;
                                XToastUtils.info("音频文件大小不能超过1分钟~");
                                return;
                            }
                            binding.tvFileName.setText(realPath.substring(last + 1).replace(".mp3", ""));
                        }
                        // The bytes are read from the uri rather than from realPath, so they match
                        // what the provider delivered. The seek bar range is then set from the
                        // duration in whole seconds.
                        decode = readBytesFromUri(audioUri);
                        totalSeconds = ExoPlayerKit.get().getDurationByFile(realPath) / 1000;
                        binding.tvDuration.setText(fmt(totalSeconds * 1000));
                        binding.musicSeekBar.setMax((int) (totalSeconds * 1000));
                        Log.i(TAG, "onActivityResult realPath1: " + realPath);
                    } catch (IOException e) {
                        // Any read failure restores the previous path, but decode and the duration
                        // keep their earlier values.
                        realPath = previousPath;
                        ToastUtils.toast(requireContext(), "请选择正确的音频文件!");
                    }
                }
            }
        }
    }

    /**
     * File path of the current source. onActivityResult sets it, and conversion and saving read
     * it.
     */
    private String realPath;

    /**
     * Queries the provider's DATA column for a file path. Without a cursor the uri's own path is
     * returned, which for a content uri is not necessarily a file.
     */
    private String getRealPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = requireContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String realPath = cursor.getString(column_index);
                return realPath;
            } finally {
                cursor.close();
            }
        } else {
            return uri.getPath();
        }
    }

    /**
     * Copies the uri's content into the app cache under its display name and returns the copy, or
     * null if copying fails. A later pick with the same name overwrites the earlier copy.
     */
    private File getFileFromUri(Uri uri) {
        // 1. 拿到真实文件名
        String fileName = null;
        try (Cursor cursor = requireContext().getContentResolver()
                .query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                @SuppressLint("Range") int nameIdx =
                        cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                fileName = cursor.getString(nameIdx);
            }
        }
        if (fileName != null) {
            // Keeps only the last path segment, so "a/b/song.mp3" becomes "song.mp3". Empty, "."
            // and ".." are dropped because they cannot name a file in the cache directory.
            fileName = new File(fileName).getName();
            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                fileName = null;
            }
        }
        // With no usable display name the copy is named temp.aac, whatever the real format.
        if (fileName == null) fileName = "temp.aac";

        // 2. 拷贝到缓存目录
        File temp = new File(requireContext().getCacheDir(), fileName);
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(temp)) {
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB blocks until read returns 0 or -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return temp;
    }

    /**
     * Loads the whole stream into memory in 16 KB reads. The one-minute limit enforced before this
     * call keeps the array bounded by the clip length.
     */
    private byte[] readBytesFromUri(Uri uri) throws IOException {
        try (InputStream is = requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            int len;
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toByteArray();
        }
    }

    /**
     * Formats milliseconds as mm:ss, truncating to whole seconds. 75,000 ms gives "01:15"; minutes
     * do not wrap, so 3,600,000 ms gives "60:00".
     */
    private String fmt(long ms) {
        long sec = ms / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * Tests the first bytes against known audio signatures in order and returns on the first
     * match, so an earlier check decides for a header that several checks could match.
     */
    private boolean isAudioHeader(byte[] buf) {
        if (buf.length < 4) return false;

        // MP3 帧同步（兼容 LAME 免头版）
        if (startsWith(buf, "ID3")) return true;
        // Frame-sync test: the first byte is 0xFF and the high bits of the second match one of the
        // listed masks. For FF FB, 0xFB & 0xF0 equals 0xF0, so it passes.
        if ((buf[0] & 0xff) == 0xFF &&
                ((buf[1] & 0xf0) == 0xf0 || (buf[1] & 0xfe) == 0xfa ||
                        (buf[1] & 0xfe) == 0xf2 || (buf[1] & 0xfe) == 0xe2)) return true;

        // FLAC
        if (startsWith(buf, "fLaC")) return true;

        // Ogg
        if (startsWith(buf, "OggS")) return true;

        // WAV
        if (startsWith(buf, "RIFF") && buf.length >= 12
                && startsWith(buf, 8, "WAVE")) return true;

        // AAC ADTS
        if (buf[0] == (byte) 0xFF && (buf[1] & 0xF6) == 0xf0) return true;

        // AAC LOAS / LATM
        if ((buf[0] & 0xff) == 0x56 && (buf[1] & 0xE0) == 0xE0) return true;

        // AAC / M4A  ——ftyp 盒子
        if (buf.length >= 8 && startsWith(buf, 4, "ftyp")) {
            // Bytes 8 to 11 are the ftyp brand. This branch returns its own result, so a file with
            // an unlisted brand is rejected here without reaching the AMR, WMA and other checks
            // below.
            String brand = new String(buf, 8, 4, StandardCharsets.US_ASCII);
            return brand.equals("M4A ") ||
                    brand.equals("mp42") || brand.equals("isom") ||
                    brand.equals("3gp6") || brand.equals("3gp4") ||
                    brand.equals("3gp5") || brand.equals("M4P ") ||
                    brand.equals("F4A ") || brand.equals("F4P ");
        }

        /* AMR 系列 */
        if (startsWith(buf, "#!AMR\n") || startsWith(buf, "#!AMR-WB\n")) return true;

        /* ===== WMA（ASF 容器） ===== */
        if (startsWith(buf, 0x30, 0x26, 0xB2, 0x75)) return true;
        /* ===== APE（Monkey's Audio） ===== */
        if (startsWith(buf, "MAC ")) return true;
        /* ===== AIFF / AIFC（苹果无损） ===== */
        if (startsWith(buf, "FORM") && buf.length >= 12
                && (startsWith(buf, 8, "AIFF") || startsWith(buf, 8, "AIFC"))) return true;
        /* ===== DSD（索尼 SACD，常用 .dsf / .dff） ===== */
        if (startsWith(buf, "DSD ")) return true;   // .dsf
        if (startsWith(buf, "FRM8")) return true;   // .dff
        return false;
    }

    /* 字节数组前缀匹配 */
    private boolean startsWith(byte[] src, String prefix) {
        // Compares src with the ASCII bytes of prefix from index 0, and fails at once if src is
        // shorter than the prefix.
        byte[] p = prefix.getBytes(StandardCharsets.US_ASCII);
        if (src.length < p.length) return false;
        for (int i = 0; i < p.length; i++) if (src[i] != p[i]) return false;
        return true;
    }

    /* 从指定偏移比较前缀 */
    private boolean startsWith(byte[] src, int offset, String prefix) {
        byte[] p = prefix.getBytes(StandardCharsets.US_ASCII);
        // Same match starting at offset. It fails when the prefix would run past the end of src,
        // so offset 8 with "WAVE" needs at least 12 bytes.
        if (src.length < offset + p.length) return false;
        for (int i = 0; i < p.length; i++) if (src[offset + i] != p[i]) return false;
        return true;
    }

    /* 字节数组前缀匹配（直接给 int 值） */
    private boolean startsWith(byte[] src, int... p) {
        if (src.length < p.length) return false;
        // Masks each byte with 0xff before comparing, so values above 127 match their unsigned int
        // form.
        for (int i = 0; i < p.length; i++) if ((src[i] & 0xff) != p[i]) return false;
        return true;
    }


    /**
     * Output file of the last successful conversion; saving reads it when pitchData is null.
     */
    private File tempFile;
    /**
     * Cached converted bytes. The conversion clears it, so saving reads tempFile.
     */
    private byte[] pitchData;
    private ConverLoadingDialog loadingDialog;
    private PitchAdapter pitchAdapter;

    /**
     * Saves the converted audio into the chosen tree as a new document. The name is tvName's text
     * plus the source extension from AudioFileUtil, and the MIME type is derived from that name.
     */
    private void copyAudiosTo(Uri treeUri) {
        // 源数据
        byte[] data = pitchData;
        // The extension comes from the source file, so it reuses realPath, which must still be
        // set.
        AudioFileUtil.AudioInfo audioInfo = AudioFileUtil.parseAudio(new File(realPath));
        String fileName = binding.tvName.getText().toString() + "." + audioInfo.ext;

        ContentResolver resolver = requireActivity().getContentResolver();
        // 根目录 document URI
        Uri parent = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));

        // ① 创建占位文件并拿到 Uri
        ContentValues values = new ContentValues();
        values.put(DocumentsContract.Document.COLUMN_DISPLAY_NAME, fileName);
        values.put(DocumentsContract.Document.COLUMN_MIME_TYPE, getMimeType(fileName));

        Uri newFile;
        try {
            // A FileNotFoundException or a null result means no document was created, so nothing
            // is written.
            newFile = DocumentsContract.createDocument(resolver, parent, values.getAsString(DocumentsContract.Document.COLUMN_MIME_TYPE), fileName);
        } catch (FileNotFoundException e) {
            Log.e("SAF", "createDocument failed", e);
            return;
        }
        if (newFile == null) {
            Log.e("SAF", "createDocument returned null");
            return;
        }
        // ② 写数据
        try (OutputStream os = resolver.openOutputStream(newFile)) {
            // A null stream is turned into an IOException so that both failure paths end in the
            // same error toast.
            if (os != null) {
                // 未缓存处理结果时，读取升降调后的文件
                if (data == null && tempFile != null) {
                    // With no cached bytes, the converted file is read in full through a file uri.
                    data = readBytesFromUri(Uri.fromFile(tempFile));
                }
                // The bytes are written in a single call, then flushed before success is reported.
                os.write(data);
                os.flush();
                Log.i("SAF", "写入完成: " + newFile);
                XToastUtils.success("下载成功~");
            } else {
                throw new IOException("openOutputStream returned null");
            }
        } catch (IOException e) {
            Log.e("SAF", "写入失败", e);
            XToastUtils.error("下载失败~");
        }
    }



    /**
     * Maps a file name or url to a MIME type through the platform MimeTypeMap, lowercasing first
     * so "Track.MP3" resolves through "mp3" to "audio/mpeg".
     */
    public static String getMimeType(String urlStr) {
        String url = urlStr.toLowerCase(Locale.ROOT);

        // 1. 用系统工具取扩展名
        String ext = MimeTypeMap.getFileExtensionFromUrl(url); // 返回 "mp4","apng","avif","json" 等
        // When the platform helper returns no extension, the text after the last dot is used
        // instead, or empty if there is no dot.
        if (ext.isEmpty()) {
            // 2. 兜底：取最后一个点之后的部分
            int dot = url.lastIndexOf('.');
            ext = dot >= 0 ? url.substring(dot + 1) : "";
        }

        String result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Log.e("zxd", "getMimeType: " + result);
        return result == null ? "*/*" : result;
    }

}
