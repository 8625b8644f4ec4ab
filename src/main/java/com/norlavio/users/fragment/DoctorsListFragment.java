/*
 * Shows a paged list of doctors whose server query depends on the mode in TYPE: recommended, by
 * disease entity, by name and hospital, or all. A fifth mode, TYPE_SORT, only reorders rows that
 * are already loaded. Each reFresh method stores the mode and its parameters and then calls
 * onRefresh. The base list fragment then drives sendRequestData, parseList and the cache lookup
 * keyed by getCacheKeyPrefix, so the mode must be set before the refresh. Item taps open the
 * doctor clinic screen only after a scroll in which SelectDocActivity.hiddenPop() returned false.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.AppContext;
import com.norlavio.users.adapter.DoctorsAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.User;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersList;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.ui.SelectDocActivity;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 医生列表Fragment
 * 
 */
public class DoctorsListFragment extends BaseListFragment<UsersWrap> {
	// 缓存键的前缀
	private static final String CACHE_KEY_PREFIX = "SEARCH_DOCTOR";
	/**
	 * Told each time the base class reaches onBeforeSetContentLayout; may stay null.
	 */
	private onDataComplite complite;
	/**
	 * Mode values kept in TYPE; TYPE_SORT is set only by the sort methods and makes onRefresh skip
	 * the request.
	 */
	public static final  int TYPE_RECOMM = 1;
	public static final  int TYPE_ENTITY = 2;
	public static final  int TYPE_SORT = 3;
	public static final  int TYPE_NAME_HOSPITAL = 4;
	public static final  int TYPE_ALL_DOC = 5;
	// 默认为查询全部
	private int TYPE = TYPE_ALL_DOC;
	
	// 实体ID
	private static int DISEASECURE=0;
	
	/**
	 * Starts false, so taps are ignored until onScroll has run at least once; it is recomputed on
	 * every scroll event.
	 */
	private boolean isItemClick;
	
	/**
	 * @param complite the complite to set
	 */
	public void setComplite(onDataComplite complite) {
		this.complite = complite;
	}
	
	
	@Override
	protected ListBaseAdapter getListAdapter() {
		return new DoctorsAdapter();
	}

	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	protected void onBeforeSetContentLayout() {
		super.onBeforeSetContentLayout();
		// 通知回调
		if(complite!=null){
			complite.dataComplite();
		}
	}

	/**
	 * Changes the mode without refreshing; the next request and cache lookup use it.
	 */
	public void setType(int Type){
		TYPE = Type;
	}
	
	@Override
	protected String getCacheKeyPrefix() {
		// One cache key per mode, so different queries do not share cached pages; entity 7 gives
		// SEARCH_DOCTOR_7, and hospital X with name Li gives GET_DOCTOR_BY_HOSPITAL_OR_NAME_X_Li
		// (hospital first), while TYPE_SORT yields an empty string.
		return TYPE==TYPE_RECOMM?"GET_RECOMMEND_USERS":
		       TYPE==TYPE_ENTITY?CACHE_KEY_PREFIX+"_"+DISEASECURE:
		       TYPE==TYPE_NAME_HOSPITAL?"GET_DOCTOR_BY_HOSPITAL_OR_NAME"+"_"+TYPE_NAME_HOSPITAL_HOSTITAL+"_"+TYPE_NAME_HOSPITAL_NAME:
	           TYPE==TYPE_ALL_DOC?"SEARCH_DOCTOR":"";
	}

	/**
	 * The recommended request carries no page or size, the other modes pass mCurrentPage and
	 * getPageSize(), and TYPE_SORT sends nothing.
	 */
	@Override
	protected void sendRequestData() {
		//如果是推荐医生
		if(TYPE==TYPE_RECOMM){
			// 已登录时传uid获取定向推荐
			User user = AppContext.getInstance().getUser_2();
			if(user!=null){
				NetRequestApi.getRecommendUsers(user.getId(),mHandler);
			}else{
				NetRequestApi.getRecommendUsers(mHandler);
			}
		}else if(TYPE==TYPE_ENTITY){
			NetRequestApi.searchDoctorByDiseasecure(DISEASECURE,mCurrentPage,getPageSize(),mHandler);
		}else if(TYPE==TYPE_NAME_HOSPITAL){
			NetRequestApi.searchDoctorByHospitalOrName(TYPE_NAME_HOSPITAL_HOSTITAL, TYPE_NAME_HOSPITAL_NAME, mCurrentPage, getPageSize(), mHandler);
		}else if(TYPE==TYPE_ALL_DOC){
			// 查询所有医生
			NetRequestApi.searchDoctor(mCurrentPage, getPageSize(),mHandler);
		}
	}

