/*
 * Hosts a two-page pager of reservations, with letter reservations on page 0 and consultation
 * reservations on page 1, switched by two tab headers. The consultation header also works as a
 * menu toggle: tapping it while it is already selected opens or closes a popup of five
 * consultation kinds. Picking a kind relabels the header and passes the kind to the consultation
 * list. initData builds the child pages and applies any ordertype and inquirytype arguments.
 * initListener attaches mPopClick to the popup rows, so it depends on initPopWindow having run
 * from initView. INQUIRY_TYPE holds the chosen kind and is sent again whenever the consultation
 * tab is re-entered from the letter tab.
 */
package com.norlavio.users.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.easemob.util.DensityUtil;
import com.norlavio.users.R;
import com.norlavio.users.adapter.SimpleFragmentPagerAdapter;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.widget.CustomViewPager;
import com.norlavio.users.widget.TriangleView;

import java.util.ArrayList;

/**
 * 我的预约
 */
public class MyOrderFragment extends BaseFragment {
    @InjectView(R.id.mail_order)
    TextView mMailOrder;
    @InjectView(R.id.inquiry_order)
    TextView mInquiryOrder;
    @InjectView(R.id.inquiry_order_triangle)
    TriangleView mInquiryOrderTriangle;
    @InjectView(R.id.order_pager)
    CustomViewPager mOrderPager;
    @InjectView(R.id.rl_inquiry_order)
    RelativeLayout mRlInquiryOrder;

    /**
     * Pages in pager order, letters at 0 and consultations at 1; also the targets that
     * onActivityResult forwards to.
     */
    private ArrayList<BaseFragment> fragmentsList;
    private MyCenterMailOrderFragment mMailOrderFragment; //信件预约列表
    private MyCenterInquiryOrderFragment mInquiryOrderFragment; //咨询预约列表

    /**
     * Consultation kinds 1 to 5, shared by the popup rows, setInquirySelectType and the header
     * labels in setInquiryOrderText.
     */
    private final int INQUIRY_TEXT = 1;
    private final int INQUIRY_PHONE = 2;
    private final int INQUIRY_ADD = 3;
    private final int INQUIRY_PRI = 4;
    private final int INQUIRY_FREE = 5;
    /**
     * Tab numbers equal to the pager positions that setOrderSelect selects.
     */
    private final int ORDER_TYPE_MAIL = 0;
    private final int ORDER_TYPE_INQUIRY = 1;
    /**
     * Starts at the text kind, 1.
     */
    private int INQUIRY_TYPE = INQUIRY_TEXT;

