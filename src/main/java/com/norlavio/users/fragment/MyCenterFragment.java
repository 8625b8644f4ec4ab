/*
 * Fills the "my" tab with the current user's name, head image and balance, plus two unread badges,
 * and sends each row's click to its screen. Data arrives on three paths. initData draws from local
 * state, onResume fetches the balance again and refreshes the chat count, and handleMessage reacts
 * to ImDataCenter notices, for which the fragment registers in onCreate and unregisters in
 * onDestroy. Every path goes through isVisitor. A visitor therefore sees a placeholder name, no
 * balance and no chat count, and any row except settings opens a login prompt.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.User;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.HeadImageView;

import org.json.JSONObject;

/**
 * 主界面"我的"标签：头像、昵称、余额，以及个人资料、充值、病历卡、收藏、订单、医生、消息、系统消息、设置的入口。
 * 游客点击需要登录的入口时提示登录。
 */
public class MyCenterFragment extends BaseFragment implements ActivityListen {

    private HeadImageView mIvHead;
    private TextView mTvName;
    private TextView mTvBalance;
    private TextView mTvMsgCount;
    private TextView mTvSystemMsgCount;

    /**
     * Notices may come from other threads; the views are only touched on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while a view exists, so notices can
        // arrive before initView has set the views.
        ImDataCenter.getInstance().bindListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the bindListener call of onCreate, so notices stop reaching this fragment once it
        // is destroyed.
        ImDataCenter.getInstance().unbindListener(this);
    }

    @Override
    public void initView(View view) {
        mIvHead = (HeadImageView) view.findViewById(R.id.iv_my_center_head);
        mTvName = (TextView) view.findViewById(R.id.tv_my_center_name);
        mTvBalance = (TextView) view.findViewById(R.id.tv_my_center_balance);
        mTvMsgCount = (TextView) view.findViewById(R.id.tv_my_center_msg_count);
        mTvSystemMsgCount = (TextView) view.findViewById(R.id.tv_my_center_system_msg_count);
    }

    @Override
    public void initData() {
        // Only local data is drawn here. The balance comes from the network through getBalance,
        // which runs from onResume and on balance or login notices.
        showUserInfo();
        showSystemMsgCount();
        showMsgCount();
    }

    @Override
    public void initListener() {
        // Settings is in this list too; onClick lets it through for visitors, while every other id
        // needs a logged-in user.
        int[] ids = new int[]{R.id.rl_my_center_user, R.id.rl_my_center_info, R.id.rl_my_center_recharge,
                R.id.rl_my_center_record, R.id.rl_my_center_collect, R.id.rl_my_center_order,
                R.id.rl_my_center_doctor, R.id.rl_my_center_msg, R.id.rl_my_center_system_msg,
                R.id.rl_my_center_setting};
        for (int id : ids) {
            // mView is inherited from BaseFragment. findViewById returns null for an id missing
            // from the layout, and this call would then throw.
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance may have changed on another screen (a consultation paid from the balance
        // sends no notice), so it is read again whenever the tab comes back.
        getBalance();
        // Redone on return as well, because the chat count may have changed while another screen
        // was on top.
        showMsgCount();
    }

    private boolean isVisitor() {
        // A null stored user counts as a visitor even when AppConfig says otherwise, so code
        // guarded by this check can dereference getUser_2 without a null test.
        return AppConfig.isVisitor() || AppContext.getInstance().getUser_2() == null;
    }

    private void showUserInfo() {
        // handleMessage can call this before initView has run, while the views are still null.
        if (mTvName == null) {
            return;
        }
        // Read before the visitor check but used only in the branch where isVisitor has ruled out
        // null.
        User user = AppContext.getInstance().getUser_2();
        if (isVisitor()) {
            mTvName.setText(R.string.my_center_visitor);
            mTvBalance.setVisibility(View.GONE);
        } else {
            mTvName.setText(StringUtils.getText(user.getName(), StringUtils.getText(user.getPhone())));
            // An empty head address leaves the image the view already shows unchanged.
            if (!StringUtils.isEmpty(user.getHead())) {
                mIvHead.setImageUrl(user.getHead());
            }
            mTvBalance.setVisibility(View.VISIBLE);
        }
    }

    private void getBalance() {
        if (isVisitor()) {
            // Visitors have no id to ask for, and showUserInfo hides the balance row for them.
            return;
        }
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(jsonObject.optString("code"))) {
                        // getString followed by new JSONObject works whether body and chargevalue
                        // are nested objects or JSON text held in strings. Either way amountcount,
                        // for example "12.5", is parsed to 12.5.
                        String amountcount = new JSONObject(new JSONObject(jsonObject.getString("body"))
                                .getString("chargevalue")).getString("amountcount");
                        // A non-numeric amountcount throws NumberFormatException, which is caught
                        // below, and the old balance text stays. Non-OK codes and failed requests
                        // also change nothing and show no toast.
                        showBalance(Double.parseDouble(amountcount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // getUser_2 is non-null here because isVisitor returned false above.
        NetRequestApi.getBalance(AppContext.getInstance().getUser_2().getId(), handler);
    }

    private void showBalance(double balance) {
        if (mTvBalance != null) {
            // The number goes through StringUtils.getDouble and is inserted as the argument of the
            // my_center_balance string.
            mTvBalance.setText(getString(R.string.my_center_balance, StringUtils.getDouble(balance)));
        }
    }

    /**
     * Unread system messages; SystemMsgFragment resets the count to 0 when the list is read.
     */
    private void showSystemMsgCount() {
        if (mTvSystemMsgCount == null) {
            return;
        }
        // The count is read from AppConfig rather than fetched, so this only shows what other
        // screens have stored.
        setCount(mTvSystemMsgCount, AppConfig.getImportUnreadCountNew());
    }

