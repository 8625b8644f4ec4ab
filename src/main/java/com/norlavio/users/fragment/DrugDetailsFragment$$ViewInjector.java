/*
 * Binds the six view fields of DrugDetailsFragment from its layout by id. inject looks each one up
 * with findRequiredView, passing the field's name for the error message, and casts it to the
 * field's type. reset nulls the same fields. inject must run after the views exist and before the
 * fragment uses any field.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;

public class DrugDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DrugDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drug_img, "field 'mDrugImg'");
    target.mDrugImg = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.drug_shop_name, "field 'mDrugShopName'");
    target.mDrugShopName = (TextView) view;
    view = finder.findRequiredView(source, R.id.drug_price, "field 'mDrugPrice'");
    target.mDrugPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.drug_details, "field 'mDrugDetails'");
    target.mDrugDetails = (WebView) view;
    view = finder.findRequiredView(source, R.id.drug_add, "field 'mDrugAdd'");
    target.mDrugAdd = (Button) view;
    view = finder.findRequiredView(source, R.id.drug_buy, "field 'mDrugBuy'");
    target.mDrugBuy = (Button) view;
  }

  /**
   * Clears every field inject set, so later code sees null rather than an old view.
   */
  public static void reset(DrugDetailsFragment target) {
    target.mDrugImg = null;
    target.mDrugShopName = null;
    target.mDrugPrice = null;
    target.mDrugDetails = null;
    target.mDrugAdd = null;
    target.mDrugBuy = null;
  }
}
