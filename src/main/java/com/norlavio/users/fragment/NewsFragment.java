/*
 * Paged list of health news. BaseListFragment drives paging and caching, and this subclass
 * supplies the adapter, the cache key, the request and the parsing for document type 2.
 * sendRequestData asks for the current page. The response is parsed into a HealthDocList, and
 * readList casts a cached copy back to that same type. Tapping a row opens the health detail
 * screen with that document's id.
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

/**健康资讯中的资讯界面
 * */
public class NewsFragment extends BaseListFragment<HealthDocWrap> {
    private static final String CACHE_KEY_PREFIX = "GET_JIAN_KANG";
    private static final int DOCTYPE = 2;

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new HealthDocAdapter(getActivity());
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Produces "GET_JIAN_KANG_2", so each document type keeps its own cache entry.
        return CACHE_KEY_PREFIX + "_" + DOCTYPE;
    }

    @Override
    protected HealthDocList parseList(String content) {
        // A parse failure is logged and null is returned.
        HealthDocList list = null;
        try {
            list = JSON.parseObject(content, HealthDocList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected HealthDocList readList(Serializable seri) {
        return (HealthDocList) seri;
    }

    @Override
    protected void sendRequestData() {
        NetRequestApi.getHealthDoc(mCurrentPage, getPageSize(),DOCTYPE,mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Rows with no item, or whose wrapper has no Healthdoc, are ignored.
        if(mAdapter.getItem(position)==null) return;
        Healthdoc healthdoc = mAdapter.getItem(position).getHealthdoc();
        if(healthdoc != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("id",healthdoc.getId());
            bundle.putString("title","最新资讯");
            UIHelper.showHealthDetailActivity(getActivity(), bundle);
        }
    }

}