    private PopupWindow mPop;
    private TextView mPopText, mPopPhone, mPopAdd, mPopPri, mPopFree;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_oreder;
    }

    @Override
    public void initView(View view) {
        setOrderSelect(ORDER_TYPE_MAIL); //默认是邮件
        initPopWindow();
    }

    @Override
    public void initData() {
        super.initData();
        initFragments();
    }

    private void initFragments() {
        fragmentsList = new ArrayList<BaseFragment>();
        mMailOrderFragment = MyCenterMailOrderFragment.getInstance(null);
        mInquiryOrderFragment = MyCenterInquiryOrderFragment.getInstance(null);
        fragmentsList.add(mMailOrderFragment);
        fragmentsList.add(mInquiryOrderFragment);
        mOrderPager.setAdapter(new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        // Arguments decide the opening tab. With ordertype 1 the consultation tab opens, and a
        // non-zero inquirytype is applied once the list reports data through dataComplite. Any
        // other ordertype opens the letter tab.
        final Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 for a missing key, so a bundle without ordertype falls through to the
            // letter tab.
            if (args.getInt("ordertype") == 1) {
                mOrderPager.setCurrentItem(1);
                // Setting the selection directly bypasses setOrderSelect, which would send the
                // current INQUIRY_TYPE to the list because the consultation tab is not yet
                // selected.
                mMailOrder.setSelected(false);
                mInquiryOrder.setSelected(true);
                mInquiryOrderTriangle.setSelect(true);
                if (args.getInt("inquirytype") != 0) {
                    mInquiryOrderFragment.setComplite(new MyCenterInquiryOrderFragment.onDataComplite() {
                        @Override
                        public void dataComplite() {
                            // Repeats setInquirySelectType's relabel and row highlighting, but
                            // hands the kind over with setType and leaves the popup alone.
                            INQUIRY_TYPE = args.getInt("inquirytype");
                            setInquiryOrderText(args.getInt("inquirytype"));
                            mPopText.setSelected(args.getInt("inquirytype") == 1);
                            mPopPhone.setSelected(args.getInt("inquirytype") == 2);
                            mPopAdd.setSelected(args.getInt("inquirytype") == 3);
                            mPopPri.setSelected(args.getInt("inquirytype") == 4);
                            mPopFree.setSelected(args.getInt("inquirytype") == 5);
                            mInquiryOrderFragment.setType(args.getInt("inquirytype"));
                        }
                    });
                }
            } else {
                setOrderSelect(ORDER_TYPE_MAIL); //邮件预约
            }
        } else {
            // No arguments at all: the consultation tab opens, and the list is set to kind 1 once
            // its data arrives, while INQUIRY_TYPE keeps its current value.
            mOrderPager.setCurrentItem(1);
            mMailOrder.setSelected(false);
            mInquiryOrder.setSelected(true);
            mInquiryOrderTriangle.setSelect(true);
            mInquiryOrderFragment.setComplite(new MyCenterInquiryOrderFragment.onDataComplite() {
                @Override
                public void dataComplite() {
                    mInquiryOrderFragment.setType(1);
                }
            });
        }
    }

    /**
     * Builds the popup once. Its 100 by 165 dp size is converted to pixels for the current screen.
     */
    private void initPopWindow() {
        View popWinView = mInflater.inflate(R.layout.order_type_select, null);
        mPopText = (TextView) popWinView.findViewById(R.id.tv_text);
        mPopPhone = (TextView) popWinView.findViewById(R.id.tv_phone);
        mPopAdd = (TextView) popWinView.findViewById(R.id.tv_add);
        mPopPri = (TextView) popWinView.findViewById(R.id.tv_pri);
        mPopFree = (TextView) popWinView.findViewById(R.id.tv_free);
        mPop = new PopupWindow(getActivity());
        mPop.setContentView(popWinView);
        mPop.setAnimationStyle(0);
        mPop.setWidth(DensityUtil.dip2px(getActivity(), 100));
        mPop.setHeight(DensityUtil.dip2px(getActivity(), 165));
        // A background drawable, together with focusable and outside-touchable, lets the popup be
        // closed by touching outside it.
        BitmapDrawable drawable = new BitmapDrawable();
        mPop.setBackgroundDrawable(drawable);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        mPop.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // An outside touch goes through hiddenPop, which also turns the triangle back, and
                // the touch is consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    hiddenPop();
                    return true;
                }
                return false;
            }
        });
        // Any dismissal, including ones that bypass hiddenPop, still resets the triangle.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mInquiryOrderTriangle.setUp(false);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        mMailOrder.setOnClickListener(this);
        mRlInquiryOrder.setOnClickListener(this);
        mPopText.setOnClickListener(mPopClick);
        mPopPhone.setOnClickListener(mPopClick);
        mPopAdd.setOnClickListener(mPopClick);
        mPopPri.setOnClickListener(mPopClick);
        mPopFree.setOnClickListener(mPopClick);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The consultation tab listens on its surrounding RelativeLayout, so its clicks arrive
        // with the rl_inquiry_order id and not inquiry_order.
        switch (v.getId()) {
            case R.id.mail_order:
                setOrderSelect(ORDER_TYPE_MAIL);
                break;
            case R.id.rl_inquiry_order:
                setOrderSelect(ORDER_TYPE_INQUIRY);
                break;
            default:
                break;
        }
    }

    /**
     * @param type 预约  0 邮件预约 ； 1 咨询预约
     */
    private void setOrderSelect(int type) {
        if (type == ORDER_TYPE_MAIL) { //邮件预约
            mOrderPager.setCurrentItem(0);
            mMailOrder.setSelected(true);
            mInquiryOrder.setSelected(false);
            mInquiryOrderTriangle.setSelect(false);
        } else if (type == ORDER_TYPE_INQUIRY) { //咨询预约
            mOrderPager.setCurrentItem(1);
            // The old selection is read before it is overwritten below. A tap on the
            // already-selected consultation tab toggles the popup; a tap arriving from the letter
            // tab only sends INQUIRY_TYPE to the list.
            if (mInquiryOrder.isSelected()) {
                if (mPop.isShowing()) {
                    hiddenPop();
                } else {
                    showPop();
                }
            } else {
                if (mInquiryOrderFragment != null) {
                    mInquiryOrderFragment.setInquirtType(INQUIRY_TYPE);
                }
            }
            mMailOrder.setSelected(false);
            mInquiryOrder.setSelected(true);
            mInquiryOrderTriangle.setSelect(true);
        }
    }

    /**
     * 隐藏选择框并改变三角方向
     */
    public void hiddenPop() {
        // The triangle is reset even when the popup is already closed.
        mInquiryOrderTriangle.setUp(false);
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /**
     * 显示选择框并改变方向
     */
    public void showPop() {
        mInquiryOrderTriangle.setUp(true);
        // The triangle turns even if the popup is already open, but the guard stops a second
        // showAsDropDown.
        if (!mPop.isShowing()) {
            showPop(mInquiryOrder);
        }
    }

    private void showPop(TextView child) {
        // Drops the popup below the header text, shifted horizontally by the order_pop_x_offset
        // dimension.
        int xOffset = (int) getResources().getDimension(R.dimen.order_pop_x_offset);
        mPop.showAsDropDown(child, xOffset, 0);
    }

    //咨询类型选择
    View.OnClickListener mPopClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Maps each popup row id to its kind; any other id does nothing.
            switch (v.getId()) {
                case R.id.tv_text:
                    setInquirySelectType(INQUIRY_TEXT);
                    break;
                case R.id.tv_phone:
                    setInquirySelectType(INQUIRY_PHONE);
                    break;
                case R.id.tv_add:
                    setInquirySelectType(INQUIRY_ADD);
                    break;
                case R.id.tv_pri:
                    setInquirySelectType(INQUIRY_PRI);
                    break;
                case R.id.tv_free:
                    setInquirySelectType(INQUIRY_FREE);
                    break;
            }
        }
    };

    /**
     * 选择不同的观察列表
     *
     * @param inquiry 1：图文会话， 2：电话咨询，3：线下门诊，4：私人医生，5：免单记录
     */
    public void setInquirySelectType(int inquiry) {
        // Example: picking the phone row sets INQUIRY_TYPE to 2, relabels the header, highlights
        // only that row, closes the popup and asks the list for kind 2.
        INQUIRY_TYPE = inquiry;
        setInquiryOrderText(inquiry);
        mPopText.setSelected(inquiry == INQUIRY_TEXT);
        mPopPhone.setSelected(inquiry == INQUIRY_PHONE);
        mPopAdd.setSelected(inquiry == INQUIRY_ADD);
        mPopPri.setSelected(inquiry == INQUIRY_PRI);
        mPopFree.setSelected(inquiry == INQUIRY_FREE);
        hiddenPop();
        // mInquiryOrderFragment is null only until initFragments has run.
        if (mInquiryOrderFragment != null) {
            mInquiryOrderFragment.setInquirtType(inquiry);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to both pages; fragmentsList must already have been built by
        // initFragments.
        for (Fragment f : fragmentsList) {
            if (f != null)
                f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 切换咨询标签文字
     */
    private void setInquiryOrderText(int type) {
        // Values outside 1 to 5 leave the header text unchanged.
        switch (type) {
            case 1:
                mInquiryOrder.setText("图文会话");
                break;
            case 2:
                mInquiryOrder.setText("电话咨询");
                break;
            case 3:
                mInquiryOrder.setText("线下门诊");
                break;
            case 4:
                mInquiryOrder.setText("私人医生");
                break;
            case 5:
                mInquiryOrder.setText("免单记录");
                break;
        }
    }

}
