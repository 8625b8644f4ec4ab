/*
 * Lets the user choose a doctor. A search box, an entity filter panel and a sort panel sit above a
 * DoctorsListFragment that shows the results. initData builds the entity chips from the disease
 * list held by AppContext and the sort chips from three fixed labels, adds the fragment and wires
 * up the search box. Every search, chip or sort choice is forwarded to that fragment through
 * mFragment. Tab taps go through setSelectType, which tracks mCurrentType and opens, closes or
 * toggles the two panels via setUp.
 */
package com.norlavio.users.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.DiseaseCure;
import com.norlavio.users.fragment.DoctorsListFragment;
import com.norlavio.users.util.SimpleTextWatcher;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.SearchTextView;
import com.norlavio.users.widget.TriangleView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelectDocActivity extends BaseActivity {

    @InjectView(R.id.btn_back)
    ImageButton mBtnBack;
    @InjectView(R.id.searchFrameEt)
    SearchTextView mSearchFrameEt;
    @InjectView(R.id.by_entity)
    TextView mByEntity;
    @InjectView(R.id.by_entity_tri)
    TriangleView mByEntityTri;
    @InjectView(R.id.by_sort)
    TextView mBySort;
    @InjectView(R.id.by_sort_tri)
    TriangleView mBySortTri;
    @InjectView(R.id.ll_by_entity)
    RelativeLayout mLlByEntity;
    @InjectView(R.id.ll_by_sort)
    RelativeLayout mLlBySort;
    @InjectView(R.id.fl_by_entity)
    FlowLayout mFlByEntity;
    @InjectView(R.id.fl_by_sort)
    FlowLayout mFlBySort;
    @InjectView(R.id.ll_entity)
    LinearLayout mLlEntity;
    @InjectView(R.id.ll_sort)
    LinearLayout mLlSort;
    /**
     * These are the tab codes. The initial value of mCurrentType is 0, which matches neither code,
     * and the first call to setSelectType relies on that.
     */
    private final int TYPE_SORT = 2;
    private final int TYPE_ENTITY = 1;
    private int mCurrentType;
    /**
     * The fragment is held weakly, so every call into it first checks that both the reference and
     * its target are non-null.
     */
    protected WeakReference<Fragment> mFragment;

    /**
     * These hold the last tapped entity chip and its id. The id stays 0 until a chip is chosen.
     */
    private View selectEntityView;
    private int selectEntityId;

    /**
     * These hold the last tapped sort chip and its label. The empty label matches none of the
     * three labels, so no sort chip starts highlighted.
     */
    private View selectSortView;
    private String sortType = "";
    private boolean mShowAll;
    private List<DiseaseCure> diseaseCures;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        mShowAll = getIntent().getBooleanExtra("show_all", false);
        diseaseCures = AppContext.getInstance().getDiseaseCures();
        // This runs before mCurrentType is set, so it takes the setUp branch with false and both
        // panels start closed. mCurrentType then becomes TYPE_ENTITY.
        setSelectType(TYPE_ENTITY, false);
        initDocFragment();
        if (diseaseCures.size() > 0) {
            initDiseaseCureView(diseaseCures);
        }

        initSortType();

        mSearchFrameEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs the search. Empty text reloads all doctors; otherwise the same text
                // is sent as both name and hospital. Returning true consumes the key so it does
                // not reach the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //text查询
                    String name = mSearchFrameEt.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        TDevice.hideKeyboard(SelectDocActivity.this);
                        if (mFragment != null && mFragment.get() != null)
                            ((DoctorsListFragment) mFragment.get()).reFreshAllDoctor();
                    } else {
                        TDevice.hideKeyboard(SelectDocActivity.this);
                        if (mFragment != null && mFragment.get() != null)
                            ((DoctorsListFragment) mFragment.get()).reFreshDocByNameAndHospital(name, name);
                    }
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // Clearing the box returns the list to all doctors without waiting for Enter.
        mSearchFrameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.toString().length() == 0) {
                    TDevice.hideKeyboard(SelectDocActivity.this);
                    if (mFragment != null && mFragment.get() != null)
                        ((DoctorsListFragment) mFragment.get()).reFreshAllDoctor();
                }
            }
        });

    }

    private void initDocFragment() {
        DoctorsListFragment fragment = new DoctorsListFragment();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.container, fragment);
        Bundle bundle = new Bundle();
        // The case history record extra is passed through unchanged as the fragment's argument,
        // under the same key.
        bundle.putSerializable("casehistoryrecord", getIntent().getSerializableExtra("casehistoryrecord"));
        fragment.setArguments(bundle);
        trans.commitAllowingStateLoss();
        mFragment = new WeakReference<Fragment>(fragment);
        // Once the fragment signals that its data is complete, its type is set to 5.
        fragment.setComplite(new DoctorsListFragment.onDataComplite() {
            @Override
            public void dataComplite() {
                fragment.setType(5);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_doc;
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnBack.setOnClickListener(this);
        mLlByEntity.setOnClickListener(this);
        mLlBySort.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Tapping the current tab again flips its panel. Tapping the other tab opens that
            // tab's panel and closes the current one.
            case R.id.ll_by_entity:
                setSelectType(TYPE_ENTITY);
                break;
            case R.id.ll_by_sort:
                setSelectType(TYPE_SORT);
                break;
        }
    }

    /**
     * Closes the entity panel, then asks the fragment to reload the list for the chosen entity id.
     */
    private void refreashDoc(int id) {
        setUp(TYPE_ENTITY, false);
        if(mFragment != null && mFragment.get() != null)
            ((DoctorsListFragment) mFragment.get()).reFreshDocByEntity(id);
    }

    private void initDiseaseCureView(List<DiseaseCure> diseaseCures) {
        for (int i = 0; i < diseaseCures.size(); i++) {
            View rootView = mInflater.inflate(R.layout.entity_item, null);
            TextView item = (TextView) rootView.findViewById(R.id.item);
            DiseaseCure diseaseCure = diseaseCures.get(i);
            item.setText(diseaseCure.getName());
            // Each chip is tagged with its disease's id, and entityClick reads that tag back as an
            // Integer.
            item.setTag(diseaseCure.getId());
            item.setOnClickListener(entityClick);

            // selectEntityId is still 0 when this runs from initData, so a chip starts highlighted
            // only if its disease id is 0.
            if (isItemSelected(diseaseCure.getId())) {
                item.setSelected(true);
            }
            mFlByEntity.addView(rootView);
        }
    }

    private void initSortType() {
        // Each label doubles as its chip's tag, and sortClick matches the tag against these same
        // strings to pick the fragment's sort method.
        String[] types = new String[]{"价格从低到高", "价格从高到低", "好评率"};
        for (int i = 0; i < types.length; i++) {
            View rootView = mInflater.inflate(R.layout.entity_item, null);
            TextView item = (TextView) rootView.findViewById(R.id.item);
            item.setText(types[i]);
            item.setTag(types[i]);
            item.setOnClickListener(sortClick);
            if (isSortSelected(types[i])) {
                item.setSelected(true);
            }
            mFlBySort.addView(rootView);
        }
    }

    private View.OnClickListener entityClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A chip with no tag, or with id 0, is ignored, and the selection and list stay
            // unchanged.
            if (v.getTag() == null || ((Integer) v.getTag()) == 0) return;
            // Only one entity chip stays highlighted: the previous one is cleared unless it is the
            // chip just tapped.
            if (selectEntityView != null && selectEntityView != v) {
                selectEntityView.setSelected(false);
            }
            v.setSelected(true);
            //展示筛选出来的医生
            refreashDoc((Integer) v.getTag());
            selectEntityId = (int) v.getTag();
            selectEntityView = v;
            // Choosing an entity also clears the sort chip's highlight, although sortType keeps
            // its label.
            if (selectSortView != null) selectSortView.setSelected(false);
        }
    };

    private View.OnClickListener sortClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The highlight moves from the previous sort chip to this one. Tapping the same chip
            // again leaves it highlighted.
            if (selectSortView != null) {
                if (selectSortView != v) {
                    v.setSelected(true);
                    selectSortView.setSelected(false);
                }
            } else {
                v.setSelected(true);
            }
            // The three labels map, in array order, to sortByPriceLow, sortByPriceHigh and
            // sortByHighPraise. Any other tag skips the fragment call.
            if(v.getTag().equals("价格从低到高")){
                //执行价格查询
                TDevice.hideKeyboard(SelectDocActivity.this);
                if (mFragment != null && mFragment.get() != null)
                    ((DoctorsListFragment) mFragment.get()).sortByPriceLow();
            }else if(v.getTag().equals("价格从高到低")){
                //执行价格查询
                TDevice.hideKeyboard(SelectDocActivity.this);
                if (mFragment != null && mFragment.get() != null)
                    ((DoctorsListFragment) mFragment.get()).sortByPriceHigh();
            }else if(v.getTag().equals("好评率")){
                //按好评率排序
                TDevice.hideKeyboard(SelectDocActivity.this);
                if (mFragment != null && mFragment.get() != null)
                    ((DoctorsListFragment) mFragment.get()).sortByHighPraise();
            }
            sortType = (String) v.getTag();
            selectSortView = v;
            // The sort panel is visible only while mCurrentType is TYPE_SORT. A tap from that
            // panel therefore lands in the toggle branch and closes it.
            setSelectType(TYPE_SORT);
        }
    };

    private boolean isSortSelected(String type) {
        return sortType.equals(type);
    }


    private boolean isItemSelected(int id) {
        return selectEntityId == id;
    }

    private void setSelectType(int type) {
        setSelectType(type, true);
    }

    /**
     * Example: with the entity tab current and its panel open, passing TYPE_ENTITY toggles the
     * arrow down and hides that panel. Passing TYPE_SORT instead opens the sort panel with
     * isDefault true and forces the entity panel closed. mCurrentType is updated last, so the
     * comparison above sees the previous tab.
     */
    private void setSelectType(int type, boolean isDefault) {
        if (type == TYPE_ENTITY) {
            mByEntity.setSelected(true);
            mBySort.setSelected(false);
            mByEntityTri.setSelect(true);
            mBySortTri.setSelect(false);
            if (mCurrentType == TYPE_ENTITY) {
                inversionTri(TYPE_ENTITY);
            } else {
                setUp(TYPE_ENTITY, isDefault);
            }
            setUp(TYPE_SORT, false);
        } else if (type == TYPE_SORT) {
            mByEntity.setSelected(false);
            mBySort.setSelected(true);
            mByEntityTri.setSelect(false);
            mBySortTri.setSelect(true);
            if (mCurrentType == TYPE_SORT) {
                inversionTri(TYPE_SORT);
            } else {
                setUp(TYPE_SORT, isDefault);
            }
            setUp(TYPE_ENTITY, false);
        }
        mCurrentType = type;
    }

    /**
     * The panel's visibility follows what the arrow reports after setUp, not the isUp argument
     * directly.
     */
    private void setUp(int type, boolean isUp) {
        if (type == TYPE_ENTITY) {
            mByEntityTri.setUp(isUp);
            dealWithEntity(mByEntityTri.isUp());
        } else if (type == TYPE_SORT) {
            mBySortTri.setUp(isUp);
            dealWithSort(mBySortTri.isUp());
        }
    }

    private void inversionTri(int type) {
        if (type == TYPE_ENTITY) {
            setUp(TYPE_ENTITY, !mByEntityTri.isUp());
        } else if (type == TYPE_SORT) {
            setUp(TYPE_SORT, !mBySortTri.isUp());
        }
    }

    private void dealWithEntity(boolean up) {
        // An up arrow makes the panel VISIBLE. Otherwise it is GONE, so a closed panel takes no
        // space.
        if (up) {
            mLlEntity.setVisibility(View.VISIBLE);
        } else {
            mLlEntity.setVisibility(View.GONE);
        }
    }

    private void dealWithSort(boolean up) {
        if (up) {
            mLlSort.setVisibility(View.VISIBLE);
        } else {
            mLlSort.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a live BaseFragment the default back handling runs. Otherwise the fragment gets
        // the first say, and the activity goes back only when the fragment's onBackPressed returns
        // false.
        if(mFragment == null || mFragment.get() == null || !(mFragment.get() instanceof BaseFragment)) {
            super.onBackPressed();
            return;
        }

        BaseFragment bf = ((BaseFragment)mFragment.get());
        if(!bf.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 0 the fragment's onBackPressed is called and its result is ignored. The key
        // is still passed on to the default handling.
        if (keyCode == 0) {
            if (mFragment.get() instanceof BaseFragment) {
                ((BaseFragment) mFragment.get()).onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the current tab's panel if it is open and returns true. It returns false when that
     * panel is already hidden or no tab has been chosen, which tells the caller whether anything
     * was dismissed.
     */
    public boolean hiddenPop(){
        boolean result = true;
        if(mCurrentType == TYPE_ENTITY){
            if(mLlEntity.getVisibility() == View.VISIBLE){
                setUp(mCurrentType, false);
            }else {
                result = false;
            }
        }else if(mCurrentType == TYPE_SORT){
            if(mLlSort.getVisibility() == View.VISIBLE){
                setUp(mCurrentType, false);
            }else {
                result = false;
            }
        }else {
            result = false;
        }
        return result;
    }
}
