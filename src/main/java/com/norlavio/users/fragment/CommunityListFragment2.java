/*
 * Community question list that switches between newest, hot and by-type queries. The TYPE field,
 * together with subType in by-type mode, selects both the NetRequestApi call in sendRequestData
 * and the cache key from getCacheKey. The public reFreshCommunityBy methods change that state and
 * then call onRefresh. Replies are parsed from JSON into a CommunityquestionsList, and a row tap
 * opens the details screen with the tapped question.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.adapter.CommunityAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.CommunityquestionsList;
import com.norlavio.users.bean.Communityquestionsv2;
import com.norlavio.users.bean.Communityquestionsv2Wrap;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;

public class CommunityListFragment2 extends BaseListFragment<Communityquestionsv2Wrap> {


    private static final String CACHE_KEY_PREFIX = "";

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new CommunityAdapter(getActivity());
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The key follows the current mode, so each mode, and each sub-type, gets its own cache
        // entry.
        return getCacheKey(TYPE);
    }

    @Override
    protected void sendRequestData() {
        // A TYPE that matches none of the three constants sends no request.
        if (TYPE == TYPE_NEW) {

            NetRequestApi.getCommunityByNew(mCurrentPage, getPageSize(), mHandler);

        } else if (TYPE == TYPE_HOT) {
            NetRequestApi.getCommunityByHot(mCurrentPage, getPageSize(), mHandler);
        } else if (TYPE == TYPE_TYPE) {

            NetRequestApi.getCommunityByType(mCurrentPage, getPageSize(), subType, mHandler);

        }

    }

    @Override
    protected CommunityquestionsList parseList(String paramString) throws Exception {
        CommunityquestionsList list = null;
        try {
            list = JSON.parseObject(paramString, CommunityquestionsList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected CommunityquestionsList readList(Serializable seri) {
        return ((CommunityquestionsList) seri);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        if (mAdapter.getItem(position) != null) {

            Communityquestionsv2 communityquestions = mAdapter.getItem(position).getCommunityquestionsv2();
            Bundle bundle = new Bundle();
            bundle.putSerializable("communityquestions", communityquestions);
            UIHelper.showCommunityDetailsActivity(getActivity(), bundle);

        }
    }

    /**
     * Maps a mode to its cache key and appends the sub-type only in by-type mode when it is
     * non-zero. For example, TYPE_TYPE with subType 5 gives GET_COMMUNITY_FIND_BY_TYPE_5, and with
     * subType 0 it gives the plain GET_COMMUNITY_FIND_BY_TYPE.
     */
    private String getCacheKey(int type) {
        String cache = "";
        if (type == TYPE_NEW) {
            cache = "GET_COMMUNITY_FIND_BY_NEW";
        } else if (type == TYPE_HOT) {
            cache = "GET_COMMUNITY_FIND_BY_HOT";
        } else if (type == TYPE_TYPE) {
            if (subType != 0) {
                cache = "GET_COMMUNITY_FIND_BY_TYPE_" + subType;
            } else {
                cache = "GET_COMMUNITY_FIND_BY_TYPE";
            }

        }
        return cache;
    }

    private int TYPE_NEW = 1;

    private int TYPE_HOT = 2;

    private int TYPE_TYPE = 3;

    /**
     * Field initializers run in textual order, so TYPE_NEW is already 1 here and the list starts
     * in newest mode.
     */
    private int TYPE = TYPE_NEW;

    /**
     * Category id for by-type mode; it stays 0 until reFreshCommunityByType sets it.
     */
    private int subType;


    public void reFreshCommunityByNew() {
        TYPE = TYPE_NEW;
        onRefresh();
    }

    public void reFreshCommunityByHot() {
        TYPE = TYPE_HOT;
        onRefresh();
    }

    /**
     * The parameter shadows the field, hence this.subType. Mode and sub-type are both set before
     * onRefresh, so the next request and cache key use them.
     */
    public void reFreshCommunityByType(int subType) {

        TYPE = TYPE_TYPE;
        this.subType = subType;
        onRefresh();

    }

}
