/*
 * Stand-in for loopj's smart-image-view SmartImageView (not served by any registry), written from
 * the app's calls; not the real library.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An ImageView that shows the image at a URL: fetched on a background thread (through the
 * WebImageCache) and set on the main thread. A newer URL replaces a load still running.
 */
public class SmartImageView extends ImageView {

    private static final int LOADING_THREADS = 4;
    /**
     * The pool has four threads, as in the library, but here they are daemon threads named
     * SmartImageView.
     */
    private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(LOADING_THREADS,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "SmartImageView");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private SmartImageTask currentTask;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = new SmartImageTask(getContext(), new WebImage(url));
        currentTask.setOnCompleteListener(new SmartImageTask.OnCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, Bitmap bmp) {
                if (isSuccess) {
                    setImageBitmap(bmp);
                }
            }
        });
        THREAD_POOL.execute(currentTask);
    }
}
