/*
 * Fills the four view fields of MessageAdapter.ViewHolder from a source by id, casting each view
 * to the field's type. reset sets the same fields back to null so the holder no longer refers to
 * those views.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;

public class MessageAdapter$ViewHolder$$ViewInjector
{
	/**
	 * Each view is fetched as required, so a missing id fails with the quoted field name in the
	 * message, and a view of another type fails on the cast.
	 */
	public static void inject(ButterKnife.Finder finder, final MessageAdapter.ViewHolder target, Object source) { 
	View view;
		view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
		target.timeTv = (TextView)view;
		view = finder.findRequiredView(source, R.id.timeDetail, "field 'timeDetail'");
		target.timeDetail = (TextView)view;
		view = finder.findRequiredView(source, R.id.imgIntroduction, "field 'imgIntroduction'");
		target.imgIntroduction = (CommonImageView)view;
		view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
		target.contentTv = (TextView)view;
	}

	public static void reset(MessageAdapter.ViewHolder target) { 
		target.timeTv = null;
		target.timeDetail = null;
		target.imgIntroduction = null;
		target.contentTv = null;
	}

}
