/*
 * Binds the lv_content ListView to MailClassifyCareFragment's mLvContent in inject, and sets that
 * field back to null in reset.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class MailClassifyCareFragment$$ViewInjector
{
  public static void inject ( ButterKnife.Finder finder, final MailClassifyCareFragment target, Object source )
  {
    View view;
    view = finder.findRequiredView ( source, R.id.lv_content, "field 'mLvContent'" );
    target.mLvContent = ( ListView ) view;
  }

  public static void reset ( MailClassifyCareFragment target )
  {
    target.mLvContent = null;
  }
}
