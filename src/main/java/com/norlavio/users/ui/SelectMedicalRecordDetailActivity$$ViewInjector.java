/*
 * Binds the detail activity's twelve view fields to the views in its layout, and clears them
 * again. inject asks the Finder for each required view by resource id and casts it to the field's
 * declared type. reset nulls the same fields, so the activity stops holding the views. inject must
 * run after the layout is in place, because every lookup is required.
 */
package com.norlavio.users.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;

public class SelectMedicalRecordDetailActivity$$ViewInjector {
  /**
   * Each lookup passes the name of the field it fills, so a missing id can be reported against
   * that field. The lookups assign independent fields, so their order does not matter.
   */
  public static void inject(ButterKnife.Finder finder, SelectMedicalRecordDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_problem_content, "field 'mTvProblemContent'");
    target.mTvProblemContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_Illness_description, "field 'mTvIllnessDescription'");
    target.mTvIllnessDescription = (TextView) view;
    // The three image slots are cast to CommonImageView. The layout views with these ids must be
    // of that type, or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.imageView_img1, "field 'mImg1'");
    target.mImg1 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.imageView_img2, "field 'mImg2'");
    target.mImg2 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.imageView_img3, "field 'mImg3'");
    target.mImg3 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sexual, "field 'mTvSexual'");
    target.mTvSexual = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doc_suggest, "field 'mTvDocSuggest'");
    target.mTvDocSuggest = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doc_suggest_content, "field 'mTvDocSuggestContent'");
    target.mTvDocSuggestContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_doc_suggest, "field 'mLlDocSuggest'");
    target.mLlDocSuggest = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_ensure, "field 'mTvEnsure'");
    target.mTvEnsure = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject set. The activity's own mImgList still keeps the image views
   * it copied in initData.
   */
  public static void reset(SelectMedicalRecordDetailActivity target) {
    target.mTvProblemContent = null;
    target.mTvIllnessDescription = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
    target.mTvName = null;
    target.mTvSexual = null;
    target.mTvAge = null;
    target.mTvDocSuggest = null;
    target.mTvDocSuggestContent = null;
    target.mLlDocSuggest = null;
    target.mTvEnsure = null;
  }
}
