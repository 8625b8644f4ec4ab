/*
 * Groups the holder types for the rows of an order list; each caches the child views of one
 * inflated row. DocInfoHolder binds the doctor's avatar and name in its constructor through
 * ButterKnife.inject, and every subclass only calls super. That single call still fills each
 * subclass's own annotated fields, because ButterKnife chooses the binding from the runtime class
 * of this. The subclasses differ only in which text views they expect, so each needs a layout
 * containing every id it annotates.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderAddHolder {


    /**
     * Base holder; its fields stay null until the constructor's inject call sets them.
     */
    static class DocInfoHolder {
        @InjectView(R.id.doc_head)
        HeadImageView docHead;
        @InjectView(R.id.doc_name)
        TextView docName;

        /**
         * Injection runs here, before any subclass constructor body. A field initializer added in
         * a subclass would run after this call and overwrite the injected view.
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
        @InjectView(R.id.tv_plus_order_time)
        TextView tvPlusOrderTime;

        UnPayHolder(View view) {
            super(view);
        }
    }

    static class PayTimeOutHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_plus_order_time)
        TextView tvPlusOrderTime;

        PayTimeOutHolder(View view) {
            super(view);
        }
    }

    static class ConsultTimeOutHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_plus_order_time)
        TextView tvPlusOrderTime;

        ConsultTimeOutHolder(View view) {
            super(view);
        }
    }


    static class LookDetailsHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_plus_order_time)
        TextView tvPlusOrderTime;
        @InjectView(R.id.tv_look_details)
        TextView tvLookDetails;

        LookDetailsHolder(View view) {
            super(view);
        }
    }

    /**
     * Only this holder binds tv_add_comment and tv_has_comment, in addition to the views the other
     * row holders share.
     */
    static class CommentHolder extends DocInfoHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_plus_order_time)
        TextView tvPlusOrderTime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_add_comment)
        TextView tvAddComment;
        @InjectView(R.id.tv_has_comment)
        TextView tvHasComment;

        CommentHolder(View view) {
            super(view);
        }
    }



}
