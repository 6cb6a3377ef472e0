// Stand-in for XPage (com.xuexiang.xpage) written for this project: page settings. Without the annotation
// processor pages are resolved lazily: a page's name comes from its @Page annotation and is remembered
// once the class has been opened, so it can later be found by that name; a name not seen yet is looked
// up among the @Page classes of the app's package on its class path (what the processor would list).
package com.xuexiang.xpage;

import android.app.Application;
import android.util.Log;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
        if (!mPages.containsKey(name) && !mScanned) {
            scanPages();
        }
        return mPages.get(name);
    }

    private volatile boolean mScanned;

    /** Registers every @Page class of the application's package found on its class path. */
    private synchronized void scanPages() {
        if (mScanned || mApplication == null) {
            return;
        }
        mScanned = true;
        ClassLoader loader = mApplication.getClassLoader();
        String dir = mApplication.getPackageName().replace('.', '/');
        byte[] mark = "Lcom/xuexiang/xpage/annotation/Page;".getBytes(StandardCharsets.UTF_8);
        try {
            Enumeration<URL> roots = loader.getResources(dir);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    Path base = Paths.get(root.toURI()).resolve(dir.replaceAll("[^/]+", "..")).normalize();
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(Paths.get(root.toURI()))) {
                        files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
                    }
                    for (Path f : files) {
                        if (contains(Files.readAllBytes(f), mark)) {
                            register(loader, base.relativize(f).toString());
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    String path = root.getPath();
                    try (JarFile jar = new JarFile(new File(new URL(path.substring(0, path.indexOf("!/"))).toURI()))) {
                        for (JarEntry e : java.util.Collections.list(jar.entries())) {
                            if (e.getName().startsWith(dir + "/") && e.getName().endsWith(".class")) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    if (contains(in.readAllBytes(), mark)) {
                                        register(loader, e.getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            Log.e("PageConfig", "cannot list pages", e);
        }
    }

    private static void register(ClassLoader loader, String classFile) {
        String name = classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.').replace(File.separatorChar, '.');
        try {
            Class<?> c = Class.forName(name, false, loader);
            if (XPageFragment.class.isAssignableFrom(c) && c.isAnnotationPresent(Page.class)) {
                getPageName(c.asSubclass(XPageFragment.class));
            }
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w("PageConfig", "skipped " + name + ": " + e);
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
