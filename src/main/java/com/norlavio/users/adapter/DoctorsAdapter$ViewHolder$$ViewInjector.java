/*
 * Binds each view of a doctor list row to its DoctorsAdapter.ViewHolder field, and clears those
 * fields again. inject looks up every id in the given source through ButterKnife's Finder and
 * casts the result to the field's declared type. reset sets the same eleven fields back to null,
 * so the holder no longer refers to the row's views.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.HeadImageView;

public class DoctorsAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source and names the field in its
   * message. A row layout missing any of these ids therefore fails here instead of leaving a field
   * null.
   */
  public static void inject(ButterKnife.Finder finder, final DoctorsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_head_sculpture, "field 'docHeadSculpture'");
    target.docHeadSculpture = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.doc_name, "field 'docName'");
    target.docName = (TextView) view;
    view = finder.findRequiredView(source, R.id.doc_appellation, "field 'docAppellation'");
    target.docAppellation = (TextView) view;
    view = finder.findRequiredView(source, R.id.doc_hospital, "field 'docHospital'");
    target.docHospital = (TextView) view;
    view = finder.findRequiredView(source, R.id.high_opinion, "field 'highOpinion'");
    target.highOpinion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tagview, "field 'tagView'");
    target.tagView = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.icon_text, "field 'iconText'");
    target.iconText = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_call, "field 'iconCall'");
    target.iconCall = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_add, "field 'iconAdd'");
    target.iconAdd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_pri, "field 'iconPri'");
    target.iconPri = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, in the same order, which releases the holder's
   * references to the row's views.
   */
  public static void reset(DoctorsAdapter.ViewHolder target) {
    target.docHeadSculpture = null;
    target.docName = null;
    target.docAppellation = null;
    target.docHospital = null;
    target.highOpinion = null;
    target.tagView = null;
    target.iconText = null;
    target.iconCall = null;
    target.iconAdd = null;
    target.iconPri = null;
    target.tvMoney = null;
  }
}
