/*
 * Static helpers for a 500 ms repeated-click guard, a mobile number pattern check, and converting
 * a bitmap to PNG Base64 text.
 */
package com.norlavio.users.util;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

/**
 * 杂项工具
 */
public class SomeUtils {

    /** Clicks closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Eleven digits in all: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Shared by every caller. Clicks at 0, 300 and 600 ms give false, true, false, since the
     * blocked 300 ms click does not move the mark.
     */
    private static long lastClickTime = -1;

    /**
     * 是否快速重复点击：距上次（未被拦下的）点击不足500毫秒时为true
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 是否手机号：1开头的11位数字，第二位3-9
     */
    public static boolean isCellphone(String phone) {
        return phone != null && CELLPHONE.matcher(phone.trim()).matches();
    }

    /**
     * 图片转Base64（PNG）
     */
    public static String bitmap2Base64String(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores quality here; NO_WRAP gives a single line without
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
