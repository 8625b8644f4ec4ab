/*
 * Copies five views from the inflated layout into MailClassifyFragment's package-visible fields
 * and casts each one to its declared type; reset clears them again. inject must run after the
 * layout exists, because findRequiredView fails for any id it cannot find and names the field from
 * the description string in its error. reset nulls the same five fields so the fragment no longer
 * holds views of a destroyed layout.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CustomViewPager;

public class MailClassifyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.MailClassifyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classify_nurse, "field 'mClassifyNurse'");
    target.mClassifyNurse = (Button) view;
    view = finder.findRequiredView(source, R.id.classify_drug, "field 'mClassifyDrug'");
    target.mClassifyDrug = (Button) view;
    view = finder.findRequiredView(source, R.id.classify_products, "field 'mClassifyProducts'");
    target.mClassifyProducts = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_classify, "field 'mLlClassify'");
    target.mLlClassify = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.drugPager, "field 'mDrugPager'");
    target.mDrugPager = (CustomViewPager) view;
  }

  public static void reset(com.norlavio.users.fragment.MailClassifyFragment target) {
    target.mClassifyNurse = null;
    target.mClassifyDrug = null;
    target.mClassifyProducts = null;
    target.mLlClassify = null;
    target.mDrugPager = null;
  }
}
