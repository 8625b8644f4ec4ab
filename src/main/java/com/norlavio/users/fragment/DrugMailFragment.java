/*
 * Hosts a two-tab drug screen: a pager with a recommendation page and a classification page, a
 * sliding cursor under the two tab titles, and a search box whose results show in a separate
 * container. initView sizes the cursor, snaps it under the first tab and builds the pager.
 * initData puts the search fragment into the container and forwards the box's Enter key and text
 * changes to it. Tab clicks switch the page and the selected state, while page changes hide the
 * keyboard and animate the cursor. offset, lineWidth and linePosition are shared by the cursor
 * set-up and the page listener, so initLineView has to run before either.
 */
package com.norlavio.users.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.adapter.CommonFragmentPagerAdapter;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.util.SimpleTextWatcher;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.CustomViewPager;
import com.norlavio.users.widget.LazyViewPager;
import com.norlavio.users.widget.SearchTextView;

import java.util.ArrayList;

public class DrugMailFragment extends BaseFragment {

    @InjectView(R.id.tv_recommend)
    TextView mTvRecommend;
    @InjectView(R.id.tv_classify)
    TextView mTvClassify;
    @InjectView(R.id.titleLayout)
    LinearLayout mTitleLayout;
    @InjectView(R.id.cursor)
    ImageView mCursor;
    @InjectView(R.id.line)
    RelativeLayout mLine;
    @InjectView(R.id.title)
    LinearLayout mTitle;
    @InjectView(R.id.search_hot)
    SearchTextView mSearchHot;
    @InjectView(R.id.mViewPager)
    CustomViewPager mViewPager;
    @InjectView(R.id.container)
    FrameLayout mContainer;
    private ArrayList<BaseFragment> mFragmentsList;
    private CommonFragmentPagerAdapter mFragmentAdapter;
    /**
     * Created in initData and placed in the container; the Enter and text-change listeners forward
     * the search name to it.
     */
    private MailDrugByNameFragment mSearchFragment;
    /**
     * Codes for setCurrentSelect: pager page 0 goes with TYPE_RECOMMEND and page 1 with
     * TYPE_CLASSIFY.
     */
    private final int TYPE_RECOMMEND = 1, TYPE_CLASSIFY = 2;

