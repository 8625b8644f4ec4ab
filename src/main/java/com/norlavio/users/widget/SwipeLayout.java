/*
 * Makes a row swipeable: a ViewDragHelper drags the front child sideways over the back child and
 * animates it to an end position on release. Both touch handlers pass events to the helper, the
 * callback keeps the front view between -mRange and 0, and computeScroll drives the settle
 * animation frame by frame. onLayout places both children again after each layout, so an open row
 * stays open. The status is read directly from the front view's left edge.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlavio.users.interf.SwipeLayoutInterface;

/**
 * 侧滑删除条目
 * <p>
 * Two children: the back view (first child, e.g. a delete button, laid at the right edge) and
 * the front view (second child, the row itself). Dragging the front view to the left uncovers
 * the back view by its width; on release it settles open or closed, whichever is nearer or
 * follows a fling. open() and close() set the end position at once.
 */
public class SwipeLayout extends FrameLayout implements SwipeLayoutInterface {

    public enum Status {
        Close, Open, Swiping
    }

    private final ViewDragHelper mDragHelper;
    private View mBackView;
    private View mFrontView;
    /** How far the front view moves left when open: the back view's width. */
    private int mRange;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The back view is first and the front second; FrameLayout draws later children on top.
        mBackView = getChildAt(0);
        mFrontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The front view keeps its current offset across layouts; the back view sits at the
        // right edge under it.
        int offset = mFrontView == null ? 0 : mFrontView.getLeft();
        // The offset is read before this call because the FrameLayout layout puts the front view
        // back at its normal position.
        super.onLayout(changed, left, top, right, bottom);
        if (mBackView == null || mFrontView == null) {
            return;
        }
        mRange = mBackView.getMeasuredWidth();
        int width = getMeasuredWidth();
        mBackView.layout(width - mRange, 0, width, mBackView.getMeasuredHeight());
        // Keeps the saved offset within the current range; open at -200 with a back view now 150
        // wide becomes -150.
        offset = Math.max(-mRange, Math.min(0, offset));
        mFrontView.layout(offset, 0, offset + mFrontView.getMeasuredWidth(),
                mFrontView.getMeasuredHeight());
    }

    @Override
    public Status getCurrentStatus() {
        if (mFrontView == null) {
            return Status.Close;
        }
        int left = mFrontView.getLeft();
        // Only the exact ends count as Close or Open; any other left edge, including one
        // mid-settle, is Swiping.
        if (left == 0) {
            return Status.Close;
        } else if (left == -mRange) {
            return Status.Open;
        }
        return Status.Swiping;
    }

    @Override
    public void open() {
        moveFrontTo(-mRange);
    }

    @Override
    public void close() {
        moveFrontTo(0);
    }

    private void moveFrontTo(int left) {
        if (mFrontView == null) {
            return;
        }
        // Stops any running settle, so it cannot move the view after the jump.
        mDragHelper.abort();
        // offsetLeftAndRight moves by a difference, so target minus current left lands the view
        // exactly on left.
        mFrontView.offsetLeftAndRight(left - mFrontView.getLeft());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the helper receiving the moves of a gesture that began here.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each call moves the captured view one step, and the posted redraw brings computeScroll
        // back until the settle ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front view can be captured.
            return child == mFrontView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The list must not take the gesture over while the row is dragged sideways.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Limits the front view to between fully open (-mRange) and closed (0).
            return Math.max(-mRange, Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            // A leftward fling always opens and a rightward fling always closes. Without velocity
            // the halfway point decides, so with a range of 200 the row opens when left is below
            // -100.
            if (xvel < 0) {
                open = true;
            } else if (xvel > 0) {
                open = false;
            } else {
                open = releasedChild.getLeft() < -mRange / 2;
            }
            if (mDragHelper.settleCapturedViewAt(open ? -mRange : 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
