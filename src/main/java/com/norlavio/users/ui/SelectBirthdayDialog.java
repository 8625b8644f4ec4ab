/*
 * Shows a birthday picker made of three wheels: year, month and day. The wheels are built in
 * onCreate from the constructor's initial values. Year items run from 1950 to the current year and
 * month items from 1 to 12. Day items are rebuilt for the chosen year and month, so every index on
 * the day wheel is a real day. Nothing inside the dialog rebuilds the day list on scroll, so the
 * day list changes only when initDay is called. The getters expose the wheels to whoever handles
 * the scroll listener.
 */
package com.norlavio.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.widget.wheelview.OnWheelScrollListener;
import com.norlavio.users.widget.wheelview.WheelView;
import com.norlavio.users.widget.wheelview.adapter.WheelViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择出生日期的对话框：年、月、日三个滚轮。年份从 START_YEAR(1950) 到今年，滚轮下标 0 对应 1950 年；
 * 月、日的下标 0 对应 1 月、1 日。滚动结束时调用构造时传入的监听器。
 */
public class SelectBirthdayDialog extends Dialog {

    /**
     * Year at wheel index 0; the year at index i is START_YEAR + i, so index 46 is 1996.
     */
    public static final int START_YEAR = 1950;
    /**
     * Rows shown at once, applied to all three wheels in onCreate.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * May be null, in which case no wheel gets a scroll listener.
     */
    private final OnWheelScrollListener mScrollListener;
    /**
     * Initial values exactly as passed in; they are only read in onCreate, where out-of-range
     * values are clamped.
     */
    private final int mInitYear;
    private final int mInitMonth;
    private final int mInitDay;

    /**
     * These stay null until onCreate runs, so the getters return null before then and initDay
     * needs the dialog to have been created.
     */
    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;

    /**
     * @param year  年，例如 1996
     * @param month 月份下标 0-11
     * @param day   日 1-31
     */
    public SelectBirthdayDialog(Context context, OnWheelScrollListener listener, int year, int month, int day) {
        super(context);
        this.mScrollListener = listener;
        this.mInitYear = year;
        this.mInitMonth = month;
        this.mInitDay = day;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_birthday);
        mYear = (WheelView) findViewById(R.id.wheel_year);
        mMonth = (WheelView) findViewById(R.id.wheel_month);
        mDay = (WheelView) findViewById(R.id.wheel_day);

        // The year list ends at the current year on the device clock.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<String>();
        for (int y = START_YEAR; y <= thisYear; y++) {
            years.add(y + "年");
        }
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        mYear.setViewAdapter(new TextWheelAdapter(getContext(), years));
        mMonth.setViewAdapter(new TextWheelAdapter(getContext(), months));
        mYear.setVisibleItems(VISIBLE_ITEMS);
        mMonth.setVisibleItems(VISIBLE_ITEMS);
        mDay.setVisibleItems(VISIBLE_ITEMS);

        // Clamps the initial year into the list: 1996 gives index 46, a year before 1950 gives 0,
        // and a year after the current one gives the last index.
        int yearIndex = clamp(mInitYear - START_YEAR, 0, years.size() - 1);
        // mInitMonth is 0-based (0 = January), while setDayAdapter, getDaysOfMonth and initDay
        // take a 1-based month, hence the +1 below.
        int monthIndex = clamp(mInitMonth, 0, 11);
        mYear.setCurrentItem(yearIndex);
        mMonth.setCurrentItem(monthIndex);
        // The day adapter must exist before the day index is set, and it is built for the clamped
        // year and month, not the raw inputs.
        setDayAdapter(START_YEAR + yearIndex, monthIndex + 1);
        // Day is 1-based and the index 0-based. For example, day 31 in February 2001 (28 days)
        // gives clamp(30, 0, 27) = 27, which is the 28th.
        mDay.setCurrentItem(clamp(mInitDay - 1, 0, getDaysOfMonth(START_YEAR + yearIndex, monthIndex + 1) - 1));

        // One listener object is added to all three wheels.
        if (mScrollListener != null) {
            mYear.addScrollingListener(mScrollListener);
            mMonth.addScrollingListener(mScrollListener);
            mDay.addScrollingListener(mScrollListener);
        }
    }

    public WheelView getYear() {
        return mYear;
    }

    public WheelView getMonth() {
        return mMonth;
    }

    public WheelView getDay() {
        return mDay;
    }

    /**
     * Fits the day wheel to the given month (1-12) of the given year, keeping the chosen day when
     * it still exists and moving to the month's last day otherwise.
     */
    public void initDay(int year, int month) {
        // Reads the old index before the adapter is replaced. Switching to a 30-day month turns
        // index 30 (the 31st) into 29, while index 14 stays as it is; month here is 1-12.
        int current = mDay.getCurrentItem();
        setDayAdapter(year, month);
        int max = getDaysOfMonth(year, month);
        mDay.setCurrentItem(clamp(current, 0, max - 1));
    }

    /**
     * Builds items 1日..N日 for the N days of that month; the current index is left alone and set by
     * the callers afterwards.
     */
    private void setDayAdapter(int year, int month) {
        int max = getDaysOfMonth(year, month);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= max; d++) {
            days.add(d + "日");
        }
        mDay.setViewAdapter(new TextWheelAdapter(getContext(), days));
    }

    private static int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() first, so fields taken from the current time do not affect the month being
        // measured; getActualMaximum then gives 28 to 31, for example 29 for year 2000, month 2.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Limits value to [min, max]; if min > max, the result is min.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * 把 "yyyy-MM-dd" 形式的日期换算成当天 0 点的毫秒数；格式不对时返回 0。
     */
    public static long calculateDatePoor(String date) {
        try {
            // Parses in the device's default time zone, so the same string gives different millis
            // in different zones; a null or malformed date throws here and ends in the catch,
            // which returns 0.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Wheel items shown as centred texts.
     */
    private static class TextWheelAdapter implements WheelViewAdapter {
        /**
         * The list is kept as passed in; the dialog builds a new list and a new adapter for every
         * change, so items never change after construction.
         */
        private final Context mContext;
        private final List<String> mItems;
        private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

        TextWheelAdapter(Context context, List<String> items) {
            this.mContext = context;
            this.mItems = items;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // An out-of-range index returns null instead of throwing.
            if (index < 0 || index >= mItems.size()) {
                return null;
            }
            TextView tv = getTextView(convertView);
            tv.setText(mItems.get(index));
            return tv;
        }

        @Override
        public int getItemsCount() {
            return mItems.size();
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView tv = getTextView(convertView);
            tv.setText("");
            return tv;
        }

        /**
         * Reuses convertView when it is a TextView so scrolling recycles rows; otherwise it builds
         * a centred 18sp row with 8dp vertical padding, which is 16 px at density 2.
         */
        private TextView getTextView(View convertView) {
            TextView tv;
            if (convertView instanceof TextView) {
                tv = (TextView) convertView;
            } else {
                tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(18);
                int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
                tv.setPadding(0, padding, 0, padding);
            }
            return tv;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservers.remove(observer);
        }
    }
}
