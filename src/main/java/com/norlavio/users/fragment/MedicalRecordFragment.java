/*
 * Shows the logged-in user's case history records as a paged list, with a header row for the
 * patient's name, sex and age. initData first reads the saved case history for this user id. If
 * there is none, or its first entry has id 0, checkHasCasehistory fetches it from the server; an
 * empty server list sends the user to UserInfoActivity. Once chid is known, the header is filled
 * and a silent refresh lets BaseListFragment page through sendRequestData. The fragment listens to
 * ImDataCenter from onCreate until onDestroy.
 */
package com.norlavio.users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.MedicalRecordAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Casehistory;
import com.norlavio.users.bean.CasehistoryList;
import com.norlavio.users.bean.CasehistoryWrap;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.CasehistoryrecordList;
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.MedicalRecordActivity;
import com.norlavio.users.ui.MedicalRecordDetailActivity;
import com.norlavio.users.ui.UserInfoActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MedicalRecordFragment extends BaseListFragment<CasehistoryrecordWrap> implements ActivityListen{
	
	private static final String CACHE_KEY_PREFIX = "GET_CASEHISTORYRECORD_BY_CONDITION";
	
	View mheaderView;
	int chid;
	private CasehistoryList casehistoryList;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		super.onItemClick(parent, view, position, id);

		// Position 0 is the header view added in initHeaderView, so every adapter index is the
		// list position minus one.
		if(position == 0)return;
		if(mAdapter.getItem(position - 1) == null)return;
		Casehistoryrecord casehistoryrecord = mAdapter.getItem(position - 1).getCasehistoryrecord();
		casehistoryrecord.getId();
		// A canchange of 0 opens the editable MedicalRecordActivity. Any other value opens the
		// detail screen, which also gets casehistoryList as loaded by initData or
		// checkHasCasehistory.
		boolean isNewCase = casehistoryrecord.getCanchange() == 0 ? true : false;
		if(isNewCase){
			Intent medicalRecordIntent = new Intent(getActivity(),
					MedicalRecordActivity.class);
			medicalRecordIntent
					.putExtra("casehistoryrecord", casehistoryrecord);
			startActivity(medicalRecordIntent);
		}else{
			Intent medicalRecorddetailIntent = new Intent(getActivity(),
					MedicalRecordDetailActivity.class);
			medicalRecorddetailIntent
					.putExtra("casehistoryrecord", casehistoryrecord);
			medicalRecorddetailIntent
					.putExtra("casehistoryList", casehistoryList);
			startActivity(medicalRecorddetailIntent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 绑定到全局数据广播中心 */
		ImDataCenter.getInstance().bindListener(this);
		//禁用时间切换
		this.onTimeRefresh = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		/** 解除全局广播监听器 */
		ImDataCenter.getInstance().unbindListener(this);
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
	}
	
	@Override
	protected void initHeaderView() {
		// The null check keeps the header from being added twice. The adapter is cleared first
		// because older ListView versions reject addHeaderView once an adapter is set.
		if (mheaderView == null) {
			mListView.setAdapter(null);
			mheaderView = mInflater.inflate(R.layout.medical_record_header_view, null);
			mListView.addHeaderView(mheaderView);
			mheaderView.findViewById(R.id.ll_add_new_medical_record).setOnClickListener(this);
		}
	}
	@Override
	public void initData() {
		mListView.setDivider(null);
		//先从本地加载病人信息
		casehistoryList = (CasehistoryList) AppContext.getInstance().readObject("KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
		// The key is "KEY_CASEHISTORY" plus the user id, the same key checkHasCasehistory saves
		// under. A cached first entry with id 0 counts as not yet stored on the server, so it is
		// fetched again.
		if(casehistoryList == null || casehistoryList.getList().get(0).getCasehistory().getId() == 0){
			//如果本地病历未提交，请求网络
			checkHasCasehistory();
		}else{
			chid = casehistoryList
					.getList().get(0).getCasehistory().getId();
			initHeaderView(mheaderView, casehistoryList);
			//先取数据库的数据
			reFreshSlient();
		}
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new MedicalRecordAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// The key includes chid, so records of different case histories are cached apart; before
		// chid is set the suffix is 0.
		return CACHE_KEY_PREFIX + "_" + chid;
	}

	@Override
	protected CasehistoryrecordList parseList(String content) {
		CasehistoryrecordList list = null;
		try {
			list = JSON.parseObject(content, CasehistoryrecordList.class);
		} catch (Exception e) {
			// A parse failure returns null to the base class instead of throwing.
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected CasehistoryrecordList readList(Serializable seri) {
		return  (CasehistoryrecordList) seri;
	}

	@Override
	protected void sendRequestData() {
		// The request depends on chid, so it only makes sense after initData or
		// checkHasCasehistory has set it; paging values come from BaseListFragment.
		NetRequestApi.getCaseHistoryRecord(chid, mCurrentPage, getPageSize(),
				mHandler);
	}

	/**
	 * 初始设置头部病人个人信息
	 * @param mheaderView
	 * @param casehistoryList
	 */
	private void initHeaderView(View mheaderView, CasehistoryList casehistoryList) {
		
		TextView name = (TextView) mheaderView.findViewById(R.id.tv_name);
		TextView sexual = (TextView) mheaderView.findViewById(R.id.tv_sexual);
		TextView age = (TextView) mheaderView.findViewById(R.id.tv_age);
		
		Casehistory casehistory = casehistoryList.getList().get(0).getCasehistory();
		
		name.setText(casehistory.getName());
		sexual.setText(casehistory.getSexual());
		// getAge takes the birthday in milliseconds.
		age.setText(getAge(casehistory.getBirthday()));
		
	}
	
	/**
	 * 根据毫秒转化年龄
	 * @param birthday
	 * @return
	 */
	private String getAge(Long birthday) {
		if(birthday==0){
			return "0";
		}
		// Whole days elapsed, plus one, are divided by 365 and formatted with US symbols so the
		// decimal separator is always a dot. Example: 10,000 days gives 10,001 / 365 = 27.40,
		// shown as "27".
		long old = (new Date().getTime() - birthday)/(1000*60*60*24);
		long age = old+1;
		DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String format = df.format(age/365f);
		// Parsing the formatted text and calling intValue truncates, so 27.99 still gives 27.
		return TextUtils.isEmpty(format) ? "0" : String.valueOf(new Double(format).intValue());
	}

	private void checkHasCasehistory() {
		int mid =AppContext.getInstance().getUser_2().getId();
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					// Only a "code" of "OK" is handled; any other code leaves the screen unchanged
					// with no message.
					if ("OK".equals(new JSONObject(content).getString("code"))) {
						casehistoryList = JSON
								.parseObject(content,CasehistoryList.class);
						final List<CasehistoryWrap> casehistoryWrap = casehistoryList.getList();
						// An empty list means this user has no case history yet, so user details
						// are requested under request code 25.
						if (casehistoryWrap.size() == 0) {
							AppContext.showToast("请填写您个人信息");
							Intent intent = new Intent(getActivity(),
									UserInfoActivity.class);
							startActivityForResult(intent, 25);
						} else {
							//病历保存到本地
							AppContext.getInstance().saveObject(casehistoryList, "KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
							
							// The first entry's id becomes chid, which scopes both the record
							// request and the cache key.
							chid = casehistoryWrap
									.get(0).getCasehistory().getId();
							initHeaderView(mheaderView, casehistoryList);
							//先取数据库的数据
							reFreshSlient();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parsing or processing error falls through to the same network-failure
					// toast.
					onFailure(null, "");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.showToast("提交病历失败，请检查您的网络");

			}

		};
		// Looks up case histories by the user id, asking for page 1 with 20 entries.
		NetRequestApi.getCaseHistory(mid, 1, 20, handler);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This tests resultCode against 25, not requestCode. Only a returned nonzero "chid" extra
		// triggers a new lookup.
		if(resultCode == 25 && data != null && data.getIntExtra("chid", 0) != 0){
			checkHasCasehistory();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_add_new_medical_record:
			// A chid of 0 means no case history has been found, so the tap repeats the lookup
			// instead of opening the editor.
			if(chid == 0){
				checkHasCasehistory();
			}else{
				Intent medicalRecordIntent = new Intent(getActivity(),
						MedicalRecordActivity.class);
				startActivity(medicalRecordIntent);
			}
			break;
		}
	}

	@Override
	public void handleMessage(String type) {
		// Fires when ImDataCenter broadcasts "refresh_medical_record" to listeners bound in
		// onCreate.
		if(type.equals("refresh_medical_record")){
			this.reFreshSlient();
		}
	}
}
