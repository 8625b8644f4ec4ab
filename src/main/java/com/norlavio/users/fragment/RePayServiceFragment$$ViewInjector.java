/*
 * Binds the views of the fragment's layout to its package-visible fields, and clears them again.
 * inject looks up each view by resource id in the given source and casts it to the field's type.
 * reset sets the same nineteen fields to null. The fragment calls inject once its root view exists
 * and calls reset when that view is destroyed, so the two lists must name the same fields.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class RePayServiceFragment$$ViewInjector
{
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws when the id is missing from
   * source, and the quoted field name goes into that error. A cast throws ClassCastException if
   * the layout declares a different widget type for that id.
   */
  public static void inject(ButterKnife.Finder finder, RePayServiceFragment target, Object source)
  {
    target.mTvOrderPrice = ((TextView)finder.findRequiredView(source, R.id.tv_order_price, "field 'mTvOrderPrice'"));
    target.mTvOrderInfo = ((TextView)finder.findRequiredView(source, R.id.tv_order_info, "field 'mTvOrderInfo'"));
    target.mTvCasehistoryRecordName = ((TextView)finder.findRequiredView(source, R.id.tv_casehistory_record_name, "field 'mTvCasehistoryRecordName'"));
    target.mTvCasehistoryRecord = ((TextView)finder.findRequiredView(source, R.id.tv_casehistory_record, "field 'mTvCasehistoryRecord'"));
    target.mRlAppointmentTime = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_appointment_time, "field 'mRlAppointmentTime'"));
    target.mTvYue = ((TextView)finder.findRequiredView(source, R.id.tv_yue, "field 'mTvYue'"));
    target.mTvZhifubao = ((TextView)finder.findRequiredView(source, R.id.tv_zhifubao, "field 'mTvZhifubao'"));
    target.mTvWeixin = ((TextView)finder.findRequiredView(source, R.id.tv_weixin, "field 'mTvWeixin'"));
    target.mTvYinlian = ((TextView)finder.findRequiredView(source, R.id.tv_yinlian, "field 'mTvYinlian'"));
    target.mSelectCasehistoryRecord = ((TextView)finder.findRequiredView(source, R.id.tv_select_casehistory_record, "field 'mSelectCasehistoryRecord'"));
    target.mTvTotalPrice = ((TextView)finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'"));
    target.mTvOrderTime = ((TextView)finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'"));
    target.mRlSelectCasehistoryRecord = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_select_casehistory_record, "field 'mRlSelectCasehistoryRecord'"));
    target.mPayOrder = ((TextView)finder.findRequiredView(source, R.id.tv_pay_order, "field 'mPayOrder'"));
    target.mIvMore = ((ImageView)finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'"));
    target.mLlZhifubao = ((LinearLayout)finder.findRequiredView(source, R.id.ll_zhifubao, "field 'mLlZhifubao'"));
    target.mLlWeixin = ((LinearLayout)finder.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin'"));
    // The two divider lines stay as plain View, because the fragment only changes their
    // visibility.
    target.lineZhifubao = ((View)finder.findRequiredView(source, R.id.line_zhifubao, "field 'lineZhifubao'"));
    target.lineWeixin = ((View)finder.findRequiredView(source, R.id.line_weixin, "field 'lineWeixin'"));
  }

  /**
   * Clearing the references lets the destroyed view hierarchy be collected while the fragment
   * object lives on. Any field added to inject needs a matching null assignment here.
   */
  public static void reset(RePayServiceFragment target)
  {
    target.mTvOrderPrice = null;
    target.mTvOrderInfo = null;
    target.mTvCasehistoryRecordName = null;
    target.mTvCasehistoryRecord = null;
    target.mRlAppointmentTime = null;
    target.mTvYue = null;
    target.mTvZhifubao = null;
    target.mTvWeixin = null;
    target.mTvYinlian = null;
    target.mSelectCasehistoryRecord = null;
    target.mTvTotalPrice = null;
    target.mTvOrderTime = null;
    target.mRlSelectCasehistoryRecord = null;
    target.mPayOrder = null;
    target.mIvMore = null;
    target.mLlZhifubao = null;
    target.mLlWeixin = null;
    target.lineZhifubao = null;
    target.lineWeixin = null;
  }
}
