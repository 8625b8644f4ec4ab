/*
 * A circular avatar view: it loads a picture by stored name or address through ImageUrls.display,
 * crops it to fill, and clips drawing to a circle. The circle is centred in the padded content
 * area with a radius of half the shorter side.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlavio.users.R;

/**
 * 圆形头像
 * <p>
 * setImageUrl takes the stored head name (or a full address) and loads it; an empty name shows
 * the default avatar. The picture is cropped to fill the view and drawn inside a circle.
 */
public class HeadImageView extends ImageView {

    private final Path mClip = new Path();

    public HeadImageView(Context context) {
        super(context);
        init();
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Crop makes the picture cover the whole square, so no empty band shows inside the circle.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageUrl(String url) {
        ImageUrls.display(this, url, R.drawable.default_avatar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with padding larger than the view, the image is drawn without
        // clipping.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClip.reset();
        // Worked example: a 100 by 80 content area gets radius 40 at its centre, so the circle
        // touches the top and bottom and leaves side margins.
        mClip.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f,
                Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this draw, so drawing done after it is not clipped
        // too.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
