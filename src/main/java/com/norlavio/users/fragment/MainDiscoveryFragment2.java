/*
 * Shows three text tabs over a paging view whose pages are the community, skin protection and news
 * fragments. initData collects the tabs in page order and fills the adapter, and initListener
 * sends tab clicks to onClick. setSelect keeps the tab highlight, the pager page and
 * currentSelected in step, and onResume reapplies the last choice.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.adapter.ViewPageFragmentAdapter;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainDiscoveryFragment2 extends BaseFragment {

    @InjectView(R.id.discover_community)
    TextView mTvCommunity;
    @InjectView(R.id.discover_skin_protection)
    TextView mTvSkinProtection;
    @InjectView(R.id.discover_information)
    TextView mTvInformation;
    @InjectView(R.id.community_viewpager)
    CustomViewPager mViewpager;

    /**
     * Tab views in page order, so a list index equals the pager position that setSelect receives.
     */
    private List<TextView> mButs = new ArrayList<TextView>();
    private ViewPageFragmentAdapter mPagerAdapter;
    /**
     * Kept only as long as this fragment instance lives; onResume restores it to the tabs and
     * pager.
     */
    private int currentSelected = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_discovery2;
    }

    @Override
    public void initData() {
        // Clearing first keeps the list at exactly three tabs if initData runs again on the same
        // instance.
        mButs.clear();
        mButs.add(mTvCommunity);
        mButs.add(mTvSkinProtection);
        mButs.add(mTvInformation);
        mPagerAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(),mViewpager);
        onSetupTabAdapter(mPagerAdapter);
    }

    @Override
    public void initListener() {
        mTvCommunity.setOnClickListener(this);
        mTvSkinProtection.setOnClickListener(this);
        mTvInformation.setOnClickListener(this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	 setSelect(currentSelected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_community:
                setSelect(0);
                break;
            case R.id.discover_skin_protection:
                setSelect(1);
                break;
            case R.id.discover_information:
                setSelect(2);
                break;
        }
    }

    /**
     * @param selectId 设置改变导航位置和对应的Fragment
     */
    private void setSelect(int selectId) {
    	currentSelected = selectId;
        for (int i = 0; i < mButs.size(); i++) {
            mButs.get(i).setSelected(selectId == i);
        }
        // Passing false switches pages without the scroll animation.
        mViewpager.setCurrentItem(selectId,false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The order of addTab calls fixes page positions 0, 1 and 2, which must match the indexes
     * onClick passes to setSelect.
     */
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        adapter.addTab(CommunityFragment.class, null);
        adapter.addTab(SkinProtectFragment.class, null);
        adapter.addTab(NewsFragment.class, null);
    }
}
