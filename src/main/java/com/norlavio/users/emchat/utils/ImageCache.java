/*
 * Keeps one process-wide LruCache of bitmaps, created lazily inside a synchronized getter, with
 * both the budget and the entry sizes counted in kilobytes.
 */
package com.norlavio.users.emchat.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 * <p>
 * Bitmaps by key (a file path), kept up to an eighth of the app's memory; the least recently
 * used go first.
 */
public class ImageCache {

    private static ImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // With a 256 MB heap this gives 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in KB to match the budget, and at least 1 so that tiny bitmaps still
                // count. A 500x375 ARGB_8888 bitmap is 750000 bytes, which is 732 KB.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** A null key or bitmap is not stored. */
    public Bitmap put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return null;
        }
        // Returns the bitmap previously stored under the key, or null.
        return cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        // A null key returns null instead of reaching LruCache, which rejects null keys.
        return key == null ? null : cache.get(key);
    }
}
