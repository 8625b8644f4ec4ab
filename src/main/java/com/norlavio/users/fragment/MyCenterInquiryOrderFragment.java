/*
 * Shows one of five paged inquiry-order lists for the logged-in user, and INQUIRY_TYPE picks which
 * one. The base-class hooks sendRequestData, parseList, readList and getListAdapter each switch on
 * that same field, so the request sent, the bean type parsed and the adapter shown stay matched.
 * The fragment registers with ImDataCenter for its whole life and reloads or redraws when certain
 * message strings arrive. setInquirtType switches the visible list at runtime, while setType only
 * presets the field before loading.
 */
package com.norlavio.users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.InquiryAddAdapter;
import com.norlavio.users.adapter.InquiryFreeAdapter;
import com.norlavio.users.adapter.InquiryPhoneAdapter;
import com.norlavio.users.adapter.InquiryPriAdapter;
import com.norlavio.users.adapter.InquiryTextAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.ConsultordeyESList;
import com.norlavio.users.bean.DoctorplusList;
import com.norlavio.users.bean.DoctorprivateList;
import com.norlavio.users.bean.FreeorderList;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.interf.ListData;
import com.norlavio.users.manage.ImDataCenter;

import java.io.Serializable;

/**
 * An INQUIRY_TYPE outside 1 to 5 makes every switch fall through, so no request is sent and the
 * parse, read and adapter hooks all return null.
 */
public class MyCenterInquiryOrderFragment extends BaseListFragment implements ActivityListen {
	
	private InquiryTextAdapter mTextAdapter;
	private final int INQUIRY_TEXT =1;
	
	private InquiryPhoneAdapter mPhoneAdapter;
	private final int INQUIRY_PHONE = 2;
	
	private InquiryAddAdapter mAddAdapter;
	private final int INQUIRY_ADD = 3;
	
	private InquiryPriAdapter mPriAdapter;
	private final int INQUIRY_PRI = 4;
	
	private InquiryFreeAdapter mFreeAdapter;
	private final int INQUIRY_FREE = 5;
	
	private int INQUIRY_TYPE = INQUIRY_TEXT;
	
	private onDataComplite complite;

	/**
	 * "refresh_inquiry_order" and "ref_con" reload from the server. "chatfragment_refresh" only
	 * redraws, and it goes through the Handler, so notifyDataSetChanged runs on the thread that
	 * created the fragment rather than on the sender's thread.
	 */
	@Override
	public void handleMessage(String type) {
		if(type.equals("refresh_inquiry_order")||type.equals("ref_con")){
			onRefresh();
		}
		if(type.equals("chatfragment_refresh")){
			handler.sendMessage(new Message());
		}
	}
	/**
	 * The five adapters are created here, before the base class asks getListAdapter for one; until
	 * then getListAdapter returns null. The complite callback fires only if setComplite ran before
	 * this hook.
	 */
	@Override
	protected void onBeforeSetContentLayout() {
		super.onBeforeSetContentLayout();
		if (complite!=null) {
			complite.dataComplite();
		}	
		mTextAdapter = new InquiryTextAdapter(getActivity());
		mPhoneAdapter = new InquiryPhoneAdapter(getActivity());
		mAddAdapter = new InquiryAddAdapter(getActivity());
		mPriAdapter = new InquiryPriAdapter(getActivity());
		mFreeAdapter = new InquiryFreeAdapter(getActivity());
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImDataCenter.getInstance().bindListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImDataCenter.getInstance().unbindListener(this);
	}
	
	public void setComplite(onDataComplite complite) {
		this.complite = complite;
	}

	public static MyCenterInquiryOrderFragment getInstance(Bundle bundle){
		MyCenterInquiryOrderFragment fragment = new MyCenterInquiryOrderFragment();
		if(bundle!=null){
			fragment.setArguments(bundle);
		}
		return fragment;
	}
	
	@Override
	protected String getCacheKeyPrefix() {
		return null;
	}

