/*
 * Binds the views of AppraiseFragment's layout to its fields, and clears them again. inject looks
 * up each of the eighteen ids in source through the ButterKnife finder and casts each result to
 * the field's declared type. reset sets the same eighteen fields back to null. The fields must
 * hold views before AppraiseFragment.initData and initListener run, because those methods read
 * them directly.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.ContainsEmojiEditText;

public class AppraiseFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which throws when source has no view with that id;
   * the quoted field name is only the text used in that error. A cast throws ClassCastException if
   * the layout declares a different widget type under an id. Ids are resolved in the order
   * written, so the first missing or mistyped view stops the binding and leaves every later field
   * unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.AppraiseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_del, "field 'mIvDel'");
    target.mIvDel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit'");
    target.mTvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = (ContainsEmojiEditText) view;
    view = finder.findRequiredView(source, R.id.profession_star1, "field 'mProfessionStar1'");
    target.mProfessionStar1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profession_star2, "field 'mProfessionStar2'");
    target.mProfessionStar2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profession_star3, "field 'mProfessionStar3'");
    target.mProfessionStar3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profession_star4, "field 'mProfessionStar4'");
    target.mProfessionStar4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profession_star5, "field 'mProfessionStar5'");
    target.mProfessionStar5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.service_star1, "field 'mServiceStar1'");
    target.mServiceStar1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.service_star2, "field 'mServiceStar2'");
    target.mServiceStar2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.service_star3, "field 'mServiceStar3'");
    target.mServiceStar3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.service_star4, "field 'mServiceStar4'");
    target.mServiceStar4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.service_star5, "field 'mServiceStar5'");
    target.mServiceStar5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.reply_star1, "field 'mReplyStar1'");
    target.mReplyStar1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.reply_star2, "field 'mReplyStar2'");
    target.mReplyStar2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.reply_star3, "field 'mReplyStar3'");
    target.mReplyStar3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.reply_star4, "field 'mReplyStar4'");
    target.mReplyStar4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.reply_star5, "field 'mReplyStar5'");
    target.mReplyStar5 = (ImageView) view;
  }

  /**
   * Drops every reference taken by inject, so the fragment no longer holds views once its layout
   * is gone. After this, any code that touches a star, the editor or either button would hit a
   * null until inject runs again.
   */
  public static void reset(com.norlavio.users.fragment.AppraiseFragment target) {
    target.mIvDel = null;
    target.mTvSubmit = null;
    target.mEtContent = null;
    target.mProfessionStar1 = null;
    target.mProfessionStar2 = null;
    target.mProfessionStar3 = null;
    target.mProfessionStar4 = null;
    target.mProfessionStar5 = null;
    target.mServiceStar1 = null;
    target.mServiceStar2 = null;
    target.mServiceStar3 = null;
    target.mServiceStar4 = null;
    target.mServiceStar5 = null;
    target.mReplyStar1 = null;
    target.mReplyStar2 = null;
    target.mReplyStar3 = null;
    target.mReplyStar4 = null;
    target.mReplyStar5 = null;
  }
}