    private int offset = 0;// 动画图片偏移量
    /**
     * Cursor x as last set by initLinePosition or the page listener; each page change animates
     * from this value.
     */
    private int linePosition;
    private int lineWidth;// 单个水平线条宽度

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drug_mail;
    }

    @Override
    public void initView(View view) {

        // Must come before initLinePosition, which reads the lineWidth and offset computed here.
        initLineView(getView());
        initLinePosition(0);
        setCurrentSelect(TYPE_RECOMMEND);

        // Guarded so that a repeated initView on the same instance keeps the existing pages and
        // adapter instead of adding them again.
        if (mFragmentsList == null) {
            mFragmentsList = new ArrayList<BaseFragment>();
            mFragmentsList.add(MailRecommendFragment.getInstance(null));
            mFragmentsList.add(MailClassifyFragment.getInstance(null));
            mFragmentAdapter = new CommonFragmentPagerAdapter(
                    getChildFragmentManager(), mFragmentsList);
            mViewPager.setOnPageChangeListener(pageChangeListener);
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setAdapter(mFragmentAdapter);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // 获取搜索fragment
        mSearchFragment = new MailDrugByNameFragment();
        // replace rather than add, so a repeated initData still leaves a single search fragment in
        // the container.
        FragmentTransaction trans = getChildFragmentManager()
                .beginTransaction();
        trans.replace(R.id.container, mSearchFragment);
        trans.commit();

        // 搜索框 回车事件 显示/切换 列表
        mSearchHot.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    // 按下回车键后按名称搜索
                    String key = mSearchHot.getText().toString();
                    // An empty key hides the result container and any text shows it, so the
                    // visibility always follows the box's content at the moment Enter is pressed.
                    if (!TextUtils.isEmpty(key)) {
                        mContainer.setVisibility(View.VISIBLE);
                    } else {
                        mContainer.setVisibility(View.GONE);
                    }
                    // The key is forwarded even when empty, so the search fragment also receives a
                    // cleared name.
                    if (null != mSearchFragment) {
                        mSearchFragment.changeDrugName(key);
                    }

                    // 关闭输入法
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    handled = true;
                }

                // 未处理的事件交给其他处理器来处理
                return handled;

            }
        });

        // 监控文本变化
        mSearchHot.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Typing alone never searches; only clearing the box acts here, hiding the
                // container and resetting the search fragment right away, without waiting for
                // Enter.
                if (s.toString().length() == 0) {
                    mContainer.setVisibility(View.GONE);
                    if (null != mSearchFragment) {
                        mSearchFragment.changeDrugName("");
                    }
                }
            }
        });
    }

    /**
     * 初始化头标
     */
    @SuppressLint("NewApi")
    private void initLineView(View view) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        // The cursor is a third of the screen width, while each tab slot is half of it. For a 1080
        // px screen: cursor 360, lineWidth 540, offset (540 - 360) / 2 = 90. The cursor then sits
        // at x 90 under the first tab and at x 630 under the second.
        int lineSrcWidth = display.getWidth() / 3;
        // Looks up the cursor and line again from the given view, overwriting the fields that
        // injection set.
        mCursor = (ImageView) view.findViewById(R.id.cursor);
        ViewGroup.LayoutParams linearParams = mCursor.getLayoutParams(); // 取游标当前的布局参数
        linearParams.width = lineSrcWidth;
        mCursor.setLayoutParams(linearParams);

        mLine = (RelativeLayout) view.findViewById(R.id.line);
        // 计算偏移量
        lineWidth = display.getWidth() / 2;
        offset = (lineWidth - lineSrcWidth) / 2;// 将屏幕分为2份，游标在每份中居中的偏移量

    }

    @Override
    public void initListener() {
        mTvRecommend.setOnClickListener(this);
        mTvClassify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recommend:
                // Only tab clicks update the selected state; onPageSelected does not call
                // setCurrentSelect, so a swipe moves the cursor but leaves the tab highlighting
                // unchanged.
                mViewPager.setCurrentItem(0);
                setCurrentSelect(TYPE_RECOMMEND);
                break;
            case R.id.tv_classify:
                mViewPager.setCurrentItem(1);
                setCurrentSelect(TYPE_CLASSIFY);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化动画.也就是将动画初始化到开始的位置
     */
    public void initLinePosition(int viewPagerPosition) {
        // 初始化动画
        Animation animation = new TranslateAnimation(mLine.getX(), lineWidth
                * viewPagerPosition + offset, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        // Zero duration places the cursor at once, with no visible slide.
        animation.setDuration(0);
        mCursor.startAnimation(animation);
        mCursor.setVisibility(View.VISIBLE);
        linePosition = (int) mCursor.getX();
    }

    /**
     * 页面切换时隐藏键盘并移动游标
     */
    private LazyViewPager.SimpleOnPageChangeListener pageChangeListener = new LazyViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int page) {

            TDevice.hideKeyboard(getActivity());
            // Slot start plus the centering offset. With the 1080 px example, page 1 gives 540 * 1
            // + 90 = 630.
            int toX = lineWidth * page + offset;
            Animation animation = new TranslateAnimation(linePosition, toX, 0,
                    0);
            // Saved before the animation starts, so the next page change slides from this target
            // even if this slide is cut short.
            linePosition = toX;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mCursor.startAnimation(animation);

        }
    };

    /**
     * 当前选中状态
     */
    private void setCurrentSelect(int type) {

        // Any other type leaves both tabs as they were.
        switch (type) {
            case TYPE_RECOMMEND:// 推荐
                mTvRecommend.setSelected(true);
                mTvClassify.setSelected(false);
                break;
            case TYPE_CLASSIFY:// 分类
                mTvRecommend.setSelected(false);
                mTvClassify.setSelected(true);
                break;
            default:
                break;
        }

    }

}
