/*
 * An ImageView that fits its picture centred, lets the user zoom with two fingers and move it with
 * one, and keeps the zoomed picture covering or centred in the view. The final draw matrix is the
 * base fit followed by the user matrix. The base matrix is rebuilt on every new picture or size
 * change. The user matrix is changed by the gesture listeners. Every change goes through
 * applyMatrix, which clamps the position and pushes the result to setImageMatrix. onTouchEvent
 * feeds touches to the scale detector first and gives them to the tap and scroll detector only
 * while no pinch is running.
 */
package com.norlavio.users.util.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件
 * <p>
 * Shows the picture fitted and centred. Two fingers zoom (1x to 4x), one finger moves a zoomed
 * picture, a double tap switches between 1x and 2x. A single tap is a click, so
 * setOnClickListener works as on any view.
 */
public class PhotoView extends ImageView {

    /**
     * Scales here are relative to the fitted size held in mSuppMatrix, not to the picture's pixel
     * size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the picture into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and move on top of the fit. */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch buffer reused by getScale so each gesture frame does not allocate.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super because the override below ignores every call; MATRIX is required for
        // setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // Clamps the resulting scale, not the step: at 3x a factor of 2 would give
                        // 6x, so target becomes 4 and the applied factor 4/3 lands exactly on
                        // MAX_SCALE.
                        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                        factor = target / scale;
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event is what makes the detector go on to report
                // scrolls and taps for the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the picture fits inside the view, so drags are ignored. applyMatrix would
                // centre it back anyway.
                if (getScale() > 1f) {
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so a double tap never also counts as
                // a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Any scale below 2x goes to 2x, and 2x or more goes back to 1x. For example, from
                // 1x the step is 2, and from 2.5x the step is 0.4, about the tap point.
                float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Ignores calls, so XML or callers cannot switch away from MATRIX and break the zoom.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the fit is done here.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts again at 1x, fitted to the view.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new size needs a new fit, and the user's zoom is dropped with it.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector always sees the event so it can start a pinch. The other detector is
        // kept out during a pinch, so pinches are not also read as scrolls or double taps.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consumes the touch, so parents get no clicks from this view. Clicks come only
        // through performClick on a confirmed single tap.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Reads only the X scale of the user matrix. Zoom is always uniform and never rotated, so
        // it is the whole scale.
        return mValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        // This method can run before the fields are assigned, so this check is the only protection
        // against a null field.
        if (mSuppMatrix == null) {
            // Called by ImageView's constructor for a picture set in the layout, before the
            // fields exist; setFrame fits it later.
            return;
        }
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        // Size of the content area inside the padding; it is zero or negative before the first
        // layout.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a laid-out view, or a positive intrinsic size (a color drawable
        // reports -1), the base matrix stays identity and the picture is drawn at its own size.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Combines fit and user matrix; a zoomed picture is kept covering the view where it is larger
     * than the view and centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            // Maps the drawable's bounds through fit plus zoom to find where the picture would
            // land in view coordinates.
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // Worked example: with the view 1000 wide and the picture mapped to 600 wide at left
            // 100, dx = 400/2 - 100 = 100, so the picture moves to left 200 and is centred.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction goes into the user matrix, so it persists and later gestures start
            // from the clamped position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        // Rebuilt because mSuppMatrix was just translated after mDrawMatrix was computed; this
        // also covers the case with no drawable.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
