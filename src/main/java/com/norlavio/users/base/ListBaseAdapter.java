/*
 * Shows a page-loaded list: rows come from the subclass's getRealView, and a single status footer
 * row may follow them. The footer's presence and text follow the state value that setState stores;
 * hasFooter reads that state to decide both getCount and the footer row. getView sends every
 * position past the data to getFooterView, which builds a new footer each time and, in the error
 * state, attaches the listener given through setOnFooterClickListener. setData, addData and clear
 * change mDatas and then call notifyDataSetChanged, but setState does not notify.
 */
package com.norlavio.users.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 * <p>
 * Rows come from mDatas through getRealView. While the list can load more, has no more after
 * several pages, or failed to load a page, one footer row follows the data (so getCount may be
 * mDatas.size() + 1, and getItem is null there); the list fragment sets that state.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    /**
     * STATE_EMPTY_ITEM and STATE_LESS_ONE_PAGE add no footer; only LOAD_MORE, NO_MORE and
     * NETWORK_ERROR do, as hasFooter shows.
     */
    public static final int STATE_EMPTY_ITEM = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_LESS_ONE_PAGE = 3;
    public static final int STATE_NETWORK_ERROR = 4;

    protected ArrayList<T> mDatas = new ArrayList<T>();

    /**
     * A new adapter starts in STATE_LESS_ONE_PAGE, so it shows no footer until setState changes
     * the state.
     */
    private int state = STATE_LESS_ONE_PAGE;
    private View.OnClickListener mFooterClickListener;

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);

    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public void setState(int state) {
        // Nothing is notified here, yet getCount depends on the state, so the caller must call
        // notifyDataSetChanged for the footer row to appear or disappear.
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Called when the footer is tapped in the error state.
     */
    void setOnFooterClickListener(View.OnClickListener listener) {
        // The listener is only read when a footer is built, so set it before the error footer is
        // drawn.
        mFooterClickListener = listener;
    }

    private boolean hasFooter() {
        return state == STATE_LOAD_MORE || state == STATE_NO_MORE || state == STATE_NETWORK_ERROR;
    }

    @Override
    public int getCount() {
        // Example: 10 rows in STATE_LOAD_MORE count as 11, and the same rows in
        // STATE_LESS_ONE_PAGE count as 10; with no data and a footer state the count is 1.
        return mDatas.size() + (hasFooter() ? 1 : 0);
    }

    public int getDataSize() {
        return mDatas.size();
    }

    /**
     * null for the footer row or any position outside the data.
     */
    @Override
    public T getItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted or removed above an
        // item.
        return position;
    }

    /**
     * The footer row is never recycled into a data row.
     */
    @Override
    public int getItemViewType(int position) {
        // Any position at or past mDatas.size() can only be the footer, since getCount adds at
        // most one extra row.
        if (position >= mDatas.size()) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Data rows go to the subclass with the recycled view; the footer ignores convertView.
        if (position < mDatas.size()) {
            return getRealView(position, convertView, parent);
        }
        return getFooterView(parent);
    }

    private View getFooterView(ViewGroup parent) {
        Context context = parent.getContext();
        // Twelve density-independent pixels turned into pixels, e.g. 12 * 2.0 = 24 on a density-2
        // screen; the cast drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        if (state == STATE_LOAD_MORE) {
            // The spinner is added before the text so it sits on the left, and the text's left
            // padding spaces the two apart.
            footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            text.setPadding(padding, 0, 0, 0);
            text.setText("加载中...");
        } else if (state == STATE_NO_MORE) {
            text.setText("已全部加载");
        } else {
            // Only NETWORK_ERROR reaches this branch, because hasFooter allows no other footer
            // state, and only this footer gets the click listener.
            text.setText("加载失败，点击重试");
            footer.setOnClickListener(mFooterClickListener);
        }
        footer.addView(text);
        return footer;
    }

    public ArrayList<T> getData() {
        // This is the adapter's own list, not a copy; changes made through it show only after
        // notifyDataSetChanged.
        return mDatas;
    }

    public void setData(ArrayList<T> data) {
        // The caller's list becomes the backing list itself, so later changes to it change the
        // adapter; null is replaced by a new empty list.
        mDatas = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // A null page adds nothing, but the adapter still notifies.
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // The state is left as it is, so a footer state keeps showing its footer over an empty
        // list.
        mDatas.clear();
        notifyDataSetChanged();
    }
}
