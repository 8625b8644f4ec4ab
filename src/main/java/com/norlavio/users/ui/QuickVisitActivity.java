/*
 * Gathers a selection of up to three main problems, a text description and up to three pictures,
 * and submits them as a record tied to the user's case history id. initData loads the expert types
 * (page by page when none are held), sets up three parallel picture-slot structures and finds the
 * case history id from a cached object or from the server. Clicks go to the slot handlers, to the
 * problem picker or to submission. Picked, captured and cropped images come back through
 * onActivityResult, whose request code encodes both the step and the slot. setPicToView uploads
 * each crop and records the returned name, which postMedical later sends with the ids and
 * description before it opens the doctor selection screen.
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
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.util.SimpleTextWatcher;
import com.norlavio.users.util.SomeUtils;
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

public class QuickVisitActivity extends BaseActivity {

    @InjectView(R.id.tv_problem_content)
    TextView mTvProblemContent;

    @InjectView(R.id.tv_main_problem)
    LinearLayout mTvMainProblem;
    @InjectView(R.id.ed_Illness_description)
    ContainsEmojiEditText mEdIllnessDescription;

    @InjectView(R.id.textView_suggest_submit)
    TextView mTvSuggestSubmit;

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
     * Next page number for loading expert types. It starts at 1 and is advanced only inside the
     * success handler of getCommunityType.
     */
    private int gotopage = 1;
    /**
     * The three selected main-problem ids, where 0 marks an empty position. The array is sent to
     * the picker as the current selection and is replaced whole by the array the picker returns.
     * checkContent needs at least one non-zero entry, and postMedical sends all three positions in
     * order.
     */
    private int[] ids = new int[3];
    /**
     * Holds only the cached copy read in initData; the network lookup parses into its own local
     * variable.
     */
    private CasehistoryList casehistoryList;
    /**
     * Stays 0 until an id is found. Submission treats 0 as not yet known and runs the lookup again
     * instead of posting.
     */
    private int chid;//病历id

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_quick_visit;
    }

    @Override
    public void initData() {

        expertTypes = AppContext.getInstance().getExpertTypes();
        //网络请求全部专业分类
        if (expertTypes == null || expertTypes.size() == 0) {
            // Runs only when no expert types are held, starting from page 1; each page is appended
            // to the list that AppContext returns.
            getCommunityType(gotopage);
        }
        initPicsData();
        //是否有病历 如果没有病历会返回0 否则为病历的id
        // 判断是否有本地缓存，没有进行网络请求，获得病历id
        if (AppContext.getInstance().getUser_2() != null)
            casehistoryList = (CasehistoryList) AppContext.getInstance().readObject("KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
        // The cache is trusted only when its first entry has a non-zero id. With no cache, or with
        // an id of 0, the id is fetched from the server instead.
        if (casehistoryList != null && !(casehistoryList.getList().get(0).getCasehistory().getId() == 0)) {
            chid = casehistoryList.getList().get(0).getCasehistory().getId();
        } else {
            checkHasCasehistory();
        }
        // Attached here so that the remaining-character label is recomputed after every edit of
        // the description.
        mEdIllnessDescription.addTextChangedListener(mNumTextWatcher);
    }

    @Override
    protected int getHeadTitle() {
        return R.string.title_quick_visit;
    }

    @Override
    public void initListener() {
        super.initListener();
        // All eight views share this activity as their listener and are told apart by id in
        // onClick.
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
        // Hides the keyboard on every click, before the click is dispatched.
        TDevice.hideKeyboard(this); //隐藏键盘
        switch (v.getId()) {
            //选择主要问题
            case R.id.tv_main_problem:
                Intent intent = new Intent(QuickVisitActivity.this, MainQuestActivity.class);
                // The current selection goes to the picker. Its answer returns under request code
                // 20 and is applied in onActivityResult.
                intent.putExtra("ids", ids);
                startActivityForResult(intent, 20);
                break;
            case R.id.imageView_img1:
                // Slots are 0-based here. dealWithImg shifts them to 1–3 for the dialog, which
                // yields request codes 1–3 for the gallery or 11–13 for the camera.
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
                // Without a case history id nothing is posted. The lookup may open the user info
                // screen, so the user has to tap submit again.
                if (chid == 0) {
                    checkHasCasehistory();
                    return;
                }
                if (checkContent()) {
                    postMedical(chid);
                }
                break;
        }
    }


    /**
     * 根据id获取相应的专业名称
     *
     * @param id ExpertId
     */
    private String getExpertName(int id) {
        // Linear search over expertTypes. The name is returned with a trailing comma so that
        // callers can concatenate names. For ids 3 and 7 named X and Y, the builder in
        // onActivityResult yields "X,Y,", and the last comma is then cut to give "X,Y". An id with
        // no match adds "".
        for (ExpertType expertType : expertTypes) {
            if (expertType.getId() == id) {
                return expertType.getName() + ",";
            }
        }
        return "";
    }

    //网络请求全部专业分类
    private void getCommunityType(int gotoPage) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject json = new JSONObject(content);
                    String code=json.getString("code");
                    if ("OK".equals(code)) {
                        // totalPage is read from the top level of the response, while the list
                        // itself is parsed from "body".
                        int totalpage = (int) jsonObject.optLong("totalPage");
                      List<ExpertType> expertTypes = JSON.parseArray(new JSONObject(content).getString("body"), ExpertType.class);
                        // An empty or missing page stops the paging, even when totalPage is
                        // larger.
                        if (expertTypes != null && expertTypes.size() > 0) {
                            AppContext.getInstance().getExpertTypes().addAll(expertTypes);
                            // The recursion uses the field gotopage, not the parameter. With
                            // totalPage 3 and a start of 1, pages 1, 2 and 3 are requested.
                            if (gotopage < totalpage) {
                                gotopage++;
                                getCommunityType(gotopage);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse error is only printed; no further pages are requested.
                    e.printStackTrace();
                }
            }

        };

        // Asks for page gotoPage with 20 entries per page; the result arrives asynchronously in
        // the handler above.
        NetRequestApi.getCommunityType(gotoPage, 20, handler);
    }

    /**
     * 检查信息完整性（必须填写一项主要问题、必须填写病情描述）
     */
    private boolean checkContent() {
        boolean valid = false;
        boolean isChooseProblem = false;
        // Any non-zero entry counts as a chosen problem.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != 0) {
                isChooseProblem = true;
                break;
            }
        }
        if (isChooseProblem) {
            // Trimmed, so a description made only of whitespace is rejected.
            String IllnessDescrip = mEdIllnessDescription.getText().toString().trim();
            if (TextUtils.isEmpty(IllnessDescrip)) {
                AppContext.showToast("请添加您的病情描述");
            } else {
                valid = true;
            }
        } else {
            // The problem check comes before the description check, so each attempt shows at most
            // one toast.
            AppContext.showToast("至少选择一个主要问题");
        }
        return valid;
    }


    //检查是否有病历本  无则跳转至病历本填写界面
    private void checkHasCasehistory() {
        //用户id
        int mid = AppContext.getInstance().getUser_2().getId();
        // The lookup asks for page 1 with 20 entries per page for the current user id.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject json = new JSONObject(content);
                    String code=json.getString("code");
                    if ("OK".equals(code)) {
                        CasehistoryList casehistoryList = JSON.parseObject(content,CasehistoryList.class);
                         List<CasehistoryWrap> casehistoryWrap = casehistoryList.getList();
                        // An empty list means the user has no case history. UserInfoActivity opens
                        // under request code 25, and its result runs this lookup again.
                        if (casehistoryWrap.size() == 0) {
                            AppContext.showToast("请填写您个人信息");
                            Intent intent = new Intent(QuickVisitActivity.this, UserInfoActivity.class);
                            startActivityForResult(intent, 25);
                        } else {
                            if (AppContext.getInstance().getUser_2() != null) {
                                // The whole response is cached under the same per-user key that
                                // initData reads. chid takes the first entry's id, which allows
                                // the next submit to post.
                                AppContext.getInstance().saveObject(casehistoryList, "KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
                                chid = casehistoryWrap.get(0).getCasehistory().getId();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routes parse errors to onFailure, so the user still sees the failure toast.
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
     * 提交病历
     */
    private void postMedical(int chid) {

        int mid = AppContext.getInstance().getUser_2().getId();
        // The description is read when the request is built, so later edits do not change what is
        // sent.
        String selfstate = mEdIllnessDescription.getText().toString().trim();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject json = new JSONObject(content);
                    String code=json.getString("code");
                    if ("OK".equals(code)) {
                        // The reply is handled only when code is "OK". Its body is parsed into a
                        // wrapper, and the wrapped record is handed to SelectDocActivity as an
                        // extra; any other code shows nothing.
                        CasehistoryrecordWrap casehistoryrecordWrap = JSON.parseObject(new JSONObject(content).getString("body"), CasehistoryrecordWrap.class);
                        // 提交病历成功,跳转至 确定专家界面
                        Intent intent = new Intent(QuickVisitActivity.this, SelectDocActivity.class);
                        intent.putExtra("casehistoryrecord", casehistoryrecordWrap.getCasehistoryrecord());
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
        // Sends the three problem ids and the three stored picture names in slot order. An empty
        // slot is sent as "".
        NetRequestApi.addCaseHistoryRecord(mid, chid, selfstate, ids[0], ids[1],
                ids[2], mImgAddr.get(0), mImgAddr.get(1), mImgAddr.get(2), handler);
    }

    /**
     * 处理图片 有图则显示大图 无图则显示图片上传 dialog
     *
     * @param index 图片的显示位置索引
     */
    private void dealWithImg(int index) {
        // An empty stored name means the slot has no picture, so the source dialog opens with the
        // 1-based slot number. Otherwise the uploaded image is shown full size.
        if (TextUtils.isEmpty(mImgAddr.get(index))) {
            showFindImageDialog(index + 1);
        } else {
            showBigImg(this, mImgAddr.get(index));
        }
    }

    SimpleTextWatcher mNumTextWatcher = new SimpleTextWatcher() {
        @Override

        public void afterTextChanged(Editable s) {
            // Recomputes the remaining count against a 140-character limit and shows it in
            // mRemainWord.
            mEdIllnessDescription.setRemainWord(mRemainWord, 140);// 文字的最大长度
        }

    };


    /**
     * 显示原图
     */
    private void showBigImg(Activity activity, String pic) {
        try {
            // Stored names are relative, so the image server path is prefixed before the name is
            // handed to the viewer.
            String s = "http://img.example:8083/images/" + pic;
            Intent intent = new Intent(activity, ShowBigImageActivity.class);
            intent.putExtra("path", s);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除图片
     *
     * @param index 图片的显示位置
     */
    private void delImg(int index) {
        // Restores the placeholder and clears the stored name, so that dealWithImg offers the
        // dialog again and submission sends "" for this slot. The delete button is also hidden.
        mImgList.get(index).setImageResource(R.drawable.img_add);
        mImgAddr.put(index, "");
        mDelList.get(index).setVisibility(View.GONE);
    }

    /**
     * Index 0–2 in all three slot structures is the same picture slot; setPicToView and delImg
     * depend on that alignment.
     */
    private List<SmartImageView> mImgList = new ArrayList<>(); //三个图片list
    private List<ImageView> mDelList = new ArrayList<>(); //三个删除按钮的list

    private Map<Integer, String> mImgAddr = new HashMap<Integer, String>(); //三张图片的地址

    /**
     * 初始化小图片控件 防止出现图片控件混乱情况
     */
    private void initPicsData() {

        // Clearing before adding keeps exactly three entries whose index matches the slot, even if
        // this is called again.
        mImgList.clear();
        mImgList.add(mImg1);
        mImgList.add(mImg2);
        mImgList.add(mImg3);

        mDelList.clear();
        mDelList.add(mDel1);
        mDelList.add(mDel2);
        mDelList.add(mDel3);

        //初始化图片地址
        mImgAddr.clear();
        // Every slot starts as "", so get returns a string, not null, for indexes 0–2.
        mImgAddr.put(0, "");
        mImgAddr.put(1, "");
        mImgAddr.put(2, "");
    }


    /**
     * The order matters: position 0 opens the gallery and position 1 the camera, matching the
     * cases in showFindImageDialog.
     */
    private String[] items = new String[]{"相册", "拍照"};

    //实例化临时文件，方便存储拍照图片。
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

    /**
     * 显示dialog
     */
    private void showFindImageDialog(final int index) {
        new AlertDialog.Builder(this)
                .setTitle("请选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent;
                                // Below API 19 a generic image chooser is used, and from 19 on the
                                // media store picker. Either way the picked Uri comes back in data
                                // under request code index (1–3).
                                if (Build.VERSION.SDK_INT < 19) {
                                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                } else {
                                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(intent, index);
                                break;

                            case 1:
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可用，存储照片文件
                                if (hasSdcard()) {
                                    // The camera writes its image to tempFile, and the result
                                    // branch reads that file rather than the returned intent.
                                    // Without a mounted card only the toast is added; the capture
                                    // still starts, under request code index + 10 (11–13).
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(tempFile));
                                } else {
                                    AppContext.showToast(R.string.invalid_sdcard);
                                }
                                startActivityForResult(intentFromCapture, index + 10);

                                break;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 检测sdcard是否可用
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available; read-only or absent storage returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called once, when tempFile is initialised, so every capture during one activity instance
     * writes to the same file. The name is the current date and time followed by ".png".
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-hhmmss");
        return dateFormat.format(date) + ".png";
    }

    public void startPhotoZoom(Uri uri, int size, int index) {
        // Crops to a 1:1 square scaled to 300 by 300, and comes back under request code index + 5
        // (6–8).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The cropped bitmap comes back inline, in the extras under "data", which is where
        // setPicToView reads it.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); //取消人脸识别
        startActivityForResult(intent, index + 5);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is RESULT_CANCELED, so any step the user cancelled is ignored.
        if (resultCode != 0) {
            switch (requestCode) {
                // Crop results 6, 7 and 8 are passed on unchanged. setPicToView subtracts 6 to
                // reach slots 0, 1 and 2.
                case 1 + 5: //设置小图片
                    if (data != null) {
                        setPicToView(data, 6);
                    }
                    break;
                case 2 + 5:
                    if (data != null) {
                        setPicToView(data, 7);
                    }
                    break;
                case 3 + 5:
                    if (data != null) {
                        setPicToView(data, 8);
                    }
                    break;
                // Gallery results for 1-based slots 1–3 go straight to cropping with the same slot
                // number. For example, slot 2 leads to crop code 7, and then to index 1 in
                // setPicToView.
                case 1://相册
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
                // Camera results crop the image saved in tempFile; data is not read here.
                case 3 + 10:
                    if (hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(tempFile), 100, 3);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;
                case 2 + 10:
                    if (hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(tempFile), 100, 2);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;
                case 1 + 10:
                    if (hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(tempFile), 100, 1);
                    } else {
                        AppContext.showToast("未发现照片");
                    }
                    break;
                case 20:
                    //返回数据
                    if (expertTypes != null && expertTypes.size() > 0) {
                        ids = data.getIntArrayExtra("ids");

                        //更新病情描述
                        StringBuilder symptomsBuilder = new StringBuilder();
                        for (int i = 0; i < ids.length; i++) {
                            if (ids[i] != 0) {
                                symptomsBuilder.append(getExpertName(ids[i]));
                            }
                        }

                        String symptoms = symptomsBuilder.toString();
                        if (symptoms.endsWith(",")) {
                            symptoms = symptoms.substring(0, symptoms.length() - 1);
                        }

                        mTvProblemContent.setText(symptoms);
                    }
                    break;
                case 25:
                    // Coming back from the user info screen, the lookup runs again to obtain chid.
                    checkHasCasehistory();
                    break;
            }

        }
    }

    /**
     * 保存裁剪之后的图片数据至服务器
     *
     * @param picdata 图片数据
     */
    private void setPicToView(Intent picdata, final int requestCode) {
        // The cropped bitmap is expected under "data". If there are no extras, nothing is uploaded
        // and the slot is unchanged.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            //获取图片信息
            Bitmap photo = bundle.getParcelable("data");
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

                            // Maps request codes 6–8 to slots 0–2. For example, 7 gives 1, which
                            // updates mImg2, the name stored at index 1 and mDel2.
                            int index = requestCode - 6;
                            mImgList.get(index).setImageUrl("http://img.example:8083/images/" + newimgurl);
                            // The relative name is kept for both the full-size preview and
                            // submission; the delete button is shown only after a successful
                            // upload.
                            mImgAddr.put(index, newimgurl);
                            mDelList.get(index).setVisibility(View.VISIBLE);

                        } else {
                            AppContext.showToast("图片上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The bitmap is encoded to Base64 at quality 100 and sent as "png". The slot changes
            // only later, when the asynchronous reply succeeds.
            String iconBase64 = SomeUtils.bitmap2Base64String(photo, 100);

            NetRequestApi.uploadImg(iconBase64, "png", handler);
        }
    }

}
