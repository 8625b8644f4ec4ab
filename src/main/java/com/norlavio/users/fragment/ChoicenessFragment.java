/*
 * Shows a paged list of recommended drugs of recommendation type 1 and opens a drug's detail
 * screen on tap. BaseListFragment drives the cycle: sendRequestData asks for mCurrentPage with the
 * base page size, and parseList turns the reply into a DrugRecommendList. readList casts a
 * Serializable back to that list type, and DrugAdapter renders the items.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.AppContext;
import com.norlavio.users.adapter.DrugAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.DrugRecommendList;
import com.norlavio.users.bean.DrugRecommendWrap;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;

public class ChoicenessFragment extends BaseListFragment<DrugRecommendWrap> {
	private static final String CACHE_KEY_PREFIX = "GET_EDICINE_RECOMMEND_STRING";
	private static final int TYPE = 1;//推荐类型

	@Override
	protected ListBaseAdapter<DrugRecommendWrap> getListAdapter() {
		return new DrugAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Appending the type gives the key GET_EDICINE_RECOMMEND_STRING_1.
		return CACHE_KEY_PREFIX + "_" + TYPE;
	}

	@Override
	protected DrugRecommendList parseList(String result) {
		DrugRecommendList datalist = null;
		// A parse failure is printed and null is returned instead of throwing.
		try {
			datalist = JSON.parseObject(result, DrugRecommendList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datalist;
	}

	@Override
	protected DrugRecommendList readList(Serializable seri) {
		return ((DrugRecommendList) seri);
	}

	@Override
	protected void sendRequestData() {
		// Without a cached user the request is sent with user id 0.
		int id = 0;
		if(AppContext.getInstance().getUser_2()!=null){
			id = AppContext.getInstance().getUser_2().getId();
		}
		NetRequestApi.getRecommendDrug(mCurrentPage, getPageSize(), id,TYPE, mHandler);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//传到详情面板
		DrugRecommendWrap  drugWrap = mAdapter.getItem(position);
		// Only the drug's did is passed to the detail screen, under the key "id".
		if(drugWrap != null){
			int did = drugWrap.getDrugRecommend().getDid();
			Bundle bundle = new Bundle();
			bundle.putInt("id", did);
			UIHelper.showDrugDetailsActivity(getActivity(), bundle);
		}
	}

}
