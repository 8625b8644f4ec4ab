/*
 * Lets the user pick one of three categories with buttons while a pager shows the matching child
 * fragment. initData builds the three pages once, attaches them to the pager and lists the buttons
 * in page order, so index 0, 1 and 2 name both a button and a page. setViewSelected then keeps the
 * button highlight, the static currentItem and the pager position in step. Clicks go through
 * onClick to setViewSelected, and initData restores whatever page currentItem last held.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.adapter.CommonFragmentPagerAdapter;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MailClassifyFragment extends BaseFragment {
    @InjectView(R.id.classify_nurse)
    Button mClassifyNurse;
    @InjectView(R.id.classify_drug)
    Button mClassifyDrug;
    @InjectView(R.id.classify_products)
    Button mClassifyProducts;
    @InjectView(R.id.ll_classify)
    LinearLayout mLlClassify;
    @InjectView(R.id.drugPager)
    CustomViewPager mDrugPager;
    private List<ExpertType> skinList;
    private List<Button> buts = new ArrayList<>();
    /**
     * Static, so the last chosen index is shared by every instance and survives this fragment
     * being recreated; initData selects it again.
     */
    public static int currentItem;
    private ArrayList<BaseFragment> mFragments;

    public static MailClassifyFragment getInstance(Bundle bundle) {
        MailClassifyFragment mFragment = new MailClassifyFragment();
        if (bundle != null) {
            mFragment.setArguments(bundle);
        }
        return mFragment;
    }

    @Override
    public void initData() {
        // The page fragments are made only once per instance, so a second initData reuses them
        // instead of adding three more pages.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(MailClassifyCareFragment.getInstance(null));
            mFragments.add(MailClassifyDrugFragment.getInstance(null));
            mFragments.add(MailClassifyHealthFragment.getInstance(null));
        }
        mDrugPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(),
                mFragments));
        // With three pages the limit is 2, so every page stays alive next to the current one and
        // keeps its loaded list when the user switches.
        mDrugPager.setOffscreenPageLimit(mFragments.size() - 1);
        // Clearing first keeps buts bound to the current view and stops a repeated initData
        // from adding the buttons twice and shifting the index-to-page match.
        buts.clear();
        buts.add(mClassifyNurse);
        buts.add(mClassifyDrug);
        buts.add(mClassifyProducts);
        setViewSelected(currentItem);
    }


    @Override
    public void initListener() {
        mClassifyNurse.setOnClickListener(this);
        mClassifyDrug.setOnClickListener(this);
        mClassifyProducts.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_classify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classify_nurse:
                setViewSelected(0);
                mDrugPager.setCurrentItem(0, false);
                break;
            case R.id.classify_drug:
                setViewSelected(1);
                mDrugPager.setCurrentItem(1, false);
                break;
            case R.id.classify_products:
                setViewSelected(2);
                mDrugPager.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * set the chosen button's selected state and the pager position
     *
     * @param item
     */
    public void setViewSelected(int item) {
        TDevice.hideKeyboard(getActivity());
        currentItem = item;
        for (int i = 0; i < buts.size(); i++) {
            buts.get(i).setSelected(false);
        }
        // item must be 0, 1 or 2; any other value throws IndexOutOfBoundsException from the list
        // before the pager moves.
        buts.get(item).setSelected(true);
        mDrugPager.setCurrentItem(item);
    }
}
