/*
 * Connects the seven views of a health article row to HealthDocAdapter.ViewHolder fields and
 * releases them again. inject finds each id in the source through ButterKnife's Finder and casts
 * it, with the title cast to MarqueeTextView. reset nulls the same seven fields.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.MarqueeTextView;

public class HealthDocAdapter$ViewHolder$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail with the field name in its message, so the
   * skin_protect_item row that HealthDocAdapter inflates must define every id read here.
   */
  public static void inject(ButterKnife.Finder finder, final HealthDocAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smartImageView_healthNews_image, "field 'healthNewsImage'");
    target.healthNewsImage = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.textView_healthNews_recommend, "field 'tvHealthNewsRecommend'");
    target.tvHealthNewsRecommend = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView_healthNews_title, "field 'tvHealthNewsTitle'");
    target.tvHealthNewsTitle = (MarqueeTextView) view;
    view = finder.findRequiredView(source, R.id.textView_healthNews_content, "field 'tvHealthNewsContent'");
    target.tvHealthNewsContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.publish_time, "field 'publishTime'");
    target.publishTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView_healthNews_read, "field 'tvHealthNewsRead'");
    target.tvHealthNewsRead = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView_healthNews_support, "field 'tvHealthNewsSupport'");
    target.tvHealthNewsSupport = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, which drops the holder's references to the row's
   * views.
   */
  public static void reset(HealthDocAdapter.ViewHolder target) {
    target.healthNewsImage = null;
    target.tvHealthNewsRecommend = null;
    target.tvHealthNewsTitle = null;
    target.tvHealthNewsContent = null;
    target.publishTime = null;
    target.tvHealthNewsRead = null;
    target.tvHealthNewsSupport = null;
  }
}
