/*
 * Lists the answers to one community question, with a header view that shows the question itself.
 * The question comes from the "communityquestions" argument; its id keys the paged answer request
 * and the cache key. initHeaderView inflates the header once, fills it from the argument copy,
 * then RefreshHeaderView fetches the question by id, refills the header from the server copy and
 * reloads the list. Filling the header also fetches the author's profile and the praise count
 * asynchronously, and marks whether the question id is in the locally saved praise record. A
 * successful praise adds the id to that record, saves it and notifies listeners.
 */
package com.norlavio.users.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.CommunityDetailsAdapter;
import com.norlavio.users.api.ApiHttpClient;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Communityanswersv2List;
import com.norlavio.users.bean.Communityanswersv2Wrap;
import com.norlavio.users.bean.Communityquestionsv2;
import com.norlavio.users.bean.Communityquestionsv2Wrap;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.bean.Member;
import com.norlavio.users.bean.MemberWrap;
import com.norlavio.users.bean.PraiseNum;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.ShowBigImageActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.HeadImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailsListFragment extends BaseListFragment<Communityanswersv2Wrap>{

	/**
	 * getCacheKeyPrefix appends "_" and the question id, e.g. id 42 gives
	 * "GET_COMMUNITY_ANSWERS_42", so each question's answers are cached apart.
	 */
	private static final String CACHE_KEY_PREFIX = "GET_COMMUNITY_ANSWERS";
    private View headerView;
    private Communityquestionsv2 mCommunityQuestions;
    private int[] diseaseBacks = {R.drawable.disease_back_1,R.drawable.disease_back_2,R.drawable.disease_back_3,R.drawable.disease_back_4,R.drawable.disease_back_5};
    /**
     * Reacts only to CommonImageView clicks and opens the full-size viewer for that view's image
     * name.
     */
    private View.OnClickListener mShowBigImg = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof CommonImageView){
                String imgPath = ((CommonImageView)v).getImageUrl();
                showBigImg(getActivity(),imgPath);
            }
        }
    };
    /**
     * Attached to the header's praise count view; the current count is read back from that view's
     * text.
     */
    private View.OnClickListener mAddPraise = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean isVisitor = AppConfig.isVisitor();
            if (isVisitor) {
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
            } else if (mCommunityQuestions != null) {
                // The text is the plain integer written by setPraiseNum, RefreshCount or
                // addPraise, e.g. "5" gives 5 and a request that will display 6.
                Integer praiseCount = Integer.parseInt(((TextView) v).getText().toString().trim());
                Integer id = mCommunityQuestions.getId();
                if (id != null) {
                    if (praiseCount == null) {
                        praiseCount = 0;
                    }
                    // The stored record may be absent; an empty list is created so addPraise's
                    // success callback has something to append to.
                    if (num == null) {
                        num = new PraiseNum();
                        num.setNums(new ArrayList<Integer>());
                    }
                    // The duplicate check only looks at the local record, so a question already in
                    // it is not sent again.
                    if (!containId(num,id)) {
                        addPraise(praiseCount+1);
                    } else {
                        AppContext.showToast("您已经赞过了");
                    }
                }

            }


        }
    };
    /**
     * Ids of questions this user has praised, loaded lazily from AppContext in the header code and
     * shared with mAddPraise and addPraise.
     */
    private PraiseNum num;
    /**
     * Reassigned each time the header is filled; addPraise's callback writes to whichever view is
     * current.
     */
    private TextView communityPraise;

    /**
     * Builds the full image address by prefixing a fixed base to the relative name and passes it
     * as the "path" extra; any exception is printed and no screen opens.
     */
    private void showBigImg(Activity activity,String pic){
        // 跳转大图展示页面
        try {
            String url = "http://img.media-host.example:8083/files/" + pic;
            Intent intent = new Intent(activity, ShowBigImageActivity.class);
            intent.putExtra("path", url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
	@Override
	protected ListBaseAdapter<Communityanswersv2Wrap> getListAdapter() {
		return new CommunityDetailsAdapter();
	}
	
	@Override
	protected String getCacheKeyPrefix() {
		// The question is read from the arguments on each call, so the key follows the bundle
		// rather than a cached field.
		Communityquestionsv2 question = (Communityquestionsv2) getArguments().getSerializable("communityquestions");		
		int id = question.getId();
        return CACHE_KEY_PREFIX + "_" + id;
	}

	@Override
	protected void sendRequestData() {
		super.sendRequestData();
		Communityquestionsv2 question = (Communityquestionsv2) getArguments().getSerializable("communityquestions");
		int id = question.getId();
		// Page number and handler come from BaseListFragment; the response text is handed back to
		// parseList.
		NetRequestApi.getAnswers(mCurrentPage, getPageSize(), id, mHandler);
	}

	@Override
	protected Communityanswersv2List parseList(String paramString) throws Exception {
		// Stays null when fastjson throws, since the exception is caught and only printed.
		Communityanswersv2List communityanswersv2List = null;
		try {
			communityanswersv2List = JSON.parseObject(paramString, Communityanswersv2List.class);
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return communityanswersv2List;
	}



	@Override
	protected Communityanswersv2List readList(Serializable seri) {
		// The cached object must be a Communityanswersv2List, as written from parseList's result.
		return (Communityanswersv2List) seri;
	}

	@Override
	protected void initHeaderView() {
		mCommunityQuestions = (Communityquestionsv2) getArguments().getSerializable("communityquestions");
		// The header is inflated and added only once; the adapter is cleared first because
		// ListView on older Android releases rejects addHeaderView once an adapter is set.
		if(headerView == null){
            mListView.setAdapter(null);
            headerView = mInflater.inflate(R.layout.community_details_item_header, null);
            mListView.addHeaderView(headerView);
		}
        // Fills the header immediately from the argument copy; RefreshHeaderView then refills it
        // from the server and reloads the answers.
        initHeaderView(headerView,mCommunityQuestions);
        RefreshHeaderView();
	}
	
	/**
	 * Fills the header from the given question, starting async loads for author profile and praise
	 * count; the API level annotation covers setBackground, which needs Jelly Bean.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initHeaderView(View convertView,Communityquestionsv2 mCommunityQuestions){
		// The author's avatar and name arrive later through initMemberView, which writes into
		// headerView.
		getUserInfo(mCommunityQuestions.getUid());
        TextView userPublishTime = (TextView) convertView.findViewById(R.id.user_publish_time);
        TextView askTitle = (TextView) convertView.findViewById(R.id.ask_title);
        TextView askContent = (TextView) convertView.findViewById(R.id.ask_content);
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        LinearLayout community_pics = (LinearLayout) convertView.findViewById(R.id.community_pics);
        CommonImageView community_pic1 = (CommonImageView) convertView.findViewById(R.id.community_pic1);
        CommonImageView community_pic2 = (CommonImageView) convertView.findViewById(R.id.community_pic2);
        CommonImageView community_pic3 = (CommonImageView) convertView.findViewById(R.id.community_pic3);
        communityPraise= (TextView) convertView.findViewById(R.id.community_praise);
        TextView communityComment = (TextView) convertView.findViewById(R.id.community_comment);
        userPublishTime.setText(StringUtils.friendly_time(mCommunityQuestions.getIndate()));
        askTitle.setText(StringUtils.getText(mCommunityQuestions.getTitle()));
        askContent.setText(StringUtils.getText(mCommunityQuestions.getContent()));
        String img1 = mCommunityQuestions.getImg1();
        String img2 = mCommunityQuestions.getImg2();
        String img3 = mCommunityQuestions.getImg3();
        // With all three names empty the row is hidden; otherwise each picture is first hidden and
        // only non-empty ones shown, e.g. img1 and img3 set shows two pictures with the middle one
        // gone. The reset matters because the header is filled again from the server copy.
        if(TextUtils.isEmpty(img1) && TextUtils.isEmpty(img2) && TextUtils.isEmpty(img3)){
            community_pics.setVisibility(View.GONE);
        }else{

            community_pics.setVisibility(View.VISIBLE);
            community_pic1.setVisibility(View.GONE);
            community_pic2.setVisibility(View.GONE);
            community_pic3.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(img1)){
                community_pic1.setVisibility(View.VISIBLE);
                community_pic1.setImageUrl(img1);
                community_pic1.setOnClickListener(mShowBigImg);
            }
            if(!TextUtils.isEmpty(img2)){
                community_pic2.setVisibility(View.VISIBLE);
                community_pic2.setImageUrl(img2);
                community_pic2.setOnClickListener(mShowBigImg);
            }
            if(!TextUtils.isEmpty(img3)){
                community_pic3.setVisibility(View.VISIBLE);
                community_pic3.setImageUrl(img3);
                community_pic3.setOnClickListener(mShowBigImg);
            }
        }
        // Runs asynchronously and overwrites the count text once the server answers.
        setPraiseNum(communityPraise);
        communityComment.setText(""+StringUtils.getInteger(mCommunityQuestions.getReplycount()));
        // 给赞添加点击监听事件
        communityPraise.setOnClickListener(mAddPraise);
        // 获取用户点赞记录
        if (num == null) {
            // Loaded only on the first fill; later refills keep the in-memory record that
            // addPraise updates.
            num = AppContext.getInstance().getPraiseNum();
        }
        // 判断是否点赞过
        boolean containId = containId(num,mCommunityQuestions.getId());
        setHasPraise(communityPraise, containId);
        //判断疾病标签
        List<ExpertType> types = AppContext.getInstance().getExpertTypes();
        // The tag is shown only for an ExpertType whose id equals the question's type; with no
        // types or no type it is hidden, and with no match its visibility is left as it was.
        if(types.size() > 0 && mCommunityQuestions.getType() != null){
            for (ExpertType expertType : types) {
                if(expertType.getId() == mCommunityQuestions.getType().intValue()){
                    tvType.setVisibility(View.VISIBLE);
                    tvType.setText(expertType.getName());
                    // The tag's background must be a GradientDrawable; it is recolored from the
                    // type's colour code.
                    GradientDrawable drawable = (GradientDrawable) tvType.getBackground();
                    drawable.setColor(getDrawColor(expertType.getColourcode()));
                    tvType.setBackground(drawable);
                    break;
                }
            }
        }else{
            tvType.setVisibility(View.GONE);
        }

	}

    /**
     * Turns a hex code into an opaque color, e.g. "#1A2B3C" becomes 0xFF1A2B3C and "#801A2B3C"
     * keeps its last six digits "1A2B3C"; null or non-hex input returns the default constant.
     */
    private int getDrawColor(String colorCode){
        int defaultColor = 0xFFFC984F;
        if(colorCode != null){
            try {
                if(colorCode.startsWith("#")){
                    colorCode = colorCode.substring(1);
                }
                if(colorCode.length()>=7){
                    colorCode = colorCode.substring(colorCode.length()-6);
                }
                // OR-ing in the top byte forces full opacity, and the cast keeps the low 32 bits
                // as an ARGB int.
                return (int) (0xFF000000 | Long.parseLong(colorCode,16));
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
        }
        return defaultColor;
    }

    /**
     * The index must be 0 to 4, the length of diseaseBacks.
     */
    private void setDiseaseBack(TextView diseaseNameView, int index) {
		diseaseNameView.setBackgroundResource(diseaseBacks[index]);
	}

	/**
	 * The response body is a JSON array whose first element is shown as the count; an empty array
	 * shows "0", and a non-"OK" code leaves the text unchanged.
	 */
	private void setPraiseNum(final TextView communityPraise) {
        NetRequestApi.getCount(mCommunityQuestions.getId(), 9, 3, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if("OK".equals(jsonObj.getString("code"))){
                        String body = new JSONObject(response).getString("body");
                        List<Integer> numList = JSON.parseArray(body, Integer.class);
                        if(numList != null && numList.size() > 0){
                            communityPraise.setText(numList.get(0)+"");
                        }else{
                            communityPraise.setText("0");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bounds are set by hand because setCompoundDrawables uses each drawable's own bounds rather
     * than its intrinsic size.
     */
    private void setHasPraise(TextView communityPraise, boolean containId) {
        Resources resources = getResources();
        Drawable has_praise = resources.getDrawable(R.drawable.icon_has_praise);
        has_praise.setBounds(0, 0, has_praise.getMinimumWidth(),
                has_praise.getMinimumHeight());
        Drawable praise = resources.getDrawable(R.drawable.icon_praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(),
                praise.getMinimumHeight());
        if (containId) {
            communityPraise.setCompoundDrawables(has_praise, null, null, null);
        } else {
            communityPraise.setCompoundDrawables(praise, null, null, null);
        }
    }

    /**
     * Parses the body into a MemberWrap and shows its member; any parse or view error is only
     * printed.
     */
    private void getUserInfo(Integer id) {
    	AsyncHttpResponseHandler res = new AsyncHttpResponseHandler(){
    		@Override
            public void onSuccess(String response) {
                super.onSuccess(response);
               	try {
                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.getString("code");
                    if("OK".equals(code)){
                    	String body = new JSONObject(response).getString("body");
                    	MemberWrap mWrap = JSON.parseObject(body, MemberWrap.class);
                    	if(mWrap != null){
                    		Member userMember = mWrap.getMember();
                    		initMemberView(userMember);
                    	}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    	};
    	NetRequestApi.getMemberById(id, res);
    }

    /**
     * Relies on headerView having been inflated by initHeaderView before the response arrives.
     */
    private void initMemberView(Member userMember) {
    	HeadImageView user_head_sculpture = (HeadImageView)headerView.findViewById(R.id.user_head_sculpture);
    	user_head_sculpture.setImageUrl(userMember.getHead());
    	TextView user_name = (TextView)headerView.findViewById(R.id.user_name);
    	user_name.setText(userMember.getName());
    }
    
    /**
     * Reloads the answer list through BaseListFragment's refresh.
     */
    public void RefreshView(){
    	onRefresh();
    }

    /**
     * Fetches the question by id, writes its praise and reply counts into the header, then calls
     * reFreshCurrentSlient; CommunityDetailsFragment calls this after a reply is posted.
     */
    public void RefreshCount(){
    	int id = ((Communityquestionsv2) getArguments().getSerializable("communityquestions")).getId();
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.getString("code");
                    if ("OK".equals(code)) {
                        String body = new JSONObject(response).getString("body");
                        Communityquestionsv2Wrap cWrap = JSON.parseObject(body, Communityquestionsv2Wrap.class);
                        Communityquestionsv2 question = cWrap.getCommunityquestionsv2();
                        TextView communityPraise= (TextView) headerView.findViewById(R.id.community_praise);
                        TextView communityComment = (TextView) headerView.findViewById(R.id.community_comment);
                        communityPraise.setText(StringUtils.getInteger(question.getPraisecount())+"");
                        communityComment.setText(StringUtils.getInteger(question.getReplycount())+"");
                        reFreshCurrentSlient();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getCommunityById(id, res);
    }

	/**
	 * Refills the whole header from the server copy and then reloads the answers; nothing changes
	 * unless the code is "OK".
	 */
	public void RefreshHeaderView(){
    	int id = ((Communityquestionsv2) getArguments().getSerializable("communityquestions")).getId();
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.getString("code");
                    if ("OK".equals(code)) {
                        String body = new JSONObject(response).getString("body");
                        Communityquestionsv2Wrap cWrap = JSON.parseObject(body, Communityquestionsv2Wrap.class);
                        Communityquestionsv2 question = cWrap.getCommunityquestionsv2();
                        initHeaderView(headerView,question);
                        onRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getCommunityById(id, res);
    }

    /**
     * praiseCount is the number to display once the server accepts, i.e. the shown count plus one.
     */
    private void addPraise(final int praiseCount) {
        RequestParams params = new RequestParams();
        // Needs the logged-in user object; mAddPraise calls this only for non-visitors.
        params.put("uid", AppContext.getInstance().getUser_2().getId() + "");
        params.put("intype", "3");
        params.put("type", "9");
        params.put("refid", mCommunityQuestions.getId() + "");
        params.put("usertype", "user");
        params.put("refname", "社区提问");
        ApiHttpClient
                .post("http://app.service-host.example:8080/app//favorite/add",
                        params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // A rejected request shows the server's message and leaves the
                                    // count, icon and local record unchanged.
                                    if (!"OK".equals(json.getString("code"))) {
                                        AppContext.showToast(json.getString("message"));
                                        return;
                                    }
                                    communityPraise.setText(""+ praiseCount);
                                    List<Integer> nums = num.getNums();
                                    // Appending the id here makes containId report this question
                                    // as praised from now on, blocking a second request.
                                    nums.add(mCommunityQuestions.getId());
                                    num.setNums(nums);
                                    setHasPraise(communityPraise, true);
                                    // Persisting the record keeps the praised state across
                                    // screens; the broadcast lets other listeners update their
                                    // praise displays.
                                    AppContext.getInstance().savePraiseNum(num);
                                    ImDataCenter.getInstance().noticeListener("update_praise");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String response) {
                                super.onFailure(error, response);
                                // Transport failure; nothing local is changed.
                                AppContext.showToast("点赞失败");
                            }

                        });
    }

    /**
     * Returns false for a null record, null id or empty list and skips null entries; values are
     * compared with equals, e.g. [3, 7] with id 7 gives true.
     */
    private boolean containId(PraiseNum praiseNum, Integer id) {
        if (praiseNum == null || id == null || praiseNum.getNums() == null
                || praiseNum.getNums().size() == 0) {
            return false;
        }
        List<Integer> nums = praiseNum.getNums();

        for (Integer integer : nums) {
            if (integer!=null && integer.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
