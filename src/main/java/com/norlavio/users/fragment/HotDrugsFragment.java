/*
 * A paged list of recommended drugs for type 2, built on BaseListFragment. sendRequestData asks
 * the server for the current page, parseList turns the JSON reply into a DrugRecommendList,
 * readList restores a cached copy, and getCacheKeyPrefix names that cache. Tapping a row opens the
 * drug detail screen with the drug's id.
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

public class HotDrugsFragment extends BaseListFragment<DrugRecommendWrap> {

    private static final int TYPE = 2;

    private static final String CACHE_KEY_PREFIX = "GET_EDICINE_RECOMMEND_STRING";

    @Override
    protected ListBaseAdapter<DrugRecommendWrap> getListAdapter() {
        return new DrugAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Yields "GET_EDICINE_RECOMMEND_STRING_2", tying the cached pages to this type.
        return CACHE_KEY_PREFIX + "_" + TYPE;
    }

    @Override
    protected DrugRecommendList parseList(String result) {
        // Stays null if the JSON cannot be parsed; the exception is only printed.
        DrugRecommendList drugRecommendList = null;
        try {

            drugRecommendList = JSON.parseObject(result, DrugRecommendList.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return drugRecommendList;
    }

    @Override
    protected DrugRecommendList readList(Serializable seri) {
        return (DrugRecommendList) seri;
    }

    @Override
    protected void sendRequestData() {

        // uid 0 is sent whenever getUser_2 returns null.
        int uid = 0;
        if (AppContext.getInstance().getUser_2() != null) {
            uid = AppContext.getInstance().getUser_2().getId();
        }

        NetRequestApi.getRecommendDrug(mCurrentPage, getPageSize(), uid, TYPE, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Rows whose item is null are ignored; the bundle's "id" key carries the recommendation's
        // did.
        if (mAdapter.getItem(position) != null) {

            int did = mAdapter.getItem(position).getDrugRecommend().getDid();
            Bundle bundle = new Bundle();
            bundle.putInt("id", did);
            // 跳转
            UIHelper.showDrugDetailsActivity(getActivity(), bundle);

        }

    }

}
