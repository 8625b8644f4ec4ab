/*
 * Shows each expert type from the app-wide cache as a tappable tag in a flow layout and returns
 * the ones the user picks. The ids array is the shared state: each slot holds a picked type id, or
 * 0 for an empty slot, so the number of slots caps the picks. initView seeds ids from the caller
 * and marks the matching tags. Tag taps clear a matching slot or fill the first empty one. OK
 * returns the array with result code 20, or shows a toast while every slot is 0.
 */
package com.norlavio.users.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.widget.FlowLayout;

import java.util.List;

//咨询问题列表
public class MainQuestActivity extends BaseActivity{
	@InjectView(R.id.tv_ok)
	TextView mTvOk;
	@InjectView(R.id.fl_main_problem)
	FlowLayout mFlMainProblem;
	private List<ExpertType> expertTypes;
	private int[] ids;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_quest;
	}

	@Override
	protected int getHeadTitle() {
		return R.string.title_main_problem;
	}
	@Override
	public void initView() {
		 expertTypes=  AppContext.getInstance().getExpertTypes();
		 Intent intent = getIntent();
		 // A passed array is used as is, so its length sets the limit and the caller's earlier
		 // picks appear already selected.
		 if (intent.getIntArrayExtra("ids") != null) {
			ids = intent.getIntArrayExtra("ids");
		} else {
			ids = new int[3];
		}

		if (expertTypes != null && expertTypes.size() > 0) {
			mFlMainProblem.removeAllViews();
			for (int i=0 ;i<expertTypes.size();i++) {
				TextView item = (TextView)mInflater.inflate(R.layout.main_quest_item, null);
				ExpertType expertType = expertTypes.get(i);
				item.setText(expertType.getName());
				// The tag holds the type id that onClick casts back to Integer, and taps fall to
				// the default branch there.
				item.setTag(expertType.getId());
				item.setOnClickListener(this);
				if(isItemSelected(expertType.getId())){
					item.setSelected(true);
				}
				mFlMainProblem.addView(item);
			}
		}
		
		mTvOk.setOnClickListener(this);
	}
	
	private boolean isItemSelected(int id){
		for (int i = 0; i < ids.length; i++) {
			if(ids[i] == id){
				return true;
			}
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			if(isNoneSelected()){
				AppContext.showToast("至少选择一个问题");
			}else{
				Intent intent = new Intent();
				intent.putExtra("ids", ids);
				setResult(20, intent);
				finish();
			}
			break;

		default:
			if(v.isSelected()){
				synchronized (MainQuestActivity.class) {
					v.setSelected(false);
					setUnSelectId((Integer) v.getTag());
				}
			}else{
				// With no slot at 0, the tap is refused with a toast and the tag stays unselected.
				if(!isFullSelected()){
					synchronized (MainQuestActivity.class) {
						v.setSelected(true);
						setSelectId((Integer) v.getTag());
					}
					
				}else{
					AppContext.showToast("最多选三个");
				}
			}
			break;
		}
	}
	/**
	 * Fills the first 0 slot. Example: pick 5, 9 and 2 to get {5,9,2}, deselect 9 to get {5,0,2},
	 * then pick 7 to get {5,7,2}.
	 */
	private void setSelectId(int id){
		try {
			for (int i = 0; i < ids.length; i++) {
				if(ids[i] == 0){
					ids[i] = id;
					return ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setUnSelectId(int id){
		for (int i = 0; i < ids.length; i++) {
			if(ids[i] == id){
				ids[i] = 0;
				break;
			}
		}
	}
	private boolean isFullSelected(){
		for (int i = 0; i < ids.length; i++) {
			if(ids[i] == 0){
				return false;
			}
		}
		return true;
	}
	private boolean isNoneSelected(){
		for (int i = 0; i < ids.length; i++) {
			if(ids[i] != 0){
				return false;
			}
		}
		return true;
	}
}
