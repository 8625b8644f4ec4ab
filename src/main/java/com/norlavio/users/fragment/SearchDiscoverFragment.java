/*
 * Shows a discovery screen with a title bar, a flow of topic tags and a search box, and switches
 * between that tag view and an embedded SearchCommunityListFragment. Tags come from the expert
 * types cached in AppContext. When that cache is empty, they are fetched from the server page by
 * page and drawn once the last page is in. Tapping a tag refreshes the list by the tag's id, Enter
 * or the search icon refreshes it by the typed title, and clearing the box brings the tags back.
 * Both showListFragment overloads need mListFragment, which initData creates.
 */
package com.norlavio.users.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.util.SimpleTextWatcher;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.SearchTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchDiscoverFragment extends BaseFragment {

    @InjectView(R.id.btn_back) ImageButton mBtnBack;
    @InjectView(R.id.iv_search) ImageView mIvSearch;
    @InjectView(R.id.fl_search_item) FlowLayout mFlSearchItem;
    @InjectView(R.id.list_content) FrameLayout mListContent;
    @InjectView(R.id.stv_search) SearchTextView mStvSearch;
    @InjectView(R.id.ll_title)LinearLayout llTitle;
    @InjectView(R.id.v_line)View vLine;
    private SearchCommunityListFragment mListFragment;
    /**
     * Id of the last tag tapped, or -1 until then; tagClick writes it and passes it to the list
     * fragment.
     */
    private int selectTag = -1;
    /**
     * Number of the expert-type page to load, from 1. It only advances while more pages remain.
     */
    private int gotopage = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_discover;
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        // Emptying the box returns to the tag view, whether by typing or by a setText. Non-empty
        // text leaves the current view alone.
        mStvSearch.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if(s.length() == 0){
                    hiddenListFragment();
                }
            }
        });
        //监听输入法
        mStvSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    String title = mStvSearch.getText().toString();
                    if (TextUtils.isEmpty(title)) {
                        TDevice.hideKeyboard(getActivity());
                        hiddenListFragment();
                    }else {
                        searchDiscover();
                    }
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_search:
                searchDiscover();
                break;
        }
    }

    /**
     * 搜索栏搜索
     */
    private void searchDiscover() {
        // The text is trimmed, so a box holding only spaces does nothing and leaves whichever view
        // is showing.
        String title = mStvSearch.getText().toString().trim();
        if(!TextUtils.isEmpty(title)){
            showListFragment(title);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (AppContext.getInstance().getExpertTypes().size() == 0) {
            getCommunityType(gotopage);
        } else {
            initTagView(AppContext.getInstance().getExpertTypes());
        }
        // The list fragment is made once per instance and starts hidden until a search or a tag
        // tap shows it.
        if (mListFragment == null) {
            initCummunityFragment();
        }
        hiddenListFragment();
    }

    /**
     * 设置搜索fragment
     */
    private void initCummunityFragment() {
        mListFragment = new SearchCommunityListFragment();
        // The child transaction puts the list into list_content, the FrameLayout that the show and
        // hide methods toggle.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.replace(R.id.list_content, mListFragment).commit();
    }
    /**
     * 获取标题
     */
    private void getCommunityType(int gotoPage) {
        // The handler reads the field gotopage, not the gotoPage argument; initData and the
        // recursive call both pass gotopage, so the two agree.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = new JSONObject(content).getString("code");
                    if ("OK".equals(code)) {
                        // optLong yields 0 when totalPage is absent, and the first page is then
                        // treated as the last.
                        int totalpage = (int) jsonObject.optLong("totalPage");
                        List<ExpertType> expertTypes = JSON.parseArray(
                                new JSONObject(content).getString("body"), ExpertType.class);
                        // An empty or missing body stops the paging without drawing. Types from
                        // earlier pages stay cached, but no tags appear.
                        if (expertTypes != null && expertTypes.size() > 0) {
                            AppContext.getInstance().getExpertTypes().addAll(expertTypes);
                            // Tags are drawn once, after the last page arrives. With totalPage 2,
                            // pages 1 and 2 are requested before drawing.
                            if (gotopage >= totalpage) {
                                initTagView(AppContext.getInstance().getExpertTypes());
                            } else {
                                gotopage++;
                                getCommunityType(gotopage);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getCommunityType(gotoPage, 20, handler);
    }

    /**
     * 初始化标统
     */
    private void initTagView(List<ExpertType> expertTypes) {
        for (int i = 0; i < expertTypes.size(); i++) {
            // Tags are appended, so each call adds to whatever the FlowLayout already holds.
            TextView item = (TextView) mInflater.inflate(R.layout.search_discover_item, null);
            ExpertType expertType = expertTypes.get(i);
            // A space goes after the first character, so "ABC" shows as "A BC". A name needs at
            // least one character, because insert at index 1 on an empty builder throws.
            item.setText(new StringBuilder(expertType.getName()).insert(1,  " "));
            item.setTag(expertType.getId());
            item.setOnClickListener(tagClick);
            mFlSearchItem.addView(item);
        }
    }

    /**
     * Returns the id of the first cached type whose name equals tab exactly, or -1 when none
     * matches or the cache is empty.
     */
    private int getTabId(String tab) {
        ArrayList<ExpertType> expertTypes = AppContext.getInstance().getExpertTypes();
        if (expertTypes != null && expertTypes.size() != 0) {
            for (int i = 0; i < expertTypes.size(); i++) {
                if (expertTypes.get(i).getName().equals(tab)) {
                    return expertTypes.get(i).getId();
                }
            }
            return -1;
        }
        return -1;
    }
    View.OnClickListener tagClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id is read back as the Integer set by initTagView. The list is shown before the
            // box is filled, and the non-empty text set next does not trigger the watcher's hide.
            selectTag = (Integer) v.getTag();
            showListFragment(selectTag);
            String tag = ((TextView) v).getText().toString();
            // delete(1, 2) drops the space that initTagView inserted, so "A BC" goes back to "ABC"
            // in the box. The cursor is then moved to the end.
            mStvSearch.setText(new StringBuilder(tag).delete(1, 2));
            mStvSearch.setSelection(mStvSearch.getText().toString().length());
        }
    };
    /**
     * Hides the tags, title and divider, shows the list, then refreshes it by type id. The String
     * overload does the same by title, and hiddenListFragment is the exact reverse.
     */
    private void showListFragment(int type) {
        mListContent.setVisibility(View.VISIBLE);
        mFlSearchItem.setVisibility(View.GONE);
        llTitle.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        mListFragment.reFreshCommunityByType(type);
    }

    private void showListFragment(String title) {
        mListContent.setVisibility(View.VISIBLE);
        mFlSearchItem.setVisibility(View.GONE);
        llTitle.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        mListFragment.reFreshCommunityByTitle(title);
    }

    private void hiddenListFragment() {
        mListContent.setVisibility(View.GONE);
        mFlSearchItem.setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.VISIBLE);
        vLine.setVisibility(View.VISIBLE);
    }
    
}
