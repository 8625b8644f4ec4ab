/*
 * Lets the user add a new medical-record entry, or edit one passed in the intent, with up to three
 * main problems, a description with a remaining-character counter against 140, and up to three
 * photos. initData loads expert types, fetching them page by page when the shared cache is empty,
 * and fills the form from the passed record. It also finds the user's case-history id from a
 * cached list or the server. Each photo goes from picker or camera through the system crop to
 * upload, and the returned image name is kept per slot. Submitting validates, then adds a record
 * under chid or updates the passed one, and opens SelectDocActivity.
 */
package com.norlavio.users.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.image.SmartImageView;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.CasehistoryList;
import com.norlavio.users.bean.CasehistoryWrap;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.SimpleTextWatcher;
import com.norlavio.users.util.SomeUtils;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.ContainsEmojiEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request codes are shared by onClick, showFindImageDialog, startPhotoZoom and onActivityResult.
 * They are 20 for main problems, 25 for user info, 1-3 for album, 11-13 for camera and 6-8 for
 * crop, and each photo range runs in slot order.
 */
public class MedicalRecordActivity extends BaseActivity {
    @InjectView(R.id.tv_problem_content)
    TextView mTvProblemContent;
    @InjectView(R.id.tv_main_problem)
    LinearLayout mTvMainProblem;
    @InjectView(R.id.ed_Illness_description)
    ContainsEmojiEditText mEdIllnessDescription;//病症描述
    @InjectView(R.id.textView_suggest_submit)
    TextView mTvSuggestSubmit;//提交
    @InjectView(R.id.imageView_img1)
    SmartImageView mImg1;
    @InjectView(R.id.imageview_delete_1)
    ImageView mDel1;
    @InjectView(R.id.imageView_img2)
    SmartImageView mImg2;
    @InjectView(R.id.imageview_delete_2)
    ImageView mDel2;
    @InjectView(R.id.imageView_img3)
    SmartImageView mImg3;
    @InjectView(R.id.imageview_delete_3)
    ImageView mDel3;
    @InjectView(R.id.remain_word)
    TextView mRemainWord;

