/*
 * Stand-in for the EaseMob (Easemob) chat SDK's DensityUtil, written from the app's calls; not the
 * real SDK.
 */
package com.easemob.util;

import android.content.Context;

public class DensityUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
