/*
 * Supplies item views by index and an empty-item view, each given a convertView and a parent,
 * along with the item count and DataSetObserver registration for data changes.
 */
package com.norlavio.users.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public View getItem(int index, View convertView, ViewGroup parent);
    public int getItemsCount();
    public View getEmptyItem(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);
}
