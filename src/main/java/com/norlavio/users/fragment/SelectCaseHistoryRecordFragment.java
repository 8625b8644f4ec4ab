/*
 * Shows a user's case history records for selection, with a header giving the name, sex and age
 * from the first case history. initData takes that case history from a per-user cache, or fetches
 * it in checkHasCasehistory, and its id becomes chid. chid keys both the paged record requests and
 * the list cache. Tapping a record opens an editor or a read-only detail screen depending on its
 * canchange flag. A result code of 30 from those screens is handed to the host activity, which
 * then finishes, and ImDataCenter messages can trigger a silent reload.
 */
package com.norlavio.users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.SelectMedicalRecordAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Casehistory;
import com.norlavio.users.bean.CasehistoryList;
import com.norlavio.users.bean.CasehistoryWrap;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.CasehistoryrecordList;
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.SelectMedicalRecordActivity;
import com.norlavio.users.ui.SelectMedicalRecordDetailActivity;
import com.norlavio.users.ui.UserInfoActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SelectCaseHistoryRecordFragment extends BaseListFragment<CasehistoryrecordWrap> implements
        ActivityListen
{
    private final static String CACHE_KEY_PREFIX = "GET_CASEHISTORYRECORD_BY_CONDITION";
    /**
     * Id of the first case history; 0 means none is known yet, which blocks record requests and
     * makes the add button re-run checkHasCasehistory.
     */
    int chid;
    private CasehistoryList casehistoryList;
    View mheaderView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the header view added in initHeaderView, so adapter items sit at position
        // - 1.
        if (position == 0)
        {
            return;
        }
        if (mAdapter.getItem(position - 1) == null)
        {
            return;
        }
        Casehistoryrecord casehistoryrecord = mAdapter.getItem(position - 1).getCasehistoryrecord();
        Integer recordId = casehistoryrecord.getId();
        ((SelectMedicalRecordAdapter) mAdapter).setSelectItemRecordId(recordId);

        // A canchange value of 0 means editable; any other value opens the detail screen, which
        // also receives the full case history list.
        boolean canChange = casehistoryrecord.getCanchange() == 0 ? true
                : false;
        if (canChange)
        {
            Intent medicalRecordIntent = new Intent(getActivity(), SelectMedicalRecordActivity.class);
            medicalRecordIntent.putExtra("casehistoryrecord", casehistoryrecord);
            startActivityForResult(medicalRecordIntent, 30);
        }
        else
        {
            Intent medicalRecorddetailIntent = new Intent(getActivity(), SelectMedicalRecordDetailActivity.class);
            medicalRecorddetailIntent.putExtra("casehistoryrecord", casehistoryrecord);
            medicalRecorddetailIntent.putExtra("casehistoryList", casehistoryList);
            startActivityForResult(medicalRecorddetailIntent, 30);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with unbindListener in onDestroy so handleMessage only receives messages while
        // the fragment exists.
        ImDataCenter.getInstance().bindListener(this);

        onTimeRefresh = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ImDataCenter.getInstance().unbindListener(this);
    }

    @Override
    protected void initHeaderView()
    {
        super.initHeaderView();
        // The null check means the header is inflated and added at most once per fragment
        // instance.
        if (null == mheaderView)
        {
            // Clears any adapter first, because older ListView versions reject addHeaderView once
            // a plain adapter is set.
            mListView.setAdapter(null);
            mheaderView = mInflater.inflate(R.layout.select_case_history_record_header, null);
            mListView.addHeaderView(mheaderView);

            // Clicks on the add button are routed to this fragment's onClick.
            mheaderView.findViewById(R.id.ll_add_new_medical_record).setOnClickListener(this);
        }
    }

    /*
    * 初始化
    * */
    @Override
    public void initData()
    {
        mListView.setDivider(null);
        // Same per-user key that checkHasCasehistory writes, so a fetched case history is reused
        // on the next visit.
        Serializable seri = AppContext.getInstance().readObject("KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
        casehistoryList = (CasehistoryList) seri;
        if (null != casehistoryList && casehistoryList.getList().get(0).getCasehistory().getId() != 0)
        {
            chid = casehistoryList.getList().get(0).getCasehistory().getId();
            initHeaderView(mheaderView, casehistoryList);
            reFreshSlient();
        }
        else
        {
            //判断当前用户是否有病例，没病例就填写病例
            checkHasCasehistory();
        }
        //获取上次所选的病历Id
        Bundle args = getArguments();
        if (args != null)
        {
            // getInt yields 0 when the key is absent, so 0 is treated as no earlier selection.
            Integer casehistoryrecordId = args.getInt("casehistoryrecordId");
            if (null != casehistoryrecordId && casehistoryrecordId != 0)
            {
                ((SelectMedicalRecordAdapter) mAdapter).setSelectItemRecordId(casehistoryrecordId);
            }
        }
    }

    @Override
    protected ListBaseAdapter getListAdapter()
    {
        return new SelectMedicalRecordAdapter();
    }

    @Override
    protected String getCacheKeyPrefix()
    {
        //如果CaseHistoryId的id为0  暂时返回0的key
        return CACHE_KEY_PREFIX + "_" + chid;
    }

    @Override
    protected CasehistoryrecordList parseList(String content)
    {
        // Stays null when fastjson cannot parse the content; the exception is only printed.
        CasehistoryrecordList list = null;
        try
        {
            list = JSON.parseObject(content, CasehistoryrecordList.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected CasehistoryrecordList readList(Serializable seri)
    {
        return (CasehistoryrecordList) seri;
    }

    @Override
    protected void sendRequestData()
    {
        // Fetches page mCurrentPage of getPageSize() records for chid; with chid 0 no request is
        // sent.
        if (chid != 0)
            NetRequestApi.getCaseHistoryRecord(chid, mCurrentPage, getPageSize(), mHandler);
    }

    /**
     * 显示用户信息
     */
    private void initHeaderView(View mheaderView, CasehistoryList casehistoryList)
    {
        TextView name = (TextView) mheaderView.findViewById(R.id.tv_name);
        TextView sexual = (TextView) mheaderView.findViewById(R.id.tv_sexual);
        TextView age = (TextView) mheaderView.findViewById(R.id.tv_age);

        // Only the first case history in the list feeds the header.
        Casehistory casehistory = casehistoryList.getList().get(0).getCasehistory();

        name.setText(casehistory.getName());
        sexual.setText(casehistory.getSexual());
        age.setText(getAge(casehistory.getBirthday()));
    }

    /**
     * 获取年龄
     */
    private String getAge(Long birthday)
    {
        // A birthday of 0 is shown as age 0.
        String age = "0";
        if (birthday == 0)
        {
            return age;
        }
        else
        {
            Date mydate = new Date();
            // Counts elapsed days from the birthday in epoch milliseconds, plus one.
            long day = ((mydate.getTime() - birthday) / (24 * 60 * 60 * 1000)) + 1;
            // The US locale keeps '.' as the decimal separator, so the Double parse below works
            // under any device locale.
            DecimalFormat fnum = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            String dd = fnum.format((float) day / (float) 365);
            if (TextUtils.isEmpty(dd))
            {
                return age;
            }
            else
            {
                // Rounding to two decimals happens before truncation: 9132 days gives 25.0192,
                // then "25.02", then 25, while 3649 days gives 9.997, then "10.00", then 10.
                return String.valueOf(new Double(dd).intValue());
            }

        }
    }

    /*
    * 检查当前登陆是否存在就诊病例
    * */
    private void checkHasCasehistory()
    {
        // Requests page 1, up to 20 case histories, for the logged-in user.
        int mid = AppContext.getInstance().getUser_2().getId();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                try
                {
                    new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code")))
                    {
                        casehistoryList = JSON.parseObject(content, CasehistoryList.class);
                        List<CasehistoryWrap> casehistoryWrap = casehistoryList.getList();
                        // With no case history the user is sent to fill in personal info; that
                        // screen's result code 25 leads back here through onActivityResult.
                        if (casehistoryWrap.size() == 0)
                        {
                            AppContext.showToast("请填写您个人信息");
                            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                            startActivityForResult(intent, 25);
                        }
                        else
                        {
                            // Caches the list, then sets chid before reFreshSlient so
                            // sendRequestData has an id to query.
                            AppContext.getInstance().saveObject(casehistoryList, "KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
                            chid = casehistoryWrap.get(0).getCasehistory().getId();
                            initHeaderView(mheaderView, casehistoryList);
                            reFreshSlient();
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // Parse errors are reported through the same toast as a network failure; a
                    // reply whose code isn't OK changes nothing.
                    onFailure(null, "");
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                AppContext.showToast("提交病历失败，请检查您的网络");
            }
        };
        NetRequestApi.getCaseHistory(mid, 1, 20, handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Branches on resultCode, not requestCode: 25 re-checks the case history, and 30 passes
        // the returned data up to the host activity and closes it.
        if (resultCode == 25)
        {
            checkHasCasehistory();
        }
        if (resultCode == 30)
        {
            //获取病历就诊信息
            getActivity().setResult(30, data);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ll_add_new_medical_record:
            {
                // Without a case history, a new record can't be made, so the check runs again and
                // may redirect to the info screen.
                if (chid == 0)
                {
                    checkHasCasehistory();
                }
                else
                {
                    // Opening the editor with no casehistoryrecord extra starts a new record.
                    Intent medicalRecordIntent = new Intent(getActivity(), SelectMedicalRecordActivity.class);
                    startActivityForResult(medicalRecordIntent, 30);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void handleMessage(String type)
    {
        // Only this message type triggers a reload; other types are ignored.
        if (type.equals("refresh_medical_record"))
        {
            reFreshSlient();
        }
    }
}
