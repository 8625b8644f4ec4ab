/*
 * Binds the three views of a drug row to DrugAdapter.ViewHolder fields through ButterKnife's
 * Finder, and nulls them again in reset. findRequiredView fails, naming the field, when an id is
 * missing from the source.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;

public class DrugAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DrugAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drug_img, "field 'drugImg'");
    target.drugImg = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.drug_name, "field 'drugName'");
    target.drugName = (TextView) view;
    view = finder.findRequiredView(source, R.id.drug_common_name, "field 'drugCommonName'");
    target.drugCommonName = (TextView) view;
  }

  /**
   * Releases exactly the three fields that inject assigns.
   */
  public static void reset(DrugAdapter.ViewHolder target) {
    target.drugImg = null;
    target.drugName = null;
    target.drugCommonName = null;
  }
}
