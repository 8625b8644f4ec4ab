/*
 * Stand-in for loopj's smart-image-view SmartImage (not served by any registry), written from the
 * app's calls; not the real library.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Something that can produce a bitmap; called off the main thread.
 */
public interface SmartImage {

    Bitmap getBitmap(Context context);
}
