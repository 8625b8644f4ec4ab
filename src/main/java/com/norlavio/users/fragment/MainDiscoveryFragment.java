/*
 * Hosts two tabs, CommunityFragment and SkinProtectFragment, in a lazy pager, with tap targets
 * that switch pages and an underline that slides under the selected tab. initData registers the
 * tabs and the page listener and works out the underline's two x positions from the screen width.
 * onPageSelected then animates the line from linePosition to the new tab's position and records
 * that position. A search icon opens the discovery search.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.easemob.util.DensityUtil;
import com.norlavio.users.R;
import com.norlavio.users.adapter.ViewPageFragmentAdapter;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.LazyViewPager;

public class MainDiscoveryFragment extends BaseFragment {
    /**
     * Pixel x offsets of the underline: pos1 for tab 0, pos2 for tab 1, and linePosition for where
     * the line sits now.
     */
    private int linePosition, pos1, pos2;
    @InjectView(R.id.community_viewpager)
    LazyViewPager mViewpager;
    @InjectView(R.id.tv_community)
    TextView mTvCommunity;
    @InjectView(R.id.tv_skin_care)
    TextView mTvSkinCare;
    @InjectView(R.id.v_line)
    ImageView mLine;
    @InjectView(R.id.iv_search)
    ImageView mIvSearch;

    private ViewPageFragmentAdapter mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_discovery;
    }

    /**
     * Adds nothing to outState and skips the super call.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    @Deprecated
    public void initData() {
        mPagerAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(),
                mViewpager);
        onSetupTabAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(new PageChangeListener());
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int metricsWidth = display.getWidth();
        pos1 = 0;
        // For example, a 1080 px wide screen at density 3 makes 240 dp equal 720 px, so pos2 is
        // 360.
        pos2 = metricsWidth - DensityUtil.dip2px(getActivity(), 240);
        linePosition = pos1;

    }
    @Override
    public void initListener() {
        mTvCommunity.setOnClickListener(this);
        mTvSkinCare.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_community:
                setSelect(0);
                break;
            case R.id.tv_skin_care:
                setSelect(1);
                break;
            case R.id.iv_search:
                UIHelper.showSearchDiscover(getActivity());
                break;
        }
    }

    private void setSelect(int selectId) {
        mViewpager.setCurrentItem(selectId, false);
    }

    /**
     * 在特定页面添加Tab所带参数
     *
     * @param adapter
     */
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // The tab order sets the page indices used by onClick and onPageSelected: 0 is community,
        // 1 is skin care.
        adapter.addTab(CommunityFragment.class,null);
        adapter.addTab(SkinProtectFragment.class,null);
    }

    private class PageChangeListener extends
            LazyViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Animation animation;
            int offset = 0;
            // Any index other than 0 or 1 moves the line to x 0.
            if (position == 0) {
                offset = pos1;
            } else if (position == 1) {
                offset = pos2;
            }
            // Starting from linePosition rather than 0 makes the line slide from wherever the last
            // animation left it; setFillAfter below keeps it drawn at the end point.
            animation = new TranslateAnimation(linePosition, offset, 0, 0);
            linePosition = offset;
            animation.setFillAfter(true);
            animation.setDuration(300);
            mLine.startAnimation(animation);
        }
    }
}
