/*
 * Binds MainRecommendFragment's two more-links and two grids from the inflated layout, casting
 * each view to its field type and failing on any missing id. reset clears all four fields so the
 * fragment stops referencing views of a destroyed layout.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class MailRecommendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.MailRecommendFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_hot, "field 'mMoreHot'");
    target.mMoreHot = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_sys_recommend, "field 'mMoreSysRecommend'");
    target.mMoreSysRecommend = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_hot, "field 'mShowHot'");
    target.mShowHot = (GridView) view;
    view = finder.findRequiredView(source, R.id.show_sys_recommend, "field 'mShowSysRecommend'");
    target.mShowSysRecommend = (GridView) view;
  }

  public static void reset(com.norlavio.users.fragment.MailRecommendFragment target) {
    target.mMoreHot = null;
    target.mMoreSysRecommend = null;
    target.mShowHot = null;
    target.mShowSysRecommend = null;
  }
}
