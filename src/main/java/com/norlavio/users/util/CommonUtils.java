/*
 * Two small helpers: hiding the keyboard through TDevice, and checking that external storage is
 * mounted.
 */
package com.norlavio.users.util;

import android.app.Activity;
import android.os.Environment;

/**
 * 通用工具
 */
public class CommonUtils {

    public static void hideKeyboard(Activity activity) {
        TDevice.hideKeyboard(activity);
    }

    /**
     * SD卡是否可用
     */
    public static boolean isExitsSdcard() {
        // True only for MEDIA_MOUNTED, so read-only storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
