/*
 * Shows one community question's detail screen: an emoji input keyboard plus a child fragment that
 * lists the question's answers, and posts replies typed into that keyboard. initData reads the
 * question from the "communityquestions" argument and hands the same bundle to the list fragment,
 * so both work on one question. Pressing send prompts visitors to log in; for a loaded user, a
 * non-empty trimmed message is posted with the question id and user id. A response whose code is
 * "OK" clears the input, refreshes the list fragment's counts and hides the soft keyboard.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.Communityquestionsv2;
import com.norlavio.users.emoji.KJEmojiFragment;
import com.norlavio.users.emoji.OnSendClickListener;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.util.TDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailsFragment extends BaseFragment implements OnSendClickListener{

	/**
	 * One keyboard instance per screen; sendMsg's success callback clears its text after a reply
	 * is accepted.
	 */
	private final KJEmojiFragment emojiFragment = new KJEmojiFragment();
	private CommunityDetailsListFragment mCommunityDetailsListFragment;
	/**
	 * Set in initData, so it must run before onClickSendButton reads the question id.
	 */
	private Communityquestionsv2 mCommunityQuestions;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_community_details;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// adjustResize | stateHidden
		getActivity().getWindow().setSoftInputMode(18);
		// Added through the activity's fragment manager, while the answer list goes through this
		// fragment's child manager.
		getActivity().getSupportFragmentManager().beginTransaction().replace(
				R.id.emoji_keyboard, emojiFragment).commit();
	}	
	
	@Override
	public void initData() {
		super.initData();
		// Precondition: the arguments must hold a serialized Communityquestionsv2 under
		// "communityquestions", or the cast and the later getId calls fail.
		mCommunityQuestions = (Communityquestionsv2) getArguments().getSerializable("communityquestions");
		initCummunityFragment();
	}
	
	private void initCummunityFragment(){
		mCommunityDetailsListFragment = new CommunityDetailsListFragment();
		FragmentTransaction trans = getChildFragmentManager().beginTransaction();
		// Shares the very same bundle so the list fragment can read the question from the same key
		// itself.
		mCommunityDetailsListFragment.setArguments(getArguments());
		trans.replace(R.id.list_content, mCommunityDetailsListFragment).commit();
	}
    @Override
    public void onClickFlagButton() {
    }

    @Override
    public void onClickSendButton(Editable text) {
        boolean isVisitor = AppConfig.isVisitor();
        if(isVisitor){
            new AlertDialog.Builder(getActivity())
                    .setTitle("取消")
                    .setMessage("您目前是游客状态,请登录")
                    .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }else{
            // The user object can still be absent for a non-visitor; nothing is sent and the user
            // is asked to retry.
            if (AppContext.getInstance().getUser_2()==null) {
                AppContext.showToast("请稍后重试");
                return;
            }
            String msg = text.toString().trim();
            // Trimming makes whitespace-only input such as "   " count as empty, which shows the
            // empty-comment toast instead of sending.
            if(!TextUtils.isEmpty(msg)){
                sendMsg(mCommunityQuestions.getId(),AppContext.getInstance().getUser_2().getId(),msg);
            }else{
                AppContext.showToast("评论不可为空");
            }
        }
    }
    
	private void sendMsg(Integer qid,Integer uid,String content){
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject jsonObj = new JSONObject(response);
					String code = jsonObj.getString("code");
					// Any other code is silently ignored; only a body without a readable "code"
					// reaches the failure toast below.
					if("OK".equals(code)){
						AppContext.showToast("回复成功!");
						emojiFragment.clean();
						// Re-fetches the question to update the header's praise and reply counts,
						// then reloads the current answers.
						mCommunityDetailsListFragment.RefreshCount();
						TDevice.hideKeyboard(getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppContext.showToast("回复失败，请稍后重试");
				}
			}
			
			@Override
			public void onFailure(Throwable error, String response) {
				super.onFailure(error, response);
				// Reached on transport or HTTP errors, before any body is parsed.
				AppContext.showToast("回复失败，请稍后重试");
			}
		};
		
		NetRequestApi.sendCommunityMsg(qid, uid, content,res);
	}
}
