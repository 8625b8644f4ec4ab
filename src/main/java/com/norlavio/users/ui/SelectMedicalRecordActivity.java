/*
 * Screen for adding a new medical record or editing an existing one: the user picks up to three
 * main problems, writes a description capped at 140 characters and attaches up to three photos.
 * Whether a record arrived in the launching intent decides the mode, which drives the title and
 * whether submit adds or updates. Photos go through the gallery or camera, then a square crop,
 * then an upload; the server's file name is stored per slot. Submitting needs the user's personal
 * case-history id, read from a cache or fetched from the server, and a finished save returns the
 * stored record with result code 30.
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

public class SelectMedicalRecordActivity extends BaseActivity {


    @InjectView(R.id.tv_problem_content)
    TextView mTvProblemContent;
    @InjectView(R.id.tv_main_problem)
    LinearLayout mTvMainProblem;
    @InjectView(R.id.ed_Illness_description)
    ContainsEmojiEditText mEdIllnessDescription;
    @InjectView(R.id.tv_ensure)
    TextView mTvensure;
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

    /**
     * Null when adding a record; set from the "casehistoryrecord" intent extra when editing.
     */
    private Casehistoryrecord mCasehistoryrecord;
    /**
     * Id of the user's personal case history; 0 means it is not yet known, and submit refetches it
     * instead of sending.
     */
    private int chid;
    /**
     * Current page of the expert-type load; the response handler advances this field rather than
     * the method parameter.
     */
    private int gotopage = 1;
    private List<ExpertType> expertTypes;
    /**
     * Chosen problem ids for the three slots, where 0 marks an empty slot. The picker activity
     * replaces the whole array on return.
     */
    private int[] ids = new int[3];
    private List<SmartImageView> mImgList = new ArrayList<SmartImageView>();
    private List<ImageView> mDelList = new ArrayList<ImageView>();
    /**
     * Uploaded file name per slot (keys 0 to 2). An empty string marks a free slot, so lookups
     * return "" rather than null once initPicsData has run.
     */
    private Map<Integer, String> mImgAddr = new HashMap<Integer, String>();
    private int mMaxWord = 140;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_medical_record;
    }


    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // Read before the layout is set so that getHeadTitle and everything after it already know
        // whether this is an edit.
        mCasehistoryrecord = (Casehistoryrecord) getIntent().getSerializableExtra("casehistoryrecord");
    }

    @Override
    public void initData() {
        // 初始化数据
        initPicsData();

        //获得擅长领域的list
        expertTypes = AppContext.getInstance().getExpertTypes();
        // Expert types are needed to turn problem ids into names. If the shared list is empty they
        // are loaded page by page, and an edit is filled in only after the last page arrives;
        // otherwise the edit is filled in at once.
        if (expertTypes == null || expertTypes.size() == 0) {
            getCommunityType(gotopage);
        } else {
            //若是修改，则需要在这里设置数据
            if (mCasehistoryrecord != null) {
                initMedicalRecord(mCasehistoryrecord);
            }
        }

        //查看缓存里面是否有用户的个人病例信息
        CasehistoryList casehistoryList = (CasehistoryList) AppContext.getInstance().readObject("KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
        // The cached personal case history is keyed by user id. Without a cache, or with a cached
        // id of 0, the server is asked again; a found id goes into chid.
        if (casehistoryList == null || casehistoryList.getList().get(0).getCasehistory().getId() == 0) {//说明没有获取过，需要再次刷新
            checkHasCasehistory();//检查当前用户是否有个人病例信息，没有的话强制用户填写个人信息页面
        } else {
            chid = casehistoryList.getList().get(0).getCasehistory().getId();
        }
        // Attached after any immediate initMedicalRecord, so setting the stored description here
        // does not go through the watcher.
        mEdIllnessDescription.addTextChangedListener(mNumTextWatcher);
    }

    //如果是修改病例进来，则进行数据初始化工作
    private void initMedicalRecord(Casehistoryrecord mCasehistoryrecord) {
        // Names are shown only when expert types are loaded. The description, counter and photos
        // are filled in either way.
        if (expertTypes != null && expertTypes.size() > 0) {
            ids[0] = mCasehistoryrecord.getMianpro1() == null ? 0 : mCasehistoryrecord.getMianpro1();
            ids[1] = mCasehistoryrecord.getMianpro2() == null ? 0 : mCasehistoryrecord.getMianpro2();
            ids[2] = mCasehistoryrecord.getMianpro3() == null ? 0 : mCasehistoryrecord.getMianpro3();
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != 0) {
                    names.append(getExpertName(ids[i]));
                }
            }
            String symptoms = names.toString();
            // getExpertName appends a comma after each name. For example, ids {3, 0, 7} whose
            // names are A and B give "A,B,", and the last comma is cut to show "A,B".
            if (symptoms.endsWith(",")) {
                symptoms = symptoms.substring(0, symptoms.length() - 1);
            }
            mTvProblemContent.setText(symptoms);
        }
        mEdIllnessDescription.setText(StringUtils.getText(mCasehistoryrecord.getSelfstate()));//设置描述
        // Counter text is remaining over maximum: a 20-character description gives "120/140".
        mRemainWord.setText((mMaxWord - mEdIllnessDescription.getText().toString().length()) + "/" + mMaxWord);//设置剩余字符个数
        // Puts the cursor after the loaded text so further typing appends to it.
        mEdIllnessDescription.setSelection(mEdIllnessDescription.getText().toString().length());//设置光标停留在文字最后
        // Slots map to indices 0 to 2, matching mImgList, mDelList and mImgAddr.
        setPicView(0, mCasehistoryrecord.getImg1());
        setPicView(1, mCasehistoryrecord.getImg2());
        setPicView(2, mCasehistoryrecord.getImg3());
    }

    private void setPicView(int index, String img) {
        // An empty or null name leaves the slot showing its add placeholder. Otherwise the image
        // loads from the fixed file-server prefix, the name is stored for submission and the
        // delete button appears.
        if (!TextUtils.isEmpty(img)) {
            mImgList.get(index).setImageUrl("http://img.example:8083/files/" + img);
            mImgAddr.put(index, img);
            mDelList.get(index).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getHeadTitle() {
        // Edit mode shows the detail title; add mode shows the add title.
        return mCasehistoryrecord != null ? R.string.title_medical_record_detail : R.string.title_add_medical_record;
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvMainProblem.setOnClickListener(this);
        mTvensure.setOnClickListener(this);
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
        // Runs on every click, so tapping a photo or the problem picker also closes the keyboard.
        TDevice.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.tv_main_problem:
                Intent intent = new Intent(this, MainQuestActivity.class);
                // The picker receives the current selection, and its reply comes back under
                // request code 20.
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
            case R.id.tv_ensure:
                // Without a personal case-history id, the tap only restarts the lookup, and the
                // user must tap again once it has succeeded. With an id, the content is validated
                // and then either added or, when editing, updated.
                if (chid == 0) {//检查是否有个人病例信息
                    checkHasCasehistory();
                } else if (checkContent()) {//检查内容是否为空
                    if (mCasehistoryrecord == null) {//说明是去添加信息
                        postMedical(chid);
                    } else {
                        alterMedical();
                    }
                }
                break;
        }
    }

    /**
     * 根据id返回对应的名称（带逗号），找不到时返回空串
     */
    private String getExpertName(int id) {
        String name;
        // Linear search over the loaded expert types; the first matching id wins. An unknown id
        // contributes nothing to the joined names.
        for (ExpertType expertType : expertTypes) {
            if (expertType.getId() == id) {
                name = expertType.getName() + ",";
                return name;
            }
        }
        return "";
    }

    //--------------------提交网络请求-------------------------------------------
    /**
     * 获得擅长领域的list
     */
    private void getCommunityType(int gotoPage) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = (new JSONObject(content)).getString("code");
                    if ("OK".equals(code)) {
                        // 分页加载，
                        int totalpage = (int) jsonObject.optLong("totalPage");
                        List<ExpertType> pageTypes = JSON.parseArray((new JSONObject(content)).getString("body"), ExpertType.class);
                        if (pageTypes != null && pageTypes.size() > 0) {
                            // Pages are appended to the list held by AppContext, so other screens
                            // see the loaded types and this screen keeps reading that same list.
                            AppContext.getInstance().getExpertTypes().addAll(pageTypes);
                            expertTypes = AppContext.getInstance().getExpertTypes();
                            // 若是最后一页，直接显示
                            if (gotopage >= totalpage) {
                                //如果是修改则在此设置初始化
                                if (mCasehistoryrecord != null) {
                                    initMedicalRecord(mCasehistoryrecord);
                                }
                            } else {// 否则就加载下一页
                                // Requests the next page recursively. If any page comes back
                                // empty, paging stops there and an edit is not filled in.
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
        // Requests pages of 20 items.
        NetRequestApi.getCommunityType(gotoPage, 20, handler);
    }

    /**
     * 检查输入的内容是否合法
     */
    private boolean checkContent() {
        boolean isChooseProblem = false;
        // 是否选择了主要问题
        for (int i = 0; i < ids.length; i++) {
            // At least one non-zero id in any slot counts as a chosen problem; the description is
            // checked only after that.
            if (ids[i] != 0) {
                isChooseProblem = true;
                break;
            }
        }
        if (isChooseProblem) {
            // 检查病情描述是否为空
            String IllnessDescrip = mEdIllnessDescription.getText().toString().trim();
            if (TextUtils.isEmpty(IllnessDescrip)) {
                AppContext.showToast("请添加您的病情描述");
                return false;
            }
            return true;
        } else {
            AppContext.showToast("至少选择一个主要问题");
            return false;
        }
    }

    /**
     * 检查个人病例情况
     */
    private void checkHasCasehistory() {
        // The current user id keys both this request and the cached result.
        int mid = AppContext.getInstance().getUser_2().getId();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = (new JSONObject(content)).getString("code");
                    if ("OK".equals(code)) {
                        CasehistoryList casehistoryList = JSON.parseObject(content, CasehistoryList.class);
                        List<CasehistoryWrap> casehistoryWrap = casehistoryList.getList();
                        // An empty list means the user has no personal record yet, so the info
                        // screen opens under code 25, and its return triggers this check again.
                        if (casehistoryWrap.size() == 0) {// 说明还未填写个人资料
                            AppContext.showToast("请填写您个人信息");
                            Intent intent = new Intent(SelectMedicalRecordActivity.this, UserInfoActivity.class);
                            startActivityForResult(intent, 25);
                        } else {// 保存数据
                            // Caches the whole list under the per-user key read in initData and
                            // takes the first entry's id as chid.
                            AppContext.getInstance().saveObject(casehistoryList, "KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
                            chid = casehistoryWrap.get(0).getCasehistory().getId();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is reported through the same network-failure toast.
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
     * 提交病例
     *
     * @param chid 个人病历的id
     */
    private void postMedical(int chid) {
        int mid = AppContext.getInstance().getUser_2().getId();
        String selfstate = mEdIllnessDescription.getText().toString().trim();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The submit button stays disabled from request start to finish, so a second tap
                // cannot send a duplicate record.
                mTvensure.setClickable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mTvensure.setClickable(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = (new JSONObject(content)).getString("code");
                    if ("OK".equals(code)) {
                        // Tells registered listeners to reload their record lists before this
                        // screen closes.
                        ImDataCenter.getInstance().noticeListener("refresh_medical_record");
                        Intent intent = new Intent();
                        CasehistoryrecordWrap casehistoryrecordWrap = JSON.parseObject((new JSONObject(content)).getString("body"), CasehistoryrecordWrap.class);
                        Casehistoryrecord casehistoryrecord = casehistoryrecordWrap.getCasehistoryrecord();
                        intent.putExtra("casehistoryrecord", casehistoryrecord);
                        // Returns the record parsed from the response body to the caller under
                        // result code 30 and closes.
                        setResult(30, intent);
                        SelectMedicalRecordActivity.this.finish();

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

        // Empty slots are sent as 0 for problem ids and as "" for images, since initPicsData
        // filled every image slot.
        NetRequestApi.addCaseHistoryRecord(mid, chid, selfstate, ids[0], ids[1], ids[2], mImgAddr.get(0), mImgAddr.get(1), mImgAddr.get(2), handler);
    }

    /**
     * 修改病例
     */
    private void alterMedical() {
        int mid = AppContext.getInstance().getUser_2().getId();
        AsyncHttpResponseHandler alterHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                mTvensure.setClickable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mTvensure.setClickable(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    String code = (new JSONObject(content)).getString("code");
                    if ("OK".equals(code)) {
                        ImDataCenter.getInstance().noticeListener("refresh_medical_record");
                        Intent intent = new Intent();
                        // Unlike an add, an update also returns the personal case-history id.
                        intent.putExtra("chid", chid);
                        // The edited record goes back, as the server stored it.
                        intent.putExtra("casehistoryrecord", JSON.parseObject((new JSONObject(content)).getString("body"), CasehistoryrecordWrap.class).getCasehistoryrecord());
                        setResult(30, intent);
                        SelectMedicalRecordActivity.this.finish();
                    } else {
                        // A non-OK code is shown with the same failure toast as a network error.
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
                AppContext.showToast("修改病历失败，请检查您的网络");
            }
        };
        String selfstate = mEdIllnessDescription.getText().toString().trim();
        // Updates the record by its own id, reusing the current problem ids, description and the
        // three image names.
        NetRequestApi.updateCaseHistoryRecord(mid, chid, mCasehistoryrecord.getId(), selfstate, ids[0], ids[1], ids[2], mImgAddr.get(0), mImgAddr.get(1), mImgAddr.get(2), alterHandler);
    }

    /**
     * 对图片的点击进行处理
     */
    private void dealWithImg(int index) {
        // 若是原来未有图片，就选择图片
        if (TextUtils.isEmpty(mImgAddr.get(index))) {
            // Dialog indices are 1-based: slot 0 becomes 1, so gallery replies arrive as 1 to 3
            // and camera replies as 11 to 13.
            showFindImageDialog(index + 1);
        } else {// 图片已经添加，就显示大图
            showBigImg(SelectMedicalRecordActivity.this, mImgAddr.get(index));
        }
    }

    /**
     * 显示大图
     */
    private void showBigImg(Activity activity, String pic) {
        try {
            String path = "http://img.example:8083/files/" + pic;
            Intent intent = new Intent(activity, ShowBigImageActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除图片
     */
    private void delImg(int index) {
        mImgList.get(index).setImageResource(R.drawable.img_add);
        // Sets the slot to "" instead of removing it, so submission and dealWithImg keep seeing an
        // empty string for a free slot.
        mImgAddr.put(index, "");
        mDelList.get(index).setVisibility(View.GONE);
    }

    /**
     * 初始化图片数据
     */
    private void initPicsData() {
        // The list order must match the slot indices used by setPicView, delImg and the upload
        // handler.
        mImgList.clear();
        mImgList.add(mImg1);
        mImgList.add(mImg2);
        mImgList.add(mImg3);

        mDelList.clear();
        mDelList.add(mDel1);
        mDelList.add(mDel2);
        mDelList.add(mDel3);

        mImgAddr.clear();
        // Every slot starts empty, so later lookups never return null.
        mImgAddr.put(0, "");
        mImgAddr.put(1, "");
        mImgAddr.put(2, "");
    }

    /**
     * 显示选择图片或拍照的对话框
     *
     * @param imgIndex 当前点击的是第几个图片
     */
    private void showFindImageDialog(final int imgIndex) {
        new AlertDialog.Builder(this).setTitle("请选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (which) {
                            case 0:

                                Intent intent;
                                // Below API level 19 a generic image content request is used; from
                                // 19 on, a pick from the external media store.
                                if (Build.VERSION.SDK_INT < 19) {
                                    intent = new Intent(
                                            Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");

                                } else {

                                    intent = new Intent(
                                            Intent.ACTION_PICK,
                                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                }

                                // The gallery reply carries the 1-based slot as its request code.
                                startActivityForResult(intent, imgIndex);
                                break;
                            case 1:
                                // 拍照
                                Intent intent1 = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // Without mounted external storage, the camera is still launched
                                // but without an output file, and the reply handler checks storage
                                // again before cropping.
                                if (hasSdcard()) {
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(tempFile));

                                } else {

                                    AppContext.showToast(R.string.invalid_sdcard);
                                }
                                // Adding 10 separates camera replies from gallery replies for the
                                // same slot: slot 2 uses code 12.
                                startActivityForResult(intent1, imgIndex + 10);
                                break;

                            default:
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
     * Order matters: index 0 is the gallery and index 1 is the camera in the dialog handler.
     */
    private String[] items = new String[]{"相册", "拍照"};       //选择拍照或者相册

    /**
     * 检查是否存在 SDCard
     *
     * @return true : 存在
     * false : 不存在
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only the mounted state counts as available; read-only or absent storage returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Created once per activity instance with a time-based name, so every camera shot on this
     * screen writes to the same file.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());

    /**
     * 使用当前系统时间作为拍照图片的文件名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Date and time pattern plus a .png suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-hhmmss");
        return dateFormat.format(date) + ".png";
    }

    /**
     * 调用系统图库进行裁剪
     */
    public void startPhotoZoom(Uri uri, int size, int requestOffset) {

        // Asks the system crop activity for a 1:1 crop scaled to 300 by 300.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The cropped bitmap comes back inside the result extras under "data", which setPicToView
        // reads.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        // Adding 5 turns the 1-based slot into the crop reply code: slot 1 becomes 6, slot 3
        // becomes 8.
        startActivityForResult(intent, requestOffset + 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the cancelled result code, so every flow ignores cancelled replies.
        if (resultCode == 0) {// 点击返回 什么都不做
        } else {

            switch (requestCode) {

                // Gallery replies 1 to 3 crop the chosen image for the same slot; a reply without
                // a URI shows a toast instead, except for slot 3.
                case 1:
                    if (data.getData() != null) {
                        startPhotoZoom(data.getData(), 100, 1);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;

                case 2:
                    if (data.getData() != null) {
                        startPhotoZoom(data.getData(), 100, 2);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;
                case 3:
                    if (data.getData() != null) {
                        startPhotoZoom(data.getData(), 100, 3);
                    }

                    break;
                // Camera replies 11 to 13 crop the shared temp file for slots 1 to 3.
                case 11:
                    if (hasSdcard()) {

                        startPhotoZoom(Uri.fromFile(tempFile), 100, 1);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;

                case 12:
                    if (hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(tempFile), 100, 2);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;

                case 13:
                    if (hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(tempFile), 100, 3);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;
                // Crop replies 6 to 8 go to the upload with their code, which later maps back to
                // slot 0 to 2.
                case 6:
                    if (data != null)
                        setPicToView(data, 6);
                    break;
                case 7:
                    if (data != null)
                        setPicToView(data, 7);
                    break;
                case 8:
                    if (data != null)
                        setPicToView(data, 8);
                    break;
                case 20:
                    // The picker's selection is always kept. The names are rebuilt only when
                    // expert types are loaded, because they are looked up there.
                    ids = data.getIntArrayExtra("ids");
                    // The picker's selection is saved in ids even without expert types, so it is
                    // still submitted. The names are joined and trimmed as in initMedicalRecord.
                    if (expertTypes != null && expertTypes.size() > 0) {
                        StringBuilder names = new StringBuilder();
                        for (int i = 0; i < ids.length; i++) {
                            if (ids[i] != 0) {
                                names.append(getExpertName(ids[i]));
                            }
                        }
                        String symptoms = names.toString();
                        if (symptoms.endsWith(",")) {
                            symptoms = symptoms.substring(0, symptoms.length() - 1);
                        }
                        mTvProblemContent.setText(symptoms);
                    }

                    break;
                case 25: //填写个人信息后返回时，再次检查个人病例
                    // Returning from the personal info screen repeats the lookup so that chid can
                    // be filled in.
                    checkHasCasehistory();
                    break;
                default:
                    break;
            }

        }
    }

    private void setPicToView(final Intent picdata, final int requestCode) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // Without extras nothing is uploaded and the slot keeps its previous state.
            final Bitmap photo = bundle.getParcelable("data");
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
                        String code = jsonObject.getString("code");
                        if ("OK".equalsIgnoreCase(code)) {
                            String newimgurl = jsonObject.optString("body");
                            // Crop codes 6 to 8 map back to slots 0 to 2. For example, the second
                            // photo slot arrives as 7 and goes to slot 1.
                            int position = requestCode - 6;
                            mImgList.get(position).setImageUrl("http://img.example:8083/files/" + newimgurl);
                            mImgAddr.put(position, newimgurl);
                            mDelList.get(position).setVisibility(View.VISIBLE);
                        } else {
                            AppContext.showToast("图片上传失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The bitmap is sent as a Base64 string with a png type, and the server returns the
            // stored file name in the response body.
            NetRequestApi.uploadImg(SomeUtils.bitmap2Base64String(photo, 100), "png", handler);
        }
    }

    SimpleTextWatcher mNumTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the counter after every edit, with the same 140 limit as mMaxWord.
            mEdIllnessDescription.setRemainWord(mRemainWord, 140);
        }
    };

}
