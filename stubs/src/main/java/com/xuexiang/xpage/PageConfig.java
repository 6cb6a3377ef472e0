// Stand-in for XPage (com.xuexiang.xpage) written for this project: page settings. Without the annotation
// processor pages are resolved lazily: a page's name comes from its @Page annotation and is remembered
// once the class has been opened; a name not seen yet is looked up among the application package's
// compiled classes that carry @Page (on this host the classes are files on the class path).
package com.xuexiang.xpage;

import android.app.Application;
import android.util.Log;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.stream.Stream;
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

    /** The page class of this name, or null. */
    public Class<? extends XPageFragment> findPage(String name) {
        if (name == null) {
            return null;
        }
        if (!mPages.containsKey(name)) {
            scanPages();
        }
        return mPages.get(name);
    }

    private volatile boolean mScanned;

    /** Registers every compiled @Page class of the application package (once). */
    private synchronized void scanPages() {
        if (mScanned || mApplication == null) {
            return;
        }
        mScanned = true;
        ClassLoader loader = PageConfig.class.getClassLoader();
        String dir = mApplication.getPackageName().replace('.', '/');
        byte[] marker = "Lcom/xuexiang/xpage/annotation/Page;".getBytes(StandardCharsets.UTF_8);
        try {
            Enumeration<URL> roots = loader.getResources(dir);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                Path root = Paths.get(url.toURI());
                Path base = root;
                for (int i = 0; i < dir.split("/").length; i++) {
                    base = base.getParent();
                }
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        if (!contains(Files.readAllBytes(f), marker)) {
                            continue;
                        }
                        String cls = base.relativize(f).toString().replace(File.separatorChar, '.');
                        Class<?> c = Class.forName(cls.substring(0, cls.length() - 6), false, loader);
                        if (XPageFragment.class.isAssignableFrom(c) && c.isAnnotationPresent(Page.class)) {
                            getPageName(c.asSubclass(XPageFragment.class));
                        }
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException | LinkageError e) {
            log("page scan failed: " + e);
        }
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    public static void log(String msg) {
        String tag = INSTANCE.mLogTag;
        if (tag != null) {
            Log.d(tag, msg);
        }
    }
}
