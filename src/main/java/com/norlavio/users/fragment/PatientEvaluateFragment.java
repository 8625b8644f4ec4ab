/*
 * Paged list of evaluations for the uid passed in the fragment arguments. BaseListFragment
 * supplies mCurrentPage, the page size and the handler. This subclass sends the request, parses
 * the JSON into OrdersuList and shows it through PatientEvaluateAdapter.
 */
package com.norlavio.users.fragment;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.adapter.PatientEvaluateAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.OrdersuList;

import java.io.Serializable;

/**
 * 患者评价
 * */
public class PatientEvaluateFragment extends BaseListFragment {

    private static final String CACHE_KEY_PREFIX = "GET_PATIENT_EVALUATE";


    @Override
    protected ListBaseAdapter getListAdapter() {
        return new PatientEvaluateAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return "";
    }

    @Override
    protected void sendRequestData() {
        super.sendRequestData();
        // getArguments() must be set before the first request. A missing "uid" key reads as 0.
        int uid = getArguments().getInt("uid");
        NetRequestApi.getPatientEvaluate(uid,1,mCurrentPage,this.getPageSize(),mHandler);
    }

    @Override
    protected OrdersuList parseList(String content) throws Exception {

        // Parse errors are logged and turned into a null result rather than thrown.
        OrdersuList list = null;
        try {
            list = JSON.parseObject(content, OrdersuList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected OrdersuList readList(Serializable seri) {
        return (OrdersuList) seri;
    }
}