	@Override
	protected UsersList parseList(String content) throws Exception {
		// Parse errors are printed and caught, so a malformed body hands null back to the base
		// class instead of throwing.
		UsersList UsersList=null;
		try {
			UsersList=JSON.parseObject(content, UsersList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UsersList;
	}

	@Override
	protected UsersList readList(Serializable seri) {
		// The cached object for this key is expected to be the UsersList saved earlier.
		return ((UsersList) seri);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(isItemClick){
			if(mAdapter.getItem(position)!=null){
				Users user = mAdapter.getItem(position).getUsers();
				// Adds docname and id to this fragment's own argument Bundle, so every argument it
				// was given is passed on to the clinic screen too.
				Bundle bundle= getArguments();
				bundle.putString("docname",user.getName());
				bundle.putInt("id", user.getId());
				UIHelper.showDoctorClinicActivity(getActivity(), bundle);	
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Casts the host, so this fragment must live in SelectDocActivity.
		if(((SelectDocActivity)getActivity()).hiddenPop()){
			isItemClick = false;
		}else{
			isItemClick = true;
		}
	}
	
	/**
	 * DISEASECURE is static, so the entity id is shared by every instance of this fragment.
	 */
	public  void reFreshDocByEntity(int enyity) {
		TYPE = TYPE_ENTITY;
		DISEASECURE = enyity;
		onRefresh();
	}
	
	public  void reFreshDocByRecomm() {
		TYPE = TYPE_RECOMM;
		onRefresh();
	}
	
	public void reFreshAllDoctor() {
		TYPE = TYPE_ALL_DOC;
		onRefresh();
	}
	/**
	 * Filters used only by TYPE_NAME_HOSPITAL requests and cache keys; both start empty.
	 */
	private String TYPE_NAME_HOSPITAL_NAME = "";
	private String TYPE_NAME_HOSPITAL_HOSTITAL = "";
	public  void reFreshDocByNameAndHospital(String doctorname,String hospitalname) {
		TYPE = TYPE_NAME_HOSPITAL;
		TYPE_NAME_HOSPITAL_NAME = doctorname;
		TYPE_NAME_HOSPITAL_HOSTITAL = hospitalname;
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		// 排序状态下不重新请求，只回到顶部
		if(TYPE==TYPE_SORT){
			mListView.setSelection(0);
			setSwipeRefreshLoadedState();
		}else{
			super.onRefresh();
		}
	}
	
	/**
	 * 价格：从低至高
	 * 高到低
	 * 用户评分（好评率 赞过率）
	 */
	public void sortByPriceLow(){
		// Entering sort mode keeps later refreshes from replacing this order; the adapter's own
		// list is sorted in place and handed back to setData.
		TYPE = TYPE_SORT;
		ArrayList<UsersWrap> data = mAdapter.getData();
		Collections.sort(data, new SortByPriceLow());
		mAdapter.setData(data);
	}
	
	public void sortByPriceHigh(){
		// Same flow as sortByPriceLow with the descending price comparator.
		TYPE = TYPE_SORT;
		ArrayList<UsersWrap> data = mAdapter.getData();
		Collections.sort(data, new SortByPriceHigh());
		mAdapter.setData(data);
	}
	
	public void sortByHighPraise(){
		// Same flow, ordered by comment score.
		TYPE = TYPE_SORT;
		ArrayList<UsersWrap> data = mAdapter.getData();
		Collections.sort(data, new SortByHighPraise());
		mAdapter.setData(data);
	}
	
	/**
	 * Ascending by getPricetext(), with null prices first; a wrapper with no Users compares equal
	 * to anything. Comparing 30.0 with 12.5 returns 1, so 12.5 comes first.
	 */
	private class SortByPriceLow implements Comparator<UsersWrap> {

		@Override
		public int compare(UsersWrap lhs, UsersWrap rhs) {
			int ret = 0;
			if (lhs.getUsers() == null || rhs.getUsers() == null) {
				return 0;
			}
			Double p1 = lhs.getUsers().getPricetext();
			Double p2 = rhs.getUsers().getPricetext();
			if (p1 == null && p2 == null) {
				ret = 0;
			} else if (p1 == null && p2 != null) {
				ret = -1;
			} else if (p1 != null && p2 == null) {
				ret = 1;
			} else if (p1 > p2) {
				ret = 1;
			} else if (p1.doubleValue() == p2.doubleValue()) {
				ret = 0;
			} else {
				ret = -1;
			}
			return ret;
		}
	}
	
	/**
	 * 高至低
	 *
	 */
	private class SortByPriceHigh implements Comparator<UsersWrap> {

		/**
		 * Mirror of SortByPriceLow: descending, with null prices last; comparing 30.0 with 12.5
		 * returns -1, so 30.0 comes first.
		 */
		@Override
		public int compare(UsersWrap lhs, UsersWrap rhs) {
			int ret = 0;
			if (lhs.getUsers() == null || rhs.getUsers() == null) {
				return 0;
			}
			Double p1 = lhs.getUsers().getPricetext();
			Double p2 = rhs.getUsers().getPricetext();
			if (p1 == null && p2 == null) {
				ret = 0;
			} else if (p1 == null && p2 != null) {
				ret = 1;
			} else if (p1 != null && p2 == null) {
				ret = -1;
			} else if (p1 > p2) {
				ret = -1;
			} else if (p1.doubleValue() == p2.doubleValue()) {
				ret = 0;
			} else {
				ret = 1;
			}
			return ret;
		}
	}
	
	

	/**
	 * Descending by the wrapper's own getCommscore(), with nulls last; unlike the price
	 * comparators it does not check getUsers().
	 */
	private class SortByHighPraise implements Comparator<UsersWrap> {

		@Override
		public int compare(UsersWrap lhs, UsersWrap rhs) {
			int ret = 0;
			Double p1 = lhs.getCommscore();
			Double p2 = rhs.getCommscore();
			if (p1 == null && p2 == null) {
				ret = 0;
			} else if (p1 == null && p2 != null) {
				ret = 1;
			} else if (p1 != null && p2 == null) {
				ret = -1;
			} else if (p1 > p2) {
				ret = -1;
			} else if (p1.doubleValue() == p2.doubleValue()) {
				ret = 0;
			} else {
				ret = 1;
			}
			return ret;
		}
	}
	
	/**
	 * Callback registered through setComplite.
	 */
	public interface onDataComplite{
		
		public void dataComplite();
	}
}
