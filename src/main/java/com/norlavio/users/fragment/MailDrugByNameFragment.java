/*
 * Supplies BaseListFragment with what it needs to page through drugs matching a name: the adapter,
 * a cache key, parsing of the server JSON into a DrugList, and the request itself. sendRequestData
 * and getCacheKeyPrefix both read mDrugName. changeDrugName stores the new name and then calls the
 * base onRefresh, so any request or cache lookup after that uses the new name.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.adapter.ClassifyDrugAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.DrugList;
import com.norlavio.users.bean.DrugWrap;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;

/**
 * @description: 按药品名搜索药品列表 Fragment
 */
public class MailDrugByNameFragment extends BaseListFragment<DrugWrap> {

    /**
     * Cache key prefix
     */
    private static final String CACHE_KEY_PREFIX = "GET_MEDICINE";
    private String mDrugName = "";

    @Override
    protected ListBaseAdapter<DrugWrap> getListAdapter() {
        return new ClassifyDrugAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Each name gets its own key, so results for different names are kept apart; for example
        // "aspirin" gives GET_MEDICINE_aspirin. An empty name yields an empty prefix.
        return TextUtils.isEmpty(mDrugName) ? "" : CACHE_KEY_PREFIX + "_" + mDrugName;
    }

    @Override
    protected DrugList parseList(String is) {
        DrugList list = null;
        try {
            // Malformed JSON is only printed, and null is returned instead.
            list = JSON.parseObject(is, DrugList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected DrugList readList(Serializable seri) {
        return ((DrugList) seri);
    }

    @Override
    protected void sendRequestData() {
        NetRequestApi.getDrugByName(mCurrentPage, getPageSize(), mDrugName, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Null items are ignored; otherwise the wrapped drug's id goes to the details screen under
        // the key id.
        if (mAdapter.getItem(position) != null) {
            int did = mAdapter.getItem(position).getDrug().getId();
            Bundle bundle = new Bundle();
            bundle.putInt("id", did);
            UIHelper.showDrugDetailsActivity(getActivity(), bundle);
        }
    }

    public void changeDrugName(String drugName) {
        mDrugName = drugName;
        super.onRefresh();
    }
}
