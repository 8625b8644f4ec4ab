/*
 * Shows one drug's details and opens its purchase page. initData reads the drug id and an optional
 * doctor uid from the arguments, then requests the drug. On an OK reply the wrapper is kept in
 * drugWrap, the image, name and price are filled in, and a second request loads an HTML
 * description into the WebView. The buy button acts only when drugWrap matches the requested id.
 * buyDrug then opens the drug's outside link; for one link prefix it goes through a login address
 * that can carry the phone of the doctor looked up by docuid. Visitors get a login dialog instead.
 */
package com.norlavio.users.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.Drug;
import com.norlavio.users.bean.DrugWrap;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.ShowBigImageActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品详情
 */
public class DrugDetailsFragment extends BaseFragment {
	/**
	 * Filled by DrugDetailsFragment$$ViewInjector.inject and nulled by its reset.
	 */
	@InjectView(R.id.drug_img) CommonImageView mDrugImg;
	@InjectView(R.id.drug_shop_name) TextView mDrugShopName;
	@InjectView(R.id.drug_price) TextView mDrugPrice;
	@InjectView(R.id.drug_details) WebView mDrugDetails;
	@InjectView(R.id.drug_add) Button mDrugAdd;
	@InjectView(R.id.drug_buy) Button mDrugBuy;
	
	/**
	 * Requested id; it is also sent for the HTML description and compared with drugWrap before
	 * buying.
	 */
	private int drugId;
	private Drug drug;
	/**
	 * When non-empty, buyDrug looks up this doctor's phone before opening the login address.
	 */
	private String docuid;
	/**
	 * Built in buyDrug, and rebuilt with the doctor's phone when docuid is set.
	 */
	private String loginUri;
	/**
	 * Set only by an OK drug reply; while it is null, the buy button does nothing.
	 */
	private DrugWrap drugWrap;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_drug_details;
	}

	@Override
	public void initData() {
		//获取传过来的药品id
		drugId = getArguments().getInt("id");
		// getString gives null for a missing key; buyDrug treats null and empty alike through
		// TextUtils.isEmpty.
		docuid = getArguments().getString("docuid");
		//获取药品详情
		getDrugInfo(drugId);

	}
	
	@Override
	public void initListener() {
		// The full-size image opens only once drug has been set by a successful load.
		mDrugImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(drug != null){
					//显示大图
					showBigImg(getActivity(),drug.getImg());
				}
			}
		});
		// Both buttons go to onClick, where only drug_buy has a case.
		mDrugAdd.setOnClickListener(this);
		mDrugBuy.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		//判断用户状态
		boolean isVisitor = AppConfig.isVisitor();
		// The positive button of the dialog opens LoginActivity; the negative one only dismisses
		// it.
		if (isVisitor) {
			new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录",new DialogInterface.OnClickListener() {
					@Override
				public void onClick(DialogInterface dialog, int which) {
						//点击跳转登录页面
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
				}).setNegativeButton("取消",null).show();
		} else {
			switch (v.getId()) {
			case R.id.drug_buy://立即购买
				// Buys only when the loaded wrapper has the same id that was requested.
				if(drugWrap!=null&&drugWrap.getDrug().getId()==drugId){
					buyDrug(drugWrap);
				}
			break;
			}
		}	
	}

	
/**
 * 获取药品详情
 * @param id
 */
private void getDrugInfo(int id) {
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e("log_debug","获取系统推荐："+ content);
			try {
				// Parsing once up front sends a non-JSON reply to the catch block, which makes
				// both buttons unclickable.
				new JSONObject(content);
				//判断是不是错误信息
				if("OK".equals(new JSONObject(content).getString("code"))){
					setDrugCanBuy(true);
					// body is read as a JSON string and mapped to DrugWrap; it is stored before
					// showDrugDetails, so buying works as soon as this succeeds.
					drugWrap = JSON.parseObject(new JSONObject(content).getString("body"),DrugWrap.class);
					showDrugDetails(drugWrap);
				}else{
					setDrugCanBuy(false);
				}
			}catch (Exception e) {
				e.printStackTrace();
				//出现异常时设置购买及加入购物车按钮不可点击
				setDrugCanBuy(false);
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A network failure also makes both buttons unclickable.
			setDrugCanBuy(false);
		}
	};

	// The request is asynchronous, so the views are filled later in the handler.
	NetRequestApi.getDrugById(id, mHandler);
}

private void showDrugDetails(DrugWrap mDrug) {
	//清晰明了的设置显示相关内容
	drug = mDrug.getDrug();
	mDrugImg.setImageUrl(drug.getImg());
	mDrugShopName.setText(StringUtils.getText(drug.getName(), "暂无"));
	// Concatenating an empty string turns the value into a String for setText.
	mDrugPrice.setText(StringUtils.getDouble(drug.getSellprice(), "0.0") + "");
	//查询药品详情
	getHtml("http://app.drugstore.example:8080/shop//drug/info.html", drugId);
}