    private List<ExpertType> expertTypes;
    /**
     * Next page of expert types to request. Pages count from 1; getCommunityType advances it as
     * pages arrive.
     */
    private int gotopage = 1;//要获取的页面
    /**
     * Record being edited. Null means a new record is being added, which selects both the title
     * and whether submit adds or updates.
     */
    private Casehistoryrecord mCasehistoryrecord;
    /**
     * Expert-type ids of the three main problems, with 0 meaning an empty slot. They are sent to
     * MainQuestActivity, replaced by its result and sent as they stand on submit.
     */
    private int[] ids = new int[3];
    /**
     * Stays 0 until a case history is found; a submit while it is 0 only starts that lookup.
     */
    private int chid;//当前病历id
    /**
     * Photo views and their delete buttons, kept in slot order 0-2 and filled by initPicsData
     * before any slot index is used.
     */
    private List<SmartImageView> mImgList = new ArrayList<SmartImageView>();
    private List<ImageView> mDelList = new ArrayList<ImageView>();
    /**
     * Maps slot index to the image name returned by the upload server. An empty string marks an
     * empty slot, and the values go directly into the add and update requests.
     */
    private Map<Integer, String> mImgAddr = new HashMap<Integer, String>();
    private int mMaxWord = 140;
    /**
     * After every edit, the counter in mRemainWord is recomputed against mMaxWord.
     */
    SimpleTextWatcher mNumTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            mEdIllnessDescription.setRemainWord(mRemainWord, mMaxWord);
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_medical_record;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // A missing extra leaves the field null, which the rest of the activity treats as creating
        // a new record.
        mCasehistoryrecord = (Casehistoryrecord) getIntent().getSerializableExtra("casehistoryrecord");
    }

    @Override
    public void initData() {
        // The slot lists must exist before initMedicalRecord calls setPicView, which indexes them.
        initPicsData();
        expertTypes = AppContext.getInstance().getExpertTypes();
        // With an empty cache, all pages are fetched and the form is filled when the last one
        // arrives. Otherwise names can be resolved right away.
        if (expertTypes == null || expertTypes.size() == 0) {
            getCommunityType(gotopage);
        } else if (mCasehistoryrecord != null)
            initMedicalRecord(mCasehistoryrecord);
        // The case-history list is cached per user id. A missing list, or a first entry whose id
        // is 0, triggers a server lookup; otherwise that first case history supplies chid.
        CasehistoryList casehistoryList = (CasehistoryList) AppContext.getInstance().readObject("KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
        if (casehistoryList == null || casehistoryList.getList().get(0).getCasehistory().getId() == 0)
            checkHasCasehistory();//检查是否拥有病历
        else
            chid = casehistoryList.getList().get(0).getCasehistory().getId();

        mEdIllnessDescription.addTextChangedListener(mNumTextWatcher);
        //显示剩余字数
        mRemainWord.setText(mMaxWord - mEdIllnessDescription.getText().toString().length() + "/" + mMaxWord);
        // Puts the cursor after any prefilled description.
        mEdIllnessDescription.setSelection(mEdIllnessDescription.getText().toString().length());
    }

    /**
     * ids and the problem text are set only when expert types are loaded. The description and
     * photos are always filled.
     */
    private void initMedicalRecord(Casehistoryrecord mCasehistoryrecord) {
        String symptoms;
        if (expertTypes != null && expertTypes.size() > 0) {
            // A null problem id becomes 0, the empty-slot marker.
            ids[0] = mCasehistoryrecord.getMianpro1() == null ? 0 : mCasehistoryrecord.getMianpro1();
            ids[1] = mCasehistoryrecord.getMianpro2() == null ? 0 : mCasehistoryrecord.getMianpro2();
            ids[2] = mCasehistoryrecord.getMianpro3() == null ? 0 : mCasehistoryrecord.getMianpro3();
            StringBuilder str = new StringBuilder();
            // Each name carries a trailing comma and unknown ids give "". For example, ids {3,0,7}
            // with names A and B build "A,B,", which is trimmed to "A,B".
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != 0)
                    str.append(getExpertName(ids[i]));
            }
            symptoms = str.toString();
            if (symptoms.endsWith(","))
                symptoms = symptoms.substring(0, symptoms.length()-1);
            mTvProblemContent.setText(symptoms);
        }
        mEdIllnessDescription.setText(StringUtils.getText(mCasehistoryrecord.getSelfstate()));
        setPicView(0, mCasehistoryrecord.getImg1());
        setPicView(1, mCasehistoryrecord.getImg2());
        setPicView(2, mCasehistoryrecord.getImg3());
    }

    /**
     * An empty name leaves the slot showing its default image with the delete button untouched.
     */
    private void setPicView(int i, String img) {
        if (TextUtils.isEmpty(img)) {
            return;
        }

        // Image names are relative. The full URL is this fixed prefix plus the name, the same as
        // in showBigImg and setPicToView.
        mImgList.get(i).setImageUrl("http://img.example:8083/images/" + img);
        mImgAddr.put(i, img);
        mDelList.get(i).setVisibility(View.VISIBLE);
    }


    @Override
    protected int getHeadTitle() {
        // Reads mCasehistoryrecord, which onBeforeSetContentLayout fills from the intent.
        return mCasehistoryrecord == null ? R.string.title_add_medical_record : R.string.title_medical_record_detail;//显示标题
    }

    @Override
    public void initListener() {
        // The activity itself handles clicks for all eight views, and onClick dispatches them by
        // id.
        super.initListener();
        mTvMainProblem.setOnClickListener(this);
        mTvSuggestSubmit.setOnClickListener(this);
        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);
        mDel1.setOnClickListener(this);
        mDel2.setOnClickListener(this);
        mDel3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard is hidden for every click before dispatch.
        TDevice.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.tv_main_problem:
                // The current ids go out so the chooser sees the existing selection; the result
                // comes back under request 20.
                Intent intent = new Intent(this, MainQuestActivity.class);
                intent.putExtra("ids", ids);
                startActivityForResult(intent, 20);
                break;
            case R.id.imageView_img1:
                dealWithImg(0);
                break;
            case R.id.imageview_delete_1:
                delImg(0);
                break;
            case R.id.imageView_img2:
                dealWithImg(1);
                break;
            case R.id.imageview_delete_2:
                delImg(1);
                break;
            case R.id.imageView_img3:
                dealWithImg(2);
                break;
            case R.id.imageview_delete_3:
                delImg(2);
                break;
            case R.id.textView_suggest_submit:
                // With no case-history id yet, this tap only starts the lookup, so the user has to
                // tap again after it succeeds. With an id, a valid form is added when new or
                // updated when editing.
                if (chid == 0)
                    checkHasCasehistory();
                else if (checkContent()) {
                    if (mCasehistoryrecord == null)
                        postMedical(chid);
                    else
                        alterMedical();
                }
                break;
        }
    }

    /**
     * Linear search of expertTypes. It returns the name followed by a comma, or "" when no type
     * has this id.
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
     * Fetches one page of expert types. Further pages are requested from the success callback, so
     * pages arrive strictly one after another.
     */
    private void getCommunityType(int gotoPage) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        // A missing totalPage reads as 0, which makes the first page also the
                        // last.
                        int totalpage = (int) jsonObject.optLong("totalPage");
                        List<ExpertType> pageTypes = JSON.parseArray(new JSONObject(content).getString("body"), ExpertType.class);
                        if (pageTypes != null && pageTypes.size() > 0) {
                            // The page is appended to the list held by AppContext, and expertTypes
                            // then refers to that same list.
                            AppContext.getInstance().getExpertTypes().addAll(pageTypes);
                            expertTypes = AppContext.getInstance().getExpertTypes();
                            // The chain continues while gotopage is below totalpage. For example,
                            // totalPage 3 requests pages 1, 2 and 3 and fills the record after
                            // page 3. A page with no items, or a non-OK code, ends the chain
                            // without filling it.
                            if (gotopage >= totalpage) {
                                if (mCasehistoryrecord != null)
                                    initMedicalRecord(mCasehistoryrecord);
                            } else {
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
        // Page size is 20. Later pages are requested with the advanced field value, not this
        // parameter.
        NetRequestApi.getCommunityType(gotoPage, 20, handler);

    }


    /**
     * Passes only when at least one problem id is non-zero and the trimmed description is
     * non-empty. A toast names the first missing part.
     */
    private boolean checkContent() {
        boolean isChooseProblem = false;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != 0) {
                isChooseProblem = true;
                break;
            }
        }
        if (isChooseProblem) {
            String IllnessDescrip = mEdIllnessDescription.getText().toString().trim();//病症描述
            if (TextUtils.isEmpty(IllnessDescrip)) {
                AppContext.showToast("请添加您的病情描述");
                return false;
            } else
                return true;
        } else {
            AppContext.showToast("至少选择一个主要问题");
            return false;
        }

    }

    /**
     * Asks the server for the user's first page of 20 case histories to obtain chid.
     */
    private void checkHasCasehistory() {
        int mid = AppContext.getInstance().getUser_2().getId();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        CasehistoryList casehistoryList = JSON.parseObject(content, CasehistoryList.class);
                        List<CasehistoryWrap> casehistoryWrap = casehistoryList.getList();//拥有的病历

                        // With no case history, the user is sent to fill in personal information;
                        // its result under request 25 repeats this lookup.
                        if (casehistoryWrap.size() == 0) {//没有病历
                            AppContext.showToast("请填写您个人信息");
                            Intent intent = new Intent(MedicalRecordActivity.this, UserInfoActivity.class);
                            startActivityForResult(intent, 25);
                        } else {
                            // Caching the list lets initData take chid from it next time without a
                            // request.
                            AppContext.getInstance().saveObject(casehistoryList, "KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
                            // The first case history in the list is used.
                            chid = casehistoryWrap.get(0).getCasehistory().getId();//取第一个病历
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is reported through the same toast as a network failure.
                    onFailure(null, "");
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("提交病历失败，请检查您的网络");
            }
        };
        NetRequestApi.getCaseHistory(mid, 1, 20, handler);
    }

    /**
     * The chid parameter shadows the field; onClick passes the field's value.
     */
    private void postMedical(int chid) {
        int mid = AppContext.getInstance().getUser_2().getId();
        String selfstate = mEdIllnessDescription.getText().toString().trim();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The submit button is disabled from start to finish of the request so it cannot
                // be sent twice.
                mTvSuggestSubmit.setClickable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mTvSuggestSubmit.setClickable(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        // Listeners registered for this event are told the records changed before
                        // the next screen opens.
                        ImDataCenter.getInstance().noticeListener("refresh_medical_record");
                        Intent intent = new Intent(MedicalRecordActivity.this, SelectDocActivity.class);
                        // The new record parsed from the response body is handed to
                        // SelectDocActivity.
                        intent.putExtra("casehistoryrecord",
                                JSON.parseObject(jsonObject.getString("body"), CasehistoryrecordWrap.class).getCasehistoryrecord());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("提交病历失败，请检查您的网络");
            }
        };
        // Empty slots are sent as "", since initPicsData and delImg store that rather than
        // removing the key.
        NetRequestApi.addCaseHistoryRecord(mid, chid, selfstate, ids[0], ids[1], ids[2],
                mImgAddr.get(0), mImgAddr.get(1), mImgAddr.get(2), handler);
    }

    /**
     * Relies on mCasehistoryrecord being non-null, which onClick ensures by calling this only in
     * edit mode.
     */
    private void alterMedical() {
        int mid = AppContext.getInstance().getUser_2().getId();
        AsyncHttpResponseHandler alterHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                mTvSuggestSubmit.setClickable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mTvSuggestSubmit.setClickable(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        ImDataCenter.getInstance().noticeListener("refresh_medical_record");
                        Intent intent = new Intent(MedicalRecordActivity.this, SelectDocActivity.class);
                        // The record passed on is the edited one, as the server stored it.
                        intent.putExtra("chid",chid);
                        intent.putExtra("casehistoryrecord",
                               JSON.parseObject(new JSONObject(content).getString("body"), CasehistoryrecordWrap.class).getCasehistoryrecord());
                        startActivity(intent);
                    }else{
                        // A non-OK code shows the same failure toast as a network error.
                        onFailure(new Throwable(),"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(new Throwable(),"");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("修改病历失败，请检查您的网络");

            }
        };
        String selfstate = mEdIllnessDescription.getText().toString().trim();
        // Sends the edited record's id together with chid, the current description, problem ids
        // and image names.
        NetRequestApi.updateCaseHistoryRecord(mid, chid, mCasehistoryrecord.getId(), selfstate, ids[0], ids[1], ids[2], mImgAddr.get(0), mImgAddr.get(1), mImgAddr.get(2), alterHandler);
    }


    /**
     * Slot i is 0-based; the dialog gets i+1 so that its request codes start at 1.
     */
    private void dealWithImg(int i) {
        if (TextUtils.isEmpty(mImgAddr.get(i)))
            showFindImageDialog(i + 1);
        else {
            showBigImg(MedicalRecordActivity.this, mImgAddr.get(i));
        }

    }

    /**
     * Opens the full URL of the stored image in ShowBigImageActivity; any exception is only
     * printed.
     */
    private void showBigImg(Activity activity, String pic) {
        try {
            String path = "http://img.example:8083/images/" + pic;
            Intent intent = new Intent(activity, ShowBigImageActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the add placeholder, marks the slot empty with "" and hides its delete button.
     */
    private void delImg(int i) {
        mImgList.get(i).setImageResource(R.drawable.img_add);//i从0开始 消除图片
        mImgAddr.put(i, "");
        mDelList.get(i).setVisibility(View.GONE);//i从0开始
    }

    /**
     * Clearing first means repeated calls still leave exactly three entries in each list and map.
     */
    private void initPicsData() {
        mImgList.clear();
        mImgList.add(mImg1);
        mImgList.add(mImg2);
        mImgList.add(mImg3);
        mDelList.clear();
        mDelList.add(mDel1);
        mDelList.add(mDel2);
        mDelList.add(mDel3);
        mImgAddr.clear();
        mImgAddr.put(0, "");
        mImgAddr.put(1, "");
        mImgAddr.put(2, "");

    }

    /**
     * 提示获取图片
     */
    private void showFindImageDialog(final int i) {


        // i is 1-based here. For the second slot, i is 2, giving album request 2 or camera request
        // 12.
        new AlertDialog.Builder(MedicalRecordActivity.this)
                .setTitle("请选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // 从相册中选取图片
                            case 0:
                                Intent intent;
                                // Below KitKat, any image is picked through ACTION_GET_CONTENT;
                                // from KitKat on, it is picked from the external images store.
                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                } else {
                                    intent = new Intent(
                                            Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                }
                                // The chosen image comes back in data.getData() under request code
                                // i.
                                startActivityForResult(intent, i);

                                break;
                            // 拍照获取图片
                            case 1:
                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (hasSdcard()) {
                                    intentFromCapture.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(tempFile));
                                } else {
                                    AppContext.showToast(R.string.invalid_sdcard);
                                }
                                // The camera starts even when storage is not mounted;
                                // onActivityResult checks hasSdcard again before cropping.
                                startActivityForResult(intentFromCapture, i + 10);
                                break;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * tempFile is set when the activity object is built and its name comes from the time then, so
     * every capture in this instance writes the same file.
     */
    private String[] items = new String[]{"相册", "拍照"};
    /* 拍照临时文件 */
    File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());

    /**
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // True only when external storage reports the mounted state.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private String getPhotoFileName() {
        // The name is the formatted current time with a .png suffix.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-hhmmss");
        return dateFormat.format(date) + ".png";
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri, int size, int i) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop request code is the 1-based slot plus 5, so slots 1-3 map to 6-8.
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data, the cropped bitmap comes back in the result extras under data, which
        // setPicToView reads.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, i + 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is RESULT_CANCELED and is ignored for every request, including 20 and
        // 25.
        if (resultCode == 0)
            return;
        switch (requestCode) {
            // 调用相机拍照 Camera
            case 11:
                if (hasSdcard()) {
                    // The camera wrote its photo to tempFile, so data is not read here.
                    startPhotoZoom(Uri.fromFile(tempFile), 100, 1);
                } else {
                    AppContext.showToast("未发现照片");
                }

                break;
            // 直接从相册获取
            case 1:
                // Album results carry the picked image's Uri in data.
                if (data.getData() != null)
                    startPhotoZoom(data.getData(), 100, 1);
                else
                    AppContext.showToast("未发现照片");
                break;
            case 6:
                //裁剪
                if (data != null) {
                    // The crop code is passed through so setPicToView can find its slot.
                    setPicToView(data, 6);
                }
                break;
            case 7:
                //裁剪
                if (data != null) {
                    setPicToView(data, 7);
                }
                break;
            case 12:
                if (hasSdcard()) {
                    startPhotoZoom(Uri.fromFile(tempFile), 100, 2);

                } else {
                    AppContext.showToast("未发现照片");
                }
                break;
            case 2:
                if (data.getData() != null)
                    startPhotoZoom(data.getData(), 100, 2);
                else
                    AppContext.showToast("未发现照片");
                break;
            case 8:
                //裁剪
                if (data != null) {
                    setPicToView(data, 8);
                }
                break;
            case 13:
                if (hasSdcard()) {
                    startPhotoZoom(Uri.fromFile(tempFile), 100, 3);
                } else {
                    AppContext.showToast("未发现照片");
                }
                break;
            case 3:
                if (data.getData() != null)
                    startPhotoZoom(data.getData(), 100, 3);
                break;
            case 20:
                // The array returned by MainQuestActivity replaces ids entirely, and the names are
                // rebuilt as in initMedicalRecord.
                ids = data.getIntArrayExtra("ids");
                if (expertTypes != null && expertTypes.size() > 0) {
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        if (ids[i] != 0)
                            str.append(getExpertName(ids[i]));
                    }
                    String symptoms = str.toString();
                    if (symptoms.endsWith(","))
                        symptoms = symptoms.substring(0, symptoms.length()-1);
                    mTvProblemContent.setText(symptoms);
                }
                break;
            case 25:
                // Returning from user info repeats the case-history lookup.
                checkHasCasehistory();
                break;
        }


    }

    /**
     * Uploads the cropped bitmap and, on success, shows it in the slot given by the crop request
     * code. Without extras, nothing happens.
     */
    private void setPicToView(Intent picdata, final int i) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    AppContext.showToast("图片上传失败");
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The code is compared case-insensitively here, while the other handlers
                        // require an exact "OK".
                        if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
                            String newimgurl = jsonObject.optString("body");
                            // Crop codes 6-8 map back to slots 0-2; for example, 7 becomes slot 1.
                            int j = i - 6;
                            mImgList.get(j).setImageUrl("http://img.example:8083/images/" + newimgurl);
                            mImgAddr.put(j, newimgurl);
                            mDelList.get(j).setVisibility(View.VISIBLE);
                        }else{
                            AppContext.showToast("图片上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The bitmap is sent as a Base64 string labelled png.
            String photograph = SomeUtils.bitmap2Base64String(photo, 100);
            NetRequestApi.uploadImg(photograph, "png", handler);
        }
    }
}
