/*
 * Binds the twelve views that NewInvitationFragment works with to its package-visible fields, and
 * clears them again. inject looks up each one by layout id through the ButterKnife Finder, which
 * searches the given source object, then casts it to the field's declared type. reset sets the
 * same fields back to null. These fields mirror the @InjectView annotations in the fragment, so a
 * view added or removed there must also be added or removed in both methods here.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.ContainsEmojiEditText;
import com.norlavio.users.widget.FlowLayout;

public class NewInvitationFragment$$ViewInjector {
  /**
   * Each lookup is followed by an unchecked cast, so a layout id that resolves to a view of
   * another class throws ClassCastException. The quoted description names the field, so a failed
   * lookup can report which binding it was.
   */
  public static void inject(ButterKnife.Finder finder, final NewInvitationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = (TextView) view;
    view = finder.findRequiredView(source, R.id.publish, "field 'mPublish'");
    target.mPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_home_title, "field 'mRelHomeTitle'");
    target.mRelHomeTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tagview, "field 'mTagview'");
    target.mTagview = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'");
    target.mEtTitle = (ContainsEmojiEditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = (ContainsEmojiEditText) view;
    view = finder.findRequiredView(source, R.id.imageView_img1, "field 'mImg1'");
    target.mImg1 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_delete_1, "field 'mDel1'");
    target.mDel1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView_img2, "field 'mImg2'");
    target.mImg2 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_delete_2, "field 'mDel2'");
    target.mDel2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView_img3, "field 'mImg3'");
    target.mImg3 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_delete_3, "field 'mDel3'");
    target.mDel3 = (ImageView) view;
  }

  /**
   * Nulls the fields in the same order inject filled them, so the fragment no longer points at
   * views from a discarded layout.
   */
  public static void reset(NewInvitationFragment target) {
    target.mCancel = null;
    target.mPublish = null;
    target.mRelHomeTitle = null;
    target.mTagview = null;
    target.mEtTitle = null;
    target.mEtContent = null;
    target.mImg1 = null;
    target.mDel1 = null;
    target.mImg2 = null;
    target.mDel2 = null;
    target.mImg3 = null;
    target.mDel3 = null;
  }
}
