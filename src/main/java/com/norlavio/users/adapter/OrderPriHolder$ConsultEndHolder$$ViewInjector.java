/*
 * Binds the views of a ConsultEndHolder to its fields and clears them again. inject first hands
 * the target to the DocInfoHolder binder for docHead and docName, then looks up eight more views
 * by id inside source and casts each into its field. reset follows the same order, nulling the
 * inherited fields and then the eight own ones. ButterKnife picks this class from the holder's
 * runtime class name, so every annotated field added to or removed from the holder has to be
 * matched here.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPriHolder$ConsultEndHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderPriHolder.ConsultEndHolder target, Object source) {
    // The parent binding runs first, so a missing doc_head or doc_name stops the call before any
    // of the fields below is touched.
    OrderPriHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws, naming the given field text, when the id is absent from source, so
    // the row layout must hold every one of these ids.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_consult, "field 'tvConsult'");
    target.tvConsult = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_unread_num, "field 'tvUnreadNum'");
    target.tvUnreadNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_enter_consult, "field 'llEnterConsult'");
    // The cast throws if the layout puts a widget other than a LinearLayout under
    // ll_enter_consult.
    target.llEnterConsult = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_comment, "field 'tvAddComment'");
    target.tvAddComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_has_comment, "field 'tvHasComment'");
    target.tvHasComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_look_doc_suggest, "field 'tvLookDocSuggest'");
    target.tvLookDocSuggest = (TextView) view;
  }

  public static void reset(OrderPriHolder.ConsultEndHolder target) {
    OrderPriHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvConsult = null;
    target.tvPrice = null;
    target.tvUnreadNum = null;
    target.llEnterConsult = null;
    target.tvAddComment = null;
    target.tvHasComment = null;
    target.tvLookDocSuggest = null;
  }
}
