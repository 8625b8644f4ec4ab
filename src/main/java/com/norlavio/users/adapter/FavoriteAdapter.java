/*
 * Binds MyFavorite entries to list_item_favorite rows through a ViewHolder kept in the row's tag.
 * Each getView sets or clears every listener, because a recycled row may still carry the listeners
 * of the position it showed before. Clicks on the front area report the position to
 * FrontViewClick. The delete button passes the MyFavorite object itself to DelItem, which can
 * remove it from listfavorite and call notifyDataSetChanged.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.bean.MyFavorite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of locally stored favorites: name, time saved and a delete button. Without a DelItem the
 * delete button is hidden; without a FrontViewClick the row takes no clicks of its own, so the
 * ListView's item click applies.
 */
public class FavoriteAdapter extends BaseAdapter {

    /**
     * The caller's list itself, so rows refilled into it show after notifyDataSetChanged.
     */
    public List<MyFavorite> listfavorite;
    private Activity mActivity;
    private DelItem mDelItem;
    private FrontViewClick mFrontViewClick;

    public FavoriteAdapter(Activity activity, List<MyFavorite> listfavorite, DelItem delItem,
                           FrontViewClick frontViewClick) {
        mActivity = activity;
        this.listfavorite = listfavorite;
        mDelItem = delItem;
        mFrontViewClick = frontViewClick;
    }

    @Override
    public int getCount() {
        return listfavorite.size();
    }

    @Override
    public Object getItem(int position) {
        return listfavorite.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag was not made by this method, so it is inflated anew rather
        // than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_favorite,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyFavorite favorite = listfavorite.get(position);
        holder.tvName.setText(favorite.getName());
        holder.tvTime.setText(formatTime(favorite.getTime()));

        if (mFrontViewClick != null) {
            holder.llFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound; it stays right
                    // until the list changes and the row is bound again.
                    mFrontViewClick.frontViewClick(position);
                }
            });
        } else {
            holder.llFront.setOnClickListener(null);
            // setOnClickListener(null) still leaves the view clickable, so clickable is turned off
            // explicitly; otherwise llFront would swallow touches meant for the ListView's item
            // click.
            holder.llFront.setClickable(false);
        }

        if (mDelItem != null) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry object, not its position, is passed, so deletion still targets the
                    // right favorite if positions shift before the click.
                    mDelItem.delItem(favorite);
                }
            });
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDelete.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * The time is stored as epoch milliseconds in text; other text is shown as it is.
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Example: in a UTC time zone "0" shows as "1970-01-01 00:00", while "yesterday" fails
            // parseLong and is shown unchanged.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public interface DelItem {
        void delItem(MyFavorite myFavorite);
    }

    public interface FrontViewClick {
        void frontViewClick(int position);
    }

    /**
     * Holds the four views, found once per inflated row, so binding again needs no further
     * lookups.
     */
    static class ViewHolder {
        View llFront;
        TextView tvName;
        TextView tvTime;
        TextView tvDelete;

        ViewHolder(View view) {
            llFront = view.findViewById(R.id.ll_favorite_front);
            tvName = (TextView) view.findViewById(R.id.tv_favorite_name);
            tvTime = (TextView) view.findViewById(R.id.tv_favorite_time);
            tvDelete = (TextView) view.findViewById(R.id.tv_favorite_delete);
        }
    }
}
