/*
 * Binds the pay-service screen's views to PayServiceFragment fields and clears them again. inject
 * looks up each view by resource id through the ButterKnife Finder, casts it to the field's widget
 * type and assigns it. reset nulls the same fields so the fragment no longer holds views once its
 * layout is gone. Every lookup here is a required one, so a layout that lacks any of these ids
 * fails during inject instead of leaving a field null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class PayServiceFragment$$ViewInjector {
  /**
   * source is what the Finder searches, a view or an activity. The description string, for example
   * field 'mTvOrderPrice', names the field in the error raised when an id is absent. Each cast
   * relies on the layout's widget type: a view of another class under that id throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PayServiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'mTvOrderPrice'");
    target.mTvOrderPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'mTvOrderInfo'");
    target.mTvOrderInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_casehistory_record_name, "field 'mTvCasehistoryRecordName'");
    target.mTvCasehistoryRecordName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_casehistory_record, "field 'mTvCasehistoryRecord'");
    target.mTvCasehistoryRecord = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_appointment_time, "field 'mRlAppointmentTime'");
    target.mRlAppointmentTime = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_yue, "field 'mTvYue'");
    target.mTvYue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zhifubao, "field 'mTvZhifubao'");
    target.mTvZhifubao = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_weixin, "field 'mTvWeixin'");
    target.mTvWeixin = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_yinlian, "field 'mTvYinlian'");
    target.mTvYinlian = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_apply_for_free, "field 'mIvApplyForFree'");
    target.mIvApplyForFree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_select_casehistory_record, "field 'mSelectCasehistoryRecord'");
    target.mSelectCasehistoryRecord = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
    target.mTvOrderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_select_casehistory_record, "field 'mRlSelectCasehistoryRecord'");
    target.mRlSelectCasehistoryRecord = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_pay_order, "field 'mPayOrder'");
    target.mPayOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_zhifubao, "field 'mLlZhifubao'");
    target.mLlZhifubao = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin'");
    target.mLlWeixin = (LinearLayout) view;
  }

  /**
   * Nulls exactly the eighteen fields that inject assigns. A field added to inject needs a
   * matching line here, or the fragment keeps a reference to the old view after reset.
   */
  public static void reset(PayServiceFragment target) {
    target.mTvOrderPrice = null;
    target.mTvOrderInfo = null;
    target.mTvCasehistoryRecordName = null;
    target.mTvCasehistoryRecord = null;
    target.mRlAppointmentTime = null;
    target.mTvYue = null;
    target.mTvZhifubao = null;
    target.mTvWeixin = null;
    target.mTvYinlian = null;
    target.mIvApplyForFree = null;
    target.mSelectCasehistoryRecord = null;
    target.mTvTotalPrice = null;
    target.mTvOrderTime = null;
    target.mRlSelectCasehistoryRecord = null;
    target.mPayOrder = null;
    target.mIvMore = null;
    target.mLlZhifubao = null;
    target.mLlWeixin = null;
  }
}
