/*
 * Follows the AsyncTask steps. onPreExecute shows the progress bar. doInBackground decodes the
 * file twice, first only for its size and then with a power-of-two sample size. onPostExecute
 * hides the bar and either caches and shows the bitmap or falls back to a default image.
 */
package com.norlavio.users.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlavio.users.R;
import com.norlavio.users.emchat.utils.ImageCache;

/**
 * 加载本地大图
 * <p>
 * Decodes the picture at path off the main thread, scaled down to about width x height, shows it
 * and keeps it in ImageCache under its path. The progress bar shows while decoding.
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private final String path;
    private final ImageView photoView;
    private final ProgressBar pb;
    private final int width;
    private final int height;

    public LoadLocalBigImgTask(Context context, String path, ImageView photoView, ProgressBar pb, int width,
                               int height) {
        this.path = path;
        this.photoView = photoView;
        this.pb = pb;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the halved image would still be at least width by height,
        // so the result never drops below the target. Example: a 4000x3000 file for 1000x800 gets
        // size 2, because at 4 the height of 750 is too small, and decodes to 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // Without turning bounds mode off, the second decode would again return only sizes and no
        // pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Returns null when the file cannot be decoded, and onPostExecute turns that into the
        // default image.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
        if (bitmap != null) {
            // Keyed by the file path, so a later lookup for the same path gets this scaled bitmap.
            ImageCache.getInstance().put(path, bitmap);
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageResource(R.drawable.default_display_img);
        }
    }
}
