/*
 * Runs the start-up setup that must happen synchronously, in a fixed order inside doTask: core
 * utilities, file logging, crash capture, XUtil, OpenCV, the page framework and the router. Logs
 * and crash reports go to separate folders under zgDir/<package name>/. Page and router debugging
 * follow BaseApplication.isDebug(), and the OpenCV load result is kept in GlobalSetting.openCVInit
 * for other code to check.
 */
package com.zg.ailookapp.utils.task;

import android.app.Application;

import com.qualara.commoncore.base.Utils;
import com.qualara.commoncore.log.CrashHandler;
import com.qualara.commoncore.log.XLogUtils;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xtask.api.step.SimpleTaskStep;
import com.xuexiang.xtask.core.ThreadType;
import com.xuexiang.xutil.XUtil;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.base.BaseApplication;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.config.GlobalSetting;

import org.opencv.android.OpenCVLoader;

public class MainInitTask extends SimpleTaskStep {
    private Application mApplication;

    public MainInitTask(Application application) {
        mApplication = application;
    }

    @Override
    public void doTask() throws Exception {
        Utils.init(mApplication, new Utils.Builder().debug(true));

        // Debug logging follows ConfigItem.isDebugLog, and output goes to ToolXLog next to the
        // ToolCrash folder set below.
        XLogUtils.getInstance().setDebugLog(ConfigItem.isDebugLog)
                .setCleardate(3)//日志保存的天数
                .setFoldername("zgDir/" + mApplication.getPackageName() + "/ToolXLog")
                .XlogInit();

        CrashHandler.getInstance(mApplication)
                .setFoldername("zgDir/" + mApplication.getPackageName() + "/ToolCrash")
                .init();

        //───UI主线程───
        initUtils(mApplication);
        // initDebug returns false when the OpenCV native library fails to load, and doTask carries
        // on either way.
        GlobalSetting.openCVInit = OpenCVLoader.initDebug();
        initPage(mApplication);
        initRouter(mApplication);
    }

    private void initUtils(Application application) {
        XUtil.init(application);
        XUtil.debug(BaseApplication.isDebug());
    }

    private void initPage(Application application) {
        // The page log tag is set only when BaseApplication.isDebug() is true; otherwise null is
        // passed.
        PageConfig.getInstance()
                .debug(BaseApplication.isDebug() ? "PageLog" : null)
                .setContainActivityClazz(BaseActivity.class)
                .init(application);
    }

    private void initRouter(Application application) {
        if (BaseApplication.isDebug()) {
            // 打印日志
            XRouter.openLog();
            // 开启调试模式
            XRouter.openDebug();
        }
        XRouter.init(application);
    }
    @Override
    public ThreadType getThreadType() {
        // SYNC runs doTask on the thread that drives the task chain.
        return ThreadType.SYNC;
    }

    @Override
    public String getName() {
        return "MainInitTask";
    }
}
