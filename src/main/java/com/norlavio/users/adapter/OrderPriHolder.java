/*
 * Holds the view references for one list row in each of several display states. DocInfoHolder
 * carries the doctor header views that every row shows, and its five subclasses each add the views
 * of one state. Binding happens only through construction: DocInfoHolder's constructor calls
 * ButterKnife.inject with this, and ButterKnife chooses the binder from the runtime class. A
 * subclass instance therefore gets its own binder, which fills the inherited fields first. The
 * view passed in must contain every id that the class and DocInfoHolder annotate.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderPriHolder {
    /**
     * The fields are package-private because the matching binder classes assign them directly.
     * Making them private would break those assignments.
     */
    static class DocInfoHolder {
        @InjectView(R.id.doc_head)
        HeadImageView docHead;
        @InjectView(R.id.doc_name)
        TextView docName;

        /**
         * Subclass field initializers run after this call returns and would overwrite the bound
         * views, so annotated fields must not be given initial values.
         */
        DocInfoHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class UnPayHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_pay)
        TextView tvPay;

        /**
         * Only passes the view up; tvTime, tvPrice and tvPay are bound inside the superclass
         * constructor call.
         */
        UnPayHolder(View view) {
            super(view);
        }
    }

    static class PayTimeOutHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;

        PayTimeOutHolder(View view) {
            super(view);
        }
    }

    static class ConsultTimeOutHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;

        ConsultTimeOutHolder(View view) {
            super(view);
        }
    }

    /**
     * Carries the largest set, eight views beyond the header. A layout lacking any of these ids
     * makes the constructor throw.
     */
    static class ConsultEndHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_consult)
        TextView tvConsult;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_unread_num)
        TextView tvUnreadNum;
        @InjectView(R.id.tv_look_doc_suggest)
        TextView tvLookDocSuggest;
        @InjectView(R.id.tv_add_comment)
        TextView tvAddComment;
        @InjectView(R.id.tv_has_comment)
        TextView tvHasComment;
        @InjectView(R.id.ll_enter_consult)
        LinearLayout llEnterConsult;

        ConsultEndHolder(View view) {
            super(view);
        }
    }

    /**
     * Each subclass declares its own tvTime and tvPrice, so callers reach them only through the
     * concrete holder type and not through DocInfoHolder.
     */
    static class ConsultHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_consult)
        TextView tvConsult;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_start_inquiry)
        TextView tvStartInquiry;
        @InjectView(R.id.ll_start_inquiry)
        LinearLayout llStartInquiry;
        @InjectView(R.id.tv_unread_num)
        TextView tvUnreadNum;
        @InjectView(R.id.ll_enter_consult)
        LinearLayout llEnterConsult;

        ConsultHolder(View view) {
            super(view);
        }
    }
}
