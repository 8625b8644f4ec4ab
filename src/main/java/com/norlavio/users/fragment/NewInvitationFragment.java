/*
 * Screen for writing a community post: the user picks one tag, enters a title and content, may
 * attach up to three pictures, then publishes. initData first fills the slot lists. It then shows
 * tags from the list kept on AppContext, or fetches that list page by page when it is empty. A
 * picture slot moves through chained activity results: picker or camera, then a 300x300 crop, then
 * a Base64 upload whose returned URL is stored in mImgAddr. publishInvitation sends the tag id,
 * both texts, the three stored addresses and the current user's id and name. On success it
 * notifies listeners and finishes the activity.
 */
package com.norlavio.users.fragment;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.SomeUtils;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.ContainsEmojiEditText;
import com.norlavio.users.widget.FlowLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewInvitationFragment extends BaseFragment {

	/**
	 * Next tag page to request. It starts at 1 and is advanced by getCommunityType while it pages
	 * through the tag list.
	 */
	private int gotopage = 1;
	@InjectView(R.id.cancel)
	TextView mCancel;
	@InjectView(R.id.publish)
	TextView mPublish;
	@InjectView(R.id.rel_home_title)
	RelativeLayout mRelHomeTitle;
	@InjectView(R.id.tagview)
	FlowLayout mTagview;
	@InjectView(R.id.et_title)
	ContainsEmojiEditText mEtTitle;
	@InjectView(R.id.et_content)
	ContainsEmojiEditText mEtContent;
	@InjectView(R.id.imageView_img1)
	CommonImageView mImg1;
	@InjectView(R.id.imageview_delete_1)
	ImageView mDel1;
	@InjectView(R.id.imageView_img2)
	CommonImageView mImg2;
	@InjectView(R.id.imageview_delete_2)
	ImageView mDel2;
	@InjectView(R.id.imageView_img3)
	CommonImageView mImg3;
	@InjectView(R.id.imageview_delete_3)
	ImageView mDel3;
	/**
	 * Index 0, 1 and 2 are the three picture slots. mImgList, mDelList and mImgAddr all use this
	 * same slot index.
	 */
	private List<CommonImageView> mImgList = new ArrayList<CommonImageView>();
	private List<ImageView> mDelList = new ArrayList<ImageView>();
	/**
	 * Slot index to uploaded image URL. An empty string marks a slot that has no picture.
	 */
	private Map<Integer, String> mImgAddr = new HashMap<Integer, String>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_new_invitation;
	}

	@Override
	public void initData() {
		super.initData();
		initPicsData();
		// The tag list lives on AppContext and outlives this screen. It is fetched only when
		// empty, and later screens reuse what the fetch appended.
		if (AppContext.getInstance().getExpertTypes().size() == 0) {
			getCommunityType(gotopage);
		} else {
			initTagView(AppContext.getInstance().getExpertTypes());
		}

	}

	@Override
	public void initListener() {
		super.initListener();
		mImg1.setOnClickListener(this);
		mImg2.setOnClickListener(this);
		mImg3.setOnClickListener(this);
		mDel1.setOnClickListener(this);
		mDel2.setOnClickListener(this);
		mDel3.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The keyboard is hidden on every click, before the view id is dispatched.
		TDevice.hideKeyboard(getActivity());
		switch (v.getId()) {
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
		case R.id.cancel:
			// The positive button finishes the host activity. The negative button has a null
			// listener, so it only closes the dialog.
			new AlertDialog.Builder(getActivity())
					.setTitle("取消")
					.setMessage("确定要取消发帖吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getActivity().finish();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.publish:
			String title = mEtTitle.getText().toString().trim();
			String content = mEtContent.getText().toString().trim();
			// Checks run in order: tag, then title, then content. The first failure shows a toast
			// and returns, so nothing is sent. Title and content are trimmed, so whitespace-only
			// input counts as empty.
			if (selectTag == -1) {
				AppContext.showToast("请选择一个标签");
				return;
			}
			if (TextUtils.isEmpty(title)) {
				AppContext.showToast("标题不能为空");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				AppContext.showToast("请输入内容!");
				return;
			}
			publishInvitation(selectTag, title, content);
			break;
		}
	}

	/**
	 * 获取标签
	 */
	private void getCommunityType(final int gotoPage) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Here the code must equal "OK" exactly. The publish and upload handlers
					// compare it ignoring case.
					if ("OK".equals(new JSONObject(content).getString("code"))) {
						// optLong yields 0 when totalPage is absent. The check gotopage >= 0 then
						// holds, so the tags are built after the first page.
						int totalpage = (int) jsonObject.optLong("totalPage");
						List<ExpertType> expertTypes = JSON.parseArray(
								new JSONObject(content).getString("body"),
								ExpertType.class);
						// If a page comes back with an empty body, tags are not built and no
						// further page is requested.
						if (expertTypes != null && expertTypes.size() > 0) {
							AppContext.getInstance().getExpertTypes()
									.addAll(expertTypes);
							// This compares the field, not the gotoPage parameter. With totalPage
							// 3, pages 1, 2 and 3 are requested, and the tags are built after
							// page 3.
							if (gotopage >= totalpage) {
								initTagView(AppContext.getInstance()
										.getExpertTypes());
							} else {
								gotopage++;
								getCommunityType(gotopage);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		// Tags are requested 20 per page.
		NetRequestApi.getCommunityType(gotoPage, 20, handler);
	}

	/**
	 * 显示标签列表
	 */
	private void initTagView(List<ExpertType> expertTypes) {
		// Each tag becomes an inflated TextView whose view tag holds the ExpertType id, which
		// tagClick reads back. Views are appended and the container is not cleared first.
		for (int i = 0; i < expertTypes.size(); i++) {
			TextView item = (TextView) mInflater.inflate(
					R.layout.expert_type_item, null);
			ExpertType expertType = expertTypes.get(i);
			item.setText(expertType.getName());
			item.setTag(expertType.getId());
			item.setOnClickListener(tagClick);
			mTagview.addView(item);
		}
	}

	/**
	 * 点击标签
	 */
	private int selectTag = -1;
	private View lastSelectView;

	View.OnClickListener tagClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectTag = (Integer) v.getTag();
			// Only one tag is highlighted at a time: the previous view is deselected before the
			// tapped one is marked.
			if (lastSelectView != null) {
				lastSelectView.setSelected(false);
			}
			v.setSelected(true);
			lastSelectView = v;
		}
	};

	/**
	 * 发布社区帖子
	 */
	private void publishInvitation(int selectTag, String title, String content) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// On "OK" it shows a toast, sends "refresh_community_by_new" to ImDataCenter
					// listeners, and finishes the activity. Any other code gives no feedback. A
					// parse error shows the failure toast.
					if ("OK".equalsIgnoreCase(new JSONObject(content)
							.getString("code"))) {
						AppContext.showToast("发帖成功");
						ImDataCenter.getInstance().noticeListener(
								"refresh_community_by_new");
						getActivity().finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppContext.showToast("发帖失败");
				}
			};

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.showToast("发帖失败");
			};
		};
		// Unused slots send their empty string.
		NetRequestApi.publishInvitation(selectTag, title, content,
				mImgAddr.get(0), mImgAddr.get(1), mImgAddr.get(2),
				AppContext.getInstance().getUser_2().getId(), AppContext
						.getInstance().getUser_2().getName(), handler);
	}

	/**
	 * 上传照片
	 */
	private void dealWithImg(int i) {
		// A tap opens the chooser only on an empty slot, so a filled slot must be cleared with its
		// delete icon first. The chooser is passed slot + 1, which is 1 to 3.
		if (TextUtils.isEmpty(mImgAddr.get(i))) {
			showFindImageDialog(i + 1);
		}
	}

	/**
	 * 删除照片
	 */
	private void delImg(int i) {
		// Restores the add placeholder, blanks the stored address and hides the delete icon.
		mImgList.get(i).setImageResource(R.drawable.img_add);
		mImgAddr.put(i, "");
		mDelList.get(i).setVisibility(View.GONE);
	}

	/**
	 * 初始化图片
	 */
	private void initPicsData() {
		// Both lists are cleared before filling, so calling this again still leaves exactly three
		// entries. It must run before any slot click, because the click handlers index into these
		// lists.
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

	// 选择照片
	private String[] items = new String[] { "相册", "拍照" };
	/**
	 * The file name is fixed when the fragment is constructed. Every camera shot from this
	 * instance writes to the same file.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	/**
	 * i is 1 to 3. The gallery uses request code i, and the camera uses i + 10, which is 11 to 13.
	 */
	private void showFindImageDialog(final int i) {
		new AlertDialog.Builder(getActivity()).setTitle("请选择图片")
				.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:

							Intent intent;

							// Below API 19 the picker is ACTION_GET_CONTENT filtered to images.
							// From 19 onward it is ACTION_PICK on the external MediaStore images.
							if (Build.VERSION.SDK_INT < 19) {
								intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
							} else {
								intent = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							}
							startActivityForResult(intent, i);
							break;
						case 1:
							Intent picturePickIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Without mounted storage, the camera still starts, but with no
							// EXTRA_OUTPUT and after a toast.
							if (hasSdcard()) {
								picturePickIntent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(tempFile));
							} else
								AppContext.showToast(R.string.invalid_sdcard);
							startActivityForResult(picturePickIntent, i + 10);
							break;
						}
					}
				}).setNegativeButton(getString(R.string.cancel),

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// "hh" is the 12-hour field, so morning and evening times produce the same digits.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-hhmmss");
		return dateFormat.format(date) + ".png";
	}

	/**
	 * Asks a crop activity for a square 300x300 image returned inline in the "data" extra. Request
	 * code i + 5 turns slot numbers 1 to 3 into 6 to 8.
	 */
	public void startPhotoZoom(Uri uri, int func, int i) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, i + 5);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results return before data is read.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		switch (requestCode) {
		// Example for slot 2: the gallery returns code 2 and the crop is started with 2, giving
		// code 7. setPicToView then maps 7 to index 1.
		case 1:
		case 2:
			if (data.getData() != null)
				startPhotoZoom(data.getData(), 100, requestCode);
			else
				AppContext.showToast("未发现照片");
			break;
		// Unlike codes 1 and 2, code 3 shows no toast when no Uri is returned.
		case 3:
			if (data.getData() != null)
				startPhotoZoom(data.getData(), 100, 3);
			break;
		// Camera results ignore data and read the shot back from tempFile. Code 11 is cropped as
		// slot 1, 12 as slot 2 and 13 as slot 3.
		case 11:
			if (hasSdcard())
				startPhotoZoom(Uri.fromFile(tempFile), 100, 1);
			else
				AppContext.showToast("未发现照片");
			break;
		case 12:

			if (hasSdcard())
				startPhotoZoom(Uri.fromFile(tempFile), 100, 2);
			else
				AppContext.showToast("未发现照片");
			break;
		case 13:
			if (hasSdcard())
				startPhotoZoom(Uri.fromFile(tempFile), 100, 3);
			else
				AppContext.showToast("未发现照片");
			break;
		// Codes 6 to 8 are crop results for slots 1 to 3.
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
		}
	}

	/**
	 * Takes the cropped Bitmap from the "data" extra and uploads it as a Base64 PNG at quality
	 * 100. On "OK" it maps i - 6 to the slot index, so 8 becomes index 2. It then shows the
	 * returned URL, stores it and reveals the delete icon.
	 */
	private void setPicToView(Intent picdata, final int i) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					AppContext.showToast("图片上传失败");
				};

				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
							String newimgurl = jsonObject.optString("body");
							int j = i - 6;
							mImgList.get(j).setImageUrl(newimgurl);
							mImgAddr.put(j, newimgurl);
							mDelList.get(j).setVisibility(View.VISIBLE);
						} else {
							AppContext.showToast("图片上传失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			NetRequestApi.uploadImg(SomeUtils.bitmap2Base64String(photo, 100),
					"png", handler);
		}
	}

}
