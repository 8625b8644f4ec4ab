/*
 * Shows recommended drugs, one row per DrugRecommendWrap entry in mDatas. getRealView reuses the
 * row's ViewHolder from the view tag, then fills in the image, the drug name and the common name
 * from the wrapped DrugRecommend.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.DrugRecommend;
import com.norlavio.users.bean.DrugRecommendWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;

/**
 * 药品推荐adapter
 */
public class DrugAdapter extends ListBaseAdapter<DrugRecommendWrap> {


    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        DrugAdapter.ViewHolder holder = null;

        // An untagged or missing view is replaced with a freshly inflated item_list_drug row, and
        // its holder is stored in the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.item_list_drug, null);
            holder = new DrugAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DrugAdapter.ViewHolder) convertView.getTag();
        }

        // getDrugRecommend() is used without a null check, so every entry must carry a drug
        // record.
        DrugRecommend drugRecommend = mDatas.get(position).getDrugRecommend();

        holder.drugImg.setImageUrl(drugRecommend.getImg());
        // The name line falls back to a fixed label.
        holder.drugName.setText(StringUtils.getText(drugRecommend.getDname(), "药品名"));
        // The common name passes the drug name as the second argument to getText, in the same way
        // the line above passes a fixed label.
        holder.drugCommonName.setText(StringUtils.getText(drugRecommend.getDcomname(),drugRecommend.getDname()));

        return convertView;
    }


    static class ViewHolder {
        @InjectView(R.id.drug_img)
        CommonImageView drugImg;
        @InjectView(R.id.drug_name)
        TextView drugName;
        @InjectView(R.id.drug_common_name)
        TextView drugCommonName;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
