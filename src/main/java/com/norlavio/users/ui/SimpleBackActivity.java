/*
 * Hosts one fragment, chosen by the int extra BUNDLE_KEY_PAGE through SimpleBackPage, and gives it
 * the BUNDLE_KEY_ARGS bundle as its arguments. The same bundle also drives the base activity's
 * header: whether it is shown, its text and which icons appear. readIntent fills page and args
 * lazily, so whichever base hook runs first does the reading. On first creation the fragment goes
 * into main_frame. Activity results with plain request codes are later forwarded to every added
 * fragment.
 */
package com.norlavio.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.SimpleBackPage;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;

import java.util.List;

/**
 * 简单页面的容器：根据 BUNDLE_KEY_PAGE 显示 SimpleBackPage 对应的 fragment，参数为 BUNDLE_KEY_ARGS
 */
public class SimpleBackActivity extends BaseActivity {

    private static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    private static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    /**
     * Set once by readIntent and null until then.
     */
    private SimpleBackPage mPage;
    private Bundle mArgs;

    /**
     * The body runs only once, because a non-null mPage means it already ran. An unknown or
     * missing page value (default -1) throws, so a bad intent fails before any layout is set.
     */
    private void readIntent() {
        if (mPage == null) {
            Intent intent = getIntent();
            mPage = SimpleBackPage.getPageByValue(intent.getIntExtra(BUNDLE_KEY_PAGE, -1));
            mArgs = intent.getBundleExtra(BUNDLE_KEY_ARGS);
            if (mPage == null) {
                throw new IllegalArgumentException("can not find page by value:"
                        + intent.getIntExtra(BUNDLE_KEY_PAGE, -1));
            }
        }
    }

    @Override
    protected void onBeforeSetContentLayout() {
        readIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_back;
    }

    @Override
    protected boolean hasTitle() {
        readIntent();
        // The title is shown unless args set HAS_TITLE to false; no args or no key means it is
        // shown.
        return mArgs == null || mArgs.getBoolean(UIHelper.HAS_TITLE, true);
    }

    @Override
    protected int getHeadTitle() {
        readIntent();
        return mPage.getTitle();
    }

    @Override
    public boolean hasShareIcon() {
        // The icon flags are false without args or without the key; these methods don't call
        // readIntent, so if called before it has run they see null and return false.
        return mArgs != null && mArgs.getBoolean(UIHelper.HAS_AD, false);
    }

    @Override
    public boolean hasHintIcon() {
        return mArgs != null && mArgs.getBoolean(UIHelper.HINT, false);
    }

    @Override
    public boolean hasFavoriteIcon() {
        return mArgs != null && mArgs.getBoolean(UIHelper.FAVORITE, false);
    }

    @Override
    public boolean hasReportText() {
        return mArgs != null && mArgs.getBoolean(UIHelper.REPORT, false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A non-blank TITLE string in args replaces the page title from getHeadTitle.
        if (hasTitle() && mArgs != null) {
            String title = mArgs.getString(UIHelper.TITLE);
            if (!StringUtils.isEmpty(title)) {
                changeTitle(title);
            }
        }
        // After a re-creation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            initFromIntent();
        }
    }

    /**
     * The page is added without back stack, so back closes this activity. Fragments that the
     * page itself puts into main_frame with back stack are popped first.
     */
    private void initFromIntent() {
        try {
            // newInstance needs a public no-argument constructor on the page class; any failure is
            // rethrown as IllegalArgumentException carrying the page value.
            Fragment fragment = (Fragment) mPage.getClz().newInstance();
            if (mArgs != null) {
                fragment.setArguments(mArgs);
            }
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // Tagged with the class's simple name, so the page can be found with
            // findFragmentByTag.
            trans.replace(R.id.main_frame, fragment, mPage.getClz().getSimpleName());
            trans.commit();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + mPage.getValue(), e);
        }
    }

    /**
     * Results of requests the pages started through this activity (pickers, dialogs, payment
     * SDKs) carry a plain request code and are handed on to the pages. Results of
     * Fragment.startActivityForResult are already delivered by FragmentActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 5 is passed on; 0x10005 has 1 in its upper 16 bits, so it is left to
        // FragmentActivity.
        if ((requestCode >> 16) != 0) {
            return;
        }
        // getFragments may return null or contain null slots, hence both checks. Every added
        // fragment receives the result, so each page has to check the request code itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
