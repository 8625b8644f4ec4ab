/*
 * Builds a WaitDialog with its message already set; the caller shows and dismisses it.
 */
package com.norlavio.users.ui.dialog;

import android.app.Activity;

/**
 * 对话框辅助类
 */
public class DialogHelper {

    /**
     * 等待对话框（未显示）
     */
    public static WaitDialog getWaitDialog(Activity activity, String message) {
        WaitDialog dialog = new WaitDialog(activity);
        dialog.setMessage(message);
        return dialog;
    }
}
