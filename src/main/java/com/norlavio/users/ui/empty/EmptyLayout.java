/*
 * Shows one of three states over a list (network error, loading with a spinner, or no data) or
 * hides itself, by switching its child spinner and text in setErrorType. The current state is kept
 * in mErrorState. onClick reads that state to ignore taps while loading. Taps in the other visible
 * states go to the listener set through setOnLayoutClickListener, for example to reload.
 */
package com.norlavio.users.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的加载、出错、无数据状态
 * <p>
 * setErrorType: 1 network error (tap to reload), 2 loading, 3 no data, 4 hidden.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private ProgressBar mLoading;
    private TextView mText;
    /**
     * Always one of the four constants, because setErrorType turns unknown values into
     * HIDE_LAYOUT.
     */
    private int mErrorState = HIDE_LAYOUT;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole layout takes clicks, so a tap anywhere on it counts.
        setOnClickListener(this);
        // Starts hidden (GONE) until a state is set.
        setErrorType(HIDE_LAYOUT);
    }

    public void setErrorType(int type) {
        mErrorState = type;
        // Made visible first; only the default branch sets it to GONE again.
        setVisibility(VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                mLoading.setVisibility(GONE);
                mText.setText("网络异常，点击重新加载");
                break;
            case NETWORK_LOADING:
                mLoading.setVisibility(VISIBLE);
                mText.setText("加载中...");
                break;
            case NODATA:
                mLoading.setVisibility(GONE);
                mText.setText("暂无数据");
                break;
            // Any other value, such as 0 or 5, is treated as HIDE_LAYOUT.
            default:
                mErrorState = HIDE_LAYOUT;
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Called on a tap, except while loading.
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mErrorState != NETWORK_LOADING && mListener != null) {
            mListener.onClick(v);
        }
    }
}
