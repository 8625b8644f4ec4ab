/*
 * Binds the eight view fields of RechargeFragment to views looked up by id in a source object, and
 * clears them again. inject casts each found view to its field's type, so a view of another type
 * under one of these ids fails with ClassCastException. reset nulls the same eight fields, so the
 * fragment keeps no view references once it is torn down.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class RechargeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.RechargeFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted field name is used
    // only in that error message.
    view = finder.findRequiredView(source, R.id.et_recharge_money, "field 'mEtRechargeMoney'");
    target.mEtRechargeMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_real_recharge_money, "field 'mTvRealRechargeMoney'");
    target.mTvRealRechargeMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zhifubao, "field 'mTvZhifubao'");
    target.mTvZhifubao = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_weixin, "field 'mTvWeixin'");
    target.mTvWeixin = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_yinlian, "field 'mTvYinlian'");
    target.mTvYinlian = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ensure_pay, "field 'mTvEnsurePay'");
    target.mTvEnsurePay = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_zhifubao, "field 'mLlZhifubao'");
    target.mLlZhifubao = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin'");
    target.mLlWeixin = (LinearLayout) view;
  }

  public static void reset(com.norlavio.users.fragment.RechargeFragment target) {
    target.mEtRechargeMoney = null;
    target.mTvRealRechargeMoney = null;
    target.mTvZhifubao = null;
    target.mTvWeixin = null;
    target.mTvYinlian = null;
    target.mTvEnsurePay = null;
    target.mLlZhifubao = null;
    target.mLlWeixin = null;
  }
}
