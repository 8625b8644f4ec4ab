/*
 * Lets the user pick a day in the week starting today and a morning or afternoon slot with the
 * doctor whose uid comes in the arguments. initData requests the doctor, and the handler passes
 * the weekly schedule in setting_plus to initAddView. initAddView builds weekMap, then shows today
 * or restores a day and slot passed in the arguments. The plus and minus buttons move the shown
 * day through nextDate, which calls setPriceAndButton to fill in prices and buttons. Picking an
 * open slot sets result code 40 with the date, slot, price and day offset, then finishes the
 * activity.
 */
package com.norlavio.users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.UsersWrap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加面诊时间
 */
public class SelectAddDateFragment extends BaseFragment {


    @InjectView(R.id.date_delete) ImageButton mDateDelete;
    @InjectView(R.id.date) TextView mTvDate;
    @InjectView(R.id.date_add) ImageButton mDateAdd;
    @InjectView(R.id.price_forenoon) TextView mPriceForenoon;
    @InjectView(R.id.is_not_order1) Button mIsNotOrder1;
    @InjectView(R.id.is_order1) Button mIsOrder1;
    @InjectView(R.id.price_afternoon) TextView mPriceAfternoon;
    @InjectView(R.id.is_not_order2) Button mIsNotOrder2;
    @InjectView(R.id.is_order2) Button mIsOrder2;
    @InjectView(R.id.isPirvate) LinearLayout mIsPirvate;

