/*
 * Opens app screens through one host activity, SimpleBackActivity. Each launch builds an Intent
 * for that activity, puts the page's getValue() result under "BUNDLE_KEY_PAGE" and may add an
 * argument Bundle under "BUNDLE_KEY_ARGS". The four showSimpleBack variants do the launching. The
 * named helpers choose a SimpleBackPage, sometimes add keys such as title, hasAd, favorite, hint
 * or report to the bundle, and then delegate.
 */
package com.norlavio.users.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norlavio.users.bean.SimpleBackPage;
import com.norlavio.users.ui.SimpleBackActivity;

/**
 * 打开指定界面
 */
public class UIHelper {

	/*
	 * 代表 标题 title favorite 收藏 report 举报 has_title 有标题
	 */
	public static final String TITLE = "title";
	/**
	 * Set to true only by showHealthDetailActivity.
	 */
	public static final String FAVORITE = "favorite";
	/**
	 * Set to true only by showChatActivity.
	 */
	public static final String REPORT = "report";
	/**
	 * Set to true only by showDoctorClinicActivity.
	 */
	public static final String HINT = "hint";
	/**
	 * Set to false by the new-invitation and search-discover screens.
	 */
	public static final String HAS_TITLE = "has_title";
	/**
	 * Set to true by the web, skin-test and health-detail screens.
	 */
	public static final String HAS_AD = "hasAd";

