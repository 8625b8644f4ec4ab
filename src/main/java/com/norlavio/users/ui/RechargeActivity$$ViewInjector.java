/*
 * Binds two RechargeActivity views through ButterKnife's finder: inject looks each one up by id in
 * the source and casts it to its field's type, and reset sets both fields back to null.
 */
package com.norlavio.users.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class RechargeActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final RechargeActivity target, Object source)
    {
        View view;
        // The string only names the field in the error ButterKnife raises when this id is not
        // found.
        view = finder.findRequiredView(source, R.id.et_recharge_money, "field 'mEtRechargeMoney'");
        target.mEtRechargeMoney = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_ensure_pay, "field 'tvEnsurePay'");
        target.tvEnsurePay = (TextView) view;
    }

    public static void reset(RechargeActivity target)
    {
        target.mEtRechargeMoney = null;
        target.tvEnsurePay = null;
    }
}
