/*
 * Attaches a TextWatcher that rewrites the field after each edit as uppercase letters and digits,
 * split into groups of four with dashes, and then moves the cursor back into place. Replacing the
 * text fires the watcher again, so a flag stops it from running inside itself.
 */
package com.zg.ailookapp.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextFormatter {

    /**
     * 设置 EditText：输入时转大写并只保留字母数字，每4个自动加一个“-”
     * @param editText 要绑定的输入框
     */
    public static void attach(EditText editText) {
        TextWatcher watcher = new TextWatcher() {
            // s.replace calls afterTextChanged again from within this call; the flag makes that
            // inner call return at once.
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting || s == null) return;
                isFormatting = true;

                String input = s.toString();
                int cursorPos = editText.getSelectionStart();

                // Step 1: 提取有效字符（A-Z, 0-9）
                StringBuilder rawBuilder = new StringBuilder();
                for (char c : input.toCharArray()) {
                    // Existing dashes and any other character outside A-Z and 0-9 are dropped;
                    // lowercase letters are converted first so they are kept.
                    if (c == '-') continue; // 忽略已有的分隔符
                    if (c >= 'a' && c <= 'z') c = (char) (c - 'a' + 'A'); // 转大写
                    if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                        rawBuilder.append(c);
                    }
                }
                String raw = rawBuilder.toString();

                // Step 2: 计算光标前的字符数量（不包含-）
                int dashCount = 0;
                for (int i = 0; i < Math.min(cursorPos, input.length()); i++) {
                    char c = input.charAt(i);
                    if (c == '-') {
                        dashCount++;
                    }
                }
                // Only dashes before the cursor are taken away, so other dropped characters still
                // count toward the cursor position.
                int validCursorPos = cursorPos - dashCount;

                // Step 3: 重建带-的字符串
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < raw.length(); i++) {
                    // A dash goes before every fourth character after the first group: "ABCDEFGHI"
                    // becomes "ABCD-EFGH-I".
                    if (i > 0 && i % 4 == 0) formatted.append('-');
                    formatted.append(raw.charAt(i));
                }

                // Step 4: 计算新光标位置（加上插入的-）
                String cleanFormatted = formatted.toString();
                // Replaces the text only when it changed, which ends the re-entry and leaves the
                // cursor alone on edits that need no change.
                if (!cleanFormatted.equals(input)) {
                    // 重新定位光标，基于有效字符数量
                    int newCursor = validCursorPos + validCursorPos / 4;
                    if (newCursor> cleanFormatted.length()) {
                        newCursor = cleanFormatted.length();
                    }
                    if (newCursor < 0) newCursor = 0;

                    // 安全地更新文本
                    s.replace(0, s.length(), cleanFormatted);
                    editText.setSelection(newCursor);
                }

                // Cleared so that the user's next edit is formatted.
                isFormatting = false;
            }
        };

        editText.addTextChangedListener(watcher);
    }
}
