/*
 * Shows the local video file named by the "path" argument, with its file name as the title and its
 * first frame as a still cover. Playback goes through IjkPlayerManager onto a TextureView that is
 * resized to screen width. The play button starts or pauses the player and hides or shows the
 * cover, and completion resets the button. Download opens the system folder picker, and the file
 * is copied into the chosen folder on a background thread, with a toast on failure. Back and
 * download clicks pass through onClick, which runs them through an AOP join point carrying a 1500
 * ms single-click annotation. The player is stopped in onPause and released in onDestroy.
 */
package com.zg.ailookapp.fragment.ai.video2audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentA2vLookBinding;
import com.zg.ailookapp.fragment.ai.audio2text.IjkPlayerHelper;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.AudioFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Page(name = "视频名称")
public class A2VLookFragment extends AppFragment implements View.OnClickListener {
    /**
     * Set in onCreateContentView; initViews and initListeners read it, so they must run after
     * inflation.
     */
    FragmentA2vLookBinding binding;
    /**
     * Read once in initViews and later used by the copy thread and the first-frame decode.
     */
    private String path;
    private IjkPlayerManager playerManager;
    private IjkPlayerHelper playerHelper;
    /**
     * Media3 callbacks: on end the button goes back to "play", a size change refits the texture
     * view, and an error logs its code and the exception.
     */
    Player.Listener listener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                binding.ivPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.ivPlay.setContentDescription("播放");
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {

            int videoWidth = videoSize.width;
            int videoHeight = videoSize.height;
            fitTextureViewAspect(binding.textureView, videoWidth, videoHeight);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            Log.e("ExoPlayerError", "播放出错: " + error.errorCode);
            Log.e("ExoPlayerError", "播放出错: ", error);
        }
    };

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean savedInstanceState) {
        binding = FragmentA2vLookBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Precondition: the arguments hold a non-null "path"; without one, new File(path) throws.
        path = getArguments().getString("path");
        AudioFileUtil.AudioInfo audioInfo = AudioFileUtil.parseAudio(new File(path));
        binding.tvTlTitle.setText(audioInfo.nameNoExt);
        playerManager = new IjkPlayerManager(requireContext());
        // The data source and texture view are set before prepareAsync, which returns early
        // without a URI and hands the stored surface to the new player.
        playerManager.setDataSource(path);
        playerManager.setTextureView(binding.textureView);
        // Sizes the TextureView from the ijk player's own video dimensions once preparation
        // finishes.
        playerManager.setOnPreparedListener(() -> {
            IMediaPlayer mp = playerManager.getPlayer();
            // 获取视频宽高
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            // 原始TextureView
            TextureView textureView = (TextureView) findViewById(R.id.textureView);
            fitTextureViewAspect(textureView, videoWidth, videoHeight);
        });
        playerManager.setOnErrorListener(new IjkPlayerManager.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {

            }
        });
        playerManager.setOnCompletionListener(new IjkPlayerManager.OnCompletionListener() {
            @Override
            public void onCompletion() {
                binding.ivPlay.setImageResource(R.drawable.ic_text_play_voice);
                binding.ivPlay.setContentDescription("播放");
            }
        });
        // The manager disables start-on-prepared, so nothing plays until the button is tapped, and
        // taps before preparation are ignored.
        playerManager.prepareAsync();
        binding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the player's live state: while playing, the cover is shown again
                // and the icon reverts to "play".
                if (playerManager.isPlaying()) {
                    binding.ivDisplay.setVisibility(View.VISIBLE);
                    binding.ivPlay.setContentDescription("播放");
                    playerManager.pause();
                    binding.ivPlay.setImageResource(R.drawable.ic_text_play_voice);
                } else {
                    binding.ivDisplay.setVisibility(View.GONE);
                    binding.ivPlay.setContentDescription("暂停");
                    playerManager.start();
                    binding.ivPlay.setImageResource(R.drawable.ic_text_pause_voice);
                }
            }
        });
        // Decodes synchronously on the calling (UI) thread.
        displayFirstFrame(path, binding.ivDisplay);
    }

    /**
     * Makes the view as wide as the screen and keeps the video's aspect ratio; a zero width or
     * height is ignored, avoiding a division by zero.
     */
    private void fitTextureViewAspect(TextureView textureView, int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Multiplies in float before dividing, so no precision is lost early; e.g. a 1080 px
        // screen and a 1920x1080 video give 1080*1080/1920 = 607.5, truncated to 607.
        int height = (int) ((float) screenWidth * videoHeight / videoWidth);

        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.width = screenWidth;
        params.height = height;
        textureView.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is playing is stopped; a paused one is left alone.
        if (null != playerManager && playerManager.isPlaying()) {
            playerManager.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != playerManager) {
            // After release the manager ignores data source, prepare and playback calls.
            playerManager.release();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        binding.ivBack.setOnClickListener(this);
        binding.tvDownload.setOnClickListener(this);
    }

    @AopKeep
    public final void onClick$$a5836b4e63c8c36b89397751c1236279$$AndroidAOP(View v) {
        // Runs only when the join point lets the click through.
        if (v.getId() == R.id.iv_back) {
            popToBack();
        } else if (v.getId() == R.id.tv_download) {
            // Opens the picker with no starting folder; the result arrives in saveDirLauncher.
            saveDirLauncher.launch(null);
        }
    }

    /**
     * Copies on a background thread in 8 KB chunks. A failure ends the copy, removes the partial
     * document and tells the user. The
     * MIME type is always video/mp4, whatever the file's extension.
     */
    private void copyAudiosTo(Uri dirUri) {
        new Thread(() -> {
            File src = new File(path);
            String fileName = src.getName();
            Uri docUri;
            try {
                // createFileInTree rethrows FileNotFoundException unchecked, which this catch
                // turns into a log line and a toast.
                docUri = createFileInTree(dirUri, "video/mp4", fileName);
            } catch (RuntimeException e) {
                Log.e("A2VLookFragment", "创建文件失败", e);
                showCopyFailed();
                return;
            }
            // requireActivity runs on this worker thread and throws IllegalStateException if the
            // fragment is detached, which the RuntimeException branch catches.
            try (InputStream in = new FileInputStream(src); OutputStream out = requireActivity().getContentResolver().openOutputStream(docUri)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            } catch (IOException | RuntimeException e) {
                Log.e("A2VLookFragment", "复制失败", e);
                Activity activity = getActivity();
                if (activity != null) {
                    try {
                        // A failed delete is ignored so the failure toast still shows.
                        DocumentsContract.deleteDocument(activity.getContentResolver(), docUri);
                    } catch (Exception ignored) {
                    }
                }
                showCopyFailed();
            }
        }).start();
    }

    /**
     * Callable from any thread: posts the toast to the UI thread, and does nothing once detached.
     * Success shows no message.
     */
    private void showCopyFailed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Turns the tree URI into the document URI of its root and creates a child document there.
     * FileNotFoundException is rethrown unchecked, so the copy thread catches it.
     */
    private Uri createFileInTree(Uri treeUri, String mime, String name) {
        Uri dirDocUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        try {
            return DocumentsContract.createDocument(requireActivity().getContentResolver(), dirDocUri, mime, name);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registered in a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires; a cancelled picker yields null.
     */
    private final ActivityResultLauncher<Uri> saveDirLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), uri -> {
        if (uri == null) return;
        // A persistable grant keeps read and write access to the folder after the app restarts.
        requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 把当前视频文件复制到所选目录
        copyAudiosTo(uri);
    });

    @Override
    protected TitleBar initTitle() {
        // Null means no TitleBar; the layout has its own back button and title view.
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity is attached here, so getActivity is non-null.
        setStatusBarColor(getActivity(), Color.parseColor("#1C1D21"));
    }

    /**
     * Example with #1C1D21: red 28, green 29, blue 33 give 28*0.299 + 29*0.587 + 33*0.114 ≈ 29.2,
     * below 186, so the light-status-bar flag is cleared and the icons draw white.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // 先清除半透明标志，保证能设置颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏颜色
        window.setStatusBarColor(color);

        // 判断颜色是否为亮色，决定图标颜色
        boolean isLight = isLightColor(color);

        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLight) {
            // 状态栏图标设为深色
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // 状态栏图标设为白色
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Weighted luma: green counts most and blue least; white scores 255 and counts as light,
        // pure red scores about 76 and counts as dark.
        double brightness = (red * 0.299) + (green * 0.587) + (blue * 0.114);
        return brightness > 186;
    }

    /**
     * OPTION_CLOSEST_SYNC takes the sync frame nearest 0 µs. A null bitmap clears the view. Any
     * failure only prints a stack trace, and an IOException from release is rethrown unchecked.
     */
    public void displayFirstFrame(String audioPath, ImageView imageView) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 设置可以是本地文件路径或网络 URL
            retriever.setDataSource(audioPath);

            // 获取第 1 帧（0 微秒处）
            Bitmap frameBitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            // 显示到 ImageView
            imageView.setImageBitmap(frameBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // 点击事件经 AOP 切面（防重复点击）转发到 onClick$$...$$AndroidAOP
    @Override
    @AopKeep
    @SingleClick(1500L)
    public void onClick(View v) {
        try {
            // The join point is looked up by this key; its first use fills in argument, parameter
            // and return metadata plus the invoker, and later clicks only refresh the target and
            // arguments.
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_video2audio_A2VLookFragment$Invokec982b0db6f1767982b4e1551af016442",
                    A2VLookFragment.class, this, "onClick", "onClick$$a5836b4e63c8c36b89397751c1236279$$AndroidAOP",
                    false);
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new A2VLookFragment$Invokec982b0db6f1767982b4e1551af016442());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // Runs the aspects matched to @SingleClick, which in turn call the invoker and so the
            // wrapped click body.
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // Lets any throwable, checked ones included, escape this non-throwing signature
            // unwrapped.
            throw rethrow$(throwable);
        }
    }

    // 不经包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable is thrown; the
        // RuntimeException return type lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
