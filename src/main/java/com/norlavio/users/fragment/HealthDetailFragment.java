/*
 * Shows one health article and lets a logged-in user like, favourite, share and comment on it.
 * initData fetches the document by its "id" argument; on success healthdoc is stored, its HTML is
 * loaded into the WebView and initRemainData starts the dependent requests for the title, counts,
 * like state and comment list. Every article action goes through NetRequestApi with type 5 plus a
 * second code: the like calls use 3, favourites 1, reads 2 and comments 5. The response handlers
 * update the views and the isLoved and isFavorite flags, which decide whether the next tap adds or
 * deletes. Favourites are also mirrored in a local FavoriteCaseDao store and announced through
 * ImDataCenter, and the favourite and share actions arrive from the host activity through
 * FavoriteInterface and ShareInfoInterface.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.FavoriteEs;
import com.norlavio.users.bean.HealthDocWrap;
import com.norlavio.users.bean.Healthdoc;
import com.norlavio.users.bean.MyFavorite;
import com.norlavio.users.dao.FavoriteCaseDao;
import com.norlavio.users.interf.FavoriteInterface;
import com.norlavio.users.interf.ShareInfoInterface;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.ContainsEmojiEditText;
import com.galrania.core.util.json.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 医藕资讯详细页面
 * **/
public class HealthDetailFragment extends BaseFragment implements FavoriteInterface,ShareInfoInterface {
	
	/**
	 * Stays null until the detail request succeeds, so every action that reads it has to wait for
	 * that response.
	 */
	private Healthdoc healthdoc;//具体内容数据源
	private TextView mFavoriteView;
	/**
	 * Replaced wholesale by the DAO's map in initFavorite; its keys are document ids as strings.
	 */
	private Map<String,MyFavorite> favoriteMap = new HashMap<String, MyFavorite>();
	
	 /**
	  * Set from the local favourite store and flipped by the add and delete handlers;
	  * clickFavorite reads it to choose between deleting and adding.
	  */
	 private boolean isFavorite = false;//是否收藏
	 /**
	  * Filled by the like-state query getDetails(3, ...) and flipped by the like handlers;
	  * clickSupport reads it to choose between deleting and adding.
	  */
	 private boolean isLoved=false;//是否点赞过
	 /**
	  * Toggled by the anonymity row; true makes a new comment go out with ishide 0, false with
	  * ishide 1.
	  */
	 private boolean isOK=false;//是否匿名
	 
	 /**
	  * Built only once the article has loaded, so shareInfo does nothing before then.
	  */
	 private OnekeyShare oks;
	 @InjectView(R.id.love_count) TextView mLoveCount;
	 @InjectView(R.id.scrollView_health) ScrollView mScrollViewHealth;
 	 @InjectView(R.id.imageView_healthNews_ok) ImageView mIvHealthNewsOk;
 	 @InjectView(R.id.linearLayout_healthNews_anonymity) LinearLayout mLlHealthNewsAnonymity;
	 @InjectView(R.id.editText_health_comment) ContainsEmojiEditText mEtHealthComment;
	 @InjectView(R.id.button_health_sumbit) Button mButHealthSumbit;
	 @InjectView(R.id.scrollView1)
	 RelativeLayout mScrollView;
 	@InjectView(R.id.textView_detail_title)
 	TextView mTvDetailTitle;
 	@InjectView(R.id.webView_detail_content)
 	WebView mWvDetailContent;
 	@InjectView(R.id.textView_detail_read)
 	TextView mTvDetailRead;
 	@InjectView(R.id.imageView_detail_support)
 	ImageView mIvDetailSupport;
 	@InjectView(R.id.commentLL)
 	LinearLayout mCommentLL;
 	@InjectView(R.id.textView_health_empty)
 	TextView mTvHealthEmpty;
 	
