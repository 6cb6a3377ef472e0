/*
 * Plays audio and video through one shared media3 ExoPlayer and a 50 MB least-recently-used disk
 * cache under the app cache folder "exo". init() builds both and must run before any setData or
 * play call, since those use the player without a null check. Every play entry point turns its
 * input into a MediaItem for playInternal, which picks a direct or cache-backed source and then
 * hands off to setListenerAndPrepare to prepare and start it. The setData variants prepare without
 * starting. release() tears everything down and clears the singleton, so the next get() returns a
 * fresh instance that needs init again.
 */
package com.zg.ailookapp.utils;

import android.app.Application;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class ExoPlayerKit {
    private Context context;
    private ExoPlayer player;
    /**
     * Shared by the factory given to the player and by the cache branch of playInternal; release()
     * releases it and sets it to null.
     */
    private Cache cache;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The listener given with the media now set, if any. */
    private Player.Listener mediaListener;

    /**
     * volatile lets get()'s double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile ExoPlayerKit INSTANCE;

    /**
     * Returns the instance even if init() has not run yet, in which case player is null.
     */
    public static ExoPlayerKit get() {
        if (INSTANCE == null) {
            synchronized (ExoPlayerKit.class) {
                if (INSTANCE == null) INSTANCE = new ExoPlayerKit();
            }
        }
        return INSTANCE;
    }

    private ExoPlayerKit() {
    }

    /* ================================ 初始化 ================================ */
    public void init(Application app) {
        // Stored before the early return, so calling init again with an already built player only
        // swaps the context used by later data sources.
        this.context = app;
        if (player != null) return;

        // 50L * 1024L * 1024L = 52,428,800 bytes; past that the evictor drops the least recently
        // used content. SimpleCache locks its folder to one instance, which is why release() must
        // release it before a later init reopens "exo".
        cache = new SimpleCache(
                new File(app.getCacheDir(), "exo"),
                new LeastRecentlyUsedCacheEvictor(50L * 1024L * 1024L),
                new StandaloneDatabaseProvider(app)
        );

        // PREFER makes extension renderers win over platform decoders when both can handle a
        // format.
        DefaultRenderersFactory rf = new DefaultRenderersFactory(app)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        player = new ExoPlayer.Builder(app, rf).setMediaSourceFactory(buildMediaSourceFactory(app.getApplicationContext())).build();
    }

    public void setData(byte[] bytes, Player.Listener listener) {
        ByteArrayDataSource dataSource = new ByteArrayDataSource(bytes);
        // The factory hands back the same ByteArrayDataSource on every call, so all reads go
        // through the one wrapped array.
        DataSource.Factory dataSourceFactory = () -> dataSource;
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.EMPTY));
        // The new listener is attached before setMediaSource and prepare, so it receives the
        // events of its own media from the start.
        replaceListener(listener);
        player.setMediaSource(mediaSource);
        // Only prepares; playback begins when play() or resume() is called.
        player.prepare();
    }

    public void setData(String data, Player.Listener listener) {
        MediaItem mediaItem = MediaItem.fromUri(data);
        // Reads straight from the source, without the disk cache.
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaItem);
        replaceListener(listener);
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    private MediaSource.Factory buildMediaSourceFactory(Context ctx) {
        // Both timeouts are 8,000 ms, and redirects may switch between http and https.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(8_000)
                .setReadTimeoutMs(8_000)
                .setAllowCrossProtocolRedirects(true);

        CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(http)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        return new DefaultMediaSourceFactory(ctx).setDataSourceFactory(cacheFactory);
    }

    /* ================================ 播放（各种入口） ================================ */
    /**
     * 直接播 URI
     */
    public void play(@NonNull String uri) {
        play(uri, null);
    }

    public void play(@NonNull String uri, Player.Listener listener) {
        playInternal(MediaItem.fromUri(uri), listener);
    }

    /**
     * 播 assets/ 目录下的文件
     */
    public void playAsset(@NonNull Context ctx, @NonNull String fileName) {
        playAsset(ctx, fileName, null);
    }

    public void playAsset(@NonNull Context ctx, @NonNull String fileName, Player.Listener listener) {
        String out = "asset:///" + fileName; // 使用 DefaultDataSource 的 asset 前缀
        playInternal(MediaItem.fromUri(out), listener);
    }

    /**
     * 播内存字节数组（不落盘）
     */
    public void playByteArray(@NonNull byte[] bytes) {
        playByteArray(bytes, null);
    }

    public void playByteArray(@NonNull byte[] bytes, Player.Listener listener) {
        ByteArrayDataSource dataSource = new ByteArrayDataSource(bytes);
        DataSource.Factory dataSourceFactory = () -> dataSource;
        MediaSource ms = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.EMPTY));
        // Unlike setData(byte[], ...), this also sets playWhenReady, so playback starts once
        // prepared.
        setListenerAndPrepare(ms, listener);
    }

    /**
     * 播任意文件 File
     */
    public void playFile(@NonNull File file) {
        playFile(file, null);
    }

    public void playFile(@NonNull File file, Player.Listener listener) {
        // Rejects directories and missing paths, so playFilePath with a bad path throws
        // IllegalArgumentException.
        if (file == null || !file.exists() || !file.isFile()) {
            throw new IllegalArgumentException("file is null or not exist");
        }
        playInternal(MediaItem.fromUri(Uri.fromFile(file)), listener);
    }

    /**
     * 播 Android Uri（content:// 或 file://）
     */
    public void playUri(@NonNull Uri uri) {
        playUri(uri, null);
    }

    public void playUri(@NonNull Uri uri, Player.Listener listener) {
        if (uri == null) {
            throw new IllegalArgumentException("file is null or not exist");
        }
        playInternal(MediaItem.fromUri(uri), listener);
    }


    /**
     * 播指定路径的文件
     */
    public void playFilePath(@NonNull String uri) {
        playFilePath(uri, null);
    }

    public void playFilePath(@NonNull String uri, Player.Listener listener) {
        playFile(new File(uri), listener);
    }

    /* ================================ 控制 ================================ */
    /**
     * 绑定渲染 Surface（视频）
     */
    public void setVideoSurface(Surface surface) {
        if (player != null) player.setVideoSurface(surface);
    }

    public void setVideoSurfaceView(SurfaceView sv) {
        // Passes the holder's surface as it is at call time.
        setVideoSurface(sv.getHolder().getSurface());
    }

    public void setVideoTextureView(TextureView tv) {
        if (player != null) player.setVideoTextureView(tv);
    }

    /**
     * 播放可控
     */
    public void play() {
        if (player != null) player.play();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void resume() {
        // Same call as play(); the separate name exists only for callers pairing it with pause().
        if (player != null) player.play();
    }

    public void stop() {
        if (player != null) player.stop();
    }

    public void seekTo(long posMs) {
        if (player != null) player.seekTo(posMs);
    }

    public void setVolume(float v) {
        if (player != null) player.setVolume(v);
    }

    public void setSpeed(float s) {
        // The single-argument PlaybackParameters sets the speed and keeps the pitch at 1.
        if (player != null) player.setPlaybackParameters(new PlaybackParameters(s));
    }

    public void setLoop(boolean loop) {
        // REPEAT_MODE_ONE repeats the current media item indefinitely.
        if (player != null) player.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public boolean isPlaying() { return player != null && player.isPlaying(); }
    /**
     * Returns 0 without a player; with one, ExoPlayer reports C.TIME_UNSET while the duration is
     * unknown.
     */
    public long getDuration() { return player == null ? 0 : player.getDuration(); }
    public ExoPlayer getPlayer() { return player; }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void replay() {
        if (player != null) {
            player.seekTo(0);
            // Seeking to 0 plus playWhenReady restarts playback, including after the media has
            // ended.
            player.setPlayWhenReady(true);
        }
    }

    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            // release() clears the singleton shared by every caller, not just this owner's
            // playback.
            @Override public void onDestroy(@NonNull LifecycleOwner o) { release(); }
        });
    }

    /**
     * 释放
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (cache != null) {
            cache.release();
            cache = null;
        }
        // Clearing INSTANCE makes the next get() build a new object, on which init must run again.
        INSTANCE = null;
    }


    /* ================================ 内部实现 ================================ */
    private void playInternal(MediaItem item, Player.Listener listener) {
        MediaSource ms;
        if (item.localConfiguration != null && item.localConfiguration.uri.getScheme() != null
                && ("file".equals(item.localConfiguration.uri.getScheme()) || item.localConfiguration.uri.getPath() != null)) {
            // 带 scheme 且为 file 或有路径的 URI：直接用 DefaultDataSource 不走缓存
            DataSource.Factory factory = new DefaultDataSource.Factory(context);
            ms = new ProgressiveMediaSource.Factory(factory).createMediaSource(item);
        } else {
            // 其余：走缓存工厂
            DataSource.Factory cacheFactory = new CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(context))
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            // The cache sits in front of DefaultDataSource here rather than the HTTP factory built
            // for the player.
            ms = new DefaultMediaSourceFactory(context).setDataSourceFactory(cacheFactory).createMediaSource(item);
        }
        setListenerAndPrepare(ms, listener);
    }

    private void setListenerAndPrepare(MediaSource ms, Player.Listener listener) {
        replaceListener(listener);
        player.setMediaSource(ms);
        player.prepare();
        // Setting playWhenReady after prepare starts playback as soon as enough data is buffered.
        player.setPlayWhenReady(true);
    }

    /**
     * The listener given with the earlier media is removed, so on the shared player each listener
     * hears only its own media and is not kept alive by it.
     */
    private void replaceListener(Player.Listener listener) {
        if (mediaListener != null) player.removeListener(mediaListener);
        mediaListener = listener;
        if (listener != null) player.addListener(listener);
    }

    /**
     * 获取音频时长（毫秒）
     */

    public long getDurationByBytes(byte[] bytes) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(new ByteArrayMediaDataSource(bytes));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata gives the duration as milliseconds text; if it returns null,
            // parseLong throws NumberFormatException, and the retriever is still released in
            // finally.
            return Long.parseLong(duration);
        } finally {
            releaseRetriever(retriever);
        }
    }

    public long getDurationByFile(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(duration);
        } finally {
            releaseRetriever(retriever);
        }
    }

    public long getDurationByUri(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(duration);
        } finally {
            releaseRetriever(retriever);
        }
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // A failure while releasing becomes an unchecked RuntimeException, which the duration
            // methods pass on to their callers.
            throw new RuntimeException(e);
        }
    }

    public boolean isFormatSupported(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            Log.e("zxd", "isFormatSupported: " + mime);
            // Returns true only for audio/ or video/ MIME types; any exception while reading,
            // including a bad path, yields false.
            return mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public long getDurationByUrl(String url) {
        // Null, empty or unreadable URLs give 0, which callers cannot tell apart from a
        // zero-length clip.
        if (url == null || url.isEmpty()) return 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0;
        try {
            // 设置网络音频地址
            retriever.setDataSource(url, new HashMap<>());
            // 获取时长（毫秒）
            String durationStr = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null) {
                duration = Long.parseLong(durationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
}
