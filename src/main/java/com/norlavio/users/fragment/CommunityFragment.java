/*
 * Hosts the community list as a child fragment, with a new-invitation button above it. initData
 * attaches one CommunityListFragment into list_content only once, and initListener routes the
 * button's clicks to onClick. onClick either asks a visitor to log in or opens the new-invitation
 * screen. The fragment registers with ImDataCenter in onCreate and unregisters in onDestroy, so
 * between those calls handleMessage can refresh the child list without a visible reload.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.norlavio.users.AppConfig;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.util.UIHelper;

public class CommunityFragment extends BaseFragment implements ActivityListen {

    @InjectView(R.id.new_invitation)
    ImageView mNewInvitation;
    /**
     * Child list, created once by initCummunityFragment; it stays null until initData has run.
     */
    private CommunityListFragment mCommunityFragment;

    public static CommunityFragment getInstance(Bundle bundle) {
        CommunityFragment newFragment = new CommunityFragment();
        if (bundle != null) {
            newFragment.setArguments(bundle);
        }

        return newFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }


    @Override
    public void initData() {
        super.initData();

        // The null check stops a second initData call from replacing the child with a new
        // instance.
        if (mCommunityFragment == null) {
            initCummunityFragment();
        }

    }

    private void initCummunityFragment() {

        mCommunityFragment = new CommunityListFragment();
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.replace(R.id.list_content, mCommunityFragment).commit();
    }

    @Override
    public void initListener() {
        super.initListener();
        mNewInvitation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.new_invitation:
                // Visitors get a dialog whose positive button starts LoginActivity and whose
                // negative button only closes it; logged-in users go straight to the
                // new-invitation screen.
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

        }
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
        // A null message, or a child list not yet created, throws here; the catch prints the
        // exception and the message is dropped.
        try {
            if (message.equals("refresh_community_by_new")) {
                mCommunityFragment.reFreshSlient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
