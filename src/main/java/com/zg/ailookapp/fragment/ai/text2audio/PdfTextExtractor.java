/*
 * Extracts plain text from a PDF reached through a content Uri, using pdfbox-android. Both methods
 * follow the same path: open a stream through the context's ContentResolver, load a PDDocument,
 * run a PDFTextStripper over all pages or a page range, and close the document and then the stream
 * in finally. Failures are returned as a string with a fixed prefix instead of being thrown, so
 * callers receive a String in both cases.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

import android.content.Context;
import android.net.Uri;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.InputStream;

public class PdfTextExtractor {
    private Context context;

    public PdfTextExtractor(Context context) {
        this.context = context;
        // pdfbox-android reads its font metrics from the app's assets once initialised
        PDFBoxResourceLoader.init(context.getApplicationContext());
    }

    /**
     * 从PDF Uri中提取文本内容
     * @param uri PDF文件的Uri
     * @return 提取的文本内容
     */
    public String extractText(Uri uri) {
        PDDocument document = null;
        InputStream inputStream = null;
        try {
            // 打开文件流
            inputStream = context.getContentResolver().openInputStream(uri);
            // 加载PDF文档
            document = PDDocument.load(inputStream);
            // 提取文本
            PDFTextStripper stripper = new PDFTextStripper();
            return stripper.getText(document);
        } catch (Exception e) {
            // Any exception, such as an unreadable Uri or a malformed PDF, becomes the fixed
            // prefix followed by the exception message.
            return "提取文本时出错: " + e.getMessage();
        } finally {
            // 按照创建的相反顺序关闭资源
            try {
                // The document is closed before the stream it was loaded from. Either may still be
                // null if the failure came before it was assigned, hence the null checks.
                if (document != null) {
                    document.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分块提取PDF文本
     * @param uri PDF文件的Uri
     * @param startPage 起始页码
     * @param endPage 结束页码（可选，传入null则提取到文档末尾）
     * @return 提取的文本内容
     */
    public String extractTextInChunks(Uri uri, int startPage, Integer endPage) {
        PDDocument document = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            document = PDDocument.load(inputStream);

            PDFTextStripper stripper = new PDFTextStripper();
            // 设置起始页
            stripper.setStartPage(startPage);
            if (endPage != null) {
                stripper.setEndPage(endPage);
            }

            return stripper.getText(document);
        } catch (Exception e) {
            return "提取文本时出错: " + e.getMessage();
        } finally {
            // 确保资源按正确顺序关闭
            try {
                if (document != null) {
                    document.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
