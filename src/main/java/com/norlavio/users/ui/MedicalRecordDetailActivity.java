/*
 * Shows one medical record: the patient's name, sex and age, taken from the first case history in
 * the passed list, then the record's main problems, self description, up to three photos, doctor's
 * advice and an evaluate button. The record in the intent supplies its id, and the record that is
 * shown is fetched again from the server. When the app-wide expert type cache is empty, its pages
 * are downloaded one after another first, because problem ids are turned into names through that
 * cache. Photo taps open a full-size view, and a finished appraisal dialog greys the button.
 */
package com.norlavio.users.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.norlavio.users.util.DialogHelper;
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

//病历详情
public class MedicalRecordDetailActivity extends BaseActivity {

	@InjectView(R.id.tv_problem_content)
	TextView mTvProblemContent;
	@InjectView(R.id.tv_Illness_description)
	TextView mTvIllnessDescription;
	@InjectView(R.id.imageView_img1)//pic1
	CommonImageView mImg1; 
	@InjectView(R.id.imageView_img2)//pic2
	CommonImageView mImg2;
	@InjectView(R.id.imageView_img3)//pic3
	CommonImageView mImg3;
	
	@InjectView(R.id.tv_name)//病人姓名
	TextView mTvName;
	@InjectView(R.id.tv_sexual)//性别
	TextView mTvSexual;
	@InjectView(R.id.tv_age)//年龄
	TextView mTvAge;
	@InjectView(R.id.tv_doc_suggest)
	TextView mTvDocSuggest;
	@InjectView(R.id.tv_doc_suggest_content)
	TextView mTvDocSuggestContent;
	@InjectView(R.id.ll_doc_suggest)
	LinearLayout mLlDocSuggest;
	@InjectView(R.id.tv_evaluate)
	TextView mTvEvaluate;
	private List<ExpertType> expertTypes;
	private Casehistoryrecord mCasehistoryrecord;
	private CasehistoryList casehistoryList;
	private Casehistory casehistory;
	/**
	 * Holds the record's up to three main problem ids, with 0 meaning none.
	 */
	private int[] ids = new int[3];
	/**
	 * This field, not the method parameter, is what the success handler advances.
	 */
	private int gotopage = 1;//分页参数
	private List<CommonImageView>mImgList = new ArrayList<CommonImageView>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_medical_record_detail;
	}
	
	@Override
	protected void onBeforeSetContentLayout() {
		super.onBeforeSetContentLayout();
		Intent intent = getIntent();
		// Both extras must be present, because initData reads the list's first entry and the
		// record's id.
		mCasehistoryrecord = (Casehistoryrecord)intent.getSerializableExtra("casehistoryrecord");
		casehistoryList = (CasehistoryList)intent.getSerializableExtra("casehistoryList");
	}

	@Override
	public void initData() {
		// Cleared first so that a repeated initData does not grow the list past three, which keeps
		// setPicView indexes 0 to 2 matched to img1 to img3.
		mImgList.clear();
		mImgList.add(mImg1);
		mImgList.add(mImg2);
		mImgList.add(mImg3);
		casehistory = ((CasehistoryWrap) casehistoryList.getList().get(0)).getCasehistory();
		if(casehistory!=null){
			mTvName.setText(casehistory.getName());
			mTvSexual.setText(casehistory.getSexual());
			mTvAge.setText(getAge(casehistory.getBirthday()));
			expertTypes =  AppContext.getInstance().getExpertTypes();
			// With no cached types, the record request waits until getCommunityType has loaded
			// every page; otherwise it is sent at once.
			if(expertTypes == null || expertTypes.size() == 0){
				getCommunityType(gotopage);
			}else{
				getCaseHistoryRecord(casehistory.getId(), mCasehistoryrecord.getId());
			}
		}
		
	}
	/*根据病历id获取病历表单信息*/
	private void getCaseHistoryRecord(int chid,int id) {
		NetRequestApi.getCaseHistoryRecordById(chid, id, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					if("OK".equals(obj.getString("code"))){
						 // The parsed record replaces the field. A code other than OK, or JSON
						 // that does not parse, leaves the views at their layout defaults.
						 CasehistoryrecordWrap mCasehistoryrecordWrap = JSON.parseObject(new JSONObject(content).getString("body"),CasehistoryrecordWrap.class);
						 mCasehistoryrecord = mCasehistoryrecordWrap.getCasehistoryrecord();
						 if(mCasehistoryrecord!=null){
							 initMedicalRecord(mCasehistoryrecord);
						 }
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
		});
	}
	private void initOtherInfos(){
		/*医生建议*/
		if(TextUtils.isEmpty(mCasehistoryrecord.getResult())){
			mLlDocSuggest.setVisibility(View.INVISIBLE);
		}else{
			 // The header stays hidden until setDocSuggest has a label for it.
			 mTvDocSuggest.setVisibility(View.INVISIBLE);
			setDocSuggest();//根据医生id获取信息
			Spannable span = SmileUtils.getSmiledText(this, mCasehistoryrecord.getResult(),""+mCasehistoryrecord.getUid());
			mTvDocSuggestContent.setMovementMethod(LinkMovementMethod.getInstance());
			mTvDocSuggestContent.setText(span, TextView.BufferType.SPANNABLE);
		}
		/*评价*/
		if(mCasehistoryrecord.getCommflag()!=null&&mCasehistoryrecord.getCommflag() == 0){//未评价
			mTvEvaluate.getParent().requestDisallowInterceptTouchEvent(true);
			mTvEvaluate.setOnClickListener(this);
		}else{
			 mTvEvaluate.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_grey_rectangle_back));
			 mTvEvaluate.setText("已评价");
		}
	}
	private void setDocSuggest(){
		// With a doctor uid, the label waits for the lookup and includes the name, and it appears
		// only on an OK response. Without a uid, a generic label is shown at once.
		Integer uid = mCasehistoryrecord.getUid();
		if(uid!=null){
			NetRequestApi.searchDoctorById(uid, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					UsersWrap mUsersWrap = null;
					try {
						JSONObject jsonObject = new JSONObject(content);
						if("OK".equals(jsonObject.getString("code"))){
							mUsersWrap = JSON.parseObject(new JSONObject(content).getString("body"),UsersWrap.class);
							mTvDocSuggest.setVisibility(View.VISIBLE);
							mTvDocSuggest.setText(mUsersWrap.getUsers().getName()+"医生建议说:");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			mTvDocSuggest.setVisibility(View.VISIBLE);
			mTvDocSuggest.setText("医生建议说:");
		}
	}
	
	@Override
	public void initListener() {
		super.initListener();
		mImg1.setOnClickListener(this);
		mImg2.setOnClickListener(this);
		mImg3.setOnClickListener(this);
	}

	private void initMedicalRecord(Casehistoryrecord mCasehistoryrecord){
		if(expertTypes!=null&&expertTypes.size()>0){
			ids[0] = mCasehistoryrecord.getMianpro1() == null?0:mCasehistoryrecord.getMianpro1();
			ids[1] = mCasehistoryrecord.getMianpro2() == null?0:mCasehistoryrecord.getMianpro2();
			ids[2] = mCasehistoryrecord.getMianpro3() == null?0:mCasehistoryrecord.getMianpro3();
			StringBuilder str = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				if(ids[i] != 0){
					str.append(getExpertName(ids[i]));
				}
			}
			String symptoms = str.toString();
			// getExpertName ends each name with a comma, so the last comma is cut: names A and B
			// give "A,B," and then "A,B". Ids not found in the cache add nothing.
			if(symptoms.endsWith(",")){
				symptoms = symptoms.substring(0, symptoms.length()-1);
			}
			mTvProblemContent.setText(symptoms);
		}
		mTvIllnessDescription.setText(StringUtils.getText(mCasehistoryrecord.getSelfstate()));
		setPicView(0, mCasehistoryrecord.getImg1());
		setPicView(1, mCasehistoryrecord.getImg2());
		setPicView(2, mCasehistoryrecord.getImg3());
		initOtherInfos();
	}
	/**
	 * A null or empty file name hides the view with GONE, which frees its space.
	 */
	private void setPicView(int i,String img){
		if(img!=null&&!img.equals("")){
			mImgList.get(i).setImageUrl(img);
		}else{
			mImgList.get(i).setVisibility(View.GONE);
		}
	}
	@Override
	protected int getHeadTitle() {
		return R.string.title_medical_record_detail;
	}
	private String getExpertName(int id){
		for (ExpertType expertType : expertTypes) {
			if(expertType.getId() == id){
				return expertType.getName()+",";
			}
		}
		return "";
	}
	/*获取问诊疾病类型*/
	private void getCommunityType(int gotoPage){
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					if("OK".equals(new JSONObject(content).getString("code"))){
						// Pages are appended to the shared cache one request at a time. Starting
						// from 1 with a totalPage of 3, pages 1, 2 and 3 are fetched, then the
						// record. An empty page ends the chain, and the record is not requested.
						int totalpage =  (int)object.optLong("totalPage");
						List<ExpertType> pageTypes = JSON.parseArray(new JSONObject(content).getString("body"), ExpertType.class);
						if(pageTypes!= null && pageTypes.size() > 0){
							AppContext.getInstance().getExpertTypes().addAll(pageTypes);
							expertTypes = AppContext.getInstance().getExpertTypes();
							
							// If totalPage is missing, optLong gives 0, so the record is fetched
							// right after the first page.
							if(gotopage >= totalpage){
								getCaseHistoryRecord(casehistory.getId(), mCasehistoryrecord.getId());
							}else{
								gotopage ++;
								getCommunityType(gotopage);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Requests 20 types per page.
		NetRequestApi.getCommunityType(gotoPage,20, handler);
	}
	/*获取年龄*/
	private String getAge(Long birthday){
		if(birthday==0){
			return "0";
		}
		String age="";
		// Counts the days lived plus one. Example: a birthday 3650 days ago gives 3651, and
		// 3651/365 is about 10.003, which formats as "10.00" and truncates to 10.
		long dating = (new Date().getTime()-birthday)/86400000L+1L;
		// Locale.US keeps a dot as the decimal mark, so the Double parse below works in locales
		// that write a comma.
		age = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dating/365.0F);
		if(TextUtils.isEmpty(age)){
			age = "0";
		}else{
			age = String.valueOf(new Double(age).intValue());
		}
		return age;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageView_img1:
			//显示大图
			showBigImg(this,mCasehistoryrecord.getImg1());
			break;
		case R.id.imageView_img2:
			showBigImg(this,mCasehistoryrecord.getImg2());
			break;
		case R.id.imageView_img3:
			showBigImg(this,mCasehistoryrecord.getImg3());
			break;
		case R.id.tv_evaluate:
			Bundle bundle = new Bundle();
			bundle.putInt("crid", mCasehistoryrecord.getConsultid());
			// Any consult type other than 1, 2 or 3 makes the tap do nothing. Every dialog uses
			// request code 45, which onActivityResult checks.
			if(mCasehistoryrecord.getConsulttype() == 1){//电话+图文
				 DialogHelper.showTextAndPhoneAppraiseDialog(this,bundle, 45);
			}else if(mCasehistoryrecord.getConsulttype() == 2){//图文
				DialogHelper.showAddAppraiseDialog(this,bundle, 45);
			}else if(mCasehistoryrecord.getConsulttype() == 3){//私人
				DialogHelper.showPriAppraiseDialog(this, bundle, 45);
			}
			break;
		default:
			break;
		}
	}
	
	private void showBigImg(Activity activity,String pic){
		try {
			// Builds the full-size address by prefixing the stored file name with a fixed server
			// path.
			String path =	"http://img.clinic.example:8083/files/"+pic;
			Intent intent = new Intent(activity,ShowBigImageActivity.class);
			intent.putExtra("path",path);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A saved rating comes back as the refresh extra set to "refresh". The button then takes
		// the already-rated look and stops taking taps.
		if(requestCode == 45 && data!=null){
			String refresh = data.getStringExtra("refresh");
			if(refresh!=null&&refresh.equals("refresh")){
				mTvEvaluate.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_grey_rectangle_back));
				mTvEvaluate.setText("已评价");
				mTvEvaluate.setClickable(false);
			}
		}
	}
}