	@Override
	protected void sendRequestData() {
		// With no logged-in user nothing is requested. Text and phone share one endpoint and
		// differ only by its second argument: on page 3 the phone type calls
		// getMemberConsultordey(mid, 2, 3, pageSize, mHandler).
		if(AppContext.getInstance().getUser_2()!=null){
			int mid = AppContext.getInstance().getUser_2().getId();
			switch (INQUIRY_TYPE) {
			case INQUIRY_TEXT:	
				NetRequestApi.getMemberConsultordey(mid,1, mCurrentPage, getPageSize(), mHandler);
				break;
			case INQUIRY_PHONE:
				NetRequestApi.getMemberConsultordey(mid,2, mCurrentPage, getPageSize(), mHandler);
				break;
			case INQUIRY_ADD:
				NetRequestApi.getOtherDoctorPlus(mid, mCurrentPage, getPageSize(), mHandler);
				break;
			case INQUIRY_PRI:
				NetRequestApi.getOtherDoctorPrivate(mid, mCurrentPage, getPageSize(), mHandler);
				break;
			case INQUIRY_FREE:
				NetRequestApi.getFreeOrder(mid, mCurrentPage, getPageSize(), mHandler);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void initData() {
		super.initData();
		mListView.setSelector(R.color.transparent);	
	}
		
	/**
	 * Text and phone both parse into ConsultordeyESList. A parse error is printed and swallowed,
	 * and the method then returns null.
	 */
	@Override
	protected ListData parseList(String content) throws Exception {
		try {
			switch (INQUIRY_TYPE) {
			case INQUIRY_TEXT:
				return JSON.parseObject(content, ConsultordeyESList.class);
			case INQUIRY_PHONE:
				return JSON.parseObject(content, ConsultordeyESList.class);
			case INQUIRY_ADD:
				return JSON.parseObject(content, DoctorplusList.class);
			case INQUIRY_PRI:
				return JSON.parseObject(content, DoctorprivateList.class);
			case INQUIRY_FREE:
				return JSON.parseObject(content, FreeorderList.class);
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The cast follows the current type, so an object saved under another type throws
	 * ClassCastException, which is caught and turns into null.
	 */
	@Override
	protected ListData readList(Serializable seri) {
		try {
			switch (INQUIRY_TYPE) {
			case INQUIRY_TEXT:
				return (ConsultordeyESList) seri;
			case INQUIRY_PHONE:
				return (ConsultordeyESList) seri;
			case INQUIRY_ADD:
				return (DoctorplusList) seri;
			case INQUIRY_PRI:
				return (DoctorprivateList) seri;
			case INQUIRY_FREE:
				return (FreeorderList) seri;
			default:
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the shared instance for the current type, not a new one, so each list keeps its own
	 * rows.
	 */
	@Override
	protected ListBaseAdapter getListAdapter() {
		ListBaseAdapter adapter = null;
		switch (INQUIRY_TYPE) {
		case INQUIRY_TEXT:
			adapter = mTextAdapter;
			break;
		case INQUIRY_PHONE:
			adapter = mPhoneAdapter;
			break;
		case INQUIRY_ADD:
			adapter = mAddAdapter;
			break;
		case INQUIRY_PRI:
			adapter = mPriAdapter;
			break;
		case INQUIRY_FREE:
			adapter = mFreeAdapter;
			break;
		default:
			break;
		}
		
		return adapter;
	}
	
	/**
	 * Swaps in the matching adapter and reloads page data. mListView must already exist, so call
	 * this only after the base class has built the view.
	 */
	public void setInquirtType(int inquiry_type){
		INQUIRY_TYPE = inquiry_type;
		mAdapter = getListAdapter();
		mListView.setAdapter(mAdapter);
		onRefresh();
	}
	/**
	 * Changes only the field, with no adapter swap or reload; the next request and adapter lookup
	 * pick it up.
	 */
	public void setType(int inquiry_type){
		this.INQUIRY_TYPE = inquiry_type;
	}

	/**
	 * Whatever the message holds, this redraws whichever adapter matches INQUIRY_TYPE at the time
	 * it runs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			{
				ListBaseAdapter adapter=getListAdapter();
				if(adapter!=null)
					adapter.notifyDataSetChanged();
		    }
		}
	};
	@Override
	public void onResume() {
		super.onResume();

		// Redraws the current list each time the fragment becomes visible again, with no network
		// request.
		handler.sendMessage(new Message());
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// reload quietly when the returning screen asks for it
		if (requestCode == 45) {
			// Returning with no result Intent leaves the list as it is; only the extra "refresh"
			// equal to "refresh" under request code 45 reloads it.
			if (data != null) {
				String refreshConfig = data.getStringExtra("refresh");
				if (refreshConfig != null && refreshConfig.equals("refresh")) {
					reFreshSlient();
				}
			}
		}
	}
	/**
	 * Callback run from onBeforeSetContentLayout, once per content setup, if it is set before that
	 * point.
	 */
	public interface onDataComplite {
		public void dataComplite();
	}
	
}
