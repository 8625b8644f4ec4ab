/*
 * Newest-first list of community questions. It asks NetRequestApi for the current page of newest
 * questions, parses the JSON reply into a CommunityquestionsList and caches it under a fixed key.
 * Tapping a row stores the row view and its question before opening the details screen. While the
 * fragment is registered with ImDataCenter, an update_praise message uses that stored row to mark
 * the question praised and refresh its praise counts.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.AppContext;
import com.norlavio.users.adapter.CommunityAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.CommunityquestionsList;
import com.norlavio.users.bean.Communityquestionsv2;
import com.norlavio.users.bean.Communityquestionsv2Wrap;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;

public class CommunityListFragment extends BaseListFragment<Communityquestionsv2Wrap> implements ActivityListen {


    /**
     * getCacheKeyPrefix returns this key whatever the page or state.
     */
    private static final String CACHE_KEY_PREFIX = "GET_COMMUNITY_FIND_BY_NEW";
    /**
     * Row view and question from the last tap. Both stay null until a row is tapped, and until
     * then handleMessage ignores update_praise.
     */
    private View clickView;
    private Communityquestionsv2 communityquestions;


    @Override
    protected ListBaseAdapter getListAdapter() {
        return new CommunityAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImDataCenter.getInstance().bindListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImDataCenter.getInstance().unbindListener(this);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected void sendRequestData() {
        NetRequestApi.getCommunityByNew(mCurrentPage, getPageSize(), mHandler);
    }

    /**
     * Malformed JSON is caught and printed, so the method returns null instead of throwing.
     */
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

            clickView = view;
            // Stored so that a later update_praise message can update the counts of this same
            // question.
            communityquestions = mAdapter.getItem(position).getCommunityquestionsv2();
            Bundle bundle = new Bundle();
            bundle.putSerializable("communityquestions", communityquestions);
            UIHelper.showCommunityDetailsActivity(getActivity(), bundle);

        }
    }

    @Override
    public void handleMessage(String message) {
        if (message.equals("update_praise")) {

            // The row's tag must be a CommunityAdapter.ViewHolder. Its praise view is marked
            // praised, its count is updated from the stored question, and the adapter is given
            // AppContext's praise total.
            if (clickView != null && communityquestions != null && clickView.getTag() instanceof CommunityAdapter.ViewHolder) {
                CommunityAdapter.ViewHolder vh = (CommunityAdapter.ViewHolder) clickView.getTag();
                if (vh != null) {
                    ((CommunityAdapter) mAdapter).setHasPraise(vh.communityPraiseValues, true);
                    ((CommunityAdapter) mAdapter).setPraiseNum(vh.communityPraiseValues, communityquestions);
                    ((CommunityAdapter) mAdapter).setNum(AppContext.getInstance().getPraiseNum());
                }
            }
        }
    }
}
