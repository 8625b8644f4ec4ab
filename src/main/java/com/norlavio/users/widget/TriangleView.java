/*
 * Draws a filled triangle inside the padding box, pointing up or down, in one of two colours. The
 * setters only store a flag and invalidate. onDraw rebuilds the path from the current size and
 * flags on every draw, so size or padding changes need no extra call.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三角形指示
 * <p>
 * A small filled triangle beside a drop-down tab. setUp(true) points it up (panel open),
 * setUp(false) down; setSelect(true) draws it in the highlight colour, false in grey.
 */
public class TriangleView extends View {

    /**
     * Parsed once when the class loads.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#2ab6c5");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused across draws and reset at the start of each onDraw.
     */
    private final Path mPath = new Path();
    private boolean mSelect;
    private boolean mUp;

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelect(boolean select) {
        mSelect = select;
        invalidate();
    }

    public void setUp(boolean up) {
        mUp = up;
        invalidate();
    }

    public boolean isUp() {
        return mUp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 10dp x 6dp unless the layout gives a size.
        float d = getResources().getDisplayMetrics().density;
        int w = (int) (10 * d) + getPaddingLeft() + getPaddingRight();
        int h = (int) (6 * d) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent sets an exact size or a smaller
        // limit; at density 2 with no padding the wish is 20 x 12 px.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        mPath.reset();
        // Pointing up puts the base along the bottom and the tip at the top centre; pointing down
        // reverses this.
        if (mUp) {
            mPath.moveTo(left, bottom);
            mPath.lineTo(right, bottom);
            mPath.lineTo((left + right) / 2, top);
        } else {
            mPath.moveTo(left, top);
            mPath.lineTo(right, top);
            mPath.lineTo((left + right) / 2, bottom);
        }
        mPath.close();
        // The paint's default fill style fills the closed path.
        mPaint.setColor(mSelect ? COLOR_SELECTED : COLOR_NORMAL);
        canvas.drawPath(mPath, mPaint);
    }
}
