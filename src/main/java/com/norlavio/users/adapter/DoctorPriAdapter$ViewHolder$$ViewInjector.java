/*
 * Wires DoctorPriAdapter.ViewHolder to one inflated doctor row. inject resolves each of its eleven
 * view fields from the source by resource id through the finder and casts it to the field's type.
 * reset nulls the same eleven fields again, so the holder releases the row's views.
 */
package com.norlavio.users.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class DoctorPriAdapter$ViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call is given a description naming the field, which appears in the
   * failure when the layout lacks that id. A view of the wrong class instead fails at the cast
   * that follows. The lookups are independent of each other.
   */
  public static void inject(ButterKnife.Finder finder, final DoctorPriAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_head_sculpture, "field 'docHeadSculpture'");
    target.docHeadSculpture = (com.norlavio.users.widget.HeadImageView) view;
    view = finder.findRequiredView(source, R.id.doc_name, "field 'docName'");
    target.docName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.doc_appellation, "field 'docAppellation'");
    target.docAppellation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.doc_hospital, "field 'docHospital'");
    target.docHospital = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.high_opinion, "field 'highOpinion'");
    target.highOpinion = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tagview, "field 'tagView'");
    target.tagView = (com.norlavio.users.widget.FlowLayout) view;
    view = finder.findRequiredView(source, R.id.icon_text, "field 'iconText'");
    target.iconText = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_call, "field 'iconCall'");
    target.iconCall = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_add, "field 'iconAdd'");
    target.iconAdd = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_pri, "field 'iconPri'");
    target.iconPri = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (android.widget.TextView) view;
  }

  /**
   * Mirrors inject field for field, leaving the holder with no view references.
   */
  public static void reset(DoctorPriAdapter.ViewHolder target) {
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