//获取药品详情
public void getHtml(String uri,int id) {
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e(TAG, "--getHtml--onSuccess--" + content);
			// The field is null after the ViewInjector reset, so a late reply changes nothing.
			if(mDrugDetails != null){
			// The description page runs with JavaScript on and may open windows without a user
			// click.
			mDrugDetails.getSettings().setJavaScriptEnabled(true);
			mDrugDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mDrugDetails.setWebChromeClient(new WebChromeClient(){
				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
			});
			//加载药品详情页面
			mDrugDetails.loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
			// Links in the description load inside this same WebView.
			mDrugDetails.setWebViewClient(new WebViewClient(){ 
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			         view.loadUrl(url); 
			         return true; 
			      } 

			      @Override
			      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
			         //证书有误时不继续加载
			         handler.cancel();
			      } 
			});
			}
		}

	};
	// Only the id is sent with this request.
	NetRequestApi.getMedicineHTML(id, mHandler);
}
	
	/**
	 * 设置药品加入购物车或立即购买按钮的是否能被点击
	 * @param b
	 */
	public void setDrugCanBuy(boolean b){
		// Does nothing before the views are bound or after reset; only clickability changes.
		if(mDrugBuy!=null&&mDrugAdd!=null){
			mDrugBuy.setClickable(b);
			mDrugAdd.setClickable(b);
		}
	}
	
	private void  buyDrug(DrugWrap drugWrap){
		//如果为游客模式，不能购买加入购物车
		final Drug drug = drugWrap.getDrug();
		boolean isVisitor = AppConfig.isVisitor();
		if (isVisitor) {
				new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录",new DialogInterface.OnClickListener() {		
							@Override
					public void onClick(DialogInterface dialog, int which) {
								//点击确认按钮转到登录页面
								startActivity(new Intent(getActivity(), LoginActivity.class));
							}
						}).setNegativeButton("取消", null).show();	
		}else{
			//首先获取外链
			if(TextUtils.isEmpty(drug.getOutsidelink())){
				// With no outside link there is nothing to open, so a toast is shown and buying
				// stops.
				AppContext.showToast("暂无该药品购买信息");
				return;
			}
			// Links with this prefix go through a login address built from the user's name and id
			// plus the URL-encoded link as target; getUser_2() is dereferenced, so a user must be
			// present. Any other link opens directly.
			if(drug.getOutsidelink().startsWith("http://m.drugstore.example/")){
				loginUri = "http://www.drugstore.example/index.php/mobile/openid-user_app_login.html?uname=" + AppContext.getInstance().getUser_2().getUsername() + "&uid=" + AppContext.getInstance().getUser_2().getId() + "&target=" +URLEncoder.encode(drug.getOutsidelink());
				if(!TextUtils.isEmpty(docuid)){
					//查询医生信息获取手机号
					 AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler(){
						 @Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// The phone is appended as dmobile; a non-OK reply or a failed
								// request opens nothing, because startActivity is reached only
								// here.
								if("OK".equals(new JSONObject(content).getString("code"))){
								UsersWrap usersWrap = JSON.parseObject(new JSONObject(content).getString("body"),UsersWrap.class);
								String docpPhone = usersWrap.getUsers().getPhone();
								//拼接登陆地址
								loginUri = "http://www.drugstore.example/index.php/mobile/openid-user_app_login.html?uname=" + AppContext.getInstance().getUser_2().getUsername() + "&uid=" + AppContext.getInstance().getUser_2().getId() + "&target=" +URLEncoder.encode(drug.getOutsidelink())+ "&dmobile="+docpPhone;
								Uri uri = Uri.parse(loginUri); 
								Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
								startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						 }
						 
					 	};
					 	// When docuid is set, the browser opens only from this callback.
					 	NetRequestApi.searchDoctorById(docuid,mHandler);
				}else{
					//直接打开登录地址
					Uri uri = Uri.parse(loginUri); 
					Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
					startActivity(intent);
				}
			}else{
				// Any other link is opened as it is with ACTION_VIEW.
				Uri uri = Uri.parse(drug.getOutsidelink()); 
				Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
				startActivity(intent);
			}
		}
		
	}
	
	//显示大图
	private void showBigImg(Activity activity, String pic) {
		try{
			Intent intent = null;
			// The drug's image path is appended to a fixed image base address.
			String url_maopao = "http://img.skincare.example:8083/shop/" + pic;
			intent = new Intent(activity, ShowBigImageActivity.class);
			intent.putExtra("path", url_maopao);
			// Any failure while building or starting the intent is printed and then ignored.
			activity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
