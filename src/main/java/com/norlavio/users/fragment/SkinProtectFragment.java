/*
 * Lists skin-care health articles page by page. The base list fragment asks sendRequestData for a
 * page, parses the JSON reply or a cached copy into a HealthDocList, and shows the items through a
 * HealthDocAdapter. Tapping an item opens that article's detail screen. DOCTYPE selects the
 * article type in both the request and the cache key.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.adapter.HealthDocAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.HealthDocList;
import com.norlavio.users.bean.HealthDocWrap;
import com.norlavio.users.bean.Healthdoc;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;

/*
 * 皮肤专题
 */
public class SkinProtectFragment extends BaseListFragment<HealthDocWrap>{
    private static final String CACHE_KEY_PREFIX = "GET_JIAN_KANG";
    private static final int DOCTYPE = 1;

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new HealthDocAdapter(getActivity());
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Yields "GET_JIAN_KANG_1", so a different DOCTYPE value would get its own cache key.
        return CACHE_KEY_PREFIX + "_" + DOCTYPE;
    }

    @Override
    protected HealthDocList parseList(String result) {
    	HealthDocList user = null;
        try {
            // A parse failure is printed and null is returned instead of throwing.
            user = JSON.parseObject(result, HealthDocList.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return user;
    }

    @Override
    protected HealthDocList readList(Serializable seri) {
        return ((HealthDocList) seri);
    }

    @Override
    protected void sendRequestData() {
        NetRequestApi.getHealthDoc(mCurrentPage, getPageSize(), DOCTYPE, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    	// Skips rows with no item or no healthdoc. Otherwise it passes the article id and a fixed
    	// title in the bundle.
    	if(mAdapter.getItem(position)!=null){
    		Healthdoc healthdoc = mAdapter.getItem(position).getHealthdoc();
    		if(healthdoc!=null){
    			Bundle bundle = new Bundle();
    			bundle.putInt("id", healthdoc.getId());
    			bundle.putString("title","护肤专题");
    			UIHelper.showHealthDetailActivity(getActivity(),bundle);
    		}
    	}
    }

}
