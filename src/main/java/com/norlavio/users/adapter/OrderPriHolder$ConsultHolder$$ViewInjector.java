/*
 * Binds the seven own views of a ConsultHolder after the inherited docHead and docName, and nulls
 * them all in the same order on reset. inject hands the target to the DocInfoHolder binder, then
 * resolves each id in source and casts it into the matching field. A layout without any one of
 * these ids makes inject throw. The holder must keep these fields non-private, because they are
 * written directly.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPriHolder$ConsultHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderPriHolder.ConsultHolder target, Object source) {
    // The inherited header views are bound before the subclass views, matching the order in which
    // reset clears them.
    OrderPriHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_consult, "field 'tvConsult'");
    target.tvConsult = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // tv_start_inquiry and ll_start_inquiry are separate required ids, so the layout needs both
    // the text view and its container.
    view = finder.findRequiredView(source, R.id.tv_start_inquiry, "field 'tvStartInquiry'");
    target.tvStartInquiry = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_start_inquiry, "field 'llStartInquiry'");
    target.llStartInquiry = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_unread_num, "field 'tvUnreadNum'");
    target.tvUnreadNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_enter_consult, "field 'llEnterConsult'");
    target.llEnterConsult = (LinearLayout) view;
  }

  public static void reset(OrderPriHolder.ConsultHolder target) {
    OrderPriHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvConsult = null;
    target.tvPrice = null;
    target.tvStartInquiry = null;
    target.llStartInquiry = null;
    target.tvUnreadNum = null;
    target.llEnterConsult = null;
  }
}
