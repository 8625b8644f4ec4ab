/*
 * Home screen list of recommended doctors with a header holding four shortcuts and a slideshow.
 * The overrides supply BaseListFragment hooks: getCacheKeyPrefix and sendRequestData each choose
 * the per-user or signed-out variant depending on whether AppContext has a user, parseList turns
 * the JSON reply into a UsersList and readList casts a cached one back. initListener needs
 * initHeaderView to have run first, since it uses the shortcut views created there. Tapping a
 * doctor row opens that doctor's clinic screen.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.DoctorsAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.User;
import com.norlavio.users.bean.UsersList;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.QuickVisitActivity;
import com.norlavio.users.ui.SelectDocActivity;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.SlideShowView;

import java.io.Serializable;

public class MainHomeFragment extends BaseListFragment<UsersWrap> {

	private SlideShowView mImgHomeTop;
	TextView mQuickVisit;
	TextView mFindDoc;
	TextView mSkinTest;
	TextView mDrugMail;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The header view sits at list position 0, so adapter rows are offset by one: position 3
		// maps to adapter item 2, and taps on the header are ignored.
		if(position >= 1){
			// Only UsersWrap items carry a doctor, so any other item type opens nothing.
			if(mAdapter.getItem(position - 1) instanceof UsersWrap){
				UsersWrap userWrap = (UsersWrap) mAdapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				bundle.putString("docname", userWrap.getUsers().getName());
				bundle.putInt("id", userWrap.getUsers().getId());
				UIHelper.showDoctorClinicActivity(getActivity(), bundle);
			}
		}
	}
	
	@Override
	protected boolean hasTitle() {
		return true;
	}
	
	@Override
	protected ListBaseAdapter getListAdapter() {
		return new DoctorsAdapter();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onBeforeSetContentLayout() {
		super.onBeforeSetContentLayout();
	}
	
	@Override
	protected String getCacheKeyPrefix() {
		// The user id keeps cached recommendations for one account apart from another's and from
		// the signed-out list; for user 42 the prefix is GET_RECOMMEND_USERS_42.
		User user = AppContext.getInstance().getUser_2();
		if(user!=null){
			return "GET_RECOMMEND_USERS_"+user.getId();
		}else{
			return "GET_RECOMMEND_USERS";
		}
	}

	@Override
	protected void sendRequestData() {
		User user = AppContext.getInstance().getUser_2();
		if(user!=null){
			// Uses the same signed-in test as the cache key, so the request and its cache entry
			// refer to the same list.
			NetRequestApi.getRecommendUsers(user.getId(),mHandler);
		}else{
			NetRequestApi.getRecommendUsers(mHandler);
		}
	}

	@Override
	protected UsersList parseList(String t) throws Exception {
		UsersList list = null;
		// Parse errors are caught here, printed and turned into a null result instead of reaching
		// the caller.
		try{
			list = JSON.parseObject(t, UsersList.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected UsersList readList(Serializable seri) {
		// Assumes the cached object was stored as a UsersList; any other type raises
		// ClassCastException.
		return (UsersList) seri;
	}
	
	protected void initHeaderView() {
		super.initHeaderView();
		View headerView = mInflater.inflate(
				R.layout.fragment_main_header_view, null);
		mQuickVisit = (TextView) headerView.findViewById(R.id.tv_quick_visit);
		mFindDoc = (TextView) headerView.findViewById(R.id.tv_find_doc);
		mSkinTest = (TextView) headerView.findViewById(R.id.tv_skin_test);
		mDrugMail = (TextView) headerView.findViewById(R.id.tv_drug_mail);
		mImgHomeTop = (SlideShowView) headerView.findViewById(R.id.topimg);
		mImgHomeTop.fm = getFragmentManager();
		// Adding the header shifts every row position by one, which onItemClick subtracts again.
		mListView.addHeaderView(headerView);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// getDimension returns pixels as a float, truncated to int for the divider height below.
		float height = getResources().getDimension(R.dimen.space_5);
		//更改listView 背景颜色和分割线颜色
		mListView.setBackgroundColor(getResources().getColor(R.color.main_home_divider_color));
		// The divider shares the background color, so rows appear separated by plain gaps of that
		// height.
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.main_home_divider_color)));
		mListView.setDividerHeight((int)height);
	}

	@Override
	public void initListener() {
		super.initListener();
		mQuickVisit.setOnClickListener(this);
		mFindDoc.setOnClickListener(this);
		mSkinTest.setOnClickListener(this);
		mDrugMail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once per click: quick visit and skin test show a login prompt to visitors, while
		// finding a doctor and drug mail open for everyone.
		boolean isVisitor = AppConfig.isVisitor();
		switch (v.getId()) {
		case R.id.tv_quick_visit:
			if (isVisitor) {
				// The positive button only starts LoginActivity; the negative button has no
				// listener and just dismisses the dialog.
				new AlertDialog.Builder(getActivity()).setTitle("取消")
						.setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener () {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(getActivity(),
										LoginActivity.class));
							}
						}).setNegativeButton("取消", null).show();
			} else {
				Intent quickVisitIntent = new Intent(getActivity(),QuickVisitActivity.class);
				startActivity(quickVisitIntent);
			}
			break;
		case R.id.tv_find_doc:
			Intent SelectDocintent = new Intent(getActivity(),SelectDocActivity.class);
			// SelectDocActivity receives show_all as true on every launch from this shortcut.
			SelectDocintent.putExtra("show_all", true);
			startActivity(SelectDocintent);
			break;
		case R.id.tv_skin_test:
			if (isVisitor) {
				new AlertDialog.Builder(getActivity()).setTitle("取消")
						.setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener () {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(getActivity(),
										LoginActivity.class));
							}
						}).setNegativeButton("取消", null).show();
			} else {
				UIHelper.showSkinTestActivity(getActivity());
			}
			break;
		case R.id.tv_drug_mail:
			UIHelper.showDrugMailActivity(getActivity());
			break;
		default:
			break;
		}
	}

}
