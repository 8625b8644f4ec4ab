/*
 * Binds ChatFragment's eight view fields: inject looks each id up in source through the finder,
 * casts the view and assigns it, and reset clears the fields again. The fields must not be private
 * for this class to write them, and inject must have run before ChatFragment.initView, which hides
 * the two order bars.
 */
package com.norlavio.users.emchat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class ChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChatFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source and quotes the field name, so all
    // eight ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_over_order_look_suggest, "field 'mTvOverOrderLookSuggest'");
    // Throws ClassCastException if the layout gives this id another view type; the same holds for
    // each cast below.
    target.mTvOverOrderLookSuggest = (TextView) view;
    // Finished-order bar: view suggestion, add comment and has-comment texts, then their
    // container.
    view = finder.findRequiredView(source, R.id.tv_over_order_add_comment, "field 'mTvOverOrderAddComment'");
    target.mTvOverOrderAddComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_over_order_has_comment, "field 'mTvOverOrderHasComment'");
    target.mTvOverOrderHasComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_over_order, "field 'mRlOverOrder'");
    target.mRlOverOrder = (RelativeLayout) view;
    // Returned-order bar: the same three texts and their container.
    view = finder.findRequiredView(source, R.id.tv_back_order_look_suggest, "field 'mTvBackOrderLookSuggest'");
    target.mTvBackOrderLookSuggest = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_back_order_add_comment, "field 'mTvBackOrderAddComment'");
    target.mTvBackOrderAddComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_back_order_has_comment, "field 'mTvBackOrderHasComment'");
    target.mTvBackOrderHasComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_back_order, "field 'mRlBackOrder'");
    target.mRlBackOrder = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject sets, so the fragment keeps no views of a dropped layout; a
   * field added to inject needs a line here too.
   */
  public static void reset(ChatFragment target) {
    target.mTvOverOrderLookSuggest = null;
    target.mTvOverOrderAddComment = null;
    target.mTvOverOrderHasComment = null;
    target.mRlOverOrder = null;
    target.mTvBackOrderLookSuggest = null;
    target.mTvBackOrderAddComment = null;
    target.mTvBackOrderHasComment = null;
    target.mRlBackOrder = null;
  }
}
