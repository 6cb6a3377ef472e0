/*
 * Plays a finished text-to-speech audio file and offers rename, download and share actions for it.
 * initViews reads the file's duration from the "data" path and takes the shared player from
 * ExoPlayerKit. The play controls drive that player, while the Player.Listener starts and stops a
 * one-second main-thread loop that copies the playback position onto the seek bar and time labels.
 * Every click first enters an AndroidAOP join point before the real handler runs. The "more"
 * button fills a shared list shown in a bottom dialog. Download copies the audio into a
 * user-picked directory on a background thread, and share then prefers that download's Uri over
 * the raw file.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.TextUtils;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBackPressedListener;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.store.FileUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentT2aResultBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Page(name = "转换结果")
public class Text2ResultFragment extends AppFragment implements View.OnClickListener {
    /**
     * Set in onCreateContentView. initViews, the listeners and the progress loop all reach views
     * through it, so that call must have run first.
     */
    FragmentT2aResultBinding binding;
    //播放器对象
    private ExoPlayer player;
    // 回调数据
    private String data;
    //音频总长度
    private long totalSeconds;

    /**
     * Bound to the main looper so the posted progress loop can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 进度更新 Runnable
    private final Runnable progressRunnable = new Runnable() {
        // Reschedules itself every second whether or not it updated anything, so it runs until
        // stopProgressLoop removes it. Updates are skipped while dragging or when not playing. The
        // bar's max is reset from the player's own duration on each tick, replacing the truncated
        // value set in initViews.
        @Override
        public void run() {
            if (!isDragging && player.isPlaying()) {
                long current = player.getCurrentPosition();
                long duration = player.getDuration();
                binding.musicSeekBar.setMax((int) duration);
                binding.musicSeekBar.setProgress((int) current);
                binding.tvStart.setText(fmt(current));
                binding.tvDuration.setText(fmt(duration));
            }
            handler.postDelayed(this, 1000);   // 1 s
        }
    };

    /**
     * isDragging comes from the seek bar's tracking callbacks. isPausePlay becomes true only after
     * the play button paused playback, which makes the next press resume instead of calling
     * playFile again; it is cleared on resume and at the end of playback.
     */
    private boolean isDragging = false;
    private boolean isPausePlay = false;

    /**
     * Minutes and seconds with leading zeros, e.g. 125000 ms → 125 s → "02:05"; fractions of a
     * second are dropped.
     */
    private String fmt(long millis) {
        long sec = millis / 1000;
        long minutes = sec / 60;
        long seconds = sec % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * @param text  要分享的文本
     * @param title 对话框标题
     */
    public static void shareText(Context context,
                                 String text,
                                 String title) {

        // Wraps a plain-text ACTION_SEND in a chooser, so the system lists every app that handles
        // text/plain and the title shows as the chooser heading.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");                     // 文本类型
        send.putExtra(Intent.EXTRA_TEXT, text);         // 分享内容
        send.putExtra(Intent.EXTRA_TITLE, title);       // 对话框标题（可选）

        // 系统会弹出所有能处理 text/plain 的 App 列表
        Intent chooser = Intent.createChooser(send, title);
        context.startActivity(chooser);
    }


    public static void shareAudioFile(Context context,
                                      Uri uri,
                                      String title) {

        // Shares an already existing content Uri, such as the document created by a download. The
        // read-grant flag lets the receiving app open the Uri without holding a permission of its
        // own.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("audio/*");                    // 告诉系统这是音频
        send.putExtra(Intent.EXTRA_STREAM, uri);    // 把 Uri 放进去
        send.putExtra(Intent.EXTRA_SUBJECT, title); // 可选：分享标题
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 让接收方拿读权限

        Intent chooser = Intent.createChooser(send, title);
        context.startActivity(chooser);
    }


    public static void shareAudioFile(Context context,
                                      @Nullable File audioFile,
                                      String title) {

        // A null or missing file only shows an error toast. Otherwise FileProvider turns the path
        // into a content Uri under the authority packageName + ".fileprovider"; getUriForFile
        // throws IllegalArgumentException if no provider with that authority covers the path.
        if (audioFile == null || !audioFile.exists()) {
            XToastUtils.error("音频文件不存在");
            return;
        }

        // 1. 构造文件 Uri
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                audioFile
        );

        // 2. 构造分享 Intent
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("audio/*");                       // 或 "audio/mpeg"
        send.putExtra(Intent.EXTRA_STREAM, uri);       // 放入文件 Uri
        send.putExtra(Intent.EXTRA_SUBJECT, title);    // 分享标题（可选）
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 3. 弹出系统分享面板
        Intent chooser = Intent.createChooser(send, title);
        context.startActivity(chooser);
    }

    private static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mime != null ? mime : "*/*";  // 没找到就让用户选任意类型
    }


    public static void shareFile(Context context,
                                 @Nullable File file,
                                 String title) {

        // Same flow as the File overload of shareAudioFile, but the MIME type is derived from the
        // file's extension rather than fixed to audio.
        if (file == null || !file.exists()) {
            XToastUtils.error("文件不存在");
            return;
        }

        // 1. 用 FileProvider 拿 Uri
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file);

        // 2. 构造分享 Intent
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(getMimeType(file.getAbsolutePath()));
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 3. 弹出系统分享面板
        Intent chooser = Intent.createChooser(send, title);
        context.startActivity(chooser);
    }

    // ActivityResultLauncher 只注册**一次**，返回 Uri 后复制音频
    private final ActivityResultLauncher<Uri> saveDirLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), uri -> {
                // The field initializer registers the launcher while the fragment is constructed,
                // which is before it is created, as the Activity Result API requires. A null Uri
                // means the picker was cancelled. Taking the persistable read/write grant keeps
                // access to the chosen tree beyond this result.
                if (uri == null) {
                    // 用户取消
                    return;
                }
                // 持久化读写权限
                requireActivity().getContentResolver().takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // 真正把文件写进目录（复制音频文件）
                copyAudiosTo(uri);
            });

    /**
     * The same list instance backs the adapter, so the tv_more case clears and refills it just
     * before showing the dialog.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Base name without extension. It stays empty until a rename or the first download, and the
     * download fills it with a timestamp.
     */
    private String fileName;
    /**
     * Set only after a download finishes, and from then on share sends this Uri instead of the
     * cache file.
     */
    private Uri newFileUriVal;
    private BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item, list) {
        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
            // Each row shows one entry of list in tv_item.
            baseViewHolder.setText(R.id.tv_item, s);
        }
    };

    @Override
    protected void initArgs() {
        super.initArgs();
        // A file path: it goes to getDurationByFile and is wrapped in a File for playback, copying
        // and sharing.
        data = getArguments().getString("data");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentT2aResultBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // onAttach makes the status bar translucent and initTitle supplies no TitleBar, so the
        // custom title row is moved down by the status bar height. The cast needs llTitle's parent
        // to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.llTitle.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);

        //圆角
        BackUtils.topRoundedCorner(binding.flPlay, 8, Color.parseColor("#B3FDFDFD"));
        binding.tvResult.setText(getArguments().getString("content"));
        BackUtils.allRoundedCorner(binding.nslResult, 8, Color.parseColor("#B3FDFDFD"));

        //获取总时长
        long durationMs = ExoPlayerKit.get().getDurationByFile(data);
        // Example: 125400 ms → totalSeconds 125 → minutes 2 → seconds 125 − 120 = 5 → "2:05".
        totalSeconds = durationMs / 1000;
        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        long seconds = totalSeconds - TimeUnit.MINUTES.toSeconds(minutes);
        String textDuration = String.format("%d:%02d", minutes, seconds);
        binding.tvDuration.setText(textDuration);
        binding.tvStart.setText("0:00");

        player = ExoPlayerKit.get().getPlayer();
        // The range is in milliseconds, rounded down to whole seconds, so progress values line up
        // with player positions.
        binding.musicSeekBar.setMax((int) (totalSeconds * 1000));
        binding.musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    player.seekTo(progress);   // SeekBar 的 0..max 直接对应毫秒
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

        //销毁时停止进度循环
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                stopProgressLoop();
            }
        });

        // Returning true consumes every touch on the bar, so touches never reach SeekBar's own
        // handling. The bar moves only through the progress loop, the end-of-playback reset and
        // the cycle button.
        binding.musicSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Keeps the speed button out of accessibility services.
        binding.textTimes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Every listed control goes to this fragment's onClick, and so through the AOP join point,
        // before reaching the switch below.
        binding.textPlay.setOnClickListener(this);
        binding.textBackward.setOnClickListener(this);
        binding.textForward.setOnClickListener(this);
        binding.textTimes.setOnClickListener(this);
        binding.textCycle.setOnClickListener(this);
        binding.tvMore.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
    }

    private void startProgressLoop() {
        // Removing first keeps at most one pending copy of the runnable, even though both
        // STATE_READY and onIsPlayingChanged(true) call this.
        stopProgressLoop(); // 先停止现有循环
        handler.post(progressRunnable);
    }

    private void stopProgressLoop() {
        handler.removeCallbacks(progressRunnable);
    }

    @AopKeep
    public final void onClick$$f7bb322450525a0fed6c88bbe3cefbae$$AndroidAOP(View v) {
        // Read once before the switch; the backward and forward cases both seek relative to this
        // position.
        long currentMs = ExoPlayerKit.get().getCurrentPosition();

        switch (v.getId()) {
            case R.id.iv_back:
                popToBack();
                break;
            case R.id.text_play:
                // When not playing, the icon switches to pause. isPausePlay then chooses between
                // resuming the paused player and calling playFile with listener attached. When
                // playing, it pauses and marks the pause so the next press resumes.
                if (!ExoPlayerKit.get().isPlaying()) {
                    binding.textPlay.setContentDescription("暂停");
                    binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                    if (isPausePlay) {
                        ExoPlayerKit.get().play();      // 恢复上一次
                        isPausePlay = false;
                    } else {
                        // 新的播放请求，设置监听器
                        ExoPlayerKit.get().playFile(new File(data), listener);
                    }
                } else {
                    binding.textPlay.setContentDescription("播放");
                    binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                    ExoPlayerKit.get().pause(); // 暂停当前播放
                    isPausePlay = true;
                }
                break;
            case R.id.text_times: // 倍速控制
                // Always sets 1.5x. Repeated presses leave it there, and nothing in this class
                // sets the speed back.
                ExoPlayerKit.get().setSpeed(1.5f);
                break;
            case R.id.text_backward: {
                // Clamped at zero: at 7000 ms, 7000 − 10000 = −3000 ≤ 0, so it seeks to 0; at
                // 25000 ms it seeks to 15000.
                long dest = currentMs - 10 * 1000;
                if (dest > 0) ExoPlayerKit.get().seekTo(dest);
                else ExoPlayerKit.get().seekTo(0);
            }
            break;
            case R.id.text_forward: {
                // Clamped at the truncated length: with totalSeconds 125 at 120000 ms, 130000 >
                // 125000, so it seeks to 125000.
                long dest = currentMs + 10 * 1000;
                long totalMs = totalSeconds * 1000;
                if (dest > totalMs) ExoPlayerKit.get().seekTo(totalMs);
                else ExoPlayerKit.get().seekTo(dest);
            }
            break;
            case R.id.text_cycle:
                // Pauses and resets the bar and position. Then, 100 ms later on this thread's
                // looper (the main thread, since clicks arrive there), it restarts the file
                // through playFile and shows the pause icon.
                ExoPlayerKit.get().pause();
                binding.musicSeekBar.setProgress(0);
                ExoPlayerKit.get().seekTo(0);

                // 延迟 100ms 后重新播放
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    ExoPlayerKit.get().playFile(new File(data), listener);
                    binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                    binding.textPlay.setContentDescription("暂停");
                }, 100);
                break;
            case R.id.tv_more:
                // These labels are matched by exact string in showDialog's item handler, so any
                // change here must be repeated there.
                list.clear();
                list.add("重命名");
                list.add("下载");
                list.add("分享");
                showDialog("选择操作");
                break;
        }
    }

    // 通过 AndroidAOP 切点调用实际的点击处理
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        try {
            // Gets the join point keyed by the bridge class name. The aspect annotations on this
            // method run around the real handler instead of the handler being called directly.
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_text2audio_Text2ResultFragment$Invoke9a3257a2d374cfa557caf3e4c2a1b670",
                    Text2ResultFragment.class, this, "onClick", "onClick$$f7bb322450525a0fed6c88bbe3cefbae$$AndroidAOP",
                    false);
            // If the join point is already initialised, only the target and this click's view are
            // refreshed. Otherwise the argument types, parameter names, void return and Invoke
            // bridge are registered first.
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            } else {
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new Text2ResultFragment$Invoke9a3257a2d374cfa557caf3e4c2a1b670());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            }
            // Runs the bound aspects, which reach onClick$$…$$AndroidAOP through the Invoke
            // bridge's invoke.
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // Any Throwable from the aspects or the handler is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
        // as is. The RuntimeException return type only lets callers write throw; the method never
        // returns.
        throw (T) thrown;
    }

    /**
     * Attached by every playFile call in this class. It keeps the play button, labels and progress
     * loop in step with the player.
     */
    Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // At the end of playback it resets the icon, label and bar, and clears isPausePlay so
            // the next play press calls playFile instead of resuming.
            if (state == Player.STATE_ENDED) {
                binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.textPlay.setContentDescription("播放");
                binding.tvStart.setText("00:00");
                binding.musicSeekBar.setProgress(0);
                isPausePlay = false;
            } else if (state == Player.STATE_READY) {
                // READY is also reported while buffered but paused, so the loop starts only if
                // playback is actually running.
                if (player.isPlaying()) {
                    startProgressLoop();
                }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            // Stops the loop whenever playback pauses, stops or ends, and restarts it on resume.
            if (isPlaying) startProgressLoop();
            else stopProgressLoop();
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Makes the status bar translucent with dark icons; initViews then offsets the title row
        // to match.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    @Override
    protected TitleBar initTitle() {
        // No TitleBar is created; the layout's own title row with ivBack and tvTitle takes its
        // place.
        return null;
    }


    //弹框底部选择
    private void showDialog(String type) {
        // type is both the title text and the key compared in the item handler; an empty type
        // hides the title. The dialog is aligned to the bottom with a semi-transparent mask.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                TextView tv_cancle = (TextView) v.findViewById(R.id.tv_confirm_select);
                tv_cancle.setText("取消");

                if (TextUtils.isEmpty(type)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(type);
                }

                RecyclerView rv_tts = (RecyclerView) v.findViewById(R.id.rv_tts);
                // The same adapter and list are bound every time the dialog opens, and the item
                // listener is replaced on each bind.
                rv_tts.setAdapter(adapter);
                rv_tts.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                        // position indexes list directly, so the rows shown must be the three
                        // entries filled in by tv_more.
                        String value = list.get(position);
                        if (type.equals("选择操作")) {
                            if (value.equals("重命名")) {
                                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
                                    @Override
                                    public void onBind(CustomDialog dialog, View v) {
                                        ImageView ivCancle = v.findViewById(R.id.iv_cancle);
                                        ivCancle.setVisibility(View.VISIBLE);
                                        TextView tv_input_error_tip = v.findViewById(R.id.tv_error_msg);
                                        TextView tv_name = v.findViewById(R.id.tv_name);
                                        tv_name.setText("重命名");
                                        KeyboardUtils.showSoftInput();
                                        TextView tv_confirm = v.findViewById(R.id.tv_confirm);
                                        EditText et_input_value = v.findViewById(R.id.et_code);
                                        et_input_value.setHint("");
                                        // Prefills the current name, or if there is none a
                                        // 14-digit yyyyMMddHHmmss timestamp of now.
                                        if (TextUtils.isEmpty(fileName)) {
                                            String name = TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss"));
                                            et_input_value.setText(name);
                                        } else {
                                            et_input_value.setText(fileName);
                                        }

                                        ivCancle.setOnClickListener(view -> {
                                            KeyboardUtils.hideSoftInput(et_input_value);
                                            dialog.dismiss();
                                        });

                                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String value = et_input_value.getText().toString();
                                                // Empty input shows a toast and returns without
                                                // dismissing, so the dialog stays open. Otherwise
                                                // the name is stored and shown as the title. No file
                                                // is renamed here; the name takes effect at the next
                                                // download, whose cache copy is named fileName +
                                                // ".mp3".
                                                if (TextUtils.isEmpty(value)) {
                                                    ToastUtils.toast(getContext(), "输入的内容不能为空");
                                                    return;
                                                } else {
                                                    fileName = value;
                                                    binding.tvTitle.setText(fileName);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }).setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
                                    @Override
                                    public boolean onClick(CustomDialog dialog, View v) {
                                        Log.i(TAG, "onClick: bbb");
                                        KeyboardUtils.hideSoftInput(requireActivity());
                                        return false;
                                    }
                                }).setMaskColor(Color.parseColor("#80000000"));

                            } else if (value.equals("分享")) {
                                Log.i(TAG, "share0: "+requireContext().getExternalCacheDir());
                                Log.i(TAG, "share1: "+requireContext().getExternalCacheDir() + "/" + fileName + ".mp3");
                                // Before any successful download, the raw data file is shared
                                // through FileProvider. After one, the document Uri created in the
                                // picked directory is shared instead.
                                if (newFileUriVal == null) {
                                    shareAudioFile(requireContext(), new File(data), "文本转语音");
                                } else {
                                    shareAudioFile(requireContext(), newFileUriVal, "文本转语音");
                                }

                            } else if (value.equals("下载")) {
                                // null gives the picker no starting directory; the chosen tree
                                // arrives in saveDirLauncher's callback.
                                saveDirLauncher.launch(null);
                            }
                        }
                        // The selection dialog is always dismissed after an item is handled,
                        // including right after the rename dialog opens.
                        dialog.dismiss();
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }).setOnBackPressedListener(new OnBackPressedListener<CustomDialog>() {
            @Override
            public boolean onBackPressed(CustomDialog dialog) {
                Log.i(TAG, "onBackPressed: aaa");
                return false;
            }
        }).setMaskColor(Color.parseColor("#80000000")).setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * 把 byte[] 写成本地文件，返回 File 对象
     *
     * @param data     字节数组
     * @param fileName 目标文件名（含扩展名）
     * @throws IOException 写文件失败时抛出
     */
    public File writeByteArrayToFile(byte[] data, String fileName) throws IOException {
        // Writes into the external cache directory. FileOutputStream truncates any existing file
        // of that name, and try-with-resources closes the stream even when the write throws.
        File file = new File(requireContext().getExternalCacheDir(), fileName);
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址："+file.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush(); // 刷新缓冲
        }
        return file;     // 把写好的 File 对象返回
    }

    private void copyAudiosTo(Uri targetUri) {
        // Runs on a new thread so the file copying stays off the main thread. A missing fileName
        // is set here and kept for later shares and downloads.
        new Thread(() -> {
            if (TextUtils.isEmpty(fileName)) {
                fileName = TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss"));
            }

            File file = new File(requireContext().getExternalCacheDir(), fileName + ".mp3");
            // The cache copy is made only when absent, so an existing file with that name is
            // reused as it is.
            if (!file.exists()) {
                FileUtils.copy(new File(data), file);
            }

            // 真正把文件写进目录
            String fileNameVal = file.getName();

            // IOException from the streams and RuntimeException, including the wrapped
            // FileNotFoundException from createFileInTree, both end in the failure toast. In that
            // case newFileUriVal keeps its earlier value.
            try {
                Uri newFileUri = createFileInTree(targetUri, "audio/mpeg", fileNameVal);
                try (InputStream in = new FileInputStream(file); OutputStream out = requireActivity().getContentResolver().openOutputStream(newFileUri)) {

                    byte[] buf = new byte[8192];
                    int len;
                    // read returns −1 at end of stream, ending the loop; each pass writes only the
                    // bytes actually read into the 8 KB buffer.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                // Set only when the whole copy completed without an exception.
                newFileUriVal = newFileUri;
                XToastUtils.success("下载成功~");
            } catch (IOException | RuntimeException e) {
                // 写入失败时提示
                XToastUtils.error("下载失败");
            }
        }).start();
    }

    private Uri createFileInTree(Uri treeUri, String mime, String fileName) {
        // 把树 Uri 的 tree-id 拼装成子目录 Uri
        Uri dirUri = DocumentsContract.buildDocumentUriUsingTree(
                treeUri,
                DocumentsContract.getTreeDocumentId(treeUri));
        // 由 DocumentsProvider 真正创建文件
        try {
            return DocumentsContract.createDocument(
                    requireActivity().getContentResolver(), dirUri, mime, fileName);
        } catch (FileNotFoundException e) {
            // Wrapped as unchecked so copyAudiosTo's RuntimeException catch reports it as a
            // download failure.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the shared player outright rather than pausing it, and resets
        // the play icon.
        if (ExoPlayerKit.get().isPlaying()) {
            ExoPlayerKit.get().stop();
            binding.textPlay.setImageResource(R.drawable.ic_text_play_voice);
        }
    }
}