    /**
     * Prices of the shown day's two half days; the chosen one is sent back with the result.
     */
    Double mAmPrice,mPmPrice;
    private UsersWrap mUsersWrap;
    private String mCurrentDate;
    private String day1,day2,day3,day4,day5,day6,day7;
    /**
     * Seven schedule entries indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday. Each
     * entry has am, pm, amPrice and pmPrice.
     */
    List<Map<String,Object>> weekMap;
    /**
     * Days from today to the shown day; onClick keeps it between 0 and 6.
     */
    private int nextTime=0;
    private Calendar mCalendar = new GregorianCalendar();
    /**
     * The shown day. nextDate moves it from its current value, so initAddView resets it to now
     * before any move.
     */
    Date mDate = new Date();
    SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd");
    SimpleDateFormat mRequestFormatter = new SimpleDateFormat("yyyy-MM-dd");
    final String[] mDayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private String mDateStr;
    private int uid;
    /**
     * Day offset of the chosen slot, or -1 for none. mChooseTime is 0 for none, 1 for morning and
     * 2 for afternoon.
     */
    int mChooseDay = -1;
    int mChooseTime = 0;
    /**
     * Whether the morning or afternoon slot is chosen; each click leaves at most one of the two
     * true.
     */
    public boolean isSelect1 = false;
    public boolean isSelect2 = false;

    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_add_date;
    }

    @Override
    public void initData() {
        super.initData();
        uid = getArguments().getInt("uid");
        getDocInfo(uid);
    }

    @Override
    public void initListener() {
        super.initListener();
        mDateAdd.setOnClickListener(this);
        mDateDelete.setOnClickListener(this);
        // Only the open-slot buttons listen; is_order1 and is_order2 take no clicks here.
        mIsNotOrder1.setOnClickListener(this);
        mIsNotOrder2.setOnClickListener(this);
    }

    private void getDocInfo(int id) {
        NetRequestApi.searchDoctorById(id, mDocInfoHandler);
    }

    private AsyncHttpResponseHandler mDocInfoHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject doctorObject = new JSONObject(content);
                String code = new JSONObject(content).getString("code");
                // A non-OK code, a null body or any parse error all go to onFailure. onFailure
                // only shows a toast, so the screen keeps its empty state.
                if ("OK".equals(code)) {
                    mUsersWrap = JSON.parseObject(
                            new JSONObject(content).getString("body"), UsersWrap.class);
                    if (mUsersWrap != null) {
                        initAddView();
                    }else {
                        onFailure(new Throwable(), "");
                    }
                }else {
                    onFailure(new Throwable(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(new Throwable(), "");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            AppContext.showToast("获取线下门诊信息失败，请稍后重试");
        }
    };

    private void initAddView() {
        //获取接口的七天的预约时间数据
        String addDays = mUsersWrap.getUsers().getSetting_plus();
        try {
            day1 = new JSONObject(addDays).getString("week1");
            day2 = new JSONObject(addDays).getString("week2");
            day3=new JSONObject(addDays).getString("week3");
            day4=new JSONObject(addDays).getString("week4");
            day5=new JSONObject(addDays).getString("week5");
            day6=new JSONObject(addDays).getString("week6");
            day7=new JSONObject(addDays).getString("week7");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String,Object> week1 = JSON.parseObject(day1,Map.class);
        Map<String,Object> week2 = JSON.parseObject(day2,Map.class);
        Map<String,Object> week3 = JSON.parseObject(day3,Map.class);
        Map<String,Object> week4 = JSON.parseObject(day4,Map.class);
        Map<String,Object> week5 = JSON.parseObject(day5,Map.class);
        Map<String,Object> week6 = JSON.parseObject(day6,Map.class);
        Map<String,Object> week7 = JSON.parseObject(day7,Map.class);
        //将数据放到Weekmap集合里面
        weekMap = new ArrayList<>();
        // week7 goes first, so it is treated as Sunday and week1 as Monday, lining up with
        // DAY_OF_WEEK. Example: on a Wednesday DAY_OF_WEEK is 4, giving index 3, which holds
        // week3.
        weekMap.add(week7);
        weekMap.add(week1);
        weekMap.add(week2);
        weekMap.add(week3);
        weekMap.add(week4);
        weekMap.add(week5);
        weekMap.add(week6);
        mDate = new Date();
        //公历日历开始
        Calendar c = Calendar.getInstance();
        c.setTime(new java.util.Date(System.currentTimeMillis()));
        //解析出今天是周几
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Today's prices are set here in either case; both branches below then overwrite them for
        // the shown day through setPriceAndButton.
        mAmPrice=Double.parseDouble(weekMap.get(dayOfWeek-1).get("amPrice").toString());//当天的上午价格
        mPmPrice = Double.parseDouble(weekMap.get(dayOfWeek-1).get("pmPrice").toString());//当天的下午价格
        mPriceForenoon.setText(weekMap.get(dayOfWeek-1).get("amPrice")+"元/次");
        mPriceAfternoon.setText(weekMap.get(dayOfWeek-1).get("pmPrice")+"元/次");

        Bundle bundle = getArguments();
        //传入价格填入价格框，传入时间填入时间框
        if (!TextUtils.isEmpty(bundle.getString("consumetime"))) {
            mChooseTime = bundle.getInt("mConsumeampm");
            mChooseDay = bundle.getInt("mChooseDay");
            nextDate(bundle.getInt("nextTime"));
            if (mChooseTime == 1) {
                isSelect1 = true;
                isSelect2 = false;
                mIsNotOrder1.setText("已预约");
            } else if (mChooseTime == 2) {
                isSelect2 = true;
                isSelect1 = false;
                mIsNotOrder2.setText("已预约");
            }
        }else{
            //时间填入时间框
            String dateStr = getDate();
            mTvDate.setText(dateStr);
            setPriceAndButton(dayOfWeek - 1);
        }
    }

    private String getDate(){
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = mFormatter.format(curDate);
        mCurrentDate = mRequestFormatter.format(curDate);
        //解析出今天是周几
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        int weekday = calendar.get(calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes mDayNames
        // from Sunday.
        return date + " " + mDayNames[weekday - 1];
    }

    /**
     * 点击加号和减号的监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.date_delete:
                // Both buttons do nothing until weekMap is loaded. The bounds keep nextTime
                // between 0 and 6, so the modulo in nextDate never wraps.
                if (weekMap != null && nextTime > 0) {
                    nextDate(-1);
                }
                break;
            case R.id.date_add:
                if (weekMap != null && nextTime < 6) {
                    nextDate(1);
                }
                break;
            //上午，无预约
            case R.id.is_not_order1:
                String state1;
                // Choosing ends the screen: the result is set and the activity closes. The else
                // branch clears the choice when isSelect1 is already true, as after a restored
                // morning choice. The flag is not tied to the shown day.
                if (!isSelect1) {
                    state1 = "已预约";
                    isSelect1 = true;
                    isSelect2 = false;
                    mChooseDay = nextTime;
                    mChooseTime = 1;
                    Intent intent1 = new Intent();
                    intent1.putExtra("consumetime", mCurrentDate);
                    intent1.putExtra("consumeampm", mChooseTime);
                    intent1.putExtra("consultprice", mAmPrice);// 上午的价格
                    intent1.putExtra("mChooseDay", mChooseDay);//天数
                    intent1.putExtra("nextTime",nextTime);
                    getActivity().setResult(40, intent1);
                    getActivity().finish();
                } else {
                    state1 = "预约";
                    isSelect1 = false;
                    mChooseDay = -1;
                    mChooseTime = 0;
                }

                mIsNotOrder2.setText("预约");
                mIsNotOrder1.setText(state1);
                break;
            //下午，无预约
            case R.id.is_not_order2:
                String state2;
                // Mirrors the morning case, with slot 2 and the afternoon price.
                if (!isSelect2) {
                    state2 = "已预约";
                    isSelect1 = false;
                    isSelect2 = true;
                    mChooseDay = nextTime;
                    mChooseTime = 2;
                    Intent intent2 = new Intent();
                    intent2.putExtra("consumetime", mCurrentDate);
                    intent2.putExtra("consumeampm", mChooseTime);
                    intent2.putExtra("consultprice", mPmPrice);//下午的价格
                    intent2.putExtra("mChooseDay", mChooseDay);//天数
                    intent2.putExtra("nextTime",nextTime);
                    getActivity().setResult(40, intent2);
                    getActivity().finish();
                }else {
                    state2 = "预约";
                    isSelect2 = false;
                    mChooseDay = -1;
                    mChooseTime = 0;
                }

                mIsNotOrder1.setText("预约");
                mIsNotOrder2.setText(state2);
                break;
        }
    }

    /**
     * 修改前后七天的时间
     * @param plus 前后移动的天数
     */
    private void nextDate(int plus) {
        // Example: nextTime 2 and plus -1 give 1, and the date moves back one day. mCurrentDate is
        // refreshed too, so a choice reports the shown day in yyyy-MM-dd form.
        nextTime = (nextTime + plus)%7;
        mCalendar = new GregorianCalendar();
        mCalendar.setTime(mDate);
        mCalendar.add(Calendar.DAY_OF_MONTH, plus);
        mDate = mCalendar.getTime();
        mDateStr = mFormatter.format(mDate);
        mCurrentDate = mRequestFormatter.format(mDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        int weekday = calendar.get(calendar.DAY_OF_WEEK);
        // The weekday is taken from the new date, so prices and buttons follow the real weekday
        // rather than nextTime.
        mTvDate.setText(mDateStr + " " + mDayNames[weekday - 1]);
        setPriceAndButton(weekday-1);
    }

    private void setPriceAndButton(int day) {
        // day is a DAY_OF_WEEK-minus-1 index from 0 to 6. Before weekMap loads, nothing changes.
        if (weekMap != null && day < weekMap.size()) {
            Map<String, Object> dayArrangePlus = weekMap.get(day);
            // An empty am or pm count counts as 0. A count above 0 shows the is_not_order button
            // and hides its is_order partner; otherwise it is the reverse.
            Integer amNum = Integer.parseInt(dayArrangePlus.get("am").toString().equals("") ? "0" : dayArrangePlus.get("am").toString());
            Integer pmNum = Integer.parseInt(dayArrangePlus.get("pm").toString().equals("") ? "0" : dayArrangePlus.get("pm").toString());
            mAmPrice = Double.parseDouble(dayArrangePlus.get("amPrice").toString());
            mPmPrice = Double.parseDouble(dayArrangePlus.get("pmPrice").toString());
            mPriceForenoon.setText(dayArrangePlus.get("amPrice") + "元/次");
            mPriceAfternoon.setText(dayArrangePlus.get("pmPrice") + "元/次");
            if (amNum > 0){
                mIsNotOrder1.setVisibility(View.VISIBLE);
                mIsOrder1.setVisibility(View.GONE);
            }else{
                mIsNotOrder1.setVisibility(View.GONE);
                mIsOrder1.setVisibility(View.VISIBLE);
            }
            if (pmNum > 0) {
                mIsNotOrder2.setVisibility(View.VISIBLE);
                mIsOrder2.setVisibility(View.GONE);
            } else {
                mIsNotOrder2.setVisibility(View.GONE);
                mIsOrder2.setVisibility(View.VISIBLE);
            }

            // Labels mark the choice only on its own day. A choice at offset 2 leaves both buttons
            // reading 预约 at offset 3, and going back to offset 2 marks the chosen half day 已预约
            // again.
            if (mChooseDay != nextTime || mChooseTime == 0) {
                mIsNotOrder1.setText("预约");
                mIsNotOrder2.setText("预约");
                return;
            }
            if (mChooseTime == 1) {
                mIsNotOrder1.setText("已预约");
            }
            if (mChooseTime == 2) {
                mIsNotOrder2.setText("已预约");
            }
        }
    }
}
