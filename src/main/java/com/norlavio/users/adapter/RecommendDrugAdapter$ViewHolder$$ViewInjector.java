/*
 * Binds the image, price, name and description views of a RecommendDrugAdapter cell to its
 * ViewHolder, and clears them again on reset.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.FillTextView;

public class RecommendDrugAdapter$ViewHolder$$ViewInjector
{
    /**
     * Looks up each id inside source with finder and casts it: the image to CommonImageView and
     * the description to FillTextView. A missing id fails with the quoted field name.
     */
    public static void inject(ButterKnife.Finder finder, final RecommendDrugAdapter.ViewHolder target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.drug_img, "field 'drugImg'");
        target.drugImg = (CommonImageView)view;
        view = finder.findRequiredView(source, R.id.drug_price, "field 'drugPrice'");
        target.drugPrice = (TextView)view;
        view = finder.findRequiredView(source, R.id.drug_name, "field 'drugName'");
        target.drugName = (TextView)view;
        view = finder.findRequiredView(source, R.id.drug_describe, "field 'drugDescribe'");
        target.drugDescribe = (FillTextView)view;
    }

    /**
     * Nulls the four fields that inject filled.
     */
    public static void reset(RecommendDrugAdapter.ViewHolder target)
    {
        target.drugImg = null;
        target.drugPrice = null;
        target.drugName = null;
        target.drugDescribe = null;
    }
}
