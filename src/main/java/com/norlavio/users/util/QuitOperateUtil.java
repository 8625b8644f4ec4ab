/*
 * Two-step app exit: the first back press records the time and shows a toast, and a second press
 * within 2 seconds finishes all activities through AppManager.
 */
package com.norlavio.users.util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.norlavio.users.AppManager;

/**
 * 退出程序：按两次返回键退出
 */
public class QuitOperateUtil {

    private static final long QUIT_INTERVAL = 2000;

    /**
     * Shared by all activities, with -1 meaning no first press is pending. Presses at 10000 and
     * 11500 ms quit; at 10000 and 12500 ms the second press counts as a new first press.
     */
    private static long lastBackTime = -1;

    /**
     * The first back press asks for a second one; a second press within 2 seconds closes every
     * screen of the app.
     */
    public static synchronized void quitProgram(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime >= 0 && now - lastBackTime < QUIT_INTERVAL) {
            lastBackTime = -1;
            AppManager.getAppManager().finishAllActivity();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        } else {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
