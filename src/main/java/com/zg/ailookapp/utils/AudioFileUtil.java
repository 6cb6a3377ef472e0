/*
 * Static helpers for local audio and cache files. parseAudio splits a file name at its last dot
 * into a base name and an extension, reads the duration with MediaMetadataRetriever, and returns
 * the result in an immutable AudioInfo. replaceExt works out a new path string without touching
 * the disk. deleteQuietly and cleanCacheDir remove files without throwing, and fileToBase64 reads
 * a whole file and encodes it as a single line. No method keeps state between calls, so they can
 * be called in any order.
 */
package com.zg.ailookapp.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 音频文件工具类
 * <p>
 * 1. 根据音频文件获取文件名、不带后缀的文件名、后缀、父目录路径、时长
 * 2. 修改文件后缀
 * 3. 静默删除文件
 * 4. 清空应用缓存目录下的文件
 * 5. 文件转 Base64
 */
public final class AudioFileUtil {
    // ------------------ 1. 获取文件信息 ------------------

    /**
     * 音频文件信息载体
     */
    public static final class AudioInfo {
        /**
         * 完整文件名，如 song.mp3
         */
        public final String fileName;
        /**
         * 不带后缀的文件名，如 song
         */
        public final String nameNoExt;
        /**
         * 后缀（不含点），如 mp3
         */
        public final String ext;
        /**
         * 父目录路径
         */
        public final String parentPath;
        /**
         * 时长（毫秒）
         */
        public final long durationMs;

        /**
         * Only parseAudio can build an AudioInfo because the constructor is private, and all
         * fields are final, so the values never change after parsing.
         */
        private AudioInfo(String fileName, String nameNoExt, String ext,
                          String parentPath, long durationMs) {
            this.fileName = fileName;
            this.nameNoExt = nameNoExt;
            this.ext = ext;
            this.parentPath = parentPath;
            this.durationMs = durationMs;
        }
    }

    /**
     * 获取音频文件的各种信息
     *
     * @param file 音频文件
     * @return AudioInfo 信息载体
     */
    public static AudioInfo parseAudio(File file) {
        // 1. 文件名相关
        String fileName = file.getName();
        // Splitting at the last dot means "a.b.mp3" gives the base "a.b" and the extension "mp3".
        int dot = fileName.lastIndexOf('.');
        // Testing dot > 0 treats a leading dot as part of the name, so ".nomedia" gives the base
        // ".nomedia" and an empty extension, the same as a name with no dot.
        String nameNoExt = (dot > 0) ? fileName.substring(0, dot) : fileName;
        String ext = (dot > 0) ? fileName.substring(dot + 1) : "";

        // 2. 父目录
        String parentPath = file.getParent() == null ? "" : file.getParent();

        // 3. 时长（毫秒）
        long durationMs = 0;
        // Any failure to open the file or read its metadata is swallowed and leaves durationMs at
        // 0, so 0 means the duration is either unknown or truly zero.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.getAbsolutePath());
            String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key returns milliseconds as a decimal string, and a missing key also
            // leaves the value at 0.
            if (d != null) durationMs = Long.parseLong(d);
        } catch (Exception ignored) {
        } finally {
            try {
                // release() runs on every path, so the retriever is freed even when setDataSource
                // fails; its checked IOException is rethrown unchecked.
                mmr.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return new AudioInfo(fileName, nameNoExt, ext, parentPath, durationMs);
    }

    // ------------------ 2. 修改后缀 ------------------

    /**
     * 修改音频文件的后缀（返回新路径，原文件不变）
     *
     * @param srcPath 原文件路径
     * @param newExt  目标后缀，无需带点，如 "m4a"
     * @return 修改后缀后的新路径；若原路径无后缀则直接追加
     */
    public static String replaceExt(String srcPath, String newExt) {
        if (srcPath == null) return "";
        // Only a dot after the last separator counts as an extension, so "/a.dir/song" is kept
        // whole rather than cut at "a.dir".
        int start = srcPath.lastIndexOf(File.separator);
        int dot = srcPath.lastIndexOf('.');
        // For example, "/x/a.mp3" with "m4a" gives "/x/a.m4a", and "/x/a" with "m4a" also gives
        // "/x/a.m4a"; a null or empty newExt strips the extension and gives "/x/a".
        if (dot <= start) dot = -1;   // 无后缀
        String base = dot == -1 ? srcPath : srcPath.substring(0, dot);
        return base + (newExt == null || newExt.isEmpty() ? "" : "." + newExt);
    }

    // ------------------ 3. 静默删除 ------------------

    /**
     * 静默删除文件，不抛任何异常
     *
     * @param file 待删除的文件
     * @return 是否删除成功
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) return false;
        try {
            // delete() returns false for a missing file or a non-empty directory, and a runtime
            // exception such as SecurityException is also turned into false.
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------ 4. 清空缓存目录 ------------------

    /**
     * 删除应用缓存目录下的文件（只处理文件，不处理子目录）
     *
     * @param context 上下文，用于拿到应用缓存目录
     * @param ext     若非空，只清该后缀文件；传 null 或空串清全部文件
     */
    public static void cleanCacheDir(Context context, String ext) {
        File dir = context.getCacheDir();
        if (dir == null) return;
        // listFiles() returns null when the directory cannot be read, and the method then ends
        // without deleting anything.
        File[] list = dir.listFiles();
        if (list == null) return;
        boolean onlyExt = ext != null && !ext.isEmpty();
        for (File f : list) {
            // Subdirectories are skipped, not entered. The match is case-sensitive against "."
            // plus ext, so ext "mp3" deletes "a.mp3" but not "a.MP3".
            if (f.isFile() && (!onlyExt || f.getName().endsWith("." + ext))) {
                deleteQuietly(f);
            }
        }
    }
    /**
     * 将本地文件转换为 Base64 字符串（字节流）。
     *
     * <p>使用 {@link Base64#NO_WRAP} 标志，输出单行、无换行符。
     *
     * @param file 待转换的文件
     * @return Base64 字符串；文件不存在或读取异常时返回 null
     */
    @Nullable
    public static String fileToBase64(@Nullable File file) {
        if (file == null || !file.exists()) return null;
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized from file.length() cast to int, so the whole file is held in
            // memory at once.
            byte[] buffer = new byte[(int) file.length()];
            //noinspection ResultOfMethodCallIgnored
            fis.read(buffer);
            return Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
