/*
 * Binds the four text views of ShowAddFragment by resource id. inject looks each one up in the
 * source through the finder and casts it into the matching field. reset sets the same four fields
 * back to null so the fragment holds no views after they are released.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class ShowAddFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShowAddFragment target, Object source) {
        View view;
        // The description string names the field, so a view missing from the layout is reported
        // against that field.
        view = finder.findRequiredView(source, R.id.tv_order_doc, "field 'mTvOrderDoc'");
        target.mTvOrderDoc = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_hospital, "field 'mTvVisitHospital'");
        target.mTvVisitHospital = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_order_code, "field 'mTvOrderCode'");
        target.mTvOrderCode = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
        target.mTvOrderTime = (TextView) view;
    }

    public static void reset(ShowAddFragment target) {
        target.mTvOrderDoc = null;
        target.mTvVisitHospital = null;
        target.mTvOrderCode = null;
        target.mTvOrderTime = null;
    }
}
