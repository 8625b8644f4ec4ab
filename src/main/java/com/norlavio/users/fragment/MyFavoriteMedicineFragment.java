/*
 * Lists the medicines saved locally under favorite category "1" and opens a medicine detail screen
 * when a row is tapped. The data is read once per view creation from FavoriteCaseDao, and this
 * fragment has no delete action and no refresh listener. The detail screen replaces the content of
 * R.id.main_frame.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavio.users.R;
import com.norlavio.users.adapter.FavoriteAdapter;
import com.norlavio.users.bean.MedicineInfo;
import com.norlavio.users.bean.MyFavorite;
import com.norlavio.users.dao.FavoriteCaseDao;
import com.norlavio.users.util.FragmentOperateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteMedicineFragment extends  Fragment {
	public static final String TAG = "MyFavoriteCaseFragment";
	/**
	 * getInstance stores each new instance here, so it holds the most recently created one.
	 */
	public static MyFavoriteMedicineFragment creditFragment = null;
	private View mview;

	private ListView mlistView;
	private FavoriteAdapter madapter;
	private TextView nofavoriteTV;// 数据为空显示


	public static MyFavoriteMedicineFragment getInstance(Bundle args) {
		creditFragment = new MyFavoriteMedicineFragment();
		if (args != null)
			creditFragment.setArguments(args);
		return creditFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.fragment_favorite_case, container, false);
		return mview;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first because initdata sets the empty-state view, and the adapter is
		// built last, on the list initdata produced.
		initView();
		initdata();
		initVarilad();
		initLinsteners();
	}

	private List<MyFavorite> favoriteList = new ArrayList<MyFavorite>();
	private Map<String, MyFavorite> fList = new LinkedHashMap<String, MyFavorite>();
	/**
	 * Builds a new favoriteList, so it must run before initVarilad hands that list to the adapter;
	 * an empty result shows the empty-state text.
	 */
	private List<MyFavorite> initdata() {
		fList = new FavoriteCaseDao(getActivity()).getFavotiteList("1");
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

	private void initLinsteners(){
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle b = new Bundle();
				// The MedicineInfo carries only the id, so the detail fragment gets nothing else
				// from this screen.
				MedicineInfo medicineInfo = new MedicineInfo();
				medicineInfo.setId(Integer.valueOf(madapter.listfavorite.get(arg2).getId()));
				b.putSerializable("medicine", medicineInfo);
				addFragment(MedicineDetailsFragment.class,"MedicineDetailsFragment",b);
			}
		});
	}
	private void initView() {
		mlistView = (ListView) mview.findViewById(R.id.showfavoritecasesLV);
		nofavoriteTV = (TextView) mview.findViewById(R.id.nofavorite);

	}

	private void initVarilad() {
		// Null delete and front-click callbacks mean rows here can only be opened, not removed.
		madapter = new FavoriteAdapter(getActivity(), favoriteList, null,null);
		mlistView.setAdapter(madapter);
	}

	private void addFragment(Class<? extends Fragment> fragmentClazz,
							 String tag, Bundle args) {
		FragmentOperateUtil.replaceFragment(getActivity()
						.getSupportFragmentManager(), fragmentClazz,
				R.id.main_frame, tag, args, true);
	}

}
