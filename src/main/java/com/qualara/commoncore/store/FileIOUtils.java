/*
 * Reads and writes whole text files as UTF-8 through java.nio Files. Failure is reported by return
 * value, not by exception: the read returns null, the writes return false, and IOExceptions are
 * printed. The File overloads forward to the String-path ones. The appending write hands
 * non-append requests to the overwriting write, so parent creation and error handling live in two
 * methods.
 */
package com.qualara.commoncore.store;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * 文件读写工具类
 * 以UTF-8整体读写文本文件
 */
public final class FileIOUtils {

    private FileIOUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 读取文件内容
     *
     * @param filePath 文件路径
     * @return 文件内容，文件不存在或读取失败时返回null
     */
    public static String readFile2String(String filePath) {
        if (filePath == null) return null;
        File file = new File(filePath);
        // A missing path and a directory both return null here, before any read is tried.
        if (!file.isFile()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将字符串写入文件，覆盖原内容；父目录不存在时自动创建
     *
     * @param filePath 文件路径
     * @param content  写入的内容
     * @return 是否写入成功
     */
    public static boolean writeFileFromString(String filePath, String content) {
        if (filePath == null || content == null) return false;
        File file = new File(filePath);
        File dir = file.getParentFile();
        // If a missing parent cannot be created, nothing is written and false is returned.
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        try {
            // Files.write with no options creates the file or truncates it, so the old content is
            // replaced.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将字符串写入文件（UTF-8，覆盖原内容）
     */
    public static boolean writeFileFromString(File file, String content) {
        // A null file gives false without calling the path overload.
        return file != null && writeFileFromString(file.getPath(), content);
    }

    /**
     * 将字符串写入文件；append 为 true 时追加到末尾；父目录不存在时自动创建
     */
    public static boolean writeFileFromString(File file, String content, boolean append) {
        return file != null && writeFileFromString(file.getPath(), content, append);
    }

    /**
     * 将字符串写入文件；append 为 true 时追加到末尾，父目录不存在时自动创建
     */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        // With append false the overwriting path is reused, so both modes create missing parent
        // folders the same way.
        if (!append) return writeFileFromString(filePath, content);
        if (filePath == null || content == null) return false;
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        try {
            // CREATE with APPEND opens an existing file at its end or makes a new one.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
