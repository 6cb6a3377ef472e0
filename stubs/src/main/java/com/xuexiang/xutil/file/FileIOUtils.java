// Stand-in for XUtil (com.xuexiang.xutil) written for this project: reads a whole file.
package com.xuexiang.xutil.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile2BytesByChannel(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
