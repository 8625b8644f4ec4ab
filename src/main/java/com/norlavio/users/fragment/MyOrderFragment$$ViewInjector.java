/*
 * Binds the five views used by MyOrderFragment by resource id and clears them again: two tab
 * labels, the pager, the triangle indicator and the consultation tab's container.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CustomViewPager;
import com.norlavio.users.widget.TriangleView;

/**
 * ViewInjector for com.norlavio.users.fragment.MyOrderFragment
 */
public class MyOrderFragment$$ViewInjector {
    /**
     * Every lookup is required, so a missing id fails in findRequiredView with the quoted field
     * name. Each cast assumes the layout declares that widget type under the id.
     */
    public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.MyOrderFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mail_order, "field 'mMailOrder'");
        target.mMailOrder = (TextView) view;
        view = finder.findRequiredView(source, R.id.inquiry_order, "field 'mInquiryOrder'");
        target.mInquiryOrder = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_pager, "field 'mOrderPager'");
        target.mOrderPager = (CustomViewPager) view;
        view = finder.findRequiredView(source, R.id.inquiry_order_triangle, "field 'mInquiryOrderTriangle'");
        target.mInquiryOrderTriangle = (TriangleView) view;
        view = finder.findRequiredView(source, R.id.rl_inquiry_order, "field 'mRlInquiryOrder'");
        target.mRlInquiryOrder = (RelativeLayout) view;
    }

    /**
     * Nulls the same five fields that inject filled, so the fragment no longer references those
     * views.
     */
    public static void reset(com.norlavio.users.fragment.MyOrderFragment target) {
        target.mMailOrder = null;
        target.mInquiryOrder = null;
        target.mOrderPager = null;
        target.mInquiryOrderTriangle = null;
        target.mRlInquiryOrder = null;
    }
}
