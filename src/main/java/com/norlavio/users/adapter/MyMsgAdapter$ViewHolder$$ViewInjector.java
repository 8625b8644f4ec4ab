/*
 * Fills the six view fields of MyMsgAdapter.ViewHolder from a source by id. inject fetches each
 * view through the ButterKnife Finder and casts it to the field's type, and reset sets every field
 * back to null.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class MyMsgAdapter$ViewHolder$$ViewInjector
{
	/**
	 * A missing id fails inside findRequiredView with the field named in the message, and a view
	 * of another type fails on the cast, so the layout must contain all six ids.
	 */
	public static void inject(ButterKnife.Finder finder, final MyMsgAdapter.ViewHolder target, Object source) { 
	View view;
		view = finder.findRequiredView(source, R.id.doc_head, "field 'docHead'");
		target.docHead = (HeadImageView)view;
		view = finder.findRequiredView(source, R.id.doc_name, "field 'docName'");
		target.docName = (TextView)view;
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
		target.tvTime = (TextView)view;
		view = finder.findRequiredView(source, R.id.tv_consult, "field 'tvConsult'");
		target.tvConsult = (TextView)view;
		view = finder.findRequiredView(source, R.id.tv_unread_num, "field 'tvUnreadNum'");
		target.tvUnreadNum = (TextView)view;
		view = finder.findRequiredView(source, R.id.ll_enter_consult, "field 'llEnterConsult'");
		target.llEnterConsult = (LinearLayout)view;
	}

	public static void reset(MyMsgAdapter.ViewHolder target) { 
		target.docHead = null;
		target.docName = null;
		target.tvTime = null;
		target.tvConsult = null;
		target.tvUnreadNum = null;
		target.llEnterConsult = null;
	}

}
