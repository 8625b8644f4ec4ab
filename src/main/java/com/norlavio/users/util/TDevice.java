/*
 * Static device helpers: hiding the soft keyboard for an activity or a view, and checking whether
 * a connected network is present. hideKeyboard finds a view to act on and passes it to
 * hideSoftKeyboard, which asks the input method service to close the keyboard for that view's
 * window.
 */
package com.norlavio.users.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备相关工具
 */
public class TDevice {

    /**
     * 隐藏软键盘；context不是Activity（或为null）时什么也不做
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view still carries the window token that the input
        // method manager needs, so the keyboard can be closed anyway.
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().peekDecorView();
        }
        hideSoftKeyboard(view);
    }

    /**
     * 隐藏view所在窗口的软键盘；view为null时什么也不做
     */
    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened, whether implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only an active network that reports itself connected counts; an active network that is
        // still connecting gives false.
        return info != null && info.isConnected();
    }
}
