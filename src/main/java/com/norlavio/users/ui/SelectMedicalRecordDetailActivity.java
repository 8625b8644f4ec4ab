/*
 * Shows one medical record: the patient's name, sex and age, the chosen symptoms, a
 * self-description, up to three photos and the doctor's advice. When the launching intent carries
 * both a record and a case-history list, these are rendered at once. When it carries only the ids
 * mcid and mcchildid, the user's case-history list is fetched first and the record second, and
 * only then is the screen filled. Symptom names come from an expert-type catalogue, which is paged
 * in from the server when the shared copy is empty. A photo tap opens ShowBigImageActivity, and
 * the confirm button either closes the screen or returns the record.
 */
package com.norlavio.users.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.Casehistory;
import com.norlavio.users.bean.CasehistoryList;
import com.norlavio.users.bean.CasehistoryWrap;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.emchat.utils.SmileUtils;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMedicalRecordDetailActivity extends BaseActivity {
    /**
     * Up to three symptom ids of the current record, with 0 marking an unused slot. The array is
     * overwritten on each initMedicalRecord call.
     */
    private int[] ids = new int[3];
    @InjectView(R.id.tv_problem_content)
    TextView mTvProblemContent;//症状描述内容
    @InjectView(R.id.tv_Illness_description)
    TextView mTvIllnessDescription;//疾病描述内容
    @InjectView(R.id.imageView_img1)
    CommonImageView mImg1;

    @InjectView(R.id.imageView_img2)
    CommonImageView mImg2;

    @InjectView(R.id.imageView_img3)
    CommonImageView mImg3;

    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_sexual)
    TextView mTvSexual;
    @InjectView(R.id.tv_age)
    TextView mTvAge;

    @InjectView(R.id.tv_doc_suggest)
    TextView mTvDocSuggest;

    @InjectView(R.id.tv_doc_suggest_content)
    TextView mTvDocSuggestContent;

    @InjectView(R.id.ll_doc_suggest)
    LinearLayout mLlDocSuggest;

    @InjectView(R.id.tv_ensure)
    TextView mTvEnsure;

    /**
     * The record on screen, taken from the intent or from getMedicalRecordHistory; the confirm
     * button sends it back to the caller.
     */
    private Casehistoryrecord mCasehistoryrecord;
    /**
     * Only the first entry is read; it supplies the patient's name, sex and birthday.
     */
    private CasehistoryList casehistoryList;
    /**
     * Catalogue used to turn the record's symptom ids into names. It is taken from AppContext, or
     * filled page by page by getCommunityType.
     */
    private List<ExpertType> expertTypes;
    /**
     * Image views in slot order, so index 0 to 2 in setPicView matches img1 to img3.
     */
    private List<CommonImageView> mImgList = new ArrayList<CommonImageView>();
    /**
     * Next catalogue page to request. It starts at 1 and is raised by getCommunityType until it
     * reaches totalPage.
     */
    private int gotopage = 1;
    /**
     * Both ids are -1 when the intent lacks them. mcid also decides what the confirm button does.
     */
    private int mcid;
    private int mcchildid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_medical_record_detail;
    }

    /**
     * Extras are read before the layout is set, so initData can pick a data source; a missing int
     * extra falls back to -1.
     */
    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        Intent intent = getIntent();
        mCasehistoryrecord = (Casehistoryrecord) intent.getSerializableExtra("casehistoryrecord");
        casehistoryList = (CasehistoryList)intent.getSerializableExtra("casehistoryList");
        mcid = intent.getIntExtra("mcid",-1);
        mcchildid = intent.getIntExtra("mcchildid",-1);

    }

    /**
     * The list is cleared before the three views are added, so a repeated call cannot push it past
     * three entries and break the index mapping.
     */
    @Override
    public void initData() {
        mImgList.clear();
        mImgList.add(mImg1);
        mImgList.add(mImg2);
        mImgList.add(mImg3);
        // Both intent objects present means no network is needed. Otherwise both ids are required
        // to start the fetch chain; with neither, the views keep their layout defaults.
        if(casehistoryList != null  && mCasehistoryrecord != null) {
            initMedicalRecordDetailView();
        }else {
            if(mcid != -1 && mcchildid != -1) {
                getMedicalRecord();
            }
        }
    }

    /**
     * First network step. It requests page 1 with 20 entries of the current user's case histories
     * and keeps the parsed list. A code other than OK, compared ignoring case, shows the server
     * message as a toast.
     */
    private void getMedicalRecord() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    if ("OK".equalsIgnoreCase(new JSONObject(content).getString("code"))) {
                        casehistoryList = JSON.parseObject(content, CasehistoryList.class);
                        // Only a non-empty list goes on, since rendering reads its entry 0.
                        if(casehistoryList != null && casehistoryList.getList().size() != 0 ) {
                            getMedicalRecordHistory();
                        }
                    } else {
                        AppContext.showToast(new JSONObject(content).getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getCaseHistory(AppContext.getInstance().getUser_2().getId(), 1, 20, handler);
    }

    /**
     * Second step. It fetches the record by mcid and mcchildid, unwraps it from the body and
     * renders. A JSON error is only logged and leaves the screen unfilled.
     */
    private void getMedicalRecordHistory() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    if ("OK".equalsIgnoreCase(new JSONObject(content).getString("code"))) {
                        CasehistoryrecordWrap casehistoryrecordWrap = JSON.parseObject(new JSONObject(content).getString("body"),CasehistoryrecordWrap.class);
                        mCasehistoryrecord = casehistoryrecordWrap.getCasehistoryrecord();
                        initMedicalRecordDetailView();
                    }else {
                        AppContext.showToast(new JSONObject(content).getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        };
        NetRequestApi.getCaseHistoryRecordById(mcid,mcchildid,handler);
    }

    /**
     * Fills the patient header from the first case history, then the symptoms and the advice. With
     * an empty catalogue, symptom rendering waits for the last page that getCommunityType loads;
     * otherwise it happens here.
     */
    public void initMedicalRecordDetailView() {
        // The cast expects the list to hold CasehistoryWrap objects.
        Casehistory casehistory = ((CasehistoryWrap) casehistoryList.getList().get(0)).getCasehistory();
        mTvName.setText(casehistory.getName());
        mTvSexual.setText(casehistory.getSexual());
        mTvAge.setText(getAge(casehistory.getBirthday()));
        expertTypes = AppContext.getInstance().getExpertTypes();
        if (expertTypes == null || expertTypes.size() == 0) {
            getCommunityType(gotopage);
        } else {
            if(mCasehistoryrecord != null) {
                initMedicalRecord(mCasehistoryrecord);
            }
        }


        // An empty result hides the whole advice block. Otherwise setDocSuggest fills the heading
        // asynchronously, and the text is converted to smiley spans.
        if (TextUtils.isEmpty(mCasehistoryrecord.getResult())) {
            mLlDocSuggest.setVisibility(View.GONE);
        }else {
            mTvDocSuggest.setVisibility(View.VISIBLE);
            setDocSuggest();
            Spannable span = SmileUtils.getSmiledText(this, mCasehistoryrecord.getResult(),""+mCasehistoryrecord.getUid());
            // LinkMovementMethod lets clickable spans in the converted text react to taps.
            mTvDocSuggestContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvDocSuggestContent.setText(span, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Builds the symptom line by mapping up to three ids to names. Null ids count as 0 and are
     * skipped, and ids missing from the catalogue add nothing. For example, ids 4, 0 and 9 named
     * "Cough" and "Fever" give "Cough,Fever,", which is trimmed to "Cough,Fever". The
     * self-description and photos are set even when the catalogue is empty.
     */
    private void initMedicalRecord(Casehistoryrecord mCasehistoryrecord) {
        if (expertTypes != null && expertTypes.size() > 0) {
            ids[0] = mCasehistoryrecord.getMianpro1() == null ? 0 : mCasehistoryrecord.getMianpro1();
            ids[1] = mCasehistoryrecord.getMianpro2() == null ? 0 : mCasehistoryrecord.getMianpro2();
            ids[2] = mCasehistoryrecord.getMianpro3() == null ? 0 : mCasehistoryrecord.getMianpro3();
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != 0) {
                    str.append(getExpertName(ids[i]));
                }
            }
            String symptoms = str.toString();
            if (symptoms.endsWith(",")) {
                symptoms = symptoms.substring(0, symptoms.length() - 1);
            }
            mTvProblemContent.setText(symptoms);
        }
        mTvIllnessDescription.setText(StringUtils.getText(mCasehistoryrecord.getSelfstate()));
        setPicView(0,mCasehistoryrecord.getImg1());
        setPicView(1,mCasehistoryrecord.getImg2());
        setPicView(2,mCasehistoryrecord.getImg3());
    }

    /**
     * A null or empty name hides the slot; any other name is handed to the view to load. i must be
     * 0 to 2.
     */
    private void setPicView(int i,String img) {
        if(img == null || "".equals(img)) {
            mImgList.get(i).setVisibility(View.GONE);
        }else{
            mImgList.get(i).setImageUrl(img);
        }
    }

    @Override
    protected int getHeadTitle() {
        return R.string.title_medical_record_detail;
    }

    /**
     * Linear search of the catalogue. A hit returns the name with a trailing comma so callers can
     * join names without a separator; a miss returns an empty string.
     */
    private String getExpertName(int id) {
        for (ExpertType expertType : expertTypes) {
            if (expertType.getId() == id) {
                return expertType.getName() + ",";
            }
        }
        return "";
    }

    /**
     * With no doctor uid, a plain heading is shown. With one, the doctor is looked up and the name
     * is prefixed once a reply with code OK arrives; this check is case-sensitive, unlike the
     * record requests. Any error leaves the heading as it was.
     */
    private void setDocSuggest() {
        if(mCasehistoryrecord == null || mTvDocSuggest == null) return;
        Integer uid = mCasehistoryrecord.getUid();
        if (uid != null) {
            NetRequestApi.searchDoctorById(uid, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        if ("OK".equals(new JSONObject(content).getString("code"))) {
                            UsersWrap mUsersWrap = JSON.parseObject(new JSONObject(content).getString("body"),UsersWrap.class);
                            mTvDocSuggest.setVisibility(View.VISIBLE);
                            mTvDocSuggest.setText(mUsersWrap.getUsers().getName() + "医生建议说:");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            mTvDocSuggest.setVisibility(View.VISIBLE);
            mTvDocSuggest.setText("医生建议说:");
        }
    }

    /**
     * The activity itself handles these clicks in onClick.
     */
    @Override
    public void initListener() {
        super.initListener();
        mTvEnsure.setOnClickListener(this);
        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);
    }

    /**
     * Loads the catalogue 20 entries at a time, appends each page to the shared AppContext list,
     * and calls itself with the next page until gotopage reaches totalPage. Only after the last
     * page does it render the symptoms. For example, with totalPage 3 it asks for pages 1, 2 and
     * 3, then calls initMedicalRecord. An empty or non-OK page ends the chain without rendering.
     */
    private void getCommunityType(int gotoPage) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        // A missing totalPage reads as 0, so the first page already counts as the
                        // last.
                        int totalpage = (int) jsonObject.optLong("totalPage");
                        expertTypes = JSON.parseArray(new JSONObject(content).getString("body"), ExpertType.class);
                        if (expertTypes != null && expertTypes.size() > 0) {
                            AppContext.getInstance().getExpertTypes().addAll(expertTypes);
                            if (gotopage >= totalpage) {
                                if(mCasehistoryrecord != null) {
                                    initMedicalRecord(mCasehistoryrecord);
                                }
                            }else {
                                gotopage++;
                                getCommunityType(gotopage);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getCommunityType(gotoPage, 20, handler);
    }

    /**
     * Turns a birthday in epoch milliseconds into whole years. It takes the days elapsed plus one,
     * divides by 365, formats to two decimals and truncates. For example, 10,000 days gives 10,001
     * / 365 = 27.40, shown as "27". A birthday of 0 gives "0".
     */
    private String getAge(Long birthday) {
        String age;
        if (birthday == 0) {
            age ="0";
        }else{
            long temp = (new Date().getTime() - birthday) / (1000 * 60 * 60 * 24) + 1;
            // Locale.US keeps the decimal point a dot, so new Double can parse the string whatever
            // the device locale.
            String str = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(temp / 365f);
            age = TextUtils.isEmpty(str) ? "0" : String.valueOf(new Double(str).intValue());
        }
        return age;
    }

    /**
     * When the record came by ids, confirm just closes. Otherwise it returns the record with
     * result code 30. Each photo tap opens the matching image full size.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ensure:
                if(mcid != -1) {
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("casehistoryrecord", mCasehistoryrecord);
                    setResult(30, intent);
                    finish();
                }
                break;
            case R.id.imageView_img1:
                showBigImg(this, mCasehistoryrecord.getImg1());
                break;
            case R.id.imageView_img2:
                showBigImg(this, mCasehistoryrecord.getImg2());
                break;
            case R.id.imageView_img3:
                showBigImg(this, mCasehistoryrecord.getImg3());
                break;
        }
    }

    /**
     * Prefixes the stored image name with the image server's base address and passes the result as
     * the "path" extra. An empty name does nothing.
     */
    private void showBigImg(Activity activity, String pic) {
        if (!TextUtils.isEmpty(pic)) {
            try {
                String url = "http://img.medapp.example:8083/winona/" + pic;
                Intent intent = new Intent(activity, ShowBigImageActivity.class);
                intent.putExtra("path", url);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
