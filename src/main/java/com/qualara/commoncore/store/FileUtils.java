/*
 * Copies one file to another path, creating missing parent folders and replacing an existing
 * target. An IOException or a failed mkdirs gives false instead of an exception.
 */
package com.qualara.commoncore.store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 文件工具类
 */
public final class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 复制文件（目标已存在时覆盖）
     *
     * @return 成功返回 true
     */
    public static boolean copy(File src, File dest) {
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            // REPLACE_EXISTING overwrites an existing dest instead of failing with
            // FileAlreadyExistsException.
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
