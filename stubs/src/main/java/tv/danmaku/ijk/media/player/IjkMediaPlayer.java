// Stand-in for ijkplayer 0.8.8 (tv.danmaku.ijk.media.player, not served) written for this project. No native
// library: prepareAsync reads the file with the host's ffmpeg (through the ffmpeg-kit replacement) for its
// duration and picture size, then reports prepared, or an error when it is no media; start runs a clock over
// that duration and reports completion at its end. The picture is not decoded: the surface is only held.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * loadLibrariesOnce, native_profileBegin and native_profileEnd do nothing here, whereas ijkplayer
 * loads its native libraries through the given loader and calls into native code for profiling.
 * setOption acts only on start-on-prepared in the player category and ignores every other name,
 * value and category, while ijkplayer hands each option it is given to its native core.
 */
public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2})\\.(\\d{2})");
    private static final Pattern VIDEO = Pattern.compile("Video: [^\\n]*?, (\\d{2,5})x(\\d{2,5})");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private String path;
    private Surface surface;
    private boolean startOnPrepared = true;
    private boolean prepared;
    private boolean released;
    private long duration;
    private int width;
    private int height;
    /** Position at the last start/pause/seek, and the uptime when playing began (-1 when not playing). */
    private long position;
    private long playingSince = -1;

    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        }
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        String p = "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath()
                : FFmpegKitConfig.getSafParameterForRead(context, uri);
        if (p == null || !new File(p).isFile()) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        path = p;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void prepareAsync() {
        String file = path;
        new Thread(() -> {
            String out = FFmpegKit.executeWithArguments(new String[]{"-hide_banner", "-i", file}).getOutput();
            Matcher d = DURATION.matcher(out);
            Matcher v = VIDEO.matcher(out);
            main.post(() -> {
                if (released) {
                    return;
                }
                if (!d.find()) {
                    notifyOnError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    return;
                }
                duration = ((Long.parseLong(d.group(1)) * 60 + Long.parseLong(d.group(2))) * 60
                        + Long.parseLong(d.group(3))) * 1000 + Long.parseLong(d.group(4)) * 10;
                if (v.find()) {
                    width = Integer.parseInt(v.group(1));
                    height = Integer.parseInt(v.group(2));
                }
                prepared = true;
                notifyOnPrepared();
                if (startOnPrepared) {
                    start();
                }
            });
        }, "ijk-prepare").start();
    }

    public void start() {
        if (!prepared || released || isPlaying()) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playingSince = SystemClock.uptimeMillis();
        main.postDelayed(completion, duration - position);
    }

    public void pause() {
        if (isPlaying()) {
            position = getCurrentPosition();
            playingSince = -1;
            main.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (playing) {
            start();
        }
    }

    public boolean isPlaying() {
        return playingSince >= 0;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return isPlaying() ? Math.min(duration, position + SystemClock.uptimeMillis() - playingSince) : position;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    public void release() {
        main.removeCallbacks(completion);
        playingSince = -1;
        released = true;
        surface = null;
        resetListeners();
    }

    private void complete() {
        position = duration;
        playingSince = -1;
        notifyOnCompletion();
    }
}
