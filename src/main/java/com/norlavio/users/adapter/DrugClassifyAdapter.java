/*
 * ListView adapter that shows one ExpertType name per row. It inflates list_item_drug_classify
 * only when no recycled view is offered, and the row id is simply the position.
 */
package com.norlavio.users.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.bean.ExpertType;

import java.util.List;

/**
 * Category list of the drug mall. It keeps the caller's list itself, so rows the caller adds show
 * after notifyDataSetChanged.
 */
public class DrugClassifyAdapter extends BaseAdapter {

    private List<ExpertType> mTypes;

    public DrugClassifyAdapter(List<ExpertType> types) {
        mTypes = types;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout and only its name text is reset. With no holder
        // kept, findViewById runs on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_drug_classify, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_classify_name);
        name.setText(mTypes.get(position).getName());
        return convertView;
    }
}