	public static void showSimpleBack(Context context, SimpleBackPage page,
			Bundle args) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		// The page is sent as its getValue() result, not as the enum itself. A null page throws
		// NullPointerException here, before anything is launched.
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}

	/**
	 * This launch adds no argument bundle, so the Intent has no "BUNDLE_KEY_ARGS" extra.
	 */
	public static void showSimpleBack(Context context, SimpleBackPage page) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}

	/**
	 * This form needs an Activity, because the result comes back to that activity's
	 * onActivityResult together with requestCode.
	 */
	public static void showSimpleBackForResult(Activity context,
			SimpleBackPage page, Bundle args, int requestCode) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		context.startActivityForResult(intent, requestCode);
	}

	public static void showSimpleBackForResult(Activity context,
			SimpleBackPage page, int requestCode) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 广告栏目详请
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @param image_url
	 */
	public static void showWebActivity(Context context, String title,
			String url, String image_url) {
		// Builds a new bundle, so the caller's data is never changed. The key "title" is written
		// as a literal and has the same text as TITLE.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		args.putString("image_url", image_url);
		args.putBoolean(HAS_AD, true);
		showSimpleBack(context, SimpleBackPage.WEBFRAGMENT, args);
	}

	/*
	 * 肤质测试页面
	 */
	public static void showSkinTestActivity(Context context) {
		Bundle args = new Bundle();
		args.putBoolean(HAS_AD, true);
		showSimpleBack(context, SimpleBackPage.SKINTESTFRAGMENT, args);
	}

	// 更换用药单的邮寄药品列表
	public static void showDrugMailActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.DRUGMAILFRAGMENT);
	}

	// 热门药品栏目
	public static void showHotDrugsActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.HOTDRUGSFRAGMENT);
	}

	// 精选药栏目
	public static void showChoicenessActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.CHOICENESSFRAGMENT);
	}

	// 药品详情
	public static void showDrugDetailsActivity(Context context, Bundle bundle) {
		// Passes the caller's bundle through unchanged.
		showSimpleBack(context, SimpleBackPage.DRUGDETAILSFRAGMENT, bundle);
	}

	// 根据分类查看商品
	public static void showMailClassifyDetailsActivity(Context context,
			Bundle bundle) {
		// bundle must not be null, because getString is called on it before the launch.
		if (!StringUtils.isEmpty(bundle.getString("title")))
			bundle.putString("title", bundle.getString("title"));
		showSimpleBack(context, SimpleBackPage.MAILCLASSIFYDETAILSFRAGMENT,
				bundle);
	}

	// 医生的诊所
	public static void showDoctorClinicActivity(Context context, Bundle bundle) {
		// For a docname "A", the title becomes "A" followed by the fixed suffix. If
		// StringUtils.isEmpty reports the docname empty, any title already in the bundle is kept.
		// HINT is set in both cases.
		if (!StringUtils.isEmpty(bundle.getString("docname")))
			bundle.putString("title", bundle.getString("docname") + "的逑美诊所");
		bundle.putBoolean(HINT, true);
		showSimpleBack(context, SimpleBackPage.DOCTORCLINICFRAGMENT, bundle);
	}

	// 支付服务费
	public static void showPayServiceActivity(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.PAYSERVICEFRAGMENT, bundle);
	}

	// 购药支付
	public static void showRepayActivity(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.REPAYSERVICEFRAGMENT, bundle);
	}

	// 与医生聊天
	public static void showChatActivity(Context context, Bundle bundle) {
		// The title is overwritten without a check. If "doc_nick_name" is missing,
		// Bundle.getString returns null and title becomes null.
		bundle.putString("title", bundle.getString("doc_nick_name"));
		bundle.putBoolean(REPORT, true);
		showSimpleBack(context, SimpleBackPage.CHATFRAGMENT, bundle);
	}

	// 医生助手
	public static void showDocAssistant(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.DOCASSISTANTFRAGMENT, bundle);
	}

	// 增加患者信息
	public static void showAddDetails(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.SHOWADDFRAGMENT, bundle);
	}

	// 医生提示
	public static void showDoctorHintActivty(Context context) {
		showSimpleBack(context, SimpleBackPage.DOCTORHINTFRAGMENT);
	}

	// 患者求助
	public static void showPatientMsgActivity(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.PATIENTMSGFRAGMENT, bundle);
	}

	// 咨询评价
	public static void showPatientEvaluateActivity(Context context,
			Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.PATIENTEVALUATEFRAGMENT, bundle);
	}

	// 健康资讯详情
	public static void showHealthDetailActivity(Context context, Bundle bundle) {
		// The flags are written into the caller's bundle, so they stay set if the caller reuses
		// it.
		bundle.putBoolean(HAS_AD, true);
		bundle.putBoolean(FAVORITE, true);
		showSimpleBack(context, SimpleBackPage.HEALTHDETAILFRAGMENT, bundle);
	}

	// 医疗--发布新邀请页面
	public static void showNewInvitationActivity(Context context) {
		// Because the bundle is new, HAS_TITLE=false is its only entry.
		Bundle bundle = new Bundle();
		bundle.putBoolean(HAS_TITLE, false);
		showSimpleBack(context, SimpleBackPage.NEWINVITATIONFRAGMENT, bundle);
	}

	// 医疗--邀请详情页
	public static void showCommunityDetailsActivity(Context context,
			Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.COMMUNITYDETAILSFRAGMENT, bundle);
	}

	// 发现--搜索页面
	public static void showSearchDiscover(Context context) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(HAS_TITLE, false);
		showSimpleBack(context, SimpleBackPage.SEARCHDISCOVERFRAGMENT, bundle);
	}

	// 个人信息主页
	public static void showChangeUserInfoActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.CHANGEUSERINFOFRAGMENT);
	}

	// 充值页面
	public static void showRechargeActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.RECHARGEFRAGMENT);
	}

	// 病历卡
	public static void showMedicalRecordActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.MEDICALRECORDFRAGMENT);
	}

	// 我的收藏
	public static void showMyCollectActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.MYCOLLECTFRAGMENT);
	}

	// 消息
	public static void showUnReadMsgActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.UNREADMSGFRAGMENT);
	}

	// 我的订单
	public static void showMyOrderActivity(Context context) {
		// This form sends no bundle. The overload below sends extras to the same page.
		showSimpleBack(context, SimpleBackPage.MYORDERFRAGMENT);
	}

	// 我的订单
	public static void showMyOrderActivity(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.MYORDERFRAGMENT, bundle);
	}

	// 我的医生
	public static void showMyDoctorActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.MYDOCTORFRAGMENT);
	}

	// 系统消息
	public static void showSystemMsgActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.SYSTEMMSGFRAGMENT);
	}

	// 系统设置
	public static void showSystemSetActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.SYSTEMSETFRAGMENT);
	}

	// 意见反馈
	public static void showSuggestionActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.SUGGESTIONFRAGMENT);
	}

	// 功能介绍
	public static void showIntroductionActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.INTRODUCTIONFRAGMENT);
	}

	// 版本信息
	public static void showVersionActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.VERSIONFRAGMENT);
	}

	// 服务条款
	public static void showServiceTermsActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.SERVICETERMSFRAGMENT);
	}

	// 医学专业知识
	public static void showKnowledgeTermsActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.KNOWLEDGETERMSFRAGMENT);
	}

	// 关于我们
	public static void showAboutOurActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.ABOUTOURFRAGMENT);
	}

	// 我的消息
	public static void showMyMsgActivity(Context context) {
		showSimpleBack(context, SimpleBackPage.MYMSGFRAGMENT);
	}

	// 选择就诊人列表
	public static void showSelectCasehistoryRecordActivity(
			FragmentActivity activity, Bundle bundle, int requestCode) {
		// FragmentActivity is an Activity, so the Activity-typed overload accepts it. The result
		// returns to this activity with the given requestCode.
		showSimpleBackForResult(activity, SimpleBackPage.CASEHISTORYRECORDFRAGMENT, bundle, requestCode);
	}

}
