/*
 * Lists the health items saved locally under favorite category "5" and lets the user remove one or
 * open its detail screen. Loading reads FavoriteCaseDao into a map, then copies its values into
 * favoriteList, the list the FavoriteAdapter holds. A removal first asks the server, and only on
 * an "OK" reply deletes the local row and reloads. The "refresh_my_favorite_health" message from
 * ImDataCenter reloads the list in place for as long as the fragment exists.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.FavoriteAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.bean.HealthDocES;
import com.norlavio.users.bean.MyFavorite;
import com.norlavio.users.dao.FavoriteCaseDao;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFavoriteHealthFragment extends Fragment implements ActivityListen {
	public static final String TAG = "MyFavoriteHealthFragment";
	/**
	 * getInstance stores each new instance here, so it holds the most recently created one.
	 */
	public static MyFavoriteHealthFragment creditFragment = null;
	private View mview;

	private ListView mlistView;
	private FavoriteAdapter madapter;
	private TextView nofavoriteTV;// 数据为空显示

	private  FavoriteAdapter.DelItem mDelitem;
	/**
	 * Set on each row tap from the favorite's string id, then passed to the detail screen.
	 */
	private int id ; // 健康事件 id

	public static MyFavoriteHealthFragment getInstance(Bundle args) {
		creditFragment = new MyFavoriteHealthFragment();
		if (args != null)
			creditFragment.setArguments(args);
		return creditFragment;
	}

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.fragment_favorite_case, container, false);
		return mview;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initdata uses nofavoriteTV found by initView, and initVarilad hands the
		// adapter the list that initdata has just built.
		initView();
		initdata();
		initVarilad();
	}

	private List<MyFavorite> favoriteList = new ArrayList<MyFavorite>();
	private Map<String, MyFavorite> fList = new HashMap<String, MyFavorite>();

	/**
	 * Replaces favoriteList with a new list, so it must run before the adapter is made; later
	 * reloads clear and refill that same list so the adapter keeps seeing it. An empty result
	 * shows the empty-state text.
	 */
	private List<MyFavorite> initdata() {
		fList = new FavoriteCaseDao(getActivity()).getFavotiteList("5");
		favoriteList = new ArrayList<MyFavorite>();
		try {
			for (MyFavorite mfavorite : fList.values()) {
				favoriteList.add(mfavorite);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
			nofavoriteTV.setVisibility(View.VISIBLE);
		}
		if (favoriteList.size() == 0) {
			nofavoriteTV.setVisibility(View.VISIBLE);
		} else {
			nofavoriteTV.setVisibility(View.GONE);
		}

		return favoriteList;
	}


	private HealthDocES healthdoc = null;

	private void initView() {
		mlistView = (ListView) mview.findViewById(R.id.showfavoritecasesLV);
		nofavoriteTV = (TextView) mview.findViewById(R.id.nofavorite);

	}

	private void initVarilad() {
		mDelitem = new FavoriteAdapter.DelItem() {
			@Override
			public void delItem(MyFavorite myFavorite) {
				delFavorite(myFavorite);

			}
		};
		FavoriteAdapter.FrontViewClick frontViewClick  = new FavoriteAdapter.FrontViewClick() {
			@Override
			public void frontViewClick( int position) {
				// The stored id is a string; a non-numeric one throws NumberFormatException here.
				id = Integer.valueOf(favoriteList.get(position).getId());
				getHealthDetail(id);
			}
		};
		madapter = new FavoriteAdapter(getActivity(), favoriteList, mDelitem,frontViewClick);
		mlistView.setAdapter(madapter);
	}

	/**
	 * The local row is kept until the server accepts the delete; any other reply shows the
	 * server's "message" text and changes nothing.
	 */
	private void delFavorite(final MyFavorite myFavorite) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// The code check ignores case, so "ok" also counts as success.
					if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
						FavoriteCaseDao fd = new FavoriteCaseDao(getActivity());
						fd.deleteFavotite(myFavorite.getId() + "", "5");
						AppContext.showToast("取消收藏成功");
						// 重新获取数据
						FavoriteCaseDao f = new FavoriteCaseDao(getActivity());
						fList = f.getFavotiteList("5");
						// Clearing and refilling keeps the adapter's list reference valid;
						// assigning a new list here would leave the adapter showing stale rows.
						favoriteList.clear();
						for (MyFavorite mfavorite : fList.values()) {
							favoriteList.add(mfavorite);
						}
						madapter.notifyDataSetChanged();

					} else {
						Toast.makeText(getActivity(), jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		// The 5 is the same category passed as a string to FavoriteCaseDao; the favorite's string
		// id is parsed with Integer.parseInt.
		NetRequestApi.deleteFavoriteByCon(AppContext.getInstance().getUser_2().getId().intValue(), 1,
				5, Integer.parseInt(myFavorite.getId()),
				"user",handler);

	}

	private void getHealthDetail(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("id",id);
		UIHelper.showHealthDetailActivity(getActivity(),bundle);

	}
	@Override
	public void handleMessage(String type) {
		// Other message strings are ignored. This reload matches initdata but fills the existing
		// list so the adapter sees the change.
		if (type.equals("refresh_my_favorite_health")) {
			// 收藏界面 显示刷新
			fList = new FavoriteCaseDao(getActivity()).getFavotiteList("5");
			favoriteList.clear();
			try {
				for (MyFavorite mfavorite : fList.values()) {
					favoriteList.add(mfavorite);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				nofavoriteTV.setVisibility(View.VISIBLE);
			}
			if (favoriteList.size() == 0) {
				nofavoriteTV.setVisibility(View.VISIBLE);
			} else {
				nofavoriteTV.setVisibility(View.GONE);
			}
			madapter.notifyDataSetChanged();
		}

	}

}
