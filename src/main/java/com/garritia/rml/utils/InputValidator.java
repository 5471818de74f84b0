/*
 * Small input helpers: blank-text and numeric-code checks, plus functions that focus an EditText
 * or show an error string resource on it.
 */
package com.garritia.rml.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入校验
 */
public class InputValidator {

    public static boolean isNotEmpty(String text) {
        // Trimming makes whitespace-only text such as "   " count as empty.
        return !TextUtils.isEmpty(text) && text.trim().length() > 0;
    }

    /**
     * 短信验证码：4到6位数字
     */
    public static boolean isValid(String code) {
        // Spaces are trimmed before matching, so " 1234 " passes while "123" and "12a4" fail.
        return code != null && code.trim().matches("\\d{4,6}");
    }

    public static void requestFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        // Places the cursor after the existing text once the field has focus.
        editText.setSelection(editText.getText().length());
    }

    public static void showError(EditText editText, int strRes) {
        if (editText == null) {
            return;
        }
        editText.setError(editText.getContext().getString(strRes));
    }
}
