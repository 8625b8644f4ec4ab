/*
 * Pages through community questions, either by a numeric subType or by a title search. The two
 * reFresh methods set which query is active and its argument, then call onRefresh. sendRequestData
 * then picks the matching NetRequestApi call for the current page and page size. Replies are
 * parsed into a CommunityquestionsList, and tapping an item opens its details with the question
 * passed in a Bundle.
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

public class SearchCommunityListFragment extends BaseListFragment<Communityquestionsv2Wrap> {

    private String title ;
    private int subType;
    private int TYPE_TYPE = 3, TYPE_TITLE = 4;
    /**
     * TYPE selects the query and starts as TYPE_TYPE, so a load made before either reFresh call
     * queries subType 0.
     */
    private int TYPE = TYPE_TYPE;

    private static final String CACHE_KEY_PREFIX = "";

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new CommunityAdapter(getActivity());
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The cache key follows the query that is currently active.
        return getCacheKey(TYPE);
    }

    @Override
    protected void sendRequestData() {
        if (TYPE == TYPE_TYPE)
            NetRequestApi.getCommunityByType(mCurrentPage, getPageSize(), subType, mHandler);
        else if(TYPE == TYPE_TITLE)
            NetRequestApi.getCommunityByTitle(mCurrentPage, getPageSize(), title, mHandler);
    }

    @Override
    protected CommunityquestionsList parseList(String content) throws Exception {
        // Returns null instead of throwing when the content does not parse.
        CommunityquestionsList list = null;
        try {
            list = JSON.parseObject(content, CommunityquestionsList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected CommunityquestionsList readList(Serializable seri) {
        return (CommunityquestionsList) seri;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A null item is skipped; otherwise the wrapped Communityquestionsv2 is passed on under
        // the key communityquestions.
        if (mAdapter.getItem(position) != null) {
            Communityquestionsv2 communityquestions = mAdapter.getItem(position).getCommunityquestionsv2();
            Bundle bundle = new Bundle();
            bundle.putSerializable("communityquestions", communityquestions);
            UIHelper.showCommunityDetailsActivity(getActivity(), bundle);
        }
    }

    private String getCacheKey(int type) {
        String key = CACHE_KEY_PREFIX;
        // Only a type query with a non-zero subType gets its own key: subType 7 gives
        // GET_COMMUNITY_FIND_BY_CONDITION_TYPE_7. Title searches and subType 0 all share
        // CACHE_KEY_PREFIX.
        if (type == TYPE_TYPE && subType != 0) {
            key = "GET_COMMUNITY_FIND_BY_CONDITION_TYPE_" + subType;
        }
        return key;
    }

    public void reFreshCommunityByType(int subType) {
        TYPE = TYPE_TYPE;
        this.subType = subType;
        onRefresh();
    }
    public void reFreshCommunityByTitle(String title) {
        TYPE = TYPE_TITLE;
        this.title = title;
        onRefresh();
    }
}
