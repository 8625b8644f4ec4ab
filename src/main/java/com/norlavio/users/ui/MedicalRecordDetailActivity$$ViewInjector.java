/*
 * Looks up each of the twelve views of the medical record detail screen by id, casts it to its
 * widget type and assigns it to the matching activity field, and reset sets those same fields back
 * to null. Each findRequiredView call is given a description naming the field, which ButterKnife
 * reports in its error when the source lacks that id.
 */
package com.norlavio.users.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;

public class MedicalRecordDetailActivity$$ViewInjector {
  /**
   * The source is the object the finder searches. Each cast assumes the layout declares that id
   * with the matching widget type, otherwise a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, MedicalRecordDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_problem_content, "field 'mTvProblemContent'");
    target.mTvProblemContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_Illness_description, "field 'mTvIllnessDescription'");
    target.mTvIllnessDescription = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'mTvEvaluate'");
    target.mTvEvaluate = (TextView) view;
  }

  /**
   * Mirrors inject field for field, so any view bound there needs a matching null here.
   */
  public static void reset(MedicalRecordDetailActivity target) {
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
    target.mTvEvaluate = null;
  }
}
