/*
 * Shows a player screen for one generated song or one separated stem, fetched by task id and
 * played through the shared ExoPlayerKit player. onCreate picks the query from the type argument.
 * A successful query fills url, totalSeconds and the lyrics area; until url is set, every control
 * except back only shows a loading toast. Playback state comes back through the Player.Listener,
 * which starts or stops a one-second Handler loop that moves the seek bar and time labels. Saving
 * goes through a folder picker whose result copies the audio into that folder, downloading it
 * first if needed; sharing sends the same local file from downloadPath through a FileProvider URI.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.qualara.smoothhttp.callbacks.DownloadCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentMusicPlayBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.SepatrationBean;
import com.zg.ailookapp.model.bean.SongInfoBean;
import com.zg.ailookapp.model.bean.TaskIdBean;
import com.zg.ailookapp.utils.AudioFileUtil;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Page(name = "歌曲名称", anim = CoreAnim.none)
public class MusicPlayFragment extends AppFragment implements View.OnClickListener {
    FragmentMusicPlayBinding binding;
    private ConverLoadingDialog loadingDialog;
    private String lyrics;
    private boolean isPause = false;
    /**
     * Task id from the arguments; both query calls send it to the server.
     */
    private String taskId;
    private List<TaskIdBean> list = new ArrayList<>();
    private int curPage = 1;
    private int totalPage = 0;
    private int type ;//0歌曲 1分离
    private String songName;
    private int tone;
    /**
     * Remote audio address; it stays empty until a query succeeds, and onClick treats empty as
     * still loading.
     */
    private String url;
    /**
     * For type 0 this holds seconds from the song detail; for type 1 it holds the value
     * getDurationByFile returns for the local wav.
     */
    private long totalSeconds;//总秒数
    private SongInfoBean.SongDetail songDetail;
    /**
     * True only after the user paused with the play button, so the next tap resumes instead of
     * reloading url; it is cleared when playback ends and in onPause.
     */
    private boolean isPausePlay = false;

    private ExoPlayer player;
    /**
     * Local folder for downloaded audio, ending in a slash; share and save look up files here by
     * song name.
     */
    String downloadPath = "";

    /**
     * Passed to ExoPlayerKit with each fresh play(url, ...) call, so it drives the UI for the
     * loaded item.
     */
    Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // On end, the UI returns to the idle play state and isPausePlay is cleared, so the
            // next tap on play reloads url rather than resuming a finished item.
            if (playbackState == Player.STATE_ENDED) {
                //每次播放完， 重新加载，不然下次无法播放，
                isPausePlay = false;
                binding.textPlay.setImageResource(R.drawable.ic_play_voice_white);
                binding.textPlay.setContentDescription("播放");
                binding.tvStart.setText("00:00");
                binding.musicSeekBar.setProgress(0);

           }else if (playbackState == Player.STATE_READY){
                // Reaching READY with playback already running also starts the loop;
                // startProgressLoop removes any pending run first, so a second start does not
                // double the ticks.
                if (ExoPlayerKit.get().isPlaying()) {
                    startProgressLoop();
                }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            // Any pause, stop or end stops the loop, so the seek bar stays at the last tick.
            if (isPlaying) {
                startProgressLoop();
            } else {
                stopProgressLoop();
            }
        }
    };

    private boolean isDragging = false;

    /**
     * Main-looper handler, so the runnable may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Views update only while isDragging is false and the player is playing; the tick
            // still reposts itself either way.
            if (!isDragging) {
                if (player.isPlaying()){
                    long pos = player.getCurrentPosition();
                    long duration = player.getDuration();
                    // The seek bar range is in milliseconds: max is the duration and progress is
                    // the position, both cast to int.
                    binding.musicSeekBar.setMax((int)duration);
                    binding.musicSeekBar.setProgress((int)pos);
                    binding.tvStart.setText(fmt(pos)); binding.tvDuration.setText(fmt(duration));
                }

            }
            // Reposts every 1000 ms until stopProgressLoop removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Removing before posting keeps a single chain of ticks alive; without it, each call would add
     * another chain.
     */
    private void startProgressLoop() {
        stopProgressLoop();
        handler.post(progressRunnable);
    }

    private void stopProgressLoop() {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Formats milliseconds as minutes and seconds, e.g. 125000 gives s = 125 and "02:05"; minutes
     * are not wrapped into hours, so 3725000 gives "62:05".
     */
    private String fmt(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d", s/60, s%60);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player comes from the shared ExoPlayerKit instance; onClick and the listener also
        // reach it through ExoPlayerKit.get().
        player = ExoPlayerKit.get().getPlayer();
        // Arguments are required here; type defaults to 0 and tone to 1 when absent.
        taskId = getArguments().getString("taskId");
        type = getArguments().getInt("type", 0);
        tone = getArguments().getInt("tone", 1);
        // App-specific external downloads folder plus a trailing slash, so names can be joined
        // either by string or by File.
        downloadPath = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/";

        // Any type other than 0 or 1 starts no query, which leaves url empty and the controls
        // blocked.
        if (type == 0) {
            querySong();
        } else if (type == 1) {
            querySeparate();
        }

    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, boolean attachToRoot) {
        binding = FragmentMusicPlayBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        //设置状态栏高度
        ConstraintLayout.LayoutParams layoutParams0=(ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // Pushes the custom title row below the status bar, since onAttach makes the status bar
        // translucent and content draws beneath it.
        layoutParams0.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams0);

        // The song name set here is also the base of every local file name used by share, save and
        // the separation query.
        songName =getArguments().getString("name");
        binding.tvTlTitle.setText(songName);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        binding.ivBack.setOnClickListener(this);
        binding.ivMusicShare.setOnClickListener(this);
        binding.textPlay.setOnClickListener(this);
        binding.textBackward.setOnClickListener(this);
        binding.textForward.setOnClickListener(this);
        binding.textTimes.setOnClickListener(this);
        binding.textCycle.setOnClickListener(this);
        binding.ivMusicShare.setOnClickListener(this);

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Until a query has set url, every view except back only shows a loading toast and
        // returns.
        if (TextUtils.isEmpty(url) &&  R.id.iv_back !=v.getId()  ) {
            XToastUtils.info("正在加载中...");
            return;
        }
        // The position is read once up front for the seek buttons.
        long position = ExoPlayerKit.get().getCurrentPosition();

        if (v.getId() == R.id.text_play) {
            if (ExoPlayerKit.get().isPlaying()) {
                binding.textPlay.setContentDescription("播放");
                binding.textPlay.setImageResource(R.drawable.ic_play_voice_white);
                ExoPlayerKit.get().pause();
                isPausePlay = true;
            } else {
                binding.textPlay.setContentDescription("暂停");
                binding.textPlay.setImageResource(R.drawable.ic_pause_voice_white);
                // Resumes the paused item; otherwise url is loaded fresh with the listener, which
                // happens on first play and after end or onPause.
                if (isPausePlay) {//说明是暂停了， 直接播放就行了，不需要再次赋值 播放
                    ExoPlayerKit.get().play();
                }else {
                    ExoPlayerKit.get().play(url, listener);
                }
            }
        } else if (v.getId() == R.id.text_backward) {//后退10秒

            // Steps back 10 seconds, clamped at zero: at 7000 ms the target is -3000, so it seeks
            // to 0.
            long toPosition = position - 10 * 1000;
            if (toPosition > 0) {
                ExoPlayerKit.get().seekTo(toPosition);
            }else {
                ExoPlayerKit.get().seekTo(0);
            }

        } else if (v.getId() == R.id.text_forward) {//快进10秒
            // Steps forward 10 seconds, clamped at totalSeconds * 1000: with totalSeconds 180 and
            // position 175000, the target 185000 is over 180000, so it seeks to 180000.
            long toPosition = position + 10 * 1000;
            if (toPosition > totalSeconds * 1000) {//当前播放位置 大于 播放总时长
                ExoPlayerKit.get().seekTo(totalSeconds * 1000);
            }else {
                ExoPlayerKit.get().seekTo(toPosition);
            }
        } else if (v.getId() == R.id.text_times) {
            // Opens the folder picker; the result callback in saveDirLauncher does the copy.
            saveDirLauncher.launch(null);
        } else if (v.getId() == R.id.text_cycle) {//从头重新播放

            // Restart: pauses and seeks to 0 now, then after 100 ms reloads url and switches the
            // icon to pause.
            ExoPlayerKit.get().pause();
            binding.musicSeekBar.setProgress(0);
            ExoPlayerKit.get().seekTo(0);

            new Handler(Looper.myLooper()).postDelayed(() -> {
                ExoPlayerKit.get().play(url, listener);
                binding.textPlay.setImageResource(R.drawable.ic_text_pause_voice);
                binding.textPlay.setContentDescription("暂停");
            },100);

        } else if (v.getId() == R.id.iv_music_share) {
            // Sharing needs the local file named the way copyAudiosTo and querySeparate name it;
            // without it, the user is asked to download first.
            if (type == 0) {
                File shareFile = new File(downloadPath, songName + ".mp3");
                if (!shareFile.exists()) {
                    XToastUtils.info("请先下载音乐~");
                    return;
                }
                // 分享
                shareFile(requireContext(), shareFile, "音乐分享");
            } else if (type == 1){
                File shareFile = new File(downloadPath, songName +"_"+ getTitle() + ".wav");
                if (!shareFile.exists()) {
                    XToastUtils.info("请先下载音乐~");
                    return;
                }
                // 分享
                shareFile(requireContext(), shareFile, "音乐分享");
            }

        } else if (v.getId() == R.id.iv_back) {
            popToBack();
        }
    }

    /**
     * Fetches the song detail; only status 2 fills url, duration and lyrics, and any other status
     * leaves the screen in its loading state.
     */
    private void querySong() {
        Api.getInstance().querySong(taskId).subscribe(new ApiObserver<SongInfoBean>() {
            @Override
            protected void onSuccess(SongInfoBean result) {
                if (result.getStatus() == 2) {
                    songDetail = result.getSongDetail();
                    url = songDetail.getAudioUrl();
                    lyrics = songDetail.getLyrics();
                    totalSeconds = songDetail.getDuration();
                    // Duration arrives in seconds here, so it is scaled to milliseconds for fmt.
                    binding.tvDuration.setText(fmt(totalSeconds * 1000));
                    if (TextUtils.isEmpty(lyrics)) {
                        binding.tvLyricsTitle.setVisibility(View.GONE);
                        binding.tvLyricsContent.setVisibility(View.GONE);
                        binding.tvLyricsNo.setVisibility(View.VISIBLE);
                    }else {
                        binding.tvLyricsTitle.setVisibility(View.VISIBLE);
                        lyrics.replaceAll("\\[.*?\\]", "");
                        Log.i(TAG, "onSuccess: "+ removeLyricTags(lyrics));
                        // removeLyricTags strips bracketed time tags and merges blank lines before
                        // display.
                        binding.tvLyricsContent.setText(removeLyricTags(lyrics));
                    }
                }

            }
        });
    }

    /**
     * Fetches the separation result; only state 3 is handled, and only the entry whose tone
     * matches the argument is used.
     */
    private void querySeparate() {
        Api.getInstance().queryAudioSeparationResult(taskId).subscribe(new ApiObserver<SepatrationBean>() {
            @Override
            protected void onSuccess(SepatrationBean result) {
                if (result.getState() == 3) {
                    // Expected local path for this stem; whether it exists decides between reusing
                    // and downloading.
                    File shareFile = new File(downloadPath, songName+"_" + getTitle() + ".wav");
                    Log.e(TAG, "onSuccess getAbsolutePath: "+shareFile.getAbsolutePath());

                    List<SepatrationBean.MusicSeperate> musicSeperate = result.getMusicSeperate();
                    for (SepatrationBean.MusicSeperate separate : musicSeperate) {
                        if (separate.getTone() == tone) {
                            // The remote address is the result's destination joined with the
                            // entry's file name by a slash.
                            String putUrl = result.getDestination() + "/" + separate.getFileName();
                            // If the stem was saved before, url is set at once, the duration is
                            // read from the local file, and the method returns without looking at
                            // other entries.
                            if (shareFile.exists()) {
                                url = putUrl;
                                lyrics = "";
                                totalSeconds = ExoPlayerKit.get().getDurationByFile(shareFile.getAbsolutePath());
                                binding.tvDuration.setText(fmt(totalSeconds));
                                binding.tvLyricsTitle.setVisibility(View.GONE);
                                binding.tvLyricsContent.setVisibility(View.GONE);
                                binding.tvLyricsNo.setVisibility(View.VISIBLE);
                                return;
                            }else {
                                // Otherwise the stem is first downloaded under the same name; url
                                // is set only in onFinish, so the controls stay blocked until the
                                // download completes.
                                Api.getInstance().downloadPicture(putUrl, downloadPath, songName+"_" + getTitle() + ".wav", new DownloadCallBack() {
                                    @Override
                                    public void onProgressUpdate(int progress) {

                                    }

                                    @Override
                                    public void onFinish(boolean isSuccess, File file) {
                                        // A null file shows an expired-file toast and leaves url
                                        // empty.
                                        if(file ==null) {
                                            XToastUtils.info("文件不存在，已过期");
                                            return;

                                        }
                                        Log.i(TAG, "onFinish: "+ file.getAbsolutePath());
                                        if (isSuccess) {
                                            url = putUrl;
                                            lyrics = "";
                                            //获取到时间
                                            totalSeconds = ExoPlayerKit.get().getDurationByFile(file.getAbsolutePath());
                                            binding.tvDuration.setText(fmt(totalSeconds));
                                            binding.tvLyricsTitle.setVisibility(View.GONE);
                                            binding.tvLyricsContent.setVisibility(View.GONE);
                                            binding.tvLyricsNo.setVisibility(View.VISIBLE);

                                        }

                                    }
                                });
                            }
                        }

                    }


                }


            }
        });
    }

    /**
     * Maps tone 1 to 4 to a stem label and any other value to a fifth label; the label is part of
     * stem file names, so it must match between download, share and save.
     */
    public String getTitle() {
        switch (tone) {
            case 1:
                return "人声";
            case 2:
                return "鼓点";
            case 3:
                return "贝斯";
            case 4:
                return "钢琴";
            default:
                return "伴奏";
        }
    }

    /**
     * Removes every bracketed span non-greedily, merges runs of newlines into one and trims;
     * "[00:12.30]Hi\n\n[00:15.00]There" becomes "Hi\nThere".
     */
    public String removeLyricTags(String lyrics) {
        // 去掉 [00:00.00] 类似时间标签
        return lyrics.replaceAll("\\[.*?\\]", "")  // 去掉时间标签
                .replaceAll("\\n+", "\n")      // 合并多余换行
                .trim();

    }

    /**
     * Writes the bytes into the app's external cache folder under fileName, replacing any existing
     * file, and returns that file.
     */
    public File writeByteArrayToFile(byte[] data, String fileName ) throws IOException {
        File file = new File(requireContext().getExternalCacheDir(), fileName);
        Log.i(TAG, "writeByteArrayToFile: 转换文件地址：" + file.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);

            fos.flush();
        }
        return file;
    }

    /**
     * Opens the system document picker for openable documents limited to text/plain; the result
     * arrives at onActivityResult with request code 123.
     */
    private void openTxtFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");  // 任意类型

        // 可限定只显示文本
        String[] mimeTypes = {"text/plain"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        startActivityForResult(intent, 123); // requestCode 自定义
    }

    /**
     * Same picker as openTxtFilePicker, limited to PDF and using the same request code 123.
     */
    private void openPdfFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");  // 任意类型

        // 限定只显示 PDF
        String[] mimeTypes = {"application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        startActivityForResult(intent, 123); // requestCode 自定义
    }

    /**
     * Reads the whole stream, decoding each 4096-byte chunk as UTF-8 and appending it.
     */
    private String readText(Uri uri) throws Exception {
        InputStream is = requireContext().getContentResolver().openInputStream(uri);
        StringBuilder sb = new StringBuilder();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            sb.append(new String(buf, 0, len, "UTF-8")); // 如需 GBK 请改参数
        }
        is.close();
        return sb.toString();

    }


    /**
     * Leaving the screen stops playback if it is running and clears isPausePlay, so coming back
     * needs a fresh load of url from the start.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        isPausePlay = false;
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
     * Static, so it needs only a Context; a null or missing file gives an error toast and nothing
     * is sent.
     */
    public static void shareFile(@NonNull Context context, @Nullable File file, @Nullable String chooserTitle) {
        if (file == null || !file.exists()) {
            XToastUtils.error("文件不存在");
            return;
        }

        // The authority is the package name plus ".fileprovider"; it has to match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file);

        String mime = getMimeType(file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, chooserTitle);
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * 获取MIME类型
     */
    private static String getMimeType(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mime = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension.toLowerCase());
        return mime != null ? mime : "*/*";
    }

    /**
     * Saves the current audio into the picked folder: songName.mp3 for type 0, songName_label.wav
     * for type 1, copied from downloadPath if present, otherwise downloaded from url into
     * downloadPath and then copied.
     */
    private void copyAudiosTo(Uri targetDirUri) {
        String lastName = ".mp3";
        if (type == 1) {
            lastName = "_" +  getTitle() + ".wav";
        }

        File file = new File(downloadPath, songName + lastName);
        Log.i(TAG, "onClick000: " + file.getAbsolutePath());
        if (file.exists()) {
            AudioFileUtil.AudioInfo info = AudioFileUtil.parseAudio(file);
            String baseName = info.nameNoExt;
            String mime  ;
            // wav files are created as audio/x-wav, anything else as audio/mpeg.
            if (info.ext.equals("wav")) {
                mime = "audio/x-" + info.ext;
            }else {
                mime = "audio/mpeg";
            }
            Log.e(TAG, "copyAudiosTo:mime= " +mime );
            try {
                // The new document is named without an extension; a null result becomes
                // FileNotFoundException and so shows the failure toast.
                Uri newDocUri = createFileInTree(targetDirUri, mime, baseName);
                if (newDocUri == null) throw new FileNotFoundException(baseName);

                try (InputStream in = new FileInputStream(file);
                     OutputStream out = requireActivity().getContentResolver().openOutputStream(newDocUri)) {
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks; both streams close when the try block ends.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                XToastUtils.success("下载成功~");
            } catch (IOException ioException) {
                XToastUtils.error("下载失败~");
            }
        }else {
            XToastUtils.info("音乐正在下载~");
            // The downloaded file stays in downloadPath, so a later save or share finds it
            // locally.
            Api.getInstance().downloadPicture(url, downloadPath, songName+lastName, new DownloadCallBack() {
                @Override
                public void onProgressUpdate(int progress) {
                }

                @Override
                public void onFinish(boolean isSuccess, File file) {
                    Log.i(TAG, "onFinish: "+ file);

                    // On failure or a null file, nothing is copied and no toast is shown.
                    if (isSuccess && file != null) {
                        AudioFileUtil.AudioInfo info = AudioFileUtil.parseAudio(file);
                        String baseName = info.nameNoExt;
                        String mime = "audio/mpeg";
                        if (info.ext.equals("wav")) {
                            mime = "audio/x-" + info.ext;
                        }
                        try {
                            Uri newDocUri = createFileInTree(targetDirUri, mime, baseName);
                            if (newDocUri == null) throw new FileNotFoundException(baseName);

                            try (InputStream in = new FileInputStream(file);
                                 OutputStream out = requireActivity().getContentResolver().openOutputStream(newDocUri)) {
                                byte[] buf = new byte[8192];
                                int len;
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            }
                            XToastUtils.success("下载成功~");
                        } catch (IOException ioException) {
                            XToastUtils.error("下载失败~");
                        }
                    }


                }
            });
        }
    }

    /**
     * Builds the document URI of the picked tree's root and creates a child document there with
     * the given MIME type and name.
     */
    private Uri createFileInTree(Uri treeUri, String mime, String displayName) {
        String treeDocId = DocumentsContract.getTreeDocumentId(treeUri);
        Uri parentDocUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocId);
        try {
            return DocumentsContract.createDocument(
                    requireActivity().getContentResolver(),
                    parentDocUri,
                    mime,
                    displayName);
        } catch (FileNotFoundException e) {
            // A null result is reported by copyAudiosTo as a failed save.
            return null;
        }
    }

    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires.
     */
    private final ActivityResultLauncher<Uri> saveDirLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(), uri -> {
                if (uri == null) {
                    return;
                }
                // 1) 持久化授权，跨会话使用
                final int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                // Keeps the folder grant across app restarts; the audio is then copied.
                requireActivity().getContentResolver().takePersistableUriPermission(uri, flags);
                // 2) 执行复制
                copyAudiosTo(uri);
            });

    /**
     * Returns no TitleBar, since the layout has its own title row.
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }
}
