/*
 * Walks a PDF reached through a content Uri with Android's PdfRenderer, opening each page in turn
 * and appending the string extractTextFromPage returns for it. The descriptor is opened read-only
 * and used by the renderer for its whole life. Both are closed in finally, renderer first. A null
 * descriptor or an IOException yields a message string in place of text.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PdfTextReader {
    private Context context;

    public PdfTextReader(Context context) {
        this.context = context;
    }

    /**
     * 从PDF Uri中读取文本内容
     * @param uri PDF文件的Uri
     * @return 提取的文本内容
     */
    public String extractTextFromPdfUri(Uri uri) {
        ParcelFileDescriptor pfd = null;
        PdfRenderer renderer = null;
        try {
            // 打开PDF文件
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            // openFileDescriptor can return null for some providers, so this is checked before the
            // renderer is built.
            if (pfd == null) {
                return "无法打开PDF文件";
            }

            // 使用PdfRenderer
            renderer = new PdfRenderer(pfd);
            StringBuilder text = new StringBuilder();

            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one page open at a time, so each page is closed before
                // the next openPage call.
                PdfRenderer.Page page = renderer.openPage(i);
                // 注意：PdfRenderer不直接提供文本提取功能
                text.append(extractTextFromPage(page));
                page.close();
            }

            return text.toString();
        } catch (IOException e) {
            return "读取PDF文件时出错: " + e.getMessage();
        } finally {
            try {
                // The renderer is closed before the descriptor it reads from.
                if (renderer != null) {
                    renderer.close();
                }
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从单页提取文本（占位符）
     * @param page PDF页面
     * @return 提取的文本
     */
    private String extractTextFromPage(PdfRenderer.Page page) {
        // PdfRenderer本身不直接提供文本提取功能
        // 当前仅作为占位符实现
        return "文本提取需要额外实现";
    }
}
