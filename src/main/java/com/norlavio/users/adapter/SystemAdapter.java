/*
 * Adapter over a plain string array, one row per entry, inflated from list_item_system_set.
 * getItem returns the string and the row id is the position. The array is kept by reference, so
 * changing an element and calling notifyDataSetChanged updates its row.
 */
package com.norlavio.users.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlavio.users.R;

/**
 * Settings rows, one per given name, in the given order.
 */
public class SystemAdapter extends BaseAdapter {

    private String[] mItems;

    public SystemAdapter(String[] items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; only the text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_system_set, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_system_name);
        name.setText(mItems[position]);
        return convertView;
    }
}