	/**
	 * The id the fragment was opened with; the share links are built from this value, not from
	 * healthdoc's id.
	 */
	private int id;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_health_detail;
	}
	
	@Override
	public void initData() {
		// Requires an "id" int in the arguments; if the key is missing, getInt returns 0 and the
		// request asks for id 0.
		id=getArguments().getInt("id");
		// Assumes the host activity is a BaseActivity, which supplies the favourite count view;
		// initFavorite skips its work when that view is null.
		mFavoriteView=((BaseActivity)getActivity()).getFavoriteView();
		getHealthDetail(id);
	}
	
	@Override public void initListener() {
		super.initListener();
		mButHealthSumbit.setOnClickListener(this);
		mIvDetailSupport.setOnClickListener(this);
		mLlHealthNewsAnonymity.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Read before the switch, so every branch sees the same login state.
		boolean isVisitor= AppConfig.isVisitor();
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imageView_detail_support:
				TDevice.hideKeyboard(getActivity());
				// A visitor gets a login prompt whose positive button opens LoginActivity, and no
				// request is sent.
				if(isVisitor){
					new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(getActivity(), LoginActivity.class));
						}
					}).setNegativeButton("取消", null).show();
					return;
				}
				// Ignores taps that arrive before the detail response, because clickSupport needs
				// healthdoc's id and name.
				if(healthdoc!=null){
					clickSupport(isLoved);//点赞
				}
				break;
			case R.id.linearLayout_healthNews_anonymity:
				TDevice.hideKeyboard(getActivity());
				// Only the local flag and its icon change here; the server sees the choice only
				// when a comment is submitted.
				isOK = isOK?false:true;
				changeImageViewBitmap(mIvHealthNewsOk,isOK);
				break;
			case R.id.button_health_sumbit:
				TDevice.hideKeyboard(getActivity());
				if(isVisitor){
					new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(getActivity(), LoginActivity.class));
						}
					}).setNegativeButton("取消", null).show();
					return;
				}
				String adivce =mEtHealthComment.getText().toString().trim();
				// trim() comes first, so a comment made only of whitespace is refused with a toast
				// as well.
				if (adivce.equals("") || adivce.length() == 0) {
					Toast.makeText(getActivity(),"请填写评论内容！",Toast.LENGTH_LONG).show();
					return ;
				}
				// Anonymous comments are sent with ishide 0, which is the same value that
				// getDetails masks when it renders the list.
				if(isOK){
					postAdvie(0, adivce);
				} else {
					postAdvie(1, adivce);
				}
				break;
			default:
				break;
		}
	}
	//===============================================网络请求 start==========================================
	//=======================================================================================================
	/**
	 * 获取健康资讯详情
	 * @param id
	 */
	private void getHealthDetail(final int id){
		// The base class's mDialog stays up from onStart until the response; it is dismissed in
		// onSuccess, onFailure and onFinish, so it closes on every path.
		AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){
			@Override public void onStart() {
				super.onStart();
				mDialog.show();
			}
			@Override public void onSuccess(String content) {
				super.onSuccess(content);
				mDialog.dismiss();
				try {
					new JSONObject(content);
					// Only a code of exactly "OK" (case-sensitive here) loads the article; any
					// other code, or a parse error caught below, leaves healthdoc null and the
					// page empty.
					if("OK".equals(new JSONObject(content).getString("code"))){
						HealthDocWrap healthDocWrap=JSON.parseObject(new JSONObject(content).getString("body"), HealthDocWrap.class);
						healthdoc=healthDocWrap.getHealthdoc();
						// healthdoc has to be assigned before this call, because getHtml and
						// initRemainData both read from it.
						getHtml(healthdoc.getContext());//设置WebView内容
						initRemainData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mDialog.dismiss();
			}
			@Override public void onFinish() {
				super.onFinish();
				mDialog.dismiss();
			}
		};
		NetRequestApi.getHealthById(id, handler);
	}
	/**
	 * Runs only after healthdoc is set. It fires the favourite lookup, builds the share sheet, and
	 * sends five requests whose responses can arrive in any order.
	 */
	private void initRemainData() {
		initFavorite();//初始化收藏
		initShare();//初始化分享服务
		mTvDetailTitle.setText(healthdoc.getName());
		// Fills the like count and then the favourite count, using the same codes 3 and 1 that the
		// like and favourite calls use.
		getCount(mLoveCount, healthdoc.getId(), 5, 3);
		getCount(mFavoriteView,healthdoc.getId(),5,1);
		// Records this view as a read and then refreshes the read count shown in mTvDetailRead.
		addReadNumber(mTvDetailRead,2,5);
		getDetails(3, 5, healthdoc.getId());//点赞状态查询
		getDetails(5, 5, healthdoc.getId());//评论列表查询
	}
	@Override
	public void favorite(TextView favorite) {
		TDevice.hideKeyboard(getActivity());
		// A visitor gets the login prompt; otherwise the tap acts only once the article has
		// loaded.
		if(AppConfig.isVisitor()){
			new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}).setNegativeButton("取消", null).show();
			return;
		}
		if(healthdoc!=null){
			clickFavorite(isFavorite);
		}
	}

	@Override
	public void shareInfo() {
		//隐藏键盘
		TDevice.hideKeyboard(getActivity());
		boolean isVisitor= AppConfig.isVisitor();
		if(isVisitor){
			new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}).setNegativeButton("取消", null).show();
			return;
		}
		// A null oks means the article has not loaded yet, so the tap does nothing.
		if(oks!=null){
			oks.show(getActivity());
		}
	}
	/**
	 * Enables JavaScript for the article body. The WebChromeClient keeps the default alert
	 * behaviour, and links tapped inside the page load in this same WebView instead of an external
	 * browser.
	 */
	private void getHtml(String Html) {
		mWvDetailContent.getSettings().setJavaScriptEnabled(true);
		mWvDetailContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWvDetailContent.setWebChromeClient(new WebChromeClient(){
			@Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		// A null base URL and UTF-8 encoding are passed, so relative links in the HTML have no
		// base to resolve against.
		mWvDetailContent.loadDataWithBaseURL(null, Html, "text/html", "utf-8", null);
		mWvDetailContent.setWebViewClient(new WebViewClient() {
			// Returning true after loading the URL keeps navigation inside this WebView.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();// 拒绝无效证书
			}
		});
	}
	
	//===============================================自定义方法 start==========================================
	//=======================================================================================================
	
	/**
	 * 初始化收藏
	 * **/
	private void initFavorite() {
		if(mFavoriteView!=null){
			FavoriteCaseDao dao=new FavoriteCaseDao(getActivity());
			favoriteMap = dao.getFavotiteList("5");
			// Keys are the document id as a string, so an id of 42 is looked up as "42" among the
			// type "5" favourites.
			if(favoriteMap.containsKey(healthdoc.getId()+"")){
				isFavorite = true;
			} else {
				isFavorite = false;
			}
			setFavoriteSelect(isFavorite);
		}
		
	}
	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here to
	 * its minimum size before it is placed left of the text.
	 */
	private void setFavoriteSelect(boolean isSelect){
		Drawable drawable;
		if(isSelect){
			drawable = getResources().getDrawable(R.drawable.is_favorite);
		} else {
			drawable = getResources().getDrawable(R.drawable.no_favorite);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mFavoriteView.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 初始化分享服务
	 * **/
	private void initShare() {
		// Configures OnekeyShare with the article's name as title and text and a page link built
		// from id. An image is added only when img1 is a non-empty string.
		oks = new OnekeyShare();
		oks.setDialogMode();
		// Publishes the current article's id and name through MainActivity's static fields, so the
		// last detail page opened overwrites what the host sees.
		MainActivity.refid=healthdoc.getId();
		MainActivity.refname=healthdoc.getName();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,getString(R.string.app_name));
		// title标题
		oks.setTitle(healthdoc.getName());
		oks.setTitleUrl("http://203.0.113.10/Article/index/id/"+ id + "/tbname/healthdoc.html");
		// text是分享文本
		oks.setText(healthdoc.getName());
		if(!healthdoc.getImg1().equals("")){
			oks.setImageUrl("http://img.example:8083/uploads/"+healthdoc.getImg1());
		}
		oks.setUrl("http://203.0.113.10/Article/index/id/"+ id + "/tbname/healthdoc.html");
		// comment是我对这条分享的评论
		oks.setComment("皮肤科在线");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://203.0.113.10/Article/index/id/"+ id + "/tbname/healthdoc.html");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For the SinaWeibo platform the link is also appended to the text, so the URL
				// appears in the post body.
				if("SinaWeibo".equals(platform.getName())){
					paramsToShare.setUrl("http://203.0.113.10/Article/index/id/"+ id + "/tbname/healthdoc.html");
					paramsToShare.setText(healthdoc.getName()+"http://203.0.113.10/Article/index/id/"+ id + "/tbname/healthdoc.html");
				}
			}

		});
	}

	
	//===============================================网络请求 start==========================================
	//=======================================================================================================
	/**
	 * 点赞
	 */
	private void clickSupport(boolean isLoved){		
		// If the article is already liked the like is deleted, otherwise it is added; both calls
		// need the logged-in user's id.
		if(isLoved){
			NetRequestApi.deleteFavoriteByCon(AppContext.getInstance().getUser_2().getId() , 3, 5, healthdoc.getId(), "user",mDelLoveHandler);
		}else {
			NetRequestApi.addFavorite(AppContext.getInstance().getUser_2().getId(), 3, 5, healthdoc.getId(), healthdoc.getName(), "user",mAddLoveHandler);
		}
	}
	/**
	 * Same add-or-delete choice as clickSupport, but with code 1, and with the favourite handlers
	 * that also update the local store.
	 */
	private void clickFavorite(boolean isFavorite){		
		if(isFavorite){
			NetRequestApi.deleteFavoriteByCon(AppContext.getInstance().getUser_2().getId(), 1, 5, healthdoc.getId(), "user",mDeleteFavoriteHandler);
		}else {
			NetRequestApi.addFavorite(AppContext.getInstance().getUser_2().getId(), 1, 5, healthdoc.getId(), healthdoc.getName(), "user", mAddFavorite);
		}
	}
    /**
     * Writes the count, the one element of the "body" array, into the view. A non-OK code is
     * routed to this handler's own onFailure.
     */
    private void getCount(final TextView view,int refid,int type,int intype){
		// Passes a non-OK code to this handler's onFailure; a parse error is only printed and
		// leaves the view unchanged.
		AsyncHttpResponseHandler mGetCountHandler=new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.d(TAG, "--getCount--onSuccess--"+content);
				try{
					JSONObject jsonObject=new JSONObject(content);
					if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
						String s=jsonObject.getString("body");
						// The body is read as raw text, and its first and last characters are cut
						// off, so a body of "[12]" displays as "12".
						view.setText(s.substring(1, s.length() - 1));
					}else {
						onFailure(null, "code为FAILED");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		NetRequestApi.getCount(refid, type, intype, mGetCountHandler);
    }
    //阅读 评论 收藏数 点赞
  	private void addReadNumber(TextView textview,int intype,int type) {
  		// Logs the read through the addFavorite endpoint. A logged-in user is sent with a uid and
  		// a visitor goes through the overload without one, and after an OK the handler refetches
  		// code 2 into mTvDetailRead rather than into the textview argument.
  		AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){
  			@Override
  			public void onSuccess(String content) {
  				super.onSuccess(content);
  				Log.d(TAG, "--addnumber--onSuccess--"+content);
  				try{
  					JSONObject jsonObject=new JSONObject(content);
  					if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
  						getCount(mTvDetailRead, healthdoc.getId(), 5, 2);
  					}else {
  						Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
  					}
  				}catch(Exception e){
  					e.printStackTrace();
  				}
  			}
  		};
		if(AppContext.getInstance().getUser_2()!=null){
			int uid = AppContext.getInstance().getUser_2().getId();
			NetRequestApi.addFavorite(uid, intype,type, healthdoc.getId(), healthdoc.getName(),"user", handler);
		}else{
			NetRequestApi.addFavorite(intype,type, healthdoc.getId(), healthdoc.getName(),"user", handler);
		}
  		
  	}
  //获取评论列表
    private void getDetails(final int intype, int type, int refid) {
    	// One handler serves both queries, branching on intype: 5 rebuilds the comment list, and 3
    	// sets the like icon and isLoved. A non-OK code or a parse error goes to onFailure.
    	AsyncHttpResponseHandler mGetDetailHandler=new AsyncHttpResponseHandler(){
  			@Override
  			public void onSuccess(String content) {
  				super.onSuccess(content);
  				try{
  					JSONObject jsonObject=new JSONObject(content);
  					if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
  						// A countData of "0" shows the empty hint; otherwise the hint is hidden
  						// and the list is rebuilt.
  						if (intype == 5) {
							if(jsonObject.getString("countData").equals(
									"0")){
								mTvHealthEmpty.setVisibility(View.VISIBLE);
							}else {
								mTvHealthEmpty.setVisibility(View.GONE);
								
								List<FavoriteEs> list = new ArrayList<FavoriteEs>();
								list = (List<FavoriteEs>) JsonUtil.jsonToList(jsonObject.getString("body"),FavoriteEs.class);
								// The old rows are cleared first, so a refresh after posting a
								// comment replaces the list instead of appending to it.
								mCommentLL.removeAllViews();
								int ishide; // 是否匿名
								for (int i = 0; i < list.size(); i++) {
									ishide = list.get(i).getFavorite().getIshide();
									TextView t = new TextView(getActivity());
									t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
									TextView textName = new TextView(getActivity());
									textName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
									t.setTextSize(14);
									textName.setTextSize(12);
									t.setPadding(5, 5, 5, 5);
									textName.setPadding(5, 5, 5, 5);
									textName.setTextColor(Color.BLACK);
									textName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
									// indate is treated as epoch milliseconds and formatted as
									// yyyy-MM-dd HH:mm.
									Date date = new Date(list.get(i).getFavorite().getIndate());
									String time = sdf.format(date);
									String name =list.get(i).getMember().getName() ;//评论者的名字
									String show_name="";
									// Anonymous entries keep only the first character of the name
									// and, except for two-character names, the last one as well:
									// "ab" shows as "a***" and "abcd" as "a***d".
									if (ishide == 0) {
										if(name.length()==2){
											show_name=name.substring(0, 1)+"***";
										}else {
											show_name=name.substring(0, 1)+"***"+name.substring(name.length()-1);
										}
									}else {
										show_name=name;
									}
									textName.setText(show_name+"     "+ time);
									mCommentLL.addView(textName);
									t.setText("\t"
											+ list.get(i).getFavorite()
													.getRefdesc());
									// Each comment adds three children in order: a name-and-time
									// line, the text indented by a tab, and a 1-pixel grey
									// divider.
									mCommentLL.addView(t);
									TextView line=new TextView(getActivity());
									line.setBackgroundColor(Color.GRAY);
									line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
									mCommentLL.addView(line);
								}

							}
						} else if (intype == 3) {
							// Any count other than "0" means this user has already liked the
							// article, so the next tap deletes the like.
							String countString = jsonObject.getString("countData");
							if (countString.equals("0")) {
								mIvDetailSupport.setImageResource(R.drawable.icon_love);
								isLoved=false;
							} else {
								mIvDetailSupport.setImageResource(R.drawable.icon_loved);
								isLoved=true;
							}
						}
  					}else {
  						onFailure(null, "code为FAILED");
  					}
  				}catch(Exception e){
  					e.printStackTrace();
  					onFailure(null, "http解析出错");
  				}
  			}
  		};
    	// Requests page 1 with 20 rows. A visitor asks with uid 0: comments are public, and no like
    	// is his.
    	int uid = AppContext.getInstance().getUser_2() != null ? AppContext.getInstance().getUser_2().getId() : 0;
    	NetRequestApi.getFavoriteByCon(uid, intype, type, refid, "user", 1, 20, mGetDetailHandler);
	}
	
	/**
	 * After a successful unfavourite it clears the flag and icon, removes the id under type "5"
	 * from the local store, refreshes the count and notifies listeners of
	 * "refresh_my_favorite_health".
	 */
	private AsyncHttpResponseHandler mDeleteFavoriteHandler=new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try{
				JSONObject jsonObject=new JSONObject(content);
				if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
					isFavorite = false;
					setFavoriteSelect(isFavorite);
					FavoriteCaseDao fd = new FavoriteCaseDao(getActivity());
					fd.deleteFavotite(healthdoc.getId()+"",5+"");
					getCount(mFavoriteView,healthdoc.getId(),5,1);
					Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
					// 通知刷新数据
					ImDataCenter.getInstance().noticeListener("refresh_my_favorite_health");
				}else {
					Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * The mirror of the delete handler: it saves a MyFavorite built from the article's id, type
	 * "5", name and the current time in milliseconds, then refreshes the count and notifies the
	 * same listeners.
	 */
	private AsyncHttpResponseHandler mAddFavorite = new AsyncHttpResponseHandler(){
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try{
				JSONObject jsonObject=new JSONObject(content);
				if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
					isFavorite = true;
					setFavoriteSelect(isFavorite);
					MyFavorite favotite = new MyFavorite();
					favotite.setId(healthdoc.getId()+"");
					favotite.setType("5");
					favotite.setName(healthdoc.getName());
					long longtime=System.currentTimeMillis();
					favotite.setTime(longtime+"");
					FavoriteCaseDao fd = new FavoriteCaseDao(getActivity());
					fd.saveFavotite(favotite);
					getCount(mFavoriteView,healthdoc.getId(),5,1);
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
					// 通知刷新数据
					ImDataCenter.getInstance().noticeListener("refresh_my_favorite_health");
				}else {
					Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	
	};
	
	 /**
	  * isLoved is cleared only after the server confirms, so a failed request leaves the next tap
	  * still deleting.
	  */
	 private AsyncHttpResponseHandler mDelLoveHandler=new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try{
				JSONObject jsonObject=new JSONObject(content);
				if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
					 mIvDetailSupport.setImageResource(R.drawable.icon_love);
					 getCount(mLoveCount, healthdoc.getId(), 5, 3);
					 isLoved=false;
					 Toast.makeText(getActivity(), "取消点赞",Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	 };
	 
	 /**
	  * After the server confirms the like, it switches the icon, sets isLoved and refetches the
	  * like count with code 3.
	  */
	 private AsyncHttpResponseHandler mAddLoveHandler=new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try{
					JSONObject jsonObject=new JSONObject(content);
					if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
						mIvDetailSupport.setImageResource(R.drawable.icon_loved);
						isLoved=true;
						Toast.makeText(getActivity(), "点赞成功",Toast.LENGTH_SHORT).show();
						getCount(mLoveCount, healthdoc.getId(), 5, 3);
					}else {
						Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
	 };
	 
	//===============================================网络请求 end==========================================

	private void changeImageViewBitmap(ImageView imageView,boolean OK){
		// The icon shows whether the next comment will be anonymous.
		if(OK){
			imageView.setImageResource(R.drawable.balance_ok);
		}else{
			imageView.setImageResource(R.drawable.balance_no);
		}
	}
	
	/**
	 * Posts the comment with code 5. On OK it clears the input and reruns getDetails(5, ...), so
	 * the new comment appears in the rebuilt list.
	 */
	private void postAdvie(int ishide,String adivce){
		AsyncHttpResponseHandler handler =new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try{
					JSONObject jsonObject=new JSONObject(content);
					if("OK".equalsIgnoreCase(jsonObject.getString("code"))){
						// 收起键盘
						TDevice.hideKeyboard(getActivity());
						Toast.makeText(getActivity(), "添加评论成功",Toast.LENGTH_SHORT).show();
						mEtHealthComment.setText("");
						getDetails(5,5, healthdoc.getId());//获取评论列表
					}else {
						Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		// Reads the logged-in user's id directly, so onClick's visitor check has to run before
		// this call.
		NetRequestApi.postAdvie(AppContext.getInstance().getUser_2().getId(), 5, 5,
				healthdoc.getId(), healthdoc.getName(), ishide, adivce, "user", handler);
	}
}
