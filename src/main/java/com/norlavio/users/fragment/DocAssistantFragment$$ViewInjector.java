/*
 * Binds DocAssistantFragment's answer flow layout and content list view by id from the inflated
 * source, casting each into its field; a missing id fails with the quoted field name. reset sets
 * both fields back to null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.FlowLayout;

public class DocAssistantFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.DocAssistantFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_assistant_answer, "field 'mAssistantAnswer'");
    target.mAssistantAnswer = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.lv_assistant_content, "field 'mAssistantContent'");
    target.mAssistantContent = (ListView) view;
  }

  public static void reset(com.norlavio.users.fragment.DocAssistantFragment target) {
    target.mAssistantAnswer = null;
    target.mAssistantContent = null;
  }
}
