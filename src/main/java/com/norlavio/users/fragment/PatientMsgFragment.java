/*
 * Hosts a patient's message board: a child list fragment shows the messages, and an emoji keyboard
 * fragment supplies the text input whose send callback posts a new message. Both the board and the
 * post use the "uid" argument, which the list gets through the shared arguments bundle. A
 * successful post refreshes the list, clears the input and broadcasts an unread-message refresh
 * event through ImDataCenter.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.emoji.KJEmojiFragment;
import com.norlavio.users.emoji.OnSendClickListener;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientMsgFragment extends BaseFragment implements OnSendClickListener {

	private final KJEmojiFragment emojiFragment = new KJEmojiFragment();
	private int uid;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_patient_msg;
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		// Keeps the soft keyboard hidden on entry and resizes the window, rather than panning it,
		// when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The emoji keyboard is placed through the activity's fragment manager, while the message
		// list uses this fragment's child manager.
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.emoji_keyboard, emojiFragment).commit();
	}

	@Override
	public void initData() {
		super.initData();
		uid = getArguments().getInt("uid");
		initPatientMsgFragment();
		// Must follow initPatientMsgFragment, which assigns mPatientMsgListFragment; after each
		// load the list refreshes silently.
		mPatientMsgListFragment.addLoadOverListener(new LoadOver() {

			@Override
			public void loadOver() {
				mPatientMsgListFragment.reFreshSlient();
			}
		});


	}

	private PatientMsgListFragment mPatientMsgListFragment;

	private void initPatientMsgFragment() {
		mPatientMsgListFragment = new PatientMsgListFragment();
		FragmentTransaction trans = getChildFragmentManager()
				.beginTransaction();
		// Passes the same bundle, so the list fragment reads the same "uid" for its cache key and
		// its request.
		mPatientMsgListFragment.setArguments(getArguments());
		trans.replace(R.id.list_content, mPatientMsgListFragment).commit();
	}

	@Override
	public void onClickFlagButton() {

	}

	@Override
	public void onClickSendButton(Editable editable) {
		// Visitors get a dialog that offers to open LoginActivity instead of sending; the negative
		// button only dismisses it.
		boolean isVisitor=AppConfig.isVisitor();
		if (isVisitor){
			new AlertDialog.Builder(getActivity())
			.setTitle("取消")
			.setMessage("您目前是游客状态,请登录")
			.setPositiveButton("登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(getActivity(),  LoginActivity.class));
				}
			})
			.setNegativeButton("取消", null)
			.show();
			
		}else{
			// Trimmed, so input made only of whitespace counts as empty and shows a toast instead
			// of being sent.
			String msg = editable.toString().trim();
			if (!TextUtils.isEmpty(msg)) {
				// Sends the board owner's uid together with the logged-in user's id.
				sendPatientMsg(uid, AppContext.getInstance().getUser_2().getId(), msg);
			} else {
				AppContext.showToast("评论不可为空");
			}
		}
		

	}

	private void sendPatientMsg(int uid, Integer id, final String msg) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);

					// Only a "code" of exactly "OK" counts as success; other codes show the
					// failure toast, and malformed JSON is only printed.
					if ("OK".equals(jsonObject.getString("code"))) {
						mPatientMsgListFragment.onRefresh();
						AppContext.showToast("添加留言成功");
						// The emoji input is cleared only after the server accepts the message, so
						// a rejected or failed post keeps the typed text.
						emojiFragment.clean();
						// Broadcasts the "refresh_doctor_unread_msg" event to the listeners
						// registered with ImDataCenter.
						ImDataCenter.getInstance().noticeListener("refresh_doctor_unread_msg");
					} else {
						AppContext.showToast("添加留言失败，请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Network failures show the same toast as a post the server rejects.
				AppContext.showToast("添加留言失败，请稍后重试");
			}
		};
		NetRequestApi.postDoctorAddMsg(uid, id, msg, handler);
	}

}
