/*
 * Stand-in for loopj's smart-image-view WebImageCache (not served by any registry), written from
 * the app's calls; not the real library. Images fetched from the web are kept in memory and as PNG
 * files in the app's cache folder, one file per URL.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebImageCache {

    private static final String DISK_CACHE_FOLDER = "web_image_cache";
    private static final Map<String, SoftReference<Bitmap>> MEMORY_CACHE =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    private final File diskCacheDir;

    public WebImageCache(Context context) {
        diskCacheDir = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_FOLDER);
        diskCacheDir.mkdirs();
    }

    /** The cached image of a URL from memory or disk, or null. */
    public Bitmap get(String url) {
        String key = getCacheKey(url);
        SoftReference<Bitmap> ref = MEMORY_CACHE.get(key);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null) {
            File file = new File(diskCacheDir, key);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    MEMORY_CACHE.put(key, new SoftReference<Bitmap>(bitmap));
                }
            }
        }
        return bitmap;
    }

    /** Keeps the image of a URL in memory and writes it to its cache file as PNG. */
    public void put(String url, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String key = getCacheKey(url);
        MEMORY_CACHE.put(key, new SoftReference<Bitmap>(bitmap));
        // The library hands the disk write to a background executor. This stub writes the PNG on
        // the calling thread, through a .tmp file that is renamed on success.
        File file = new File(diskCacheDir, key);
        File temp = new File(diskCacheDir, key + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            out = null;
            if (written) {
                temp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            temp.delete();
        }
    }

    /** Where the cache file of a URL lies (it may not exist yet). */
    public String getFilePath(String url) {
        return new File(diskCacheDir, getCacheKey(url)).getPath();
    }

    /** One file name per URL: the MD5 of the URL in hex. */
    private static String getCacheKey(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(String.valueOf(url).getBytes(Charset.forName("UTF-8")));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
