/*
 * Fills a GridView from a list supplied by the caller, one cell per DrugRecommendWrap showing the
 * drug's image, name and price. Tapping a cell's image puts the drug id under "id" in a Bundle and
 * opens the detail screen through UIHelper, using the stored Activity. Each cell's height is set
 * to half of the grid's height at bind time, so two rows of cells span the grid.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.bean.DrugRecommend;
import com.norlavio.users.bean.DrugRecommendWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.FillTextView;

import java.util.List;

public class RecommendDrugAdapter extends BaseAdapter {

    /**
     * Used only as the context for opening the detail screen.
     */
    private Activity activity;

    private List<DrugRecommendWrap> drugs;

    /**
     * Read only for its height when each cell is sized.
     */
    private GridView gridView;


    public RecommendDrugAdapter(Activity activity, GridView gridView, List<DrugRecommendWrap> drugs) {
        this.activity = activity;
        this.gridView = gridView;
        this.drugs = drugs;
    }

    @Override
    public int getCount() {
        return drugs.size();
    }

    @Override
    public Object getItem(int position) {
        return drugs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled cell is reused only if it carries a holder as its tag; otherwise a new cell
        // is inflated and tagged with its holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.drug_show_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrugRecommend drugRecommend = drugs.get(position).getDrugRecommend();

        // Texts and image are set only when the wrap holds a DrugRecommend.
        if(drugRecommend != null){
            // StringUtils.getText is given a fallback label as its second argument alongside the
            // drug name.
            holder.drugName.setText(StringUtils.getText(drugRecommend.getDname(),"药品名"));

            holder.drugImg.setImageUrl(drugRecommend.getImg());

            // The price is prefixed with a currency sign and formatted by StringUtils.getDouble,
            // which is passed "0.0" as its pattern argument.
            holder.drugPrice.setText("￥"+StringUtils.getDouble(drugRecommend.getPrice(),"0.0"));

            // The description is always set to empty text.
            holder.drugDescribe.setText("");
        }

        // A new listener is set on every bind. It reads the list again at click time, so it uses
        // whatever list is current for that position, and a null DrugRecommend makes the tap do
        // nothing.
        holder.drugImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrugRecommend clicked = drugs.get(position).getDrugRecommend();
                if (clicked == null) {
                    return;
                }
                Integer id = clicked.getDid();

                Bundle bundle = new Bundle();
                bundle.putInt("id",id);

                UIHelper.showDrugDetailsActivity(activity,bundle);
            }
        });

        // Example: a 900 px tall grid gives 450 px cells, and the width fills the column; the
        // height is read again on each bind.
        AbsListView.LayoutParams param =  new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, gridView.getHeight()/2);
        convertView.setLayoutParams(param);

        return convertView;
    }

    /**
     * Replaces the list without notifying the grid; callers must call notifyDataSetChanged for the
     * new items to be shown.
     */
    public void setDrugs(List<DrugRecommendWrap> drugs) {
        this.drugs = drugs;
    }


    static class ViewHolder {
        @InjectView(R.id.drug_img)
        CommonImageView drugImg;
        @InjectView(R.id.drug_price)
        TextView drugPrice;
        @InjectView(R.id.drug_name)
        TextView drugName;
        @InjectView(R.id.drug_describe)
        FillTextView drugDescribe;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
