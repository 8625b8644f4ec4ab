/*
 * Stand-in for loopj's smart-image-view WebImage (not served by any registry), written for the
 * app's SmartImageView calls; not the real library.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * An image at a URL: taken from the WebImageCache, else fetched and cached (under the URL as
 * given). When the system property clinic.server is set (a base such as http://127.0.0.1:PORT),
 * the fetch goes to that base's scheme, host and port with the URL's own path and query.
 */
class WebImage implements SmartImage {

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private final String url;

    WebImage(String url) {
        this.url = url;
    }

    @Override
    public Bitmap getBitmap(Context context) {
        // The library keeps one static WebImageCache that all WebImages share. This stub builds a
        // new one on each call, though the memory cache behind it is shared.
        WebImageCache cache = new WebImageCache(context);
        Bitmap bitmap = cache.get(url);
        if (bitmap == null) {
            bitmap = fetch(toServer(url));
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    private static Bitmap fetch(String address) {
        InputStream in = null;
        try {
            URLConnection connection = new URL(address).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                return null;
            }
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The URL with scheme, host and port of clinic.server when that property is set. */
    static String toServer(String address) {
        String base = System.getProperty("clinic.server");
        if (base == null || base.length() == 0 || address == null) {
            return address;
        }
        try {
            URL server = new URL(base);
            URL target = new URL(address);
            return server.getProtocol() + "://" + server.getAuthority() + target.getFile();
        } catch (IOException e) {
            return address;
        }
    }
}
