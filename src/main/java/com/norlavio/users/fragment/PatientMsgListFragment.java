/*
 * Lists message-board entries page by page for the "uid" argument, supplying the adapter, request,
 * per-user cache key and response parsing to the BaseListFragment flow.
 */
package com.norlavio.users.fragment;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.adapter.PatientMsgAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.MsgBoardList;
import com.norlavio.users.bean.MsgboardWrap;

import java.io.Serializable;

public class PatientMsgListFragment extends BaseListFragment<MsgboardWrap> {

	private static final String CACHE_KEY_PREFIX = "GET_OTHERMSG_BY_UNEW";


	@Override
	protected ListBaseAdapter getListAdapter() {
		return new PatientMsgAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		int uid=getArguments().getInt("uid");
		// Per-user cache key, e.g. uid 7 gives "GET_OTHERMSG_BY_UNEW_7", so boards of different
		// users are cached apart.
		return CACHE_KEY_PREFIX + "_" + uid;
	}

	@Override
	protected void sendRequestData() {
		super.sendRequestData();
		int uid=getArguments().getInt("uid");
		// The page number comes from the base class's mCurrentPage, and the response goes to its
		// mHandler.
		NetRequestApi.getUnReadByUNew(uid, mCurrentPage, getPageSize(), mHandler);
	}

	@Override
	protected MsgBoardList parseList(String res) throws Exception {
		MsgBoardList msgboardlist = null;
		try {
			// Parse errors are printed and null is returned rather than thrown.
			msgboardlist = JSON.parseObject(res, MsgBoardList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgboardlist;
	}

	@Override
	protected MsgBoardList readList(Serializable seri) {
		return ((MsgBoardList) seri);
	}


}
