/*
 * Holder types for the rows of a second order list. DocInfoHolder binds the avatar, name and time
 * text views in its constructor. Its three subclasses add no fields, so they share identical
 * bindings and differ only as distinct types.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderFreeHolder {

    static class DocInfoHolder {
        @InjectView(R.id.doc_head)
        HeadImageView docHead;
        @InjectView(R.id.doc_name)
        TextView docName;

        @InjectView(R.id.tv_time)
        TextView tvTime;

        DocInfoHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * This holder and the two below it declare no fields; only the class itself tells the states
     * apart.
     */
    static class WaitConfirmHolder extends DocInfoHolder {
        WaitConfirmHolder(View view) {
            super(view);
        }
    }

    static class ConfirmHolder extends DocInfoHolder {

        ConfirmHolder(View view) {
            super(view);
        }
    }

    static class RefuseHolder extends DocInfoHolder {

        RefuseHolder(View view) {
            super(view);
        }
    }

}
