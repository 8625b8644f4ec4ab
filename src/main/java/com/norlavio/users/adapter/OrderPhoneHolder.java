/*
 * Holder types for order-list rows, arranged in three levels. DocInfoHolder binds the avatar and
 * name, and OrderTimeHolder adds the appointment time. Each row-state holder extends
 * OrderTimeHolder with its own text views. Every constructor ends in the DocInfoHolder
 * constructor, whose single ButterKnife.inject call fills all levels, because the binding is
 * chosen from the runtime class.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderPhoneHolder {

    static class DocInfoHolder {
        @InjectView(R.id.doc_head)
        HeadImageView docHead;
        @InjectView(R.id.doc_name)
        TextView docName;

        DocInfoHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * This intermediate level gives every row holder below it tvAppointmentTime without
     * redeclaring it.
     */
    static class OrderTimeHolder extends DocInfoHolder {

        @InjectView(R.id.tv_appointment_time)
        TextView tvAppointmentTime;

        OrderTimeHolder(View view) {
            super(view);
        }
    }

    static class UnPayHolder extends OrderTimeHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_pay)
        TextView tvPay;

        UnPayHolder(View view) {
            super(view);
        }
    }

    static class PayTimeOutHolder extends OrderTimeHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;

        PayTimeOutHolder(View view) {
            super(view);
        }
    }

    static class ConsultTimeOutHolder extends OrderTimeHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;

        ConsultTimeOutHolder(View view) {
            super(view);
        }
    }

    static class ConsultHolder extends OrderTimeHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_call)
        TextView tvCall;

        /**
         * Unlike the other holders, ConsultHolder keeps the row view it was built with. The field
         * is set after super returns, so it is still null while injection runs.
         */
        View view;

        ConsultHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    static class ConsultEndHolder extends OrderTimeHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_evaluate)
        TextView tvEvaluate;
        @InjectView(R.id.tv_has_comment)
        TextView tvHasComment;

        ConsultEndHolder(View view) {
            super(view);
        }
    }


}
