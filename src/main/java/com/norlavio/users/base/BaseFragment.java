/*
 * Inflates the subclass layout in onCreateView, or a centred placeholder TextView showing
 * getTestTitle() when getLayoutId() is 0. onViewCreated then injects views, creates the dialogs,
 * runs initView, initData and initListener in order, and finally notifies an optional LoadOver
 * listener. Wait-dialog calls go to the host activity when it implements DialogControl, as
 * BaseActivity does; otherwise they do nothing and return null. It also owns a ProgressDialog and
 * an AlertDialog whose window content is replaced by a layout in showSelfDefineDialog.
 */
package com.norlavio.users.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.api.ApiHttpClient;
import com.norlavio.users.interf.BaseFragmentInterface;
import com.norlavio.users.ui.dialog.DialogControl;
import com.norlavio.users.ui.dialog.WaitDialog;
import com.norlavio.users.util.TDevice;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    /**
     * Built from BaseFragment itself, so every subclass reports the same page name to
     * onPageStart/onPageEnd.
     */
    protected static final String TAG = BaseFragment.class.getSimpleName();
    protected LayoutInflater mInflater;
    public View mView;
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;
    public static final int STATE_NOMORE = 3;
    public static final int STATE_PRESSNONE = 4;// 正在下拉但还没有到刷新的状态
    /**
     * Static, so one value is shared by all fragment instances rather than held per fragment.
     */
    public static int mState = STATE_NONE;
    /**
     * A single listener; a later addLoadOverListener call replaces the earlier one, and it must be
     * set before onViewCreated to be notified.
     */
    public LoadOver mLoadOver;

    public AlertDialog mSelfDefineDialog;
    protected ProgressDialog mDialog;

    public void addLoadOverListener(LoadOver loadOver) {
        mLoadOver = loadOver;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        onBeforeSetContentLayout();
        mInflater = inflater;
        if (getLayoutId() != 0) {
            // Inflated without a parent, so the container is unused here and the framework
            // attaches the returned view.
            mView = mInflater.inflate(getLayoutId(),
                    null);
            return mView;
        } else {
            TextView tv = new TextView(getActivity());
            tv.setText(getTestTitle());
            tv.setGravity(Gravity.CENTER);
            return tv;
        }
    }

    protected void onBeforeSetContentLayout() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    protected abstract int getLayoutId();

    protected String getTestTitle() {
        return "";
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // Runs before initView so mDialog and mSelfDefineDialog already exist when the subclass
        // hooks use them.
        initDialog();
        initView(view);
        initData();
        initListener();

        // Called after every init hook, once per view creation.
        if (mLoadOver != null) {
            mLoadOver.loadOver();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiHttpClient.cancelAll();
        ButterKnife.reset(this);
    }

    protected View inflateView(int resId) {
        return mInflater.inflate(resId, null);
    }

    protected void hideWaitDialog() {
        FragmentActivity act = getActivity();
        if (act instanceof DialogControl) {
            ((DialogControl) act).hideWaitDialog();
        }
    }

    protected WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    protected WaitDialog showWaitDialog(int resid) {
        FragmentActivity act = getActivity();
        if (act instanceof DialogControl) {
            return ((DialogControl) act).showWaitDialog(resid);
        }
        return null;
    }

    protected WaitDialog showWaitDialog(String resid) {
        FragmentActivity act = getActivity();
        if (act instanceof DialogControl) {
            return ((DialogControl) act).showWaitDialog(resid);
        }
        return null;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    protected void initDialog() {
        // Fresh dialogs are created each time the view is created, replacing earlier instances.
        mSelfDefineDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog = new ProgressDialog(getActivity());
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        mDialog.setMessage("加载中...");
    }

    /**
     * BaseActivity.onBackPressed does not call this; it only consults fragments implementing
     * DoBackPressedInterface.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Requires initDialog to have run. show() comes first so the window exists, then its content
     * is replaced by resId. Clearing the focus flags and requesting SOFT_INPUT_STATE_VISIBLE lets
     * inputs in the layout take focus and raise the keyboard. The window is returned so callers
     * can find views in it.
     */
    public Window showSelfDefineDialog(final int resId) {
        mSelfDefineDialog.show();
        Window win = mSelfDefineDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setContentView(resId);
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return win;
    }

    public void hiddenSelfDefineDialog() {
        // hide() keeps the dialog for reuse, whereas mCancelListener below dismisses it.
        if (mSelfDefineDialog.isShowing()) {
            mSelfDefineDialog.hide();
        }
        TDevice.hideKeyboard(getActivity());
    }

    /**
     * Ready-made listener for cancel buttons inside the custom dialog layout.
     */
    public View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TDevice.hideKeyboard(getActivity());
            mSelfDefineDialog.dismiss();
        }
    };

    public interface LoadOver {
        void loadOver();
    }
}
