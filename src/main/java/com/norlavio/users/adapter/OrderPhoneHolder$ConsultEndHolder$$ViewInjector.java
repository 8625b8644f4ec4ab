/*
 * Binds an OrderPhoneHolder.ConsultEndHolder. The OrderTimeHolder injector runs first; it binds
 * the doctor header and then the appointment time. After it, the time, price, evaluate and
 * has-comment text views are bound, and reset unwinds along the same chain.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPhoneHolder$ConsultEndHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderPhoneHolder.ConsultEndHolder target, Object source) {
    // The chain is three levels deep: DocInfoHolder fields, then tvAppointmentTime, then the
    // fields below.
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'tvEvaluate'");
    target.tvEvaluate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_has_comment, "field 'tvHasComment'");
    target.tvHasComment = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderPhoneHolder.ConsultEndHolder target) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvEvaluate = null;
    target.tvHasComment = null;
  }
}
