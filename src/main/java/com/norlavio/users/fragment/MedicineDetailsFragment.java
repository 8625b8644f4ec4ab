/*
 * Shows one medicine passed as the "medicine" argument: its image, names, an HTML description in a
 * WebView, and a favorite toggle. getDate looks the medicine up by id in AppContext's in-memory
 * map. On a miss it fetches the medicine and stores it there. Either path then runs findView,
 * init, initMarkBtn, getHtml and initListener in that order, because each step uses views or
 * medicineInfo set by the steps before it. The favorite state starts from the local
 * FavoriteCaseDao entries of type "1". It changes only after the server confirms an add or delete,
 * and the DAO is then updated to match.
 */
package com.norlavio.users.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.WebImageCache;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.bean.Medicine;
import com.norlavio.users.bean.MedicineInfo;
import com.norlavio.users.bean.MyFavorite;
import com.norlavio.users.dao.FavoriteCaseDao;
import com.norlavio.users.util.FragmentOperateUtil;
import com.norlavio.users.util.ShowBigImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicineDetailsFragment extends Fragment {
	public static final String TAG = "MedicineDetailsFragment";

	private MedicineInfo medicineInfo;
	private SmartImageView medicineImg;
	private TextView mTxtName, mTxtNomalName,price;
	private WebView mwebView;
	private View medicinedetailsView;
	private ImageView mImgPerCenterBack;
	private RelativeLayout mark_Btn;
	private ImageView markimg;
	/**
	 * Local favorites keyed by id string; initMarkBtn replaces this map with the DAO's type "1"
	 * entries.
	 */
	private Map<String, MyFavorite> fList = new HashMap<String, MyFavorite>();
	/**
	 * Chooses whether the mark button sends a delete or an add request; it starts false.
	 */
	private boolean ismarked = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		medicinedetailsView = inflater.inflate(
				R.layout.fragment_medicine_details, container, false);
		return medicinedetailsView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDate();

	}

	private void getDate() {
		Bundle bundle = getArguments();
		MedicineInfo info = (MedicineInfo) bundle
				.getSerializable("medicine");
		// The in-memory map is keyed by the id as a string; a hit skips the network and builds the
		// screen at once.
		if(AppContext.getInstance().getMedicines().containsKey(info.getId()+"")){
			medicineInfo = (MedicineInfo) AppContext.getInstance().getMedicines().get(info.getId()+"");
			findView();
			init();
			initMarkBtn();
			getHtml();

			initListener();
		}else{
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(String content) {
				try {
					// Only an "OK" code parses "body" into Medicine and takes its drug. Other
					// codes or JSON errors leave the views unbound and without listeners.
					if ((new JSONObject(content)).optString("code").equals("OK")) {
						Medicine data = JSON.parseObject(new JSONObject(content)
								.getString("body"),Medicine.class);
						medicineInfo = data.getDrug();
						AppContext.getInstance().getMedicines().put(medicineInfo.getId()+"", medicineInfo);
						findView();
						init();
						initMarkBtn();
						getHtml();

						initListener();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(content);

			}
		};
		// Fetches the medicine by id, asking for page 1 with one entry.
		NetRequestApi.getMedicineById(info.getId(), 1, 1, handler);
		}
	}

	/**
	 * Must run before the other setup steps, since they all use the views looked up here.
	 */
	private void findView() {
		mImgPerCenterBack = (ImageView) medicinedetailsView
				.findViewById(R.id.img_percenter_back);
		mark_Btn = (RelativeLayout) medicinedetailsView
				.findViewById(R.id.mark_Btn);
		markimg = (ImageView) medicinedetailsView.findViewById(R.id.markimg);
		medicineImg = (SmartImageView) medicinedetailsView
				.findViewById(R.id.medicine_img);
		mTxtName = (TextView) medicinedetailsView
				.findViewById(R.id.medicine_name);
		mTxtNomalName = (TextView) medicinedetailsView
				.findViewById(R.id.medicine_nomalname);
		mwebView = (WebView) medicinedetailsView.findViewById(R.id.showMedicine);
		price = (TextView) medicinedetailsView.findViewById(R.id.price);
	}

	private void init() {
		// The image-click handler rebuilds this same URL to find its cache file, so both must stay
		// identical.
		medicineImg.setImageUrl("http://img.skincare.example:8083/images/"
				+ medicineInfo.getImg());
		mTxtName.setText(medicineInfo.getName());
		mTxtNomalName.setText(medicineInfo.getComname());

	}

	private void initMarkBtn() {
		FavoriteCaseDao fd = new FavoriteCaseDao(getActivity());
		// Type "1" matches the type the add handler saves and the delete call passes, so all three
		// refer to the same favorites.
		fList = fd.getFavotiteList("1");
		// ismarked is only ever set true here, so a medicine missing from the map keeps its false
		// default.
		if(fList.containsKey(medicineInfo.getId()+"")){
			ismarked = true;
		}
		if(ismarked){
			markimg.setImageResource(R.drawable.is_favorite);
		}else{
			markimg.setImageResource(R.drawable.no_favorite);
		}
	}

	private void getHtml() {
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(TAG, "--getHtml--onSuccess--" + content);
				// The WebView is set up inside the success callback, right before the HTML is
				// loaded, so it stays blank if the request fails.
				mwebView.getSettings().setJavaScriptEnabled(true);
				mwebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				mwebView.setWebChromeClient(new WebChromeClient(){
					@Override
					public boolean onJsAlert(WebView view, String url,
							String message, JsResult result) {
						return super.onJsAlert(view, url, message, result);
					}
				});
				// The response body itself is the page; a null base URL means it is not tied to
				// any site origin.
				mwebView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
						null);
				mwebView.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);//使用当前WebView处理跳转
						return true;//true表示此事件在此处被处理，不需要再广播
					}
					

					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						//https证书错误时取消加载
						handler.cancel();
					}
					
				});
			}
		};
		NetRequestApi.getMedicineHTML(medicineInfo.getId(), handler);
	}

	private void initListener() {
		mImgPerCenterBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back pops this fragment off the activity's fragment back stack.
				FragmentOperateUtil.popFragmentBackStack(getActivity()
						.getSupportFragmentManager());

			}
		});
		medicineImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WebImageCache w = new WebImageCache(getActivity());
				// Uses the cache file for the same URL that init loaded. If that file exists the
				// viewer gets a file "uri"; otherwise it gets the URL as "remotepath" plus a
				// timestamp "secret".
				String url = "http://img.skincare.example:8083/images/"+medicineInfo.getImg();
				String s = w.getFilePath(url);
				Intent intent = new Intent(getActivity(), ShowBigImageUtil.class);
				File file = new File(s);
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra("uri", uri);
				} else {
					intent.putExtra("secret", "" + System.currentTimeMillis());
					intent.putExtra("remotepath", url);
				}
				getActivity().startActivity(intent);
			}
		});
		mark_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The icon and ismarked change only in the success handlers, so a failed or
				// rejected request leaves both as they were.
				if (ismarked) {
					AsyncHttpResponseHandler delHandler = new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								// The code check here ignores case, unlike the equals check in
								// getDate.
								if ("OK".equalsIgnoreCase(jsonObject
										.getString("code"))) {
									markimg.setImageResource(R.drawable.no_favorite);
									ismarked = false;
									FavoriteCaseDao fd  = new FavoriteCaseDao(getActivity());
									// The local row is removed only after the server confirms, so
									// the next initMarkBtn lookup agrees with the server.
									fd.deleteFavotite(medicineInfo.getId()+"","1");
									Toast.makeText(getActivity(), "取消收藏成功",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getActivity(),
											jsonObject.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};

					// The delete request identifies the favorite by the medicine id together with
					// the fixed values passed alongside it.
					NetRequestApi.deleteFavoriteByCon(1, 1, medicineInfo.getId(), "user",
							delHandler);
				} else {
					AsyncHttpResponseHandler addHandler = new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								if ("OK".equalsIgnoreCase(jsonObject
										.getString("code"))) {
									markimg.setImageResource(R.drawable.is_favorite);
									ismarked = true;
									// The saved favorite holds the id as a string, type "1", the
									// common name and the current time in milliseconds as text.
									MyFavorite favorite = new MyFavorite();
									favorite.setId(medicineInfo.getId() + "");
									favorite.setType("1");
									favorite.setName(medicineInfo.getComname());
									long now = System.currentTimeMillis();
									favorite.setTime(now + "");
									FavoriteCaseDao fd  = new FavoriteCaseDao(getActivity());
									fd.saveFavotite(favorite);
									Toast.makeText(getActivity(), "收藏成功",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getActivity(),
											jsonObject.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					};

					NetRequestApi.addFavorite(1, 1, medicineInfo.getId(), medicineInfo.getName(),
							"user", addHandler);

				}
			}
		});
	}

}
