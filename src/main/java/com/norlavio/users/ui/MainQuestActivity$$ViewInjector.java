/*
 * Copies the quest screen's flow layout and OK text view, found by view id, into the activity's
 * fields, and clears both again in reset.
 */
package com.norlavio.users.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.FlowLayout;

public class MainQuestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MainQuestActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_main_problem, "field 'mFlMainProblem'");
    target.mFlMainProblem = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'mTvOk'");
    target.mTvOk = (TextView) view;
  }

  /**
   * Drops both view references, so inject must run again before the fields are used.
   */
  public static void reset(MainQuestActivity target) {
    target.mFlMainProblem = null;
    target.mTvOk = null;
  }
}
