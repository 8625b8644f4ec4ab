/*
 * Community screen with three sort tabs (newest, hot, by type) above a child list fragment, plus a
 * new-invitation button. initData fills the finds list, marks the current tab, attaches one
 * CommunityListFragment2 and builds the type popup; initListener then routes every button to
 * onClick. A tab click changes the selected button and tells the child list which query to
 * refresh. The type tab instead toggles a popup listing expert types from AppContext, and picking
 * a row refreshes the list by that type's id. ImDataCenter registration between onCreate and
 * onDestroy lets a refresh message switch back to the newest tab.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.SelectItemView;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment2 extends BaseFragment implements ActivityListen {

    @InjectView(R.id.find_new)
    Button mFindNew;
    @InjectView(R.id.find_hot)
    Button mFindHot;
    @InjectView(R.id.find_type)
    Button mFindType;
    @InjectView(R.id.new_invitation)
    Button mNewInvitation;
    @InjectView(R.id.find_type_icon)
    SelectItemView mFindTypeIcon;

    //popwindow显示
    private PopupWindow pop;
    private ListView mLvType;
    /**
     * Tab buttons in index order: 0 new, 1 hot, 2 type. setCurrentItem indexes into this list, so
     * the list must be filled before that method is called.
     */
    private List<Button> finds = new ArrayList<Button>();
    /**
     * Index of the selected tab in finds; the field outlives the views, so initData reselects the
     * same tab when it runs again.
     */
    private int currentItem = 0;
    private CommunityListFragment2 mCommunityFragment;
    private boolean isRefresh = true;


    public static CommunityFragment2 getInstance(Bundle bundle) {
        CommunityFragment2 newFragment = new CommunityFragment2();
        if (bundle != null) {
            newFragment.setArguments(bundle);
        }

        return newFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community2;
    }


    @Override
    public void initData() {
        super.initData();
        // Clearing first keeps a repeat initData call from adding the buttons a second time.
        finds.clear();
        finds.add(mFindNew);
        finds.add(mFindHot);
        finds.add(mFindType);

        setCurrentItem(currentItem);
        if (mCommunityFragment == null) {
            initCummunityFragment();
        }
        // Each call creates a new PopupWindow and adapter and replaces pop.
        initPopWindow();

    }

    private void initCummunityFragment() {

        mCommunityFragment = new CommunityListFragment2();
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.replace(R.id.list_content, mCommunityFragment).commit();
    }

    /**
     * Deselects every tab, selects the one at itemId and marks the type icon only for index 2. For
     * example, setCurrentItem(1) leaves just mFindHot selected and the icon unselected. An index
     * outside 0..2 throws IndexOutOfBoundsException.
     */
    private void setCurrentItem(int itemId) {
        currentItem = itemId;
        for (Button b : finds) {
            b.setSelected(false);
        }
        finds.get(itemId).setSelected(true);
        mFindTypeIcon.setSelect(itemId == 2);


    }

    @Override
    public void initListener() {
        super.initListener();
        mFindNew.setOnClickListener(this);
        mFindHot.setOnClickListener(this);
        mFindType.setOnClickListener(this);
        mFindTypeIcon.setOnClickListener(this);
        mNewInvitation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.new_invitation:
                boolean isVisitor = AppConfig.isVisitor();
                if (isVisitor) {
                    new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }).setNegativeButton("取消", null).show();
                } else {
                    UIHelper.showNewInvitationActivity(getActivity());
                }
                break;
            // The newest and hot tabs update the selection first, then ask the child list to
            // reload with the matching query.
            case R.id.find_new:
                setCurrentItem(0);
                mCommunityFragment.reFreshCommunityByNew();
                break;
            case R.id.find_hot:
                setCurrentItem(1);
                mCommunityFragment.reFreshCommunityByHot();
                break;
            // Both the type button and its icon toggle the popup, and the type tab is selected
            // whether the popup was opened or closed.
            case R.id.find_type_icon:
            case R.id.find_type:
                if (pop.isShowing()) {
                    hiddenPop();
                } else {
                    showPop();
                }
                setCurrentItem(2);

                break;

        }
    }

    /**
     * Builds the dropdown: a ListView of expert types inflated from community_type, placed in a
     * focusable, outside-touchable PopupWindow sized to its content. The later setAnimationStyle
     * call overrides the earlier 0.
     */
    private void initPopWindow() {
        View popWinView = mInflater.inflate(R.layout.community_type, null);
        mLvType = (ListView) popWinView.findViewById(R.id.lv_type);
        mLvType.setDivider(new ColorDrawable(0xfff1a69d));
        mLvType.setDividerHeight((int) getResources().getDimension(R.dimen.space_1));
        TypeAdapter mAdapter = new TypeAdapter();
        mLvType.setAdapter(mAdapter);
        pop = new PopupWindow(getActivity());
        pop.setContentView(popWinView);
        pop.setAnimationStyle(0);
        pop.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        BitmapDrawable mbitmap = new BitmapDrawable();
        pop.setBackgroundDrawable(mbitmap);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);  //设置外部可触
        // An outside touch hides the popup and is consumed. Inside ones return false so the
        // popup still handles them normally, and a picked type hides it.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    hiddenPop();
                    return true;
                }
                return false;
            }
        });
        pop.setAnimationStyle(R.style.PopupAnimation);

    }

    /**
     * Dismisses the popup only when it is showing, then clears the icon's up state, so a call
     * while the popup is already hidden just updates the icon.
     */
    private void hiddenPop() {
        if (pop.isShowing()) {
            pop.dismiss();
        }
        mFindTypeIcon.setUp(false);

    }

    /**
     * Counterpart of hiddenPop: shows the popup under mFindType only when it is hidden, and sets
     * the icon's up state.
     */
    private void showPop() {
        if (!pop.isShowing()) {
            showPop(mFindType);
        }
        mFindTypeIcon.setUp(true);
    }

    /**
     * Anchors the popup below the given button, shifted 36 px right and 40 px up from the button's
     * bottom-left corner.
     */
    private void showPop(Button child) {

        int yOff = -40;

        int xOff = 36;
        pop.showAsDropDown(child, xOff, yOff);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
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
    public void handleMessage(String message) {
        try {
            // A refresh-by-newest message resets the tab to index 0 before reloading the child
            // list, so the highlighted tab matches the query.
            if (message.equals("refresh_community_by_new")) {
                setCurrentItem(0);
                mCommunityFragment.reFreshCommunityByNew();
                isRefresh = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adapter over AppContext's expert type list, which it reads again on every call, so the count
     * and the rows follow that list. Rows are recycled through TypeHolder, and each bind sets a
     * new click listener that captures the row position.
     */
    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AppContext.getInstance().getExpertTypes().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            TypeHolder holder;

            if (view == null) {
                holder = new TypeHolder();
                view = mInflater.inflate(R.layout.community_type_item, null);
                holder.type_content = (TextView) view.findViewById(R.id.type_content);
                view.setTag(holder);
            } else {
                holder = (TypeHolder) view.getTag();
            }

            holder.type_content.setText(((ExpertType) AppContext.getInstance().getExpertTypes().get(position)).getName());

            holder.type_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // On click, the entry's id is read again at the captured position and passed
                    // to the child list as the sub-type, then the popup closes.
                    int subType = ((ExpertType) AppContext.getInstance().getExpertTypes().get(position)).getId();

                    mCommunityFragment.reFreshCommunityByType(subType);
                    hiddenPop();
                }
            });
            return view;
        }

        class TypeHolder {
            TextView type_content;

        }
    }
}
