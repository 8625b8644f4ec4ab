/*
 * Binds the close icon, the reason input and the submit button of ApplyForFreeFragment by looking
 * each up as a required view and casting it. reset sets all three back to null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.ContainsEmojiEditText;

public class ApplyForFreeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.ApplyForFreeFragment target, Object source) {
    View view;
    // Lookups run in field order, and each failure message names the field it was meant for.
    view = finder.findRequiredView(source, R.id.iv_del, "field 'mIvDel'");
    target.mIvDel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_free_reason, "field 'mEtFreeReason'");
    target.mEtFreeReason = (ContainsEmojiEditText) view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit'");
    target.mTvSubmit = (TextView) view;
  }

  public static void reset(com.norlavio.users.fragment.ApplyForFreeFragment target) {
    target.mIvDel = null;
    target.mEtFreeReason = null;
    target.mTvSubmit = null;
  }
}
