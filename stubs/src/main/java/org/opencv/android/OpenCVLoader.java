// Stand-in for the OpenCV Android SDK's loader (org.opencv.android.OpenCVLoader): loads Debian's
// libopencv_java (package libopencv-java) into this class loader. A JVM binds a native library to
// one class loader, so each loader (one per Robolectric sandbox) loads its own copy of the file.
package org.opencv.android;

import org.opencv.core.Core;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (loaded) {
            return true;
        }
        String name = System.mapLibraryName(Core.NATIVE_LIBRARY_NAME);
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File lib = new File(dir, name);
            if (!lib.isFile()) {
                continue;
            }
            try {
                File copy = File.createTempFile("opencv", name);
                copy.deleteOnExit();
                Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getPath());
                loaded = true;
                return true;
            } catch (Exception | UnsatisfiedLinkError e) {
                return false;
            }
        }
        return false;
    }
}
