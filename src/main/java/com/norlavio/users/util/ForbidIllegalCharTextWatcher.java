/*
 * After each edit, rebuilds the text without illegal characters; if any were dropped, writes the
 * result back in one replace and shows a toast.
 */
package com.norlavio.users.util;

import android.text.Editable;

import com.norlavio.users.AppContext;

/**
 * Removes illegal characters as they are typed or pasted and says so: the ASCII symbols,
 * control characters and space (everything but letters and digits) and the Chinese punctuation
 * marks, as on the register screen.
 */
public class ForbidIllegalCharTextWatcher extends SimpleTextWatcher {

    private static final String ILLEGAL_CHINESE = "，。？！、：；…（）【】“”《》￥";

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder legal = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (!isIllegal(s.charAt(i))) {
                legal.append(s.charAt(i));
            }
        }
        // one replace, so the nested call it causes already sees clean text
        if (legal.length() != s.length()) {
            s.replace(0, s.length(), legal);
            AppContext.showToast("非法字符");
        }
    }

    private static boolean isIllegal(char c) {
        // Illegal means codes 0-47 (controls, space, !"#$%&'()*+,-./), 58-64, 91-96 and 123-126,
        // plus the listed Chinese punctuation. Letters, digits and other characters such as
        // Chinese text pass, so "a b!" becomes "ab".
        return c <= 47 || (c >= 58 && c <= 64) || (c >= 91 && c <= 96) || (c >= 123 && c <= 126)
                || ILLEGAL_CHINESE.indexOf(c) >= 0;
    }
}
