/*
 * Shows one picture full screen. initData takes the path from the intent and uses ImageCache when
 * it has the picture. Otherwise load runs download (for http/https addresses) and decode on a
 * worker thread, then posts the result to the UI thread. download keeps the file in the cache
 * folder, named after the address's hash, so a later view skips the network. decode shrinks the
 * picture by powers of two. initData relies on the views that initView found.
 */
package com.norlavio.users.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.emchat.utils.ImageCache;
import com.norlavio.users.util.photoview.PhotoView;
import com.norlavio.users.widget.ImageUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 查看大图
 * <p>
 * Extras: "uri" (a file Uri of a local picture), or "remotepath" (a picture address, or a local
 * path) with "secret". The picture is decoded off the main thread, at most about
 * {@link #MAX_SIDE} px on its longer side, shown zoomable and kept in ImageCache under its file
 * path. An address is downloaded into the app's cache folder first. A tap closes the page; a
 * picture that cannot be had shows the default picture and a notice.
 */
public class ShowBigImageUtil extends BaseActivity {

    private static final int MAX_SIDE = 1280;

    private PhotoView mImage;
    private ProgressBar mProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_big_image_util;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        mImage = (PhotoView) findViewById(R.id.iv_big_image_util);
        mProgress = (ProgressBar) findViewById(R.id.pb_big_image_util);
    }

    @Override
    public void initData() {
        super.initData();
        Uri uri = getIntent().getParcelableExtra("uri");
        // A uri extra wins over remotepath; with neither, or with an empty path, the default
        // picture and the notice appear at once.
        String path = uri != null ? uri.getPath() : getIntent().getStringExtra("remotepath");
        if (TextUtils.isEmpty(path)) {
            showFailure();
            return;
        }
        // Looked up by the path as given, which is an address or a file path.
        Bitmap cached = ImageCache.getInstance().get(path);
        if (cached != null) {
            mImage.setImageBitmap(cached);
            return;
        }
        load(path);
    }

    @Override
    public void initListener() {
        super.initListener();
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void load(final String path) {
        mProgress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String file = path;
                // Only these two prefixes are downloaded; anything else is read as a local file
                // path.
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    file = download(path);
                }
                // A failed download leaves file null, which counts as a failure.
                final Bitmap bitmap = file == null ? null : decode(file);
                if (bitmap != null) {
                    // Stored under the local file path that was decoded.
                    ImageCache.getInstance().put(file, bitmap);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have closed while the thread ran; in that case its views
                        // are left alone.
                        if (isFinishing()) {
                            return;
                        }
                        mProgress.setVisibility(View.GONE);
                        if (bitmap != null) {
                            mImage.setImageBitmap(bitmap);
                        } else {
                            showFailure();
                        }
                    }
                });
            }
        }).start();
    }

    private void showFailure() {
        mProgress.setVisibility(View.GONE);
        mImage.setImageResource(R.drawable.default_display_img);
        Toast.makeText(this, R.string.widgets_image_load_failed, Toast.LENGTH_SHORT).show();
    }

    /** Saves the picture at url into the cache folder; null when that fails. */
    private String download(String url) {
        // The name comes from the address's hashCode: a hash of 255 gives big_ff and -1 gives
        // big_ffffffff.
        File target = new File(getCacheDir(), "big_" + Integer.toHexString(url.hashCode()));
        // An earlier non-empty download is reused without contacting the server.
        if (target.exists() && target.length() > 0) {
            return target.getPath();
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The address goes through ImageUrls.toServer first; connecting waits up to 15 s and
            // each read up to 30 s.
            conn = (HttpURLConnection) new URL(ImageUrls.toServer(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 gives null and writes nothing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed here so a close failure still reaches the catch, which deletes the file; then
            // nulled so finally does not close it again.
            out.close();
            out = null;
            return target.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed so the exists-and-non-empty check above never
            // reuses it.
            target.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    /** Decodes the file, halving its size until the longer side is at most MAX_SIDE. */
    private Bitmap decode(String file) {
        // A missing file gives null.
        if (!new File(file).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        // For a 4000x3000 picture: 4000 > 1280, 2000 > 1280, then 1000 fits, so sample is 4 and
        // the picture decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }
}
