/*
 * Shows a ViewPager of advert pictures with a row of dots over its bottom edge, fills it from one
 * server request made on first attachment, and turns pages on a timer while attached. The response
 * handler parses adverts into a list that showAdverts copies into mAdverts, the single list read
 * by the pager adapter, the timer and the dots. The timer is a Runnable that reposts itself on a
 * main-thread Handler; attaching starts it and detaching removes it. Each page is an ImageView
 * built on demand, and a tap on it hands the advert to openAdvert.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.util.UIHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播
 * <p>
 * On first showing it asks the server for the member adverts (NetRequestApi.getAdvers) and pages
 * their pictures, moving on by itself every few seconds, with one dot per picture below. A tap on
 * a picture opens the advert's link in the web page (UIHelper.showWebActivity) with the advert's
 * name as title. Without adverts (none, or the request failed) it shows the default picture.
 * <p>
 * Reply read: body = [{"name","image","url"}, ...]; a row may also wrap them in "advertise"
 * ({"advertise":{...}}). "image" is a stored picture name or a full address.
 */
public class SlideShowView extends FrameLayout {

    /** 宿主页面的 FragmentManager,由宿主设置 */
    public FragmentManager fm;

    /**
     * The first automatic turn comes one interval after attachment.
     */
    private static final int INTERVAL_MS = 4000;

    private final List<Advert> mAdverts = new ArrayList<Advert>();
    private ViewPager mViewPager;
    private LinearLayout mDots;
    /**
     * The main looper makes page turns run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set before the request, so reattaching never asks again, even if the first request failed.
     */
    private boolean mRequested;
    /**
     * Keeps mNextPage from being posted twice when the view is attached again.
     */
    private boolean mPlaying;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last, so 3 adverts go 0, 1, 2, 0; with one advert
            // or none nothing moves, but the Runnable keeps reposting until stopPlay.
            int count = mAdverts.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    private static class Advert {
        String name;
        String img;
        String url;
    }

    public SlideShowView(Context context) {
        super(context);
        init();
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mViewPager = new ViewPager(getContext());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDots = new LinearLayout(getContext());
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mViewPager.setAdapter(new SlideAdapter());
        // The dots follow the page whether it changed by a swipe or by the timer.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mRequested) {
            mRequested = true;
            loadAdverts();
        }
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending page turn, so nothing runs on the pager while it is detached.
        stopPlay();
        super.onDetachedFromWindow();
    }

    private void startPlay() {
        if (!mPlaying) {
            mPlaying = true;
            mHandler.postDelayed(mNextPage, INTERVAL_MS);
        }
    }

    private void stopPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mNextPage);
    }

    private void loadAdverts() {
        NetRequestApi.getAdvers("MEMBER", 1, 20, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    // Any code other than OK leaves the current pages as they are, which means the
                    // default picture if no reply has succeeded yet.
                    if (!"OK".equals(json.optString("code"))) {
                        return;
                    }
                    JSONArray body = json.optJSONArray("body");
                    List<Advert> adverts = new ArrayList<Advert>();
                    // A missing body gives an empty list, and that shows the default picture.
                    for (int i = 0; body != null && i < body.length(); i++) {
                        JSONObject row = body.getJSONObject(i);
                        // Rows may carry the fields directly or inside an advertise object; both
                        // forms are read.
                        JSONObject ad = row.optJSONObject("advertise");
                        if (ad == null) {
                            ad = row;
                        }
                        Advert advert = new Advert();
                        // Missing fields come back from optString as empty text; an advert with an
                        // empty url ignores taps.
                        advert.name = ad.optString("name");
                        advert.img = ad.optString("image");
                        advert.url = ad.optString("url");
                        adverts.add(advert);
                    }
                    showAdverts(adverts);
                } catch (JSONException e) {
                    // A malformed row ends parsing, and nothing from this reply is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAdverts(List<Advert> adverts) {
        mAdverts.clear();
        mAdverts.addAll(adverts);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, including
        // replacing the default picture page.
        mViewPager.getAdapter().notifyDataSetChanged();
        mDots.removeAllViews();
        // No dots are shown for a single advert or for none.
        if (mAdverts.size() > 1) {
            for (int i = 0; i < mAdverts.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mDots.addView(dot, lp);
            }
        }
        // updateDots is called directly because setCurrentItem may not report a page that is
        // already selected.
        mViewPager.setCurrentItem(0, false);
        updateDots(0);
    }

    private void updateDots(int selected) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The selected dot gets full alpha and the others half; each call builds new
            // drawables.
            circle.setColor(i == selected ? 0xffffffff : 0x80ffffff);
            mDots.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    private void openAdvert(Advert advert) {
        if (!TextUtils.isEmpty(advert.url)) {
            UIHelper.showWebActivity(getContext(), advert.name, advert.url,
                    ImageUrls.full(advert.img));
        }
    }

    /**
     * Rounds down, so 7dp at density 1.5 gives 10px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** One picture per advert, or the default picture alone when there is none. */
    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There is always at least one page, so the default picture shows while there are no
            // adverts.
            return mAdverts.isEmpty() ? 1 : mAdverts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as gone after a data change, so the pager rebuilds all of them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mAdverts.isEmpty()) {
                image.setImageResource(R.drawable.default_display_img);
            } else {
                // The click listener keeps this page's advert as it was when the page was built.
                final Advert advert = mAdverts.get(position);
                ImageUrls.display(image, advert.img, R.drawable.default_display_img);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAdvert(advert);
                    }
                });
            }
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
