/*
 * A vertical picker drawn as a single View: it asks the adapter for row views, caches them by
 * index and draws the rows around currentItem shifted by scrollingOffset. Touch moves and fling
 * steps both go through doScroll, which turns the offset into whole-row changes of currentItem.
 * justify then drops the leftover offset to settle on a row and end the scroll. Fling steps are
 * posted to a Handler every FRAME_MS and read from a Scroller; a new touch or a detach cancels
 * them. A DataSetObserver clears the row cache when the data changes.
 */
package com.norlavio.users.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.norlavio.users.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * <p>
 * Shows visibleItems rows of the adapter with the current item in the middle between two lines.
 * Dragging or flinging moves the rows; when the movement stops the wheel settles on the nearest
 * item. Listeners hear every change of the current item (changing), the start and end of each
 * scroll (scrolling) and taps on an item (clicking). setCurrentItem changes the item at once and
 * tells only the changing listeners.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Row height used when the adapter's rows measure to nothing, in dp. */
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    /** Interval of the fling animation steps, in ms. */
    private static final int FRAME_MS = 16;

    private WheelViewAdapter viewAdapter;
    /**
     * The row drawn between the two lines; setCurrentItem, doScroll and justify keep it in the
     * adapter's range, but it is not checked when there is no adapter.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height, 0 until first computed; resetItems clears it.
     */
    private int itemHeight = 0;
    /** How far the rows are moved down from the rest position, in px. */
    private int scrollingOffset = 0;
    /**
     * True from the first move past the slop until justify; it decides when the scrolling
     * listeners' start and end calls fire.
     */
    private boolean isScrollingPerformed;

    /**
     * Row views by adapter index, built once and then reused until resetItems.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    private final Paint linePaint = new Paint();
    /** Runs the fling steps; a Handler, because a detached view would hold its posts back. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private float downY;
    private float lastTouchY;
    private boolean moved;
    /**
     * The Scroller reports absolute positions, so each step scrolls by the difference from the
     * previous one.
     */
    private int lastScrollY;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both notifications just drop the cached rows; the next measure and draw rebuild
            // them.
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (viewAdapter == null) {
                return;
            }
            // Scroller positions of 30 and then 52 give steps of 30 and 22 px.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                int last = viewAdapter.getItemsCount() - 1;
                // Stops at either end instead of pressing on against it.
                if ((currentItem == 0 && scrollingOffset > 0)
                        || (currentItem == last && scrollingOffset < 0)) {
                    // At either end doScroll has capped the offset at half a row; stopping here
                    // lets justify settle on the end item.
                    scroller.forceFinished(true);
                }
            }
            if (scroller.isFinished()) {
                // justify also fires onScrollingFinished, which closes the scroll the drag
                // started.
                justify();
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#cccccc"));
        // The line is one dp wide, but never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered first, so its changes stop resetting this view.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        resetItems();
    }

    public void setVisibleItems(int count) {
        // Changes both the wanted height (rows times row height) and how many rows onDraw draws
        // around the current one.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item, kept inside the adapter's range. Changing listeners hear the
     * change; scrolling listeners do not.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // With 10 items, 12 becomes 9 and -3 becomes 0; with no adapter or no items the index
            // is stored unchecked.
            index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        }
        // Drops any partial scroll, so the new item sits exactly between the lines.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /** Drops the built rows after the adapter or its data changed, keeping the item in range. */
    private void resetItems() {
        itemViews.clear();
        itemHeight = 0;
        // The item is pulled back only when it now lies past the end; item 7 with 5 items becomes
        // 4, and the listeners hear 7 to 4.
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0
                && currentItem > viewAdapter.getItemsCount() - 1) {
            setCurrentItem(viewAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, null);
            itemViews.put(index, view);
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View first = getItemView(0);
            if (first != null) {
                // Unspecified specs measure the first row at its natural height, and that height
                // is used for every row.
                first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = first.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            // Falls back to 40dp, such as 80 px at density 2, when there are no rows or the first
            // row measures to 0.
            itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // Width comes only from the current row's natural width.
            View view = getItemView(Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1)));
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = view.getMeasuredWidth();
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        // Five rows of 80 px with no padding want 400 px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int h = getItemHeight();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int count = viewAdapter.getItemsCount();
        // Top of the middle slot where the current row rests; the two lines mark its top and
        // bottom.
        int centerTop = (getHeight() - h) / 2;
        // One row more than half on each side, so rows sliding in at the edges are drawn; 5
        // visible rows draws indexes current-3 to current+3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View view = getItemView(i);
            if (view == null) {
                continue;
            }
            // Each cached row is measured and laid out to exactly one slot before drawing,
            // whatever its natural size.
            view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
            canvas.save();
            // Row i is drawn (i - currentItem) rows away from the middle slot, plus the drag
            // offset.
            canvas.translate(getPaddingLeft(), centerTop + scrollingOffset + (i - currentItem) * h);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling at once, leaving the rows where they are.
                handler.removeCallbacks(flingStep);
                scroller.forceFinished(true);
                downY = event.getY();
                lastTouchY = downY;
                moved = false;
                if (getParent() != null) {
                    // Keeps an enclosing scroll view from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point; a smaller move still ends as a click.
                if (!moved && Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                    startScrolling();
                }
                if (moved) {
                    // Each move adds only the distance since the previous move.
                    doScroll((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // Velocity in px per second; above the system minimum it starts a fling,
                    // otherwise the wheel settles at once.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollY = 0;
                        // Starts from 0 with bounds too wide to matter; the end checks in
                        // flingStep do the stopping.
                        scroller.fling(0, 0, 0, velocity, 0, 0,
                                -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        handler.postDelayed(flingStep, FRAME_MS);
                    } else {
                        justify();
                    }
                } else if (isScrollingPerformed) {
                    // A touch that stopped a fling without moving settles the wheel instead of
                    // counting as a click.
                    justify();
                } else {
                    notifyClick(event.getY());
                }
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (moved || isScrollingPerformed) {
                    justify();
                }
                releaseTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void notifyClick(float y) {
        int h = getItemHeight();
        // Rows are counted from the view's centre; with 80 px rows, a tap 170 px below centre
        // rounds to 2 and picks currentItem + 2.
        float distance = y - getHeight() / 2f;
        int items = Math.round(distance / h);
        int index = currentItem + items;
        // Taps on empty slots past either end reach no listener, and a click never changes the
        // current item.
        if (index >= 0 && index < viewAdapter.getItemsCount()) {
            for (OnWheelClickedListener listener : clickingListeners) {
                listener.onItemClicked(this, index);
            }
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the rows by delta px (down is positive). Each whole row passed changes the current
     * item; at either end the rows go at most half a row past the last item.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int last = viewAdapter.getItemsCount() - 1;
        scrollingOffset += delta;
        // Integer division drops partial rows. With h = 80 at item 5, an offset of 0 plus 170
        // gives pos 5 - 2 = 3 and an offset of 170 - 160 = 10.
        int pos = currentItem - scrollingOffset / h;
        pos = Math.max(0, Math.min(pos, last));
        scrollingOffset -= (currentItem - pos) * h;
        if (pos == 0) {
            // At the first item the rows can move down by at most half a row, and justify later
            // brings them back.
            scrollingOffset = Math.min(scrollingOffset, h / 2);
        }
        if (pos == last) {
            scrollingOffset = Math.max(scrollingOffset, -h / 2);
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /** Settles on the row nearest to the middle and ends the scroll. */
    private void justify() {
        int h = getItemHeight();
        // Rounds to the nearest row: with h = 80, an offset of 50 steps one item back, while 30
        // stays on the same item.
        int steps = Math.round((float) scrollingOffset / h);
        int target = currentItem - steps;
        target = Math.max(0, Math.min(target, viewAdapter.getItemsCount() - 1));
        scrollingOffset = 0;
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
        // Changing listeners hear the final item before the scrolling listeners hear the end.
        finishScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(flingStep);
        // An interrupted fling is settled at once, so the wheel does not stay between rows.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            justify();
        }
    }
}
