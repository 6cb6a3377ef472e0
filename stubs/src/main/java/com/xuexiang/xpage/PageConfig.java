// Stand-in for XPage (com.xuexiang.xpage) written for this project: page settings. Without the annotation
// processor pages are resolved lazily: a page's name comes from its @Page annotation and is remembered
// once the class has been opened; a name not seen yet is looked up among the @Page classes of the
// application's package on the class path (what XPage's generated page list holds).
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

    /** Registers every @Page class under the application's package found in class-path folders and jars. */
    private synchronized void scanPages() {
        if (mScanned || mApplication == null) {
            return;
        }
        mScanned = true;
        String root = mApplication.getPackageName().replace('.', '/');
        ClassLoader loader = PageConfig.class.getClassLoader();
        try {
            for (java.util.Enumeration<java.net.URL> urls = loader.getResources(root); urls.hasMoreElements(); ) {
                java.net.URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    java.nio.file.Path base = java.nio.file.Paths.get(url.toURI()).getParent();
                    for (int i = 1; i < root.split("/").length; i++) {
                        base = base.getParent();
                    }
                    final java.nio.file.Path top = base;
                    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(url.toURI()))) {
                        for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                            if (f.toString().endsWith(".class")) {
                                consider(loader, top.relativize(f).toString(), java.nio.file.Files.readAllBytes(f));
                            }
                        }
                    }
                } else if (url.openConnection() instanceof java.net.JarURLConnection jar) {
                    try (java.util.jar.JarFile file = jar.getJarFile()) {
                        for (java.util.jar.JarEntry e : java.util.Collections.list(file.entries())) {
                            if (e.getName().startsWith(root + "/") && e.getName().endsWith(".class")) {
                                try (java.io.InputStream in = file.getInputStream(e)) {
                                    consider(loader, e.getName(), in.readAllBytes());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("PageConfig", "page scan failed", e);
        }
    }

    private static final byte[] PAGE_DESC = "Lcom/xuexiang/xpage/annotation/Page;".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    /** Loads (without initialising) a class file that names the @Page annotation and registers it. */
    private static void consider(ClassLoader loader, String file, byte[] bytes) {
        if (!contains(bytes, PAGE_DESC)) {
            return;
        }
        try {
            Class<?> c = Class.forName(file.replace(java.io.File.separatorChar, '/').replace('/', '.')
                    .substring(0, file.length() - ".class".length()), false, loader);
            if (XPageFragment.class.isAssignableFrom(c) && c.isAnnotationPresent(Page.class)) {
                getPageName(c.asSubclass(XPageFragment.class));
            }
        } catch (Throwable ignored) {
            // a class that cannot load is no page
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
