/*
 * Lets the signed-in user view and edit their profile: avatar, nickname and password, with sex and
 * phone rows also present. Each row's click goes through onClick to a dialog. The avatar path
 * chains activity results: gallery or camera, then the system crop, then the cropped bitmap. That
 * bitmap is uploaded as Base64, and the URL that comes back is posted as the user's new head. A
 * reply counts as successful only when its "code" is OK; success updates the cached User through
 * AppContext.saveUserInfos and the on-screen view. Name and head changes are also announced
 * through ImDataCenter.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.User;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.ForbidIllegalCharTextWatcher;
import com.norlavio.users.util.SomeUtils;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.HeadImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ChangeUserInfoFragment extends BaseFragment {

	/**
	 * These fields are filled by ChangeUserInfoFragment$$ViewInjector.inject, which must list the
	 * same ids, and are nulled by its reset.
	 */
	@InjectView(R.id.user_head)HeadImageView mUserHead;
	@InjectView(R.id.ll_user_head)LinearLayout mLlUserHead;
	@InjectView(R.id.user_name)TextView mUserName;
	@InjectView(R.id.ll_user_name)LinearLayout mLlUserName;
	@InjectView(R.id.user_sex)TextView mUserSex;
	@InjectView(R.id.ll_user_sex)LinearLayout mLlUserSex;
	@InjectView(R.id.user_phone)TextView mUserPhone;
	@InjectView(R.id.ll_user_phone)LinearLayout mLlUserPhone;
	@InjectView(R.id.ll_edit_passwd)LinearLayout mLlEditPasswd;
	/**
	 * The divider line beside the sex row, hidden together with it in initData.
	 */
	@InjectView(R.id.line_sex)View mLineSex;
	

	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_change_user_info;
	}

	@Override
	public void initData() {
		// Without a cached user nothing is filled in and items stays null. initListener applies
		// the same null check, so the rows only become clickable when items has been set.
		User user = AppContext.getInstance().getUser_2();
		
		if(user != null){
			mUserHead.setImageUrl(user.getHead());
			mUserName.setText(StringUtils.getText(user.getName(),""));
			// The sex row and its divider are hidden for every user.
			mLlUserSex.setVisibility(View.GONE);
			mLineSex.setVisibility(View.GONE);
			mUserPhone.setText(user.getPhone());
		
			// The order of these two labels fixes the which values in changeUserHeadDialog: 0
			// opens the gallery, 1 the camera.
			items = new String[]{getResources().getString(R.string.choose_local_image), getResources().getString(R.string.open_camera)};
		}
	}

	@Override
	public void initListener() {
		User user = AppContext.getInstance().getUser_2();
		if(user != null){
			// The fragment itself is the click listener; onClick dispatches on the clicked view's
			// id.
			mLlUserHead.setOnClickListener(this);
			mLlUserName.setOnClickListener(this);
			mLlUserSex.setOnClickListener(this);
			mLlUserPhone.setOnClickListener(this);
			mLlEditPasswd.setOnClickListener(this);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_head:
			changeUserHeadDialog();
			break;
		case R.id.ll_user_name:
			renameDialog();
			break;
		case R.id.ll_user_sex:
			changeSex();
			break;
		case R.id.ll_user_phone:
			changePhone();
			break;
		case R.id.ll_edit_passwd:
			changePasswdDialog();
			break;
		}
	}
	/**
	 * Labels for the avatar dialog, built in initData once a user is present.
	 */
	private String[] items;
	/**
	 * The three request codes are distinct so onActivityResult can tell which step of the avatar
	 * chain returned: pick, capture or crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 4;//打开相册
	private static final int CAMERA_REQUEST_CODE = 5;//打开相机
	private static final int RESULT_REQUEST_CODE = 6;//裁剪图片
	
	/**
	 * 修改用户头像
	 */
	private void changeUserHeadDialog() {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.set_head_image)
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0://打开相册
					Intent openAlbumIntent = null;
					// Before KitKat an ACTION_GET_CONTENT intent with an image type is used; from
					// KitKat on, ACTION_PICK on the external image store is used. Either way
					// onActivityResult reads the chosen image from data.getData().
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
						openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);  
			            openAlbumIntent.setType("image/*");  
					}else{
						openAlbumIntent = new Intent(Intent.ACTION_PICK,    
				                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
					}
					
					startActivityForResult(openAlbumIntent, IMAGE_REQUEST_CODE);//startActivityForResult 需要重写onActivityResult
					break;
				case 1://打开相机
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The capture is directed to tempFile only when external storage is mounted.
					// Otherwise a toast is shown, and the camera is still started without an
					// output location.
					if (hasSdcard()) {
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					} else {
						Toast.makeText(getActivity(),R.string.invalid_sdcard, Toast.LENGTH_SHORT).show();
					}
					startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
					break;
				}
			}
		})
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		
	}

	/**
	 * Named once, when the fragment is constructed, so every capture during this fragment's life
	 * targets the same file. The CAMERA_REQUEST_CODE branch reads it back from here.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
    /**
     * 用当前时间给取得的图片命名
     * 
     * */
    private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// hh is the 12-hour hour, so a time of 14:05:09 gives 020509 in the time part of the name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-hhmmss");
		return dateFormat.format(date) + ".png";
	}
    
    public boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, i.e. storage mounted with read and write access; read-only
        // or absent storage gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
        } else {
                return false;
        }
    } 
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IMAGE_REQUEST_CODE://打开相册
			// resultCode 0 is Activity.RESULT_CANCELED, so any other code, such as RESULT_OK (-1),
			// continues the chain.
			if (resultCode != 0) {
				Uri mImageCaptureUri = data.getData();
				// The gallery and camera branches both hand their image to the crop step.
				startPhotoZoom(mImageCaptureUri, 100);
			}
			break;
		case CAMERA_REQUEST_CODE:// 调用相机拍照
			if (resultCode != 0) {
				if (hasSdcard()) {
					// The camera wrote to tempFile, so its Uri is rebuilt from that field instead
					// of being read from data.
					startPhotoZoom(Uri.fromFile(tempFile), 100);
				} else {
					Toast.makeText(getActivity(), "未发现照片", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case RESULT_REQUEST_CODE: // 调用裁剪服务返回
			// The cropped image arrives inside data's extras because startPhotoZoom asks for
			// return-data, so a null data means nothing can be shown.
			if (resultCode != 0 && data != null) {
				setPicToView(data);
			}
			break;
		}
	}

    
	public void startPhotoZoom(Uri uri, int size) {
		// Starts the crop activity by its action string. The extras ask for a 1:1 aspect ratio and
		// a 300x300 output, returned inline as the "data" extra that setPicToView reads.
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
		
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	 private void setPicToView(Intent picdata) {
		// Without extras nothing is uploaded and no message is shown.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(photo);
			
			// Handles the upload outcome. On an OK code the reply's body is taken as the new image
			// URL and passed to updataInfo; any other code, or a reply that cannot be parsed,
			// shows a failure toast.
			AsyncHttpResponseHandler ht = new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					AppContext.showToast("头像上传失败");
				}
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						if("OK".equalsIgnoreCase(code)){
							String newimgurl = jsonObject.optString("body");// 新的头像地址
							updataInfo(newimgurl);
						}else{
							Toast.makeText(getActivity(), "头像设置失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "头像设置失败", Toast.LENGTH_SHORT).show();
					}
				}
			};
			// 转成Base64字符串，上传到服务器 
			String btmStr = SomeUtils.bitmap2Base64String(photo, 100);
			String imgType = "png";
			// The upload runs asynchronously, so ht is called after this method has returned.
			NetRequestApi.uploadHead(btmStr,imgType, ht);
		}
	}	 
	 
	/**
	 * Second step of the avatar change: posts newimgurl against the user's id. Only after an OK
	 * code does it set the cached User's head, save it, redraw the head view and notify
	 * ImDataCenter listeners with "change_head". A non-OK code changes nothing and shows nothing;
	 * a transport failure shows a retry toast.
	 */
	protected void updataInfo(final String newimgurl) {
		//更新用户信息
		AsyncHttpResponseHandler ht = new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.e("GET_CASELIST_", "-Failure");
				Toast.makeText(getActivity(), "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					if("OK".equalsIgnoreCase(code)){
						Toast.makeText(getActivity(), "头像修改成功", Toast.LENGTH_SHORT).show();
						User info = AppContext.getInstance().getUser_2();
						info.setHead(newimgurl);
						AppContext.getInstance().saveUserInfos(info);
						mUserHead.setImageUrl(newimgurl);
						ImDataCenter.getInstance().noticeListener("change_head");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Reads the cached user at call time; the head row only became clickable because a user
		// existed when initListener ran.
		User info = AppContext.getInstance().getUser_2();
		NetRequestApi.postUserHead(info.getId(), newimgurl,ht);
	}
 
	/**
	 * Opens the rename dialog and keeps its input in dialogMsg, which mRenameListener reads when
	 * the send button is pressed.
	 */
	private void renameDialog(){
		Window dialogWindow = showSelfDefineDialog(R.layout.dialog_rename);
		TextView dialogCancel = (TextView) dialogWindow.findViewById(R.id.tv_cancel);
		TextView dialogRename = (TextView) dialogWindow.findViewById(R.id.tv_send);
		dialogMsg = (EditText) dialogWindow.findViewById(R.id.tv_msg);
		dialogMsg.addTextChangedListener(new ForbidIllegalCharTextWatcher());
		dialogMsg.requestFocus();
		dialogRename.setOnClickListener(mRenameListener);
		dialogCancel.setOnClickListener(mCancelListener);
	}
	
	/**
	 * Follows the same pattern as renameDialog for the three password inputs. Each time the dialog
	 * opens it replaces the EditText references that mChangePasswdListener reads.
	 */
	private void changePasswdDialog(){
		Window dialogWindow = showSelfDefineDialog(R.layout.dialog_change_passwd);
		TextView dialogCancel = (TextView) dialogWindow.findViewById(R.id.tv_cancel);
		TextView dialogRename = (TextView) dialogWindow.findViewById(R.id.tv_send);
		pswET = (EditText) dialogWindow.findViewById(R.id.pswET);
		newPswET = (EditText) dialogWindow.findViewById(R.id.newPswET);
		confirmET = (EditText) dialogWindow.findViewById(R.id.confirmET);
		pswET.addTextChangedListener(new ForbidIllegalCharTextWatcher());
		newPswET.addTextChangedListener(new ForbidIllegalCharTextWatcher());
		confirmET.addTextChangedListener(new ForbidIllegalCharTextWatcher());
		dialogRename.setOnClickListener(mChangePasswdListener);
		dialogCancel.setOnClickListener(mCancelListener);
	}
	/**
	 * Assigned each time renameDialog opens and read by mRenameListener.
	 */
	EditText dialogMsg;
	 private View.OnClickListener mRenameListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The trimmed nickname must be 2 to 8 characters long. "  ab " trims to "ab" and is
			// posted, while "a" or a nine-character name is refused with a toast.
			String suggest = dialogMsg.getText().toString().trim();
			if(suggest.equals("")||suggest.length() == 0){
				AppContext.showToast("昵称不可为空");
			}else if(suggest.length() < 2){
				AppContext.showToast("昵称长度不能少于2位");
			}else if(suggest.length() > 8){
				AppContext.showToast("昵称长度不能超过8位");
			}else{
				postRename(suggest);
			}
		}
	};
	 
	 EditText  pswET;
	 EditText newPswET;
	 EditText confirmET;
	 private View.OnClickListener mChangePasswdListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldpsw = pswET.getText().toString().trim();
				String newPsw = newPswET.getText().toString().trim();
				String confirm = confirmET.getText().toString().trim();
				// setPassWordOk shows its own toast and returns false for an empty field, a length
				// outside 8 to 16, or a mismatched confirmation. The length bounds are then
				// checked again here before posting.
				if (setPassWordOk(oldpsw, newPsw, confirm)) {
					if(newPsw.length() < 8){
						Toast.makeText(getActivity(), "密码长度不能少于8位！", Toast.LENGTH_SHORT).show();
					}else if(newPsw.length() > 16){
						Toast.makeText(getActivity(), "密码长度不能超过16位！", Toast.LENGTH_SHORT).show();
					}else{
						postMyPassWord(oldpsw, newPsw);
					}
				}
			}
	 };
	 
	 private void changeSex(){
	 }
	 
	 private void changePhone(){
	 }
	 
	 /**
	  * Returns true only when the current password is non-empty, the new one has length above 7
	  * and below 17 (8 to 16), and it equals the repeat. Each failing check shows its own toast
	  * and falls through to false. For example, "abcdefgh" (8) with an identical repeat passes,
	  * while "abcdefg" (7) gets the too-short toast.
	  */
	 protected boolean setPassWordOk(String nowPass, String newPass, String repeatNewPass) {
			if (!TextUtils.isEmpty(nowPass)) {
				if (!TextUtils.isEmpty(newPass)) {
					if (newPass.length() > 7) {
						if (newPass.length() < 17) {
							if (newPass.equals(repeatNewPass)) {
								return true;
							} else {
								AppContext.showToast("两次密码输入不一致");
							}
						}else{
							AppContext.showToast("密码长度不能超过16位");
						}
					} else {
						AppContext.showToast("密码长度不能少于8位！");
					}
				} else {
					AppContext.showToast("请输入新密码！");
				}
			} else {
				AppContext.showToast("请输入原始密码！");
			}

			return false;
		}
	
	 /**
		 * 修改昵称
		 * @param name
		 */
		private void postRename(final String name){
			// onFinish hides the dialog whatever the outcome, so it closes even when the server
			// refuses the name. The cached User, the name view and the "change_name" notice change
			// only on an OK code.
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
				
				@Override
				public void onFinish() {
					super.onFinish();
					hiddenSelfDefineDialog();
				}
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						if("OK".equalsIgnoreCase(code)){
							User info = AppContext.getInstance().getUser_2();
							info.setName(name);
							AppContext.getInstance().saveUserInfos(info);
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_LONG).show();
							mUserName.setText(name);
							ImDataCenter.getInstance().noticeListener("change_name");
						}else{
							Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
				}
			};
			User info = AppContext.getInstance().getUser_2();
			NetRequestApi.postUserName(info.getId(), name, handler);
		}
		
		/**
		 * 修改密码
		 * @param oldpsw
		 * @param newPsw
		 */
		protected void postMyPassWord(final String oldpsw,final String newPsw) {
			// The dialog closes on a transport failure or an OK code. When the server's message
			// equals the wrong-old-password text, the dialog stays open and the old-password field
			// is cleared and refocused. A reply without a message, or that fails to parse, lands
			// in the catch and shows the retry toast.
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					AppContext.showToast("修改失败，请稍后重试");
					hiddenSelfDefineDialog();
				}
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.d(TAG, "--content--" + content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						if("OK".equalsIgnoreCase(code)){
							// The new password is written to AppConfig as well as to the cached
							// User, which is then saved.
							AppConfig.setPassWord(newPsw);
							User info = AppContext.getInstance().getUser_2();
							info.setPassword(newPsw);
							AppContext.getInstance().saveUserInfos(info);
							AppContext.showToast("密码修改成功");
							hiddenSelfDefineDialog();
							
						}else if ("原密码错误!".equalsIgnoreCase(jsonObject.getString("message"))) {
							AppContext.showToast("原密码错误!");
							pswET.setText("");
							pswET.requestFocus();
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppContext.showToast("修改失败，请稍后重试");
					}
				}
			};
			
			// Assumes a cached user; the password row is only clickable when one existed when
			// initListener ran.
			int userID = AppContext.getInstance().getUser_2().getId();
			NetRequestApi.postUserPassword(userID, oldpsw, newPsw, handler);
		}

}
