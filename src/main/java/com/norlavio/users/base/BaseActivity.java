/*
 * Provides the shared activity skeleton. onCreate registers the activity with AppManager and
 * builds either a custom title bar with a content area or a plain content layout. It then
 * configures or hides the support action bar, injects views with ButterKnife, and calls init,
 * initView, initData and initListener in that order. Subclasses steer all of this through
 * overridable hooks such as hasTitle, getTitleView, getLayoutId and the has...Icon flags.
 * Title-bar clicks and back presses are forwarded to attached fragments that implement the
 * matching interface. A single reusable wait dialog is kept, and page analytics are reported by
 * hand in onResume and onPause.
 */
package com.norlavio.users.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.AppManager;
import com.norlavio.users.R;
import com.norlavio.users.api.ApiHttpClient;
import com.norlavio.users.interf.BaseViewInterface;
import com.norlavio.users.interf.DoBackPressedInterface;
import com.norlavio.users.interf.FavoriteInterface;
import com.norlavio.users.interf.GetFavoriteViewInterface;
import com.norlavio.users.interf.HintInterface;
import com.norlavio.users.interf.ReportInterface;
import com.norlavio.users.interf.ShareInfoInterface;
import com.norlavio.users.ui.dialog.DialogControl;
import com.norlavio.users.ui.dialog.DialogHelper;
import com.norlavio.users.ui.dialog.WaitDialog;
import com.norlavio.users.util.FragmentOperateUtil;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.TDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends ActionBarActivity implements DialogControl, View.OnClickListener, BaseViewInterface,
        GetFavoriteViewInterface {

    /**
     * Guards registration with AppManager so it happens once per creation; onDestroy resets it to
     * false.
     */
    boolean isAdd = false;

    /**
     * Layout for the content area; returning 0 skips content inflation in both the titled and
     * untitled paths.
     */
    protected abstract int getLayoutId();

    /**
     * Set true only at the end of onCreate, so wait-dialog calls made from init, initView,
     * initData or initListener find it false and do nothing.
     */
    private boolean _isVisible;

    /**
     * Created lazily by showWaitDialog and reused; it is set back to null only after a dismiss
     * that does not throw.
     */
    private WaitDialog _waitDialog;

    protected LayoutInflater mInflater;

    private ActionBar mActionBar;
    /**
     * Both RelativeLayouts are assigned only when hasTitle() is true; otherwise they stay null.
     */
    RelativeLayout rlContent;
    RelativeLayout mRlTitleView;
    /**
     * Assigned only on the default title path (getTitleView() == 0); a custom title layout leaves
     * it null.
     */
    TextView mTvActionTitle;

    private boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any setContentView, because Android requires
        // window features to be requested before content is set.
        setWindowFeature();
        super.onCreate(savedInstanceState);
        // Page tracking is instead done manually with onPageStart/onPageEnd in onResume and
        // onPause.
        MobclickAgent.openActivityDurationTrack(false); // 禁止默认的页面统计方式，这样将不会再自动统计Activity
        if (!isAdd) {
            AppManager.getAppManager().addActivity(this);
            // Subclasses opt in by overriding the hook of the same name; the actual closing is
            // delegated to AppManager.
            if (finishAllActivityExceptOne()) {
                AppManager.getAppManager().finishAllActivityExceptOne();
            }
            isAdd = true;
        }

        onBeforeSetContentLayout();
        mInflater = getLayoutInflater();
        mActionBar = getSupportActionBar();
        // hasTitle() defaults to true, so by default the content is nested inside
        // custom_has_title_view.
        if (hasTitle()) {
            initHasTitleView();
        } else {
            if (getLayoutId() != 0)
                setContentView(getLayoutId());
        }
        // getSupportActionBar() returns null when the theme provides no action bar, and then both
        // branches are skipped.
        if (mActionBar != null) {
            if (!hasActionBar()) {
                mActionBar.hide();
            } else {
                initActionBar(mActionBar);
            }
        }

        // Injection must follow setContentView so the bound views exist, and must precede the init
        // hooks so subclasses can use injected fields there.
        ButterKnife.inject(this);

        init(savedInstanceState);
        initView();
        initData();
        initListener();
        _isVisible = true;
    }

    protected boolean hasActionBar() {
        return false;
    }

    /**
     * With a back icon it only enables home-as-up; otherwise it shows just the title, taken from
     * getActionBarTitle() unless that returns 0.
     */
    protected void initActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            if (hasBackIcon()) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setHomeButtonEnabled(true);
            } else {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
                actionBar.setDisplayUseLogoEnabled(false);
                int titleRes = getActionBarTitle();
                if (titleRes != 0) {
                    actionBar.setTitle(titleRes);
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page name is the concrete subclass's class name, so each activity type is counted
        // separately.
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TDevice.hideSoftKeyboard(getCurrentFocus());
        // Clears injected views, drops this activity from AppManager, and calls the same
        // ApiHttpClient.cancelAll() that BaseFragment.onDestroyView uses.
        ButterKnife.reset(this);
        isAdd = false;
        AppManager.getAppManager().finishActivity(this);
        ApiHttpClient.cancelAll();
    }

    protected void init(Bundle savedInstanceState) {
    }


    protected void setWindowFeature() {
    }

    protected void onBeforeSetContentLayout() {

    }

    protected boolean finishAllActivityExceptOne() {
        return false;
    }

    protected boolean hasTitle() {
        return true;
    }

    /**
     * 0 means the default title bar from custom_has_title_view is used; any other value is a
     * layout inflated into the title container in its place.
     */
    protected int getTitleView() {
        return 0;
    }

    /**
     * Inflated with a null parent, so the root element's layout params are not applied until the
     * view is added somewhere.
     */
    protected View inflateView(int resId) {
        return mInflater.inflate(resId, null);
    }

    public boolean hasBackIcon() {
        return true;
    }

    /**
     * Used for the support action bar only; getHeadTitle() supplies the custom title-bar text, and
     * 0 from either keeps the existing text.
     */
    protected int getActionBarTitle() {
        return R.string.app_name;
    }

    public boolean hasShareIcon() {
        return false;
    }

    public boolean hasHintIcon() {
        return false;
    }

    public boolean hasFavoriteIcon() {
        return false;
    }

    public boolean hasReportText() {
        return false;
    }

    protected int getHeadTitle() {
        return R.string.app_name;
    }

    protected void initHasTitleView() {
        int titleId = getTitleView();

        setContentView(R.layout.custom_has_title_view);
        mRlTitleView = (RelativeLayout) findViewById(R.id.rl_title_view);
        rlContent = (RelativeLayout) findViewById(R.id.content_view);
        //if title not define then use default title
        if (titleId == 0) {
            ImageButton back = (ImageButton) findViewById(R.id.btn_back);
            if (back == null) {
                // Only the back button and the title text are checked for presence; the four
                // optional views below are looked up without checks, so the layout must contain
                // them.
                throw new IllegalArgumentException("can not find R.id.btn_back in customView");
            }
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mTvActionTitle = (TextView) findViewById(R.id.tv_actionbar_title);
            if (mTvActionTitle == null) {
                throw new IllegalArgumentException("can not find R.id.tv_actionbar_title in customView");
            }
            int titleRes = getHeadTitle();
            if (titleRes != 0) {
                mTvActionTitle.setText(titleRes);
            }
            if (!hasBackIcon()) {
                // INVISIBLE rather than GONE, so the button keeps its space in the layout.
                back.setVisibility(View.INVISIBLE);
            }

            // Each optional view is shown only when its flag is true, and it then gets this
            // activity as click listener, routing clicks through onClick below.
            ImageView adShare = (ImageView) findViewById(R.id.iv_ad_share);

            if (!hasShareIcon()) {
                adShare.setVisibility(View.GONE);
            } else {
                adShare.setVisibility(View.VISIBLE);
                adShare.setOnClickListener(this);
            }


            final ImageView ivHint = (ImageView) findViewById(R.id.iv_hint);
            if (!hasHintIcon()) {
                ivHint.setVisibility(View.GONE);
            } else {
                ivHint.setVisibility(View.VISIBLE);
                ivHint.setOnClickListener(this);
            }
            final TextView favorite = (TextView) findViewById(R.id.iv_detail_favorite);
            if (!hasFavoriteIcon()) {
                favorite.setVisibility(View.GONE);
            } else {
                favorite.setVisibility(View.VISIBLE);
                favorite.setOnClickListener(this);
            }

            TextView report = (TextView) findViewById(R.id.tv_doc_report);
            if (!hasReportText()) {
                report.setVisibility(View.GONE);
            } else {
                report.setVisibility(View.VISIBLE);
                report.setOnClickListener(this);
            }
        } else {
            // Replaces the default title children with the subclass's layout, attached directly to
            // mRlTitleView.
            mRlTitleView.removeAllViews();
            mInflater.inflate(titleId, mRlTitleView);
        }
        // Attached to rlContent, so the subclass layout fills the area below the title bar.
        if (getLayoutId() != 0)
            mInflater.inflate(getLayoutId(), rlContent);
    }

    /**
     * Despite its name, this delegates to replaceFragment and tags the fragment with its class's
     * simple name, so two instances of one class share a tag.
     */
    public void addFragment(Class<? extends Fragment> clazz, Bundle bundle, int layoutId) {
        FragmentOperateUtil.replaceFragment(getSupportFragmentManager(), clazz, layoutId, clazz.getSimpleName(), bundle, true);
    }

    /**
     * Does nothing when no title bar was built (hasTitle() false).
     */
    protected void setTitleVisible(boolean isVisible) {
        if (mRlTitleView != null)
            mRlTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only takes effect with the default title bar, the only case where mTvActionTitle is set.
     */
    protected void changeTitle(int titleId) {
        if (getTitleView() == 0) {
            mTvActionTitle.setText(titleId);
        }
    }

    /**
     * A null or empty string, as StringUtils.isEmpty judges it, leaves the title unchanged.
     */
    protected void changeTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            mTvActionTitle.setText(title);
        }
    }

    /**
     * Broadcasts each title-bar click to every fragment in the manager's list that implements the
     * matching interface; if the list is null, the click is ignored.
     */
    @Override
    public void onClick(View v) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.iv_ad_share:
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ShareInfoInterface) {
                        ((ShareInfoInterface) fragment).shareInfo();
                    }
                }
                break;

            case R.id.iv_hint:

                for (Fragment fragment : fragments) {
                    if (fragment instanceof HintInterface) {

                        ((HintInterface) fragment).HintDetails();
                    }
                }


                break;

            case R.id.iv_detail_favorite:
                for (Fragment fragment : fragments) {
                    if (fragment instanceof FavoriteInterface) {
                        ((FavoriteInterface) fragment).favorite((TextView) findViewById(R.id.iv_detail_favorite));
                    }
                }
                break;

            case R.id.tv_doc_report:
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ReportInterface) {
                        ((ReportInterface) fragment).DoctorReport();
                    }
                }
        }

    }

    @Override
    public void hideWaitDialog() {
        // Any exception from dismiss is printed and swallowed, and in that case _waitDialog stays
        // set.
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public WaitDialog showWaitDialog() {

        return showWaitDialog(R.string.loading);

    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    /**
     * Reuses an existing dialog and only updates its message. DialogHelper's result is
     * null-checked, and null is returned whenever _isVisible is false.
     */
    @Override
    public WaitDialog showWaitDialog(String message) {
        if (_isVisible) {
            if (_waitDialog == null) {
                _waitDialog = DialogHelper.getWaitDialog(this, message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }

            return _waitDialog;
        }
        return null;
    }


    @Override
    public void onBackPressed() {
        // Fragments are asked in list order, and the first whose doBackPressed() returns true
        // consumes the press, so later ones are not asked. Otherwise the keyboard is hidden and
        // the default back handling runs.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            if (fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof DoBackPressedInterface) {
                        if (((DoBackPressedInterface) fragment).doBackPressed()) {
                            return;
                        }
                    }
                }
            }
            TDevice.hideKeyboard(this);
            super.onBackPressed();
        } else {
            TDevice.hideKeyboard(this);
            super.onBackPressed();
        }

    }


    @Override
    public TextView getFavoriteView() {
        TextView textView = (TextView) findViewById(R.id.iv_detail_favorite);
        return textView;
    }
}
