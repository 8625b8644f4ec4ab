/*
 * Stand-in for loopj's smart-image-view SmartImageTask (not served by any registry), written from
 * the app's calls; not the real library.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Produces a SmartImage's bitmap on a background thread and reports it on the main thread,
 * unless cancelled first.
 */
public class SmartImageTask implements Runnable {

    /**
     * Told on the main thread whether a bitmap came, and which.
     */
    public abstract static class OnCompleteListener {
        public abstract void onComplete(boolean isSuccess, Bitmap bmp);
    }

    private final Context context;
    private final SmartImage image;
    private OnCompleteListener onCompleteListener;
    private volatile boolean cancelled;

    public SmartImageTask(Context context, SmartImage image) {
        this.context = context.getApplicationContext();
        this.image = image;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    /** The listener will not be told. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        if (image != null && !cancelled) {
            bitmap = image.getBitmap(context);
        }
        final Bitmap result = bitmap;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && onCompleteListener != null) {
                    onCompleteListener.onComplete(result != null, result);
                }
            }
        });
    }
}
