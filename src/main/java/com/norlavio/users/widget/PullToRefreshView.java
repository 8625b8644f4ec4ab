/*
 * Wraps one list or scroll view in a vertical layout, with a header bar added before it and a
 * footer bar appended after inflation, and turns vertical pulls at the list's edges into refresh
 * requests. Touches pass through onInterceptTouchEvent, which takes over a move once
 * isRefreshViewScroll picks a pull direction. They then reach onTouchEvent, which shifts the
 * header's top margin as the finger moves and, on release, either calls the listener or slides
 * back. Only the header margin ever moves, so a footer pull is a header margin below its hidden
 * value. No new pull starts while either bar is REFRESHING, so the caller must end each refresh
 * with the matching complete method.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlavio.users.R;

/**
 * 下拉刷新、上拉加载容器
 * <p>
 * Holds one list (or scroll view) between a header and a footer. Pulling down at the top of the
 * list shows the header; releasing once it is fully out calls the header listener. Pulling up at
 * the end shows the footer and calls the footer listener the same way. The caller ends a refresh
 * with onHeaderRefreshComplete / onFooterRefreshComplete.
 * <p>
 * The header sits above the top edge (negative top margin) and the footer below the bottom edge;
 * a pull moves the header margin and so slides the whole content.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Per-bar state: the text asks to pull, the text asks to release, or the listener was called
     * and the bar stays out until the complete method runs.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    /**
     * Direction of the pull in progress; isRefreshViewScroll sets it and finger up or cancel
     * clears it.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /** Finger movement is damped so the header follows at a third of the distance. */
    private static final float DAMPING = 0.3f;

    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    private TextView mHeaderText;
    private TextView mFooterText;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;
    private int mHeaderHeight;
    private int mFooterHeight;

    /**
     * Taken from the inflated children; when both kinds are present, the edge checks use only the
     * AdapterView.
     */
    private AdapterView<?> mAdapterView;
    private ScrollView mScrollView;

    private int mTouchSlop;
    /**
     * Raw Y of the last handled event; each move's delta is measured from it.
     */
    private int mLastMotionY;
    private int mPullState = PULL_NONE;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    private boolean mEnableDown = true;
    private boolean mEnableUp = true;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Bar height is 60dp in pixels. At density 2 both bars are 120px, and the text padding set
        // in newText becomes 20px.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderHeight = height;
        mFooterHeight = height;

        mHeaderProgress = newProgress();
        mHeaderText = newText(R.string.widgets_pull_down_refresh);
        mHeaderView = newBar(mHeaderProgress, mHeaderText);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative top margin equal to the bar height keeps the header just above the visible
        // area; every pull works by changing this one margin.
        lp.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, lp);

        // The footer is built here but only added in onFinishInflate, after the inflated children,
        // so it comes last.
        mFooterProgress = newProgress();
        mFooterText = newText(R.string.widgets_pull_up_load);
        mFooterView = newBar(mFooterProgress, mFooterText);
    }

    private ProgressBar newProgress() {
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        // Stays hidden until the bar enters the refreshing state.
        bar.setVisibility(GONE);
        return bar;
    }

    private TextView newText(int textRes) {
        TextView text = new TextView(getContext());
        text.setText(textRes);
        // Reads mHeaderHeight, so init must set the heights before building the texts.
        text.setPadding(mHeaderHeight / 6, 0, 0, 0);
        return text;
    }

    private LinearLayout newBar(ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.addView(progress);
        bar.addView(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        // If several AdapterView or ScrollView children exist, the last one wins; the bars are
        // LinearLayouts and match neither type.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView<?>) {
                mAdapterView = (AdapterView<?>) child;
            } else if (child instanceof ScrollView) {
                mScrollView = (ScrollView) child;
            }
        }
    }

    public void enableScroolDown() {
        mEnableDown = true;
    }

    /**
     * Only new gestures see the flag, because isRefreshViewScroll checks it when a pull begins.
     */
    public void disableScroolDown() {
        mEnableDown = false;
    }

    public void enableScroolUp() {
        mEnableUp = true;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true for a move hands the rest of the gesture to onTouchEvent, and the child
        // receives a cancel; taps and ordinary list scrolls stay with the child.
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down is never intercepted, so the child still sees it; only its Y is kept.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshViewScroll(y - mLastMotionY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from the previous handled move, so each move adds only the
                // new distance to the margin.
                int deltaY = y - mLastMotionY;
                // Touches that no child took come here directly: the pull starts once the move
                // passes the slop at the list's top or end.
                if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
                    break;
                }
                if (mPullState == PULL_DOWN) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == PULL_UP) {
                    footerPrepareToRefresh(deltaY);
                }
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release decides by the header margin alone. With 60px bars, a pull down ending
                // at margin 0 or above refreshes, and a pull up refreshes at margin -120 or below.
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN) {
                    // Without a listener the bar always slides back, so REFRESHING is never
                    // entered and later pulls stay possible.
                    if (topMargin >= 0 && mOnHeaderRefreshListener != null) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                        resetHeader();
                    }
                } else if (mPullState == PULL_UP) {
                    if (Math.abs(topMargin) >= mHeaderHeight + mFooterHeight
                            && mOnFooterRefreshListener != null) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                        resetFooter();
                    }
                }
                mPullState = PULL_NONE;
                break;
            default:
                break;
        }
        // Always consumes, so the rest of the gesture keeps arriving here even when no pull
        // started.
        return true;
    }

    /**
     * True when a vertical move of deltaY should pull the header (list at its top) or the footer
     * (list at its end) instead of scrolling the list.
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // Also sets mPullState as a side effect whenever it returns true.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING
                || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        if (deltaY > 0 && mEnableDown && isAtTop()) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && mEnableUp && isAtBottom()) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    private boolean isAtTop() {
        if (mAdapterView != null) {
            View first = mAdapterView.getChildAt(0);
            // An empty list counts as at its top; otherwise the first item must be position 0 and
            // its top must not be above the list's top padding.
            return first == null || (mAdapterView.getFirstVisiblePosition() == 0
                    && first.getTop() >= mAdapterView.getPaddingTop());
        }
        // With neither child type found, no pull down is ever possible.
        return mScrollView != null && mScrollView.getScrollY() == 0;
    }

    private boolean isAtBottom() {
        if (mAdapterView != null) {
            View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
            return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                    && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
        }
        if (mScrollView != null) {
            View content = mScrollView.getChildAt(0);
            // At the end once the content fits within the visible height plus the scroll; a 1000px
            // content in a 600px view scrolled by 400 gives 1000 <= 1000.
            return content == null
                    || content.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
        }
        return false;
    }

    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changeHeaderTopMargin(deltaY);
        // State and text change only when the margin crosses 0, so the text is not set again on
        // every move.
        if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderText.setText(R.string.widgets_release_refresh);
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
            mHeaderText.setText(R.string.widgets_pull_down_refresh);
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changeHeaderTopMargin(deltaY);
        // The threshold is the margin at which the content has moved up by a full footer height,
        // -(header + footer).
        if (Math.abs(newTopMargin) >= mHeaderHeight + mFooterHeight
                && mFooterState != RELEASE_TO_REFRESH) {
            mFooterText.setText(R.string.widgets_release_load);
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < mHeaderHeight + mFooterHeight
                && mFooterState != PULL_TO_REFRESH) {
            mFooterText.setText(R.string.widgets_pull_up_load);
            mFooterState = PULL_TO_REFRESH;
        }
    }

    /**
     * Moves the header margin by the damped distance. A pull down never goes above the hidden
     * position, a pull up never below it.
     */
    private int changeHeaderTopMargin(int deltaY) {
        // With margin -60 and delta +50 the result is -60 + 15 = -45; the cast to int drops any
        // fraction on each move.
        float newTopMargin = getHeaderTopMargin() + deltaY * DAMPING;
        if (mPullState == PULL_DOWN) {
            newTopMargin = Math.max(newTopMargin, -mHeaderHeight);
        } else if (mPullState == PULL_UP) {
            newTopMargin = Math.min(newTopMargin, -mHeaderHeight);
        }
        setHeaderTopMargin((int) newTopMargin);
        return (int) newTopMargin;
    }

    private void headerRefreshing() {
        mHeaderState = REFRESHING;
        // Margin 0 shows the whole header and keeps it there during the refresh.
        setHeaderTopMargin(0);
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderText.setText(R.string.widgets_refreshing);
        // The state is set before the call, so a listener that completes at once leaves the bar
        // reset.
        mOnHeaderRefreshListener.onHeaderRefresh(this);
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Keeps the footer fully shown by lifting the content by the footer's height.
        setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
        mFooterProgress.setVisibility(VISIBLE);
        mFooterText.setText(R.string.widgets_loading);
        mOnFooterRefreshListener.onFooterRefresh(this);
    }

    /** Hides the header again after a header refresh. */
    public void onHeaderRefreshComplete() {
        // The margin moves back only if a refresh was running; text and progress are reset either
        // way.
        if (mHeaderState == REFRESHING) {
            setHeaderTopMargin(-mHeaderHeight);
        }
        resetHeader();
    }

    /** Hides the footer again after a footer load. */
    public void onFooterRefreshComplete() {
        if (mFooterState == REFRESHING) {
            setHeaderTopMargin(-mHeaderHeight);
        }
        resetFooter();
    }

    private void resetHeader() {
        mHeaderProgress.setVisibility(GONE);
        mHeaderText.setText(R.string.widgets_pull_down_refresh);
        mHeaderState = PULL_TO_REFRESH;
    }

    private void resetFooter() {
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText(R.string.widgets_pull_up_load);
        mFooterState = PULL_TO_REFRESH;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again requests a layout, so the margin change is drawn.
        mHeaderView.setLayoutParams(params);
    }
}
