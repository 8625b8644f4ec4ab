/*
 * Binds the view fields of DoctorClinicFragment to views found by resource id in a given source,
 * and clears them again. inject asks the ButterKnife finder for each required view, casts it to
 * the field's declared widget type and stores it on the target. reset nulls the same 26 fields so
 * the fragment stops holding the old view tree. inject has to run only after the layout holding
 * every listed id exists in source.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.HeadImageView;

public class DoctorClinicFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which in ButterKnife throws when the id is absent
   * and uses the quoted field description in its error message. A single local view is reused for
   * every step. A cast fails with ClassCastException if the layout declares a different widget
   * type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final DoctorClinicFragment target, Object source) {
    View view = finder.findRequiredView(source, R.id.doctor_head, "field 'mDoctorHead'");
    target.mDoctorHead = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.tv_docName, "field 'mTvDocName'");
    target.mTvDocName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_position, "field 'mTvPosition'");
    target.mTvPosition = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
    target.mTvHospital = (TextView) view;
    view = finder.findRequiredView(source, R.id.high_opinion, "field 'mHighOpinion'");
    target.mHighOpinion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add_msg, "field 'mTvAddMsg'");
    target.mTvAddMsg = (TextView) view;
    // The tag container is cast to the app's own FlowLayout, so the layout must use that class for
    // fl_doc_tag.
    view = finder.findRequiredView(source, R.id.fl_doc_tag, "field 'mFlDocTag'");
    target.mFlDocTag = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.iv_pricetext, "field 'mIvPricetext'");
    target.mIvPricetext = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_pricetext, "field 'mTvPricetext'");
    target.mTvPricetext = (TextView) view;
    // The ll_ containers are the tappable service rows. The fragment attaches listeners to them
    // and disables them; the matching iv_ and tv_ views hold their icon and price.
    view = finder.findRequiredView(source, R.id.ll_pricetext, "field 'mLlPricetext'");
    target.mLlPricetext = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_pricephone, "field 'mIvPricephone'");
    target.mIvPricephone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_pricephone, "field 'mTvPricephone'");
    target.mTvPricephone = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_pricephone, "field 'mLlPricephone'");
    target.mLlPricephone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_priceadd, "field 'mIvPriceadd'");
    target.mIvPriceadd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_priceadd, "field 'mTvPriceadd'");
    target.mTvPriceadd = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_priceadd, "field 'mLlPriceadd'");
    target.mLlPriceadd = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_pricepridoc, "field 'mIvPricepridoc'");
    target.mIvPricepridoc = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_pricepridoc, "field 'mTvPricepridoc'");
    target.mTvPricepridoc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_pricepridoc, "field 'mLlPricepridoc'");
    target.mLlPricepridoc = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_doc_details, "field 'mTvDocDetails'");
    target.mTvDocDetails = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_patient_appraise, "field 'mTvPatientAppraise'");
    target.mTvPatientAppraise = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_patient_msg, "field 'mTvPatientMsg'");
    target.mTvPatientMsg = (TextView) view;
    // These four badge images are only ever made visible by the fragment, one per service type.
    view = finder.findRequiredView(source, R.id.iv_text_free, "field 'mIvTextFree'");
    target.mIvTextFree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_phone_free, "field 'mIvPhoneFree'");
    target.mIvPhoneFree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_add_free, "field 'mIvAddFree'");
    target.mIvAddFree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_pri_free, "field 'mIvPriFree'");
    target.mIvPriFree = (ImageView) view;
  }

  /**
   * Clears exactly the fields inject assigns. Any field added to inject should also be nulled
   * here.
   */
  public static void reset(DoctorClinicFragment target) {
    target.mDoctorHead = null;
    target.mTvDocName = null;
    target.mTvPosition = null;
    target.mTvHospital = null;
    target.mHighOpinion = null;
    target.mTvAddMsg = null;
    target.mFlDocTag = null;
    target.mIvPricetext = null;
    target.mTvPricetext = null;
    target.mLlPricetext = null;
    target.mIvPricephone = null;
    target.mTvPricephone = null;
    target.mLlPricephone = null;
    target.mIvPriceadd = null;
    target.mTvPriceadd = null;
    target.mLlPriceadd = null;
    target.mIvPricepridoc = null;
    target.mTvPricepridoc = null;
    target.mLlPricepridoc = null;
    target.mTvDocDetails = null;
    target.mTvPatientAppraise = null;
    target.mTvPatientMsg = null;
    target.mIvTextFree = null;
    target.mIvPhoneFree = null;
    target.mIvAddFree = null;
    target.mIvPriFree = null;
  }
}