    /**
     * Unread chat messages from doctors.
     */
    private void showMsgCount() {
        if (mTvMsgCount == null) {
            return;
        }
        // The chat count is kept by MainActivity. Under any other host activity, or for a visitor,
        // the badge is hidden.
        if (!isVisitor() && getActivity() instanceof MainActivity) {
            setCount(mTvMsgCount, ((MainActivity) getActivity()).getUnreadMsgCountTotal());
        } else {
            setCount(mTvMsgCount, 0);
        }
    }

    /**
     * Counts above 99 show as "99+", so 150 shows "99+" and 7 shows "7"; zero or a negative count
     * hides the badge.
     */
    private void setCount(TextView view, int count) {
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checked before the visitor test so that visitors can still open settings.
        if (id == R.id.rl_my_center_setting) {
            UIHelper.showSystemSetActivity(getActivity());
            return;
        }
        if (isVisitor()) {
            showLoginDialog();
            return;
        }
        switch (id) {
            // The header row and the info row open the same edit screen.
            case R.id.rl_my_center_user:
            case R.id.rl_my_center_info:
                UIHelper.showChangeUserInfoActivity(getActivity());
                break;
            case R.id.rl_my_center_recharge:
                UIHelper.showRechargeActivity(getActivity());
                break;
            case R.id.rl_my_center_record:
                UIHelper.showMedicalRecordActivity(getActivity());
                break;
            case R.id.rl_my_center_collect:
                UIHelper.showMyCollectActivity(getActivity());
                break;
            case R.id.rl_my_center_order:
                UIHelper.showMyOrderActivity(getActivity());
                break;
            case R.id.rl_my_center_doctor:
                UIHelper.showMyDoctorActivity(getActivity());
                break;
            case R.id.rl_my_center_msg:
                UIHelper.showMyMsgActivity(getActivity());
                break;
            case R.id.rl_my_center_system_msg:
                UIHelper.showSystemMsgActivity(getActivity());
                break;
            default:
                break;
        }
    }

    private void showLoginDialog() {
        // Only the positive button acts, by starting LoginActivity; the negative button has a null
        // listener and just closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("取消")
                .setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void handleMessage(final String msg) {
        // Posted, so that a sender which stores its state right after the notice (login) has
        // done so when the screen is redrawn.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A name change and a head change both redraw the whole header from the stored
                // user.
                if (ImDataCenter.CHANGE_NAME.equals(msg) || ImDataCenter.CHANGE_HEAD.equals(msg)) {
                    showUserInfo();
                } else if (ImDataCenter.CHANGE_BALANCE.equals(msg)) {
                    getBalance();
                } else if (ImDataCenter.MENU_REFRESH_IMPORT.equals(msg)) {
                    showSystemMsgCount();
                } else if (ImDataCenter.LOGIN_SUCCESS.equals(msg)) {
                    // Login ends the visitor state, so the header, balance and chat count are all
                    // redrawn; the system message count is left as it was.
                    showUserInfo();
                    getBalance();
                    showMsgCount();
                } else if (ImDataCenter.HOME_REFRESH_UNREADMSG.equals(msg)) {
                    showMsgCount();
                }
            }
        });
    }
}
