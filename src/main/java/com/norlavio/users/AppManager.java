/*
 * Tracks open activities in one static stack shared by every caller, so AppContext can clear it at
 * process start and ApiHttpClient can test membership to tell which screens are gone. Screens
 * enter through addActivity and leave through finishActivity. The finish-all helpers loop over a
 * copy, because finishActivity removes entries from the stack as they go.
 */
package com.norlavio.users;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * <p>
 * The stack holds the screens in the order they were created; the last one is the current
 * screen. finishActivity takes the screen off the stack at once, so callers may step back through
 * the stack while finishing.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    /**
     * Created lazily without a lock; the instance holds no state, since everything lives in the
     * static stack.
     */
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的），没有时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish, so currentActivity stops returning this screen at once, even
            // while it is still finishing.
            activityStack.remove(activity);
            // called again from the activity's own onDestroy, when it is already going
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束除当前Activity以外的所有Activity
     */
    public void finishAllActivityExceptOne() {
        Activity current = currentActivity();
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Compared by reference. With an empty stack the loop has nothing to visit.
            if (activity != current) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
    }
}
