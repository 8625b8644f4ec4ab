/*
 * Opens SimpleBackDialog screens through an Intent. Its BUNDLE_KEY_PAGE extra carries the chosen
 * SimpleBackDialogPage value, and its optional BUNDLE_KEY_ARGS extra carries the caller's
 * arguments. The plain overloads start the screen from any Context. The ForResult overloads need a
 * FragmentActivity and pass requestCode, so the answer comes back to that activity's
 * onActivityResult. Each named show…Dialog method fixes one page and delegates to the ForResult
 * overload that takes arguments.
 */
package com.norlavio.users.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norlavio.users.bean.SimpleBackDialogPage;
import com.norlavio.users.ui.SimpleBackDialog;

public class DialogHelper {
	
	public DialogHelper() {
	
	}

	public static void showSimpleBack(Context context,SimpleBackDialogPage page,Bundle args){
		Intent intent = new Intent(context,SimpleBackDialog.class);
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}
	/**
	 * Without args the Intent has no BUNDLE_KEY_ARGS extra at all, so the receiver must handle its
	 * absence.
	 */
	public static void showSimpleBack(Context context,SimpleBackDialogPage page){
		Intent intent = new Intent(context,SimpleBackDialog.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}
	
	/**
	 * The result is delivered to the given activity's onActivityResult, tagged with requestCode.
	 */
	public static void showSimpleBackForResult(FragmentActivity context,SimpleBackDialogPage page,Bundle args,int requestCode){
		Intent intent = new Intent(context,SimpleBackDialog.class);
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivityForResult(intent, requestCode);
	}
	public static void showSimpleBackForResult(FragmentActivity context,SimpleBackDialogPage page,int requestCode){
		Intent intent = new Intent(context,SimpleBackDialog.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 预约电话/日期的dialog
	 * 
	 * @param context
	 * @param bundle
	 * @param requestCode
	 */
	public static void showSelectPhoneDateDialog(FragmentActivity context, Bundle bundle,int requestCode) {
		// Page for choosing an appointment phone call or date; the bundle is passed through
		// unchanged.
		showSimpleBackForResult(context, SimpleBackDialogPage.SELECTPHONEDATEFRAGMENT, bundle,requestCode);
	}
	/**
	 * 申请免费机会的dialog
	 * @param context
	 * @param bundle
	 * @param requestCode 
	 */
	public static void showApplyForDreeDialog(FragmentActivity context, Bundle bundle, int requestCode){
		showSimpleBackForResult(context, SimpleBackDialogPage.APPLYFORFREEFRAGMENT, bundle,requestCode);
	}
	
	/**
	 * Opens SELECTADDDATEFRAGMENT for result, with the bundle forwarded as BUNDLE_KEY_ARGS.
	 */
	public static void showSelectAddDateDialog(FragmentActivity context, Bundle bundle,int requestCode) {
		showSimpleBackForResult(context, SimpleBackDialogPage.SELECTADDDATEFRAGMENT, bundle,requestCode);
	}
	/**
	 * 电话、在线文字评价==订单分了4个状态，一个是预约中
	 * 这种情况下是：1、在线文字评价；2、电话预约评价
	 * 
	 * @param context
	 * @param bundle
	 * @param requestCode
	 */
	public static void showTextAndPhoneAppraiseDialog(FragmentActivity context, Bundle bundle,int requestCode){
		// Used while an order is still in its appointment stage, for either an online text review
		// or a phone review.
		showSimpleBackForResult(context, SimpleBackDialogPage.TEXTANDPHONEAPPRAISEFRAGMENT, bundle,requestCode);
	}
	/**
	 * 预约时间外的追加评价
	 * 1、在线文字追加评价
	 * 2、电话追加评价
	 * @param context
	 * @param bundle
	 * @param requestCode
	 */
	public static void showAddAppraiseDialog(FragmentActivity context, Bundle bundle, int requestCode) {
		showSimpleBackForResult(context, SimpleBackDialogPage.ADDAPPRAISEFRAGMENT, bundle,requestCode);
	}
	/**
	 * 已付款的私人订制评价
	 * @param context
	 * @param bundle
	 * @param requestCode
	 */
	public static void showPriAppraiseDialog(FragmentActivity context,Bundle bundle, int requestCode){
		showSimpleBackForResult(context, SimpleBackDialogPage.PRIAPPRAISEFRAGMENT, bundle,requestCode);
	}
	/**
	 * 免费机会的评价
	 * @param context
	 * @param bundle
	 * @param requestCode
	 */
	public static void showFreeAppraiseDialog(FragmentActivity context, Bundle bundle,int requestCode){
		showSimpleBackForResult(context, SimpleBackDialogPage.FREEAPPRAISEFRAGMENT, bundle,requestCode);
	}
	
}
