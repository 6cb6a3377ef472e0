// Stand-in for XPage (com.xuexiang.xpage) written for this project: page settings. Without the annotation
// processor pages are resolved lazily: a page's name comes from its @Page annotation and is remembered
// once the class has been opened, so it can later be found by that name.
package com.xuexiang.xpage;

import android.app.Application;
import android.util.Log;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PageConfig {

    private static final PageConfig INSTANCE = new PageConfig();

    private final Map<String, Class<? extends XPageFragment>> mPages = new ConcurrentHashMap<>();
    private volatile String mLogTag;
    private volatile Class<? extends XPageActivity> mContainActivityClazz;
    private volatile Application mApplication;

    private PageConfig() {
    }

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    /** Log tag for page logs; null switches logging off. */
    public PageConfig debug(String tag) {
        mLogTag = tag;
        return this;
    }

    /** Activity class that hosts pages opened in a new activity. */
    public PageConfig setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        mContainActivityClazz = clazz;
        return this;
    }

    public void init(Application application) {
        mApplication = application;
        log("PageConfig init, container=" + mContainActivityClazz);
    }

    public Class<? extends XPageActivity> getContainActivityClazz() {
        return mContainActivityClazz;
    }

    /** Name of a page (its @Page name, else its simple class name); the page is remembered under it. */
    public static String getPageName(Class<? extends XPageFragment> clazz) {
        Page page = clazz.getAnnotation(Page.class);
        String name = page != null && !page.name().isEmpty() ? page.name() : clazz.getSimpleName();
        INSTANCE.mPages.put(name, clazz);
        return name;
    }

    /** A page class seen before under this name, or null. */
    public Class<? extends XPageFragment> findPage(String name) {
        return name == null ? null : mPages.get(name);
    }

    public static void log(String msg) {
        String tag = INSTANCE.mLogTag;
        if (tag != null) {
            Log.d(tag, msg);
        }
    }
}
