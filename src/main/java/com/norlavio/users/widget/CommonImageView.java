/*
 * An ImageView that loads a picture from a stored name or address through ImageUrls.display, with
 * a placeholder while loading or on failure. It remembers the raw value passed, for callers that
 * need it later.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlavio.users.R;

/**
 * 网络图片控件
 * <p>
 * setImageUrl takes a stored file name (relative to {@link ImageUrls#IMAGE_BASE}) or a full
 * address and loads the picture. getImageUrl gives back exactly what was set, so callers can build
 * the big-image address from it.
 */
public class CommonImageView extends ImageView {

    private String mImageUrl;

    public CommonImageView(Context context) {
        super(context);
    }

    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        // Stores the value exactly as given, not the resolved address, so getImageUrl returns a
        // bare name when a bare name was set.
        mImageUrl = url;
        ImageUrls.display(this, url, R.drawable.default_display_img);
    }

    public String getImageUrl() {
        // Null until setImageUrl has been called.
        return mImageUrl;
    }
}
