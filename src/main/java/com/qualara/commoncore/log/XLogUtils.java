/*
 * Routes log calls through one instance whose settings are set by chained setters before XlogInit.
 * XlogInit sets up xLog once, printing to logcat and to dated files in a folder at the external
 * storage root, and can remove old files. Each static log method first checks debugLog. It then
 * goes through xLog once initialization has finished, and through plain logcat before that.
 */
package com.qualara.commoncore.log;

import android.os.Environment;
import android.util.Log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;

import java.io.File;

/**
 * 文件日志工具类
 * 基于xLog，日志同时输出到logcat和外部存储下的按日期命名的文件，超过保存天数的文件会被清理
 */
public class XLogUtils {

    private static final String TAG = "XLogUtils";
    private static final XLogUtils instance = new XLogUtils();

    /**
     * Read on every static log call, so switching it takes effect at once.
     */
    private volatile boolean debugLog = true;
    /**
     * cleardate and foldername are read only inside XlogInit, so changing them after it has run
     * has no effect.
     */
    private int cleardate = 7;
    private String foldername = "XLog";
    private volatile boolean initialized = false;

    private XLogUtils() {
    }

    public static XLogUtils getInstance() {
        return instance;
    }

    /**
     * 日志开关，关闭后不再输出任何日志
     */
    public XLogUtils setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
        return this;
    }

    /**
     * 日志文件保存的天数
     */
    public XLogUtils setCleardate(int cleardate) {
        this.cleardate = cleardate;
        return this;
    }

    /**
     * 日志文件夹，相对于外部存储根目录
     */
    public XLogUtils setFoldername(String foldername) {
        this.foldername = foldername;
        return this;
    }

    /**
     * Files are named by day (yyyy-MM-dd). xLog deletes files older than cleardate days when it
     * opens a log file; a value of 0 or less keeps them all.
     */
    public void XlogInit() {
        // Later calls return here, so the first configuration stays in force.
        if (initialized) return;
        File folder = new File(Environment.getExternalStorageDirectory(), foldername);
        // A folder that cannot be created is only logged, and initialization still goes on.
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create log folder " + folder);
        }
        FilePrinter.Builder fileBuilder = new FilePrinter.Builder(folder.getPath())
                .fileNameGenerator(new DateFileNameGenerator())
                .flattener(new ClassicFlattener());
        if (cleardate > 0) {
            // Days are turned into milliseconds with long arithmetic: 7 gives 7*24*60*60*1000 =
            // 604800000. The L suffix keeps large day counts from overflowing int.
            fileBuilder.cleanStrategy(new FileLastModifiedCleanStrategy(cleardate * 24L * 60 * 60 * 1000));
        }
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .tag(TAG)
                .build();
        XLog.init(config, new AndroidPrinter(), fileBuilder.build());
        // This flag is set last, so log calls made during setup still go to plain logcat.
        initialized = true;
    }

    public static void d(String msg) {
        if (!instance.debugLog) return;
        if (instance.initialized) XLog.d(String.valueOf(msg));
        else Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (!instance.debugLog) return;
        if (instance.initialized) XLog.e(String.valueOf(msg));
        else Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 带tag的debug日志
     */
    public static void ld(String tag, String msg) {
        if (!instance.debugLog) return;
        // The tag is passed to xLog per call; the untagged methods use the XLogUtils tag from the
        // configuration.
        if (instance.initialized) XLog.tag(tag).d(String.valueOf(msg));
        else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (!instance.debugLog) return;
        if (instance.initialized) XLog.tag(tag).i(String.valueOf(msg));
        else Log.i(tag, String.valueOf(msg));
    }
}
