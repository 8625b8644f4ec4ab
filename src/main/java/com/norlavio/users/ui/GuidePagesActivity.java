/*
 * Builds one page view per guide image up front, pairs each image with the text at the same index,
 * and hands the list to a ViewPager. The adapter only adds and removes those stored views. Only
 * the last page shows its enter button. Tapping it records that the guide was shown, opens
 * WelcomeActivity with fromguide set to true, and finishes this activity so Back does not return
 * to the guide.
 */
package com.norlavio.users.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.users.AppConfig;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页。最后一页的按钮记下"已显示引导"(has_show_welcome)，再打开带 fromguide 的欢迎页。
 */
public class GuidePagesActivity extends BaseActivity {

    private static final int[] GUIDE_IMAGES = new int[]{
            R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
    /**
     * Must be at least as long as GUIDE_IMAGES, since the loop indexes both with the same i; a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] GUIDE_TEXTS = new int[]{
            R.string.guide_page_text_1, R.string.guide_page_text_2, R.string.guide_page_text_3};

    private ViewPager mPager;
    /**
     * Holds every page for the activity's lifetime; the adapter never creates views, so all pages
     * stay in memory.
     */
    private List<View> mPages = new ArrayList<View>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_pages;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    public void initView() {
        mPager = (ViewPager) findViewById(R.id.guide_pager);
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            View page = inflateView(R.layout.guide_page_item);
            ((ImageView) page.findViewById(R.id.guide_page_image)).setImageResource(GUIDE_IMAGES[i]);
            ((TextView) page.findViewById(R.id.guide_page_text)).setText(GUIDE_TEXTS[i]);
            Button enter = (Button) page.findViewById(R.id.guide_page_enter);
            // Compared with the image count, so with three images only index 2 gets a visible
            // button with a click listener.
            if (i == GUIDE_IMAGES.length - 1) {
                enter.setVisibility(View.VISIBLE);
                enter.setOnClickListener(this);
            } else {
                enter.setVisibility(View.GONE);
            }
            mPages.add(page);
        }
        mPager.setAdapter(new GuidePagerAdapter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_page_enter) {
            enterWelcome();
        } else {
            // Any other click goes to BaseActivity's handling.
            super.onClick(v);
        }
    }

    private void enterWelcome() {
        // Stores true as the shown flag before the welcome screen opens.
        AppConfig.isShowWelcome(true);
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("fromguide", true);
        startActivity(intent);
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            // destroyItem removes a page before the pager asks for it again, so the stored view
            // never has two parents.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
