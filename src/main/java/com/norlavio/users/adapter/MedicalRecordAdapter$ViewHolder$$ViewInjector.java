/*
 * Binds the three TextViews of MedicalRecordAdapter.ViewHolder by resource id, and reset sets them
 * back to null.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class MedicalRecordAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MedicalRecordAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_problem_content, "field 'tvProblemContent'");
    target.tvProblemContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_record_name, "field 'tvRecordName'");
    target.tvRecordName = (TextView) view;
  }

  public static void reset(MedicalRecordAdapter.ViewHolder target) {
    target.tvProblemContent = null;
    target.tvType = null;
    target.tvRecordName = null;
  }
}
