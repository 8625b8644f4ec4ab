/*
 * Middle link of the phone holder chain: it binds the doctor header through the DocInfoHolder
 * injector and adds the appointment time. Each phone row injector in this package calls inject and
 * reset here first.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPhoneHolder$OrderTimeHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderPhoneHolder.OrderTimeHolder target, Object source) {
    OrderPhoneHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_appointment_time, "field 'tvAppointmentTime'");
    target.tvAppointmentTime = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderPhoneHolder.OrderTimeHolder target) {
    OrderPhoneHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvAppointmentTime = null;
  }
}
