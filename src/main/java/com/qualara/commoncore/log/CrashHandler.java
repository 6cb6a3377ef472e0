/*
 * Appends each uncaught exception, with its time, package and thread name, to a per-day file under
 * the external storage root. The crash is then passed on to the default handler that was installed
 * before this one. getInstance keeps one process-wide instance; setFoldername and init configure
 * it, and crashes are recorded only after init has run. writeCrash, uploadTodayLog and
 * deleteTodayLog all get the file from todayFile, so they agree on the current day's name.
 */
package com.qualara.commoncore.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志收集
 * 未捕获的异常写入外部存储下按日期命名的文件（yyyy-MM-dd.log），然后交给之前的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static volatile CrashHandler instance;

    private final Context context;
    private String foldername = "Crash";
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        // The application Context is kept when there is one, so the singleton does not hold the
        // Context that was passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first call fixes the instance; later calls may pass any Context and get the same one.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                // The double check under the class lock, with a volatile field, gives racing first
                // callers one shared instance.
                if (instance == null) instance = new CrashHandler(context);
            }
        }
        return instance;
    }

    /**
     * 崩溃日志文件夹，相对于外部存储根目录
     */
    public CrashHandler setFoldername(String foldername) {
        this.foldername = foldername;
        return this;
    }

    /**
     * Installs this handler as the default one. Calling it again does not wrap the handler twice.
     */
    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this handler as its own predecessor and
        // then call itself.
        if (current == this) return;
        defaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A failure while writing the log is logged and swallowed, so the crash still reaches the
        // previous handler.
        try {
            writeCrash(t, e);
        } catch (Throwable writeError) {
            Log.e(TAG, "cannot write crash log", writeError);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // Same output as the JVM gives when no handler is set.
            System.err.print("Exception in thread \"" + t.getName() + "\" ");
            e.printStackTrace(System.err);
        }
    }

    private void writeCrash(Thread t, Throwable e) throws Exception {
        File file = todayFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        // Appends, so every crash of the day ends up in the same file.
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // Each entry starts with a header line, then the stack trace, then a blank line, which
            // keeps several crashes in one file apart.
            out.println("==== " + time + " " + context.getPackageName() + " thread: " + t.getName());
            e.printStackTrace(out);
            out.println();
        }
    }

    /** 今天有崩溃日志时交给 listener 上传 */
    public void uploadTodayLog(OnUploadListener listener) {
        File file = todayFile();
        if (file.exists()) {
            listener.onUpload(file);
        }
    }

    public void deleteTodayLog() {
        todayFile().delete();
    }

    public interface OnUploadListener {
        void onUpload(File file);
    }

    private File todayFile() {
        // The day is computed on each call. A crash written before midnight sits in a file that a
        // call after midnight no longer finds.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return new File(new File(Environment.getExternalStorageDirectory(), foldername), day + ".log");
    }
}
