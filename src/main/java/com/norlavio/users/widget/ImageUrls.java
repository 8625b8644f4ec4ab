/*
 * Turns stored picture names into full addresses and loads them into image views with
 * universal-image-loader. full picks a scheme for the value and passes http(s) results through
 * toServer, which calls ApiHttpClient.mapUrl. display starts the loader on first use and shows the
 * given default picture while loading, for an empty value, and on failure.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norlavio.users.api.ApiHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片地址与加载
 * <p>
 * Stored pictures are kept as bare file names relative to the image host. The picture widgets
 * build the full address here and load it with universal-image-loader. When the system property
 * "clinic.server" holds a base URL such as "http://127.0.0.1:8080", scheme, host and port of an
 * http(s) address are replaced with that base, keeping path and query.
 */
public class ImageUrls {

    /** 图片服务器地址,存储的图片名都相对于它 */
    public static final String IMAGE_BASE = "http://img.example:8083/images/";

    /**
     * Full address for a stored name. Addresses with a scheme are kept, a local path
     * ("/sdcard/a.png") becomes a file:// address. Null or empty gives null.
     */
    public static String full(String nameOrUrl) {
        // Empty input returns null, which display passes on so the loader shows the empty-URI
        // default.
        if (TextUtils.isEmpty(nameOrUrl)) {
            return null;
        }
        String url;
        if (nameOrUrl.contains("://")) {
            url = nameOrUrl;
        } else if (nameOrUrl.startsWith("/")) {
            url = "file://" + nameOrUrl;
        } else {
            // Worked example: "a.png" becomes IMAGE_BASE followed by "a.png". A leading slash
            // would already have been taken as a local path above.
            url = IMAGE_BASE + nameOrUrl;
        }
        return toServer(url);
    }

    /**
     * Replaces scheme, host and port of an http(s) address with "clinic.server" when it is set.
     * For example "http://img.example:8083/images/a.png" with "http://127.0.0.1:9000" gives
     * "http://127.0.0.1:9000/images/a.png".
     */
    public static String toServer(String url) {
        // Only http and https addresses go to ApiHttpClient.mapUrl; file, content and null values
        // come back unchanged.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return ApiHttpClient.mapUrl(url);
    }

    /**
     * Loads the picture into the view. An empty name shows the default picture; a failed load
     * shows it too.
     */
    static void display(ImageView view, String nameOrUrl, int defaultRes) {
        ImageLoader loader = ImageLoader.getInstance();
        // Starts the loader once with default settings on the application context, so the shared
        // loader does not hold on to the calling activity.
        if (!loader.isInited()) {
            Context app = view.getContext().getApplicationContext();
            loader.init(ImageLoaderConfiguration.createDefault(app));
        }
        // The same resource covers loading, empty and failed cases. Memory and disk caching are
        // both on, and EXIF orientation is applied.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        loader.displayImage(full(nameOrUrl), view, options);
    }
}
