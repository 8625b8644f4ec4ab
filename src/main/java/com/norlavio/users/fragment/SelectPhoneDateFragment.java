/*
 * Lets the user choose a phone appointment slot from the free times that the server returns for
 * uid, one day at a time, starting today or on a day passed in. Each day step in nextDate moves
 * the shared date, relabels it and requests that day's times. A reply with slots is turned into
 * sorted phoneTime entries, which are drawn through the handler as clickable labels in the
 * FlowLayout. Tapping a free slot ends the activity with result code 25 and its timestamp. The
 * previous-day and next-day buttons are disabled while a day loads and re-enabled once it is shown
 * or found empty.
 */
package com.norlavio.users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.norlavio.users.bean.PhoneResult;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.widget.FlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class SelectPhoneDateFragment extends BaseFragment
{
    @InjectView(R.id.date_delete)
    ImageButton mDateDelete;
    @InjectView(R.id.date)
    TextView mDate;
    @InjectView(R.id.date_add)
    ImageButton mDateAdd;
    @InjectView(R.id.ll_select)
    LinearLayout mLlSelect;
    @InjectView(R.id.show_order_date)
    FlowLayout mShowOrderDate;
    @InjectView(R.id.isPrivateNo)
    TextView mIsPrivateNo;

    private UsersWrap mDocInfo;
    private String datestr;
    private int nextTime = 0;
    /**
     * Day offset of the shown date from today; the buttons keep it between 0 and 7, but initData
     * may start it at any offset taken from the passed time.
     */
    int currentDay = 0;

    /**
     * Filled by initPhoneView and read by the handler when drawing the slots.
     */
    private List<phoneTime> phoneTimes = new ArrayList<>();
    private int uid;

    private View.OnClickListener dateClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            phoneTime ptime = (phoneTime) v.getTag();
            // An idleTimes value of 0 means free; the slot's full timestamp string is returned
            // under "date".
            if (ptime.idleTimes == 0)
            {
                Intent intent = new Intent();
                intent.putExtra("date", ptime.timeList);
                getActivity().setResult(25, intent);
                getActivity().finish();
            }
            else
            {
                AppContext.showToast("不好意思，该时间段已经被预约了");
            }
        }
    };


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_select_phone_date;
    }

    @Override
    public void initData()
    {
        super.initData();
        Bundle bundle = getArguments();
        // Arguments are required here; "time" is optional and, if parseable as yyyy-MM-dd
        // HH:mm:ss, opens the screen on that day.
        uid = bundle.getInt("uid");
        String time = bundle.getString("time");
        if (!TextUtils.isEmpty(time))
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                Date date = format.parse(time);
                int day = daysOfTwo(new Date(), date);
                nextDate(day);
            } catch (ParseException e)
            {
                e.printStackTrace();
                nextDate(0);
            }
        }
        else
        {
            nextDate(0);
        }
    }

    /**
     * Returns whole days between two dates, ignoring time of day. Day-of-year is compared and
     * adjusted by the length of each year between the two dates.
     */
    private int daysOfTwo(Date fDate, Date oDate)
    {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(fDate);
        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
        int year1 = aCalendar.get(Calendar.YEAR);
        aCalendar.setTime(oDate);
        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
        int year2 = aCalendar.get(Calendar.YEAR);
        GregorianCalendar gc = new GregorianCalendar();
        // From day 365 of a non-leap year to day 1 of the next: day2 becomes 1 + 365 = 366, so the
        // result is 1; an earlier oDate gives a negative count.
        for (int y = year1; y < year2; y++)
        {
            day2 += gc.isLeapYear(y) ? 366 : 365;
        }
        for (int y = year2; y < year1; y++)
        {
            day1 += gc.isLeapYear(y) ? 366 : 365;
        }
        return day2 - day1;
    }

    @Override
    public void initListener()
    {
        super.initListener();
        mDateDelete.setOnClickListener(this);
        mDateAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.date_delete:
                // Bounds keep browsing between today and seven days ahead, with a toast at either
                // end.
                if (currentDay > 0)
                {
                    nextDate(-1);
                }
                else
                {
                    AppContext.showToast("昨天不可预约");
                }
                break;
            case R.id.date_add:
                if (currentDay < 7)
                {
                    nextDate(1);
                }
                else
                {
                    AppContext.showToast("最多预约一个星期");
                }
                break;
        }
    }

    private Calendar calendar = new GregorianCalendar();

    /**
     * Starts at the current time and is moved in place by each nextDate call, so nextDate takes a
     * relative step.
     */
    Date date = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1.
     */
    final String dayNames[] =
            {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};


    private void nextDate(int i)
    {
        // Disables both step buttons first, so a second step can't start while this day is
        // loading.
        setNextClickable(false);
        // For example, with currentDay 2 a tap on delete calls nextDate(-1), giving 1 and moving
        // date back one day.
        currentDay += i;
        nextTime = (nextTime + i) % 14;
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(calendar.DATE, i);//把日期移动i天，正数往后推，负数往前移动
        date = calendar.getTime();
        datestr = formatter.format(date);
        // This local Calendar shadows the field and only reads the weekday of the new date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        mDate.setText(datestr+" "+dayNames[dayIndex-1]);
        getPhoneTime(datestr);
    }

    private void getPhoneTime(String datestr)
    {
        AsyncHttpResponseHandler asyncHandler = new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                try
                {
                    JSONObject objResult = new JSONObject(content);
                    if (objResult.optString("code").equals("OK"))
                    {
                        mShowOrderDate.setVisibility(View.VISIBLE);
                        // The slot data sits as a JSON string under "body" and is parsed
                        // separately with fastjson.
                        PhoneResult result = JSON.parseObject(objResult.getString("body"), PhoneResult.class);
                        if (result.getTimeList().size() > 0)
                        {
                            isPrivateToday(true);
                            initPhoneView(result);
                        }
                        else
                        {
                            // An empty list, a non-OK code, a parse error or a network failure all
                            // lead to the no-slot state, which also re-enables the step buttons.
                            isPrivateToday(false);
                        }
                    }
                    else
                    {
                        isPrivateToday(false);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    isPrivateToday(false);
                }
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                isPrivateToday(false);
            }
        };
        NetRequestApi.getDoctorFreeTimeDetail(uid, datestr, asyncHandler);
    }

    private void isPrivateToday(boolean isTrue)
    {
        // Skips the update when reset has already cleared the injected views.
        if (mIsPrivateNo == null || mShowOrderDate == null)
        {
            return;
        }
        if (isTrue)
        {
            mIsPrivateNo.setVisibility(View.GONE);
            // Old slot labels are cleared here; showOrderDate re-enables the buttons once the new
            // ones are added.
            mShowOrderDate.removeAllViews();
            mShowOrderDate.setVisibility(View.VISIBLE);
            
        }
        else
        {
            setNextClickable(true);
            mIsPrivateNo.setVisibility(View.VISIBLE);
            mShowOrderDate.setVisibility(View.GONE);
        }
    }

    private void initPhoneView(PhoneResult content)
    {
        phoneTimes.clear();
        List<String> timeList = content.getTimeList();
        List<Integer> idleTimes = content.getIdleTimes();
        // Pairs entries by index, so idleTimes must be at least as long as timeList.
        for (int i = 0; i < timeList.size(); i++)
        {
            phoneTime time = new phoneTime();
            time.timeList = timeList.get(i);
            time.idleTimes = idleTimes.get(i);
            phoneTimes.add(time);
        }
        sortTimes(phoneTimes);
    }

    private void sortTimes(List<phoneTime> phoneTimes)
    {
        // Orders slots by their parsed timestamps, then posts an empty message so drawing runs on
        // the handler's thread.
        Collections.sort(phoneTimes);
        handler.sendMessage(new Message());
    }
    
    /**
     * A no-argument Handler runs on the looper of the thread that created the fragment.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            showOrderDate(phoneTimes);
        }
    };
    
    private void showOrderDate(List<phoneTime> phoneTimes)
    {
        // Only HH:mm:ss is shown on each label; the phoneTime tag carries the full timestamp for
        // dateClick.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < phoneTimes.size(); i++)
        {
            TextView view = (TextView) mInflater.inflate(R.layout.phone_time_item, null);
            phoneTime ptime = phoneTimes.get(i);
            try
            {
                Date date = formatter.parse(ptime.timeList);
                SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
                String strTime = formatter1.format(date);
                view.setText(strTime);
                //ptime.idleTimes是1不空闲，为0空闲
                view.setTag(ptime);
                view.setOnClickListener(dateClick);
                mShowOrderDate.addView(view);
            } catch (ParseException e)
            {
                // An entry whose time fails to parse gets no label.
                e.printStackTrace();
            }
        }
        setNextClickable(true);
    }

    public void setNextClickable(boolean can)
    {
        try
        {
            mDateDelete.setClickable(can);
            mDateAdd.setClickable(can);
        } catch (NullPointerException e)
        {
            // The buttons are null before inject and after reset; the exception is caught so that
            // case is only printed.
            e.printStackTrace();
        }
    }

    class phoneTime implements Comparable<phoneTime>
    {
        String timeList;
        int idleTimes;

        @Override
        public int compareTo(phoneTime another)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int result = 0;
            try
            {
                Date date1 = formatter.parse(timeList);
                Date date2 = formatter.parse(another.timeList);
                // Sorts earlier times first; if either string fails to parse, the result stays 0.
                result = date1.getTime() < date2.getTime() ? -1 : 1;
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
            return result;
        }
    }
}
