/*
 * Binds the fragment's thirteen layout views to its fields and clears them again, in the form
 * ButterKnife's generated injectors use. inject looks each id up through the Finder on the given
 * source and casts it into the matching field, and reset nulls those same fields.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.ContainsEmojiEditText;

public class HealthDetailFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails during injection
   * instead of leaving a null field, and the quoted description names the field in that failure.
   * Each cast assumes the view with that id has the stated widget type, so a widget type changed
   * in the layout needs the field type changed to match.
   */
  public static void inject(ButterKnife.Finder finder, final HealthDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_detail_title, "field 'mTvDetailTitle'");
    target.mTvDetailTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView_detail_content, "field 'mWvDetailContent'");
    target.mWvDetailContent = (WebView) view;
    view = finder.findRequiredView(source, R.id.textView_detail_read, "field 'mTvDetailRead'");
    target.mTvDetailRead = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageView_detail_support, "field 'mIvDetailSupport'");
    target.mIvDetailSupport = (ImageView) view;
    view = finder.findRequiredView(source, R.id.love_count, "field 'mLoveCount'");
    target.mLoveCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.commentLL, "field 'mCommentLL'");
    target.mCommentLL = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textView_health_empty, "field 'mTvHealthEmpty'");
    target.mTvHealthEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.scrollView_health, "field 'mScrollViewHealth'");
    target.mScrollViewHealth = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.imageView_healthNews_ok, "field 'mIvHealthNewsOk'");
    target.mIvHealthNewsOk = (ImageView) view;
    view = finder.findRequiredView(source, R.id.linearLayout_healthNews_anonymity, "field 'mLlHealthNewsAnonymity'");
    target.mLlHealthNewsAnonymity = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.editText_health_comment, "field 'mEtHealthComment'");
    target.mEtHealthComment = (ContainsEmojiEditText) view;
    view = finder.findRequiredView(source, R.id.button_health_sumbit, "field 'mButHealthSumbit'");
    target.mButHealthSumbit = (Button) view;
    // The scrollView1 id is bound as a RelativeLayout, so the layout element with that id must be
    // a RelativeLayout despite its name, or this cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.scrollView1, "field 'mScrollView'");
    target.mScrollView = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject sets, in the same order, so the fragment keeps no view
   * references after its views are torn down; any field added to inject has to be added here as
   * well.
   */
  public static void reset(HealthDetailFragment target) {
    target.mTvDetailTitle = null;
    target.mWvDetailContent = null;
    target.mTvDetailRead = null;
    target.mIvDetailSupport = null;
    target.mLoveCount = null;
    target.mCommentLL = null;
    target.mTvHealthEmpty = null;
    target.mScrollViewHealth = null;
    target.mIvHealthNewsOk = null;
    target.mLlHealthNewsAnonymity = null;
    target.mEtHealthComment = null;
    target.mButHealthSumbit = null;
    target.mScrollView = null;
  }
}
