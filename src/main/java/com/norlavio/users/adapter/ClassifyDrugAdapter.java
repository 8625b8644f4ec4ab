/*
 * List adapter that turns each DrugWrap into a row showing the drug's image, name and common name.
 * Rows are reused through a ViewHolder stored as the view's tag, so views are only looked up once
 * per inflated row.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Drug;
import com.norlavio.users.bean.DrugWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;

public class ClassifyDrugAdapter extends ListBaseAdapter<DrugWrap> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a tag has no holder to reuse, so it is inflated afresh instead
		// of cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_list_drug, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// mDatas comes from ListBaseAdapter, and position indexes it directly. Each row reads the
		// Drug inside its DrugWrap.
		Drug drug = mDatas.get(position).getDrug();
		holder.drugImg.setImageUrl(drug.getImg());
		holder.drugName.setText(StringUtils.getText(drug.getName(), "药品名"));
		holder.drugCommonName.setText(StringUtils.getText(drug.getComname(),  drug.getName()));
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.drug_img)
		CommonImageView drugImg;
		@InjectView(R.id.drug_name)
		TextView drugName;
		@InjectView(R.id.drug_common_name)
		TextView drugCommonName;

		/**
		 * ButterKnife.inject fills the annotated fields from view. The three ids must exist in
		 * item_list_drug, or the required-view lookup fails.
		 */
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
