/*
 * Switches between the health and medicine favourites lists in collect_container using child
 * fragment transactions, and keeps the tab highlight in step through mCurrentTab. When initView
 * finds the container empty, it loads the remembered tab. When a child is already there, it takes
 * the tab from that child's type, so no second list is added.
 */
package com.norlavio.users.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;

/**
 * 我的收藏：健康资讯收藏和药品收藏两个标签。药品详情会盖在 activity 的 main_frame 上（带回退栈）。
 */
public class MyCollectFragment extends BaseFragment {

    private static final int TAB_HEALTH = 0;
    private static final int TAB_MEDICINE = 1;

    private TextView mTvHealth;
    private TextView mTvMedicine;
    /**
     * A field, so it survives view rebuilds. onClick uses it to skip replacing the list when the
     * tapped tab is already shown.
     */
    private int mCurrentTab = TAB_HEALTH;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    public void initView(View view) {
        mTvHealth = (TextView) view.findViewById(R.id.tv_collect_health);
        mTvMedicine = (TextView) view.findViewById(R.id.tv_collect_medicine);
        // Coming back from the medicine details the child fragment is restored by the child
        // fragment manager, so only the tab state is redrawn.
        if (getChildFragmentManager().findFragmentById(R.id.collect_container) == null) {
            selectTab(mCurrentTab);
        } else {
            mCurrentTab = getChildFragmentManager().findFragmentById(R.id.collect_container)
                    instanceof MyFavoriteMedicineFragment ? TAB_MEDICINE : TAB_HEALTH;
            setTabSelected(mCurrentTab);
        }
    }

    @Override
    public void initListener() {
        mTvHealth.setOnClickListener(this);
        mTvMedicine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect_health:
                if (mCurrentTab != TAB_HEALTH) {
                    selectTab(TAB_HEALTH);
                }
                break;
            case R.id.tv_collect_medicine:
                if (mCurrentTab != TAB_MEDICINE) {
                    selectTab(TAB_MEDICINE);
                }
                break;
            default:
                break;
        }
    }

    private void selectTab(int tab) {
        mCurrentTab = tab;
        setTabSelected(tab);
        Fragment fragment;
        if (tab == TAB_HEALTH) {
            fragment = MyFavoriteHealthFragment.getInstance(null);
        } else {
            fragment = MyFavoriteMedicineFragment.getInstance(null);
        }
        FragmentManager fm = getChildFragmentManager();
        // replace drops the old list and nothing is added to the back stack, so Back never steps
        // between tabs. commit is asynchronous, so the new list appears after the current pass.
        fm.beginTransaction().replace(R.id.collect_container, fragment).commit();
    }

    private void setTabSelected(int tab) {
        // Changes only the highlight; selectTab adds the list switch on top of this.
        mTvHealth.setSelected(tab == TAB_HEALTH);
        mTvMedicine.setSelected(tab == TAB_MEDICINE);
    }
}
