/*
 * Fills rows of a community question list from Communityquestionsv2Wrap items and looks up each
 * poster's name and avatar by uid when first needed. getRealView reuses a row's ViewHolder through
 * the view tag. It writes the title, content, time, counts and up to three images, and maps the
 * question type to an ExpertType name taken from AppContext. When a uid is not yet in
 * memberWrapMap, getUsersInfo requests it, stores the parsed MemberWrap on an OK reply and calls
 * notifyDataSetChanged, so the list redraws and the cached member fills the row. Tapping a
 * thumbnail opens ShowBigImageActivity with the image's full path.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Communityquestionsv2;
import com.norlavio.users.bean.Communityquestionsv2Wrap;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.bean.Member;
import com.norlavio.users.bean.MemberWrap;
import com.norlavio.users.ui.ShowBigImageActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.HeadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunityAdapter2 extends ListBaseAdapter<Communityquestionsv2Wrap> {
    /**
     * Context used only to start ShowBigImageActivity from thumbnail clicks.
     */
    private Activity activity;
    /**
     * Member lookups keyed by uid. Only successful getUsersInfo replies fill it, and nothing
     * clears it, so once a key is present that uid is not requested again.
     */
    private Map<Integer,MemberWrap> memberWrapMap;

    public CommunityAdapter2(Activity activity) {
        this.activity = activity;
        memberWrapMap = new HashMap<>();
    }

    /**
     * One listener is shared by all three thumbnails in every row. It reads the url from the
     * clicked CommonImageView, so it needs no row position, and it ignores clicks on any other
     * view type.
     */
    private View.OnClickListener mShowBigImg = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view instanceof  CommonImageView) {
                String url = ((CommonImageView) view).getImageUrl();
                showBigImg(activity, url); //进入大图页面
            }
        }
    };
    /**
     * Builds the full image address by appending pic, the name stored on the thumbnail, to a fixed
     * image base path, and passes it as the "path" extra. Any exception while starting the
     * activity is printed and swallowed, so a failed launch leaves the list as it was.
     */
    private void showBigImg(Activity activity, String pic) {
        try{
            String path = "http://img.skincare.example:8083/images/"+pic;
            Intent intent = new Intent(activity, ShowBigImageActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated anew whenever convertView is missing or carries no tag, so a recycled
        // view that was not built here gets a fresh holder instead of a failed cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_item_community_questions2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The wrap may hold no question. In that case the row is returned unchanged, so a recycled
        // view keeps whatever the previous item showed.
        Communityquestionsv2 community = mDatas.get(position).getCommunityquestionsv2();

        if(community!=null) {
            // Avatar and name are blanked first because the view may be recycled. They stay blank
            // until this uid's member is cached.
            holder.userHeadSculpture.setVisibility(View.INVISIBLE);
            holder.userName.setText("");
            if(community.getUid()!=null){
                // The first time a uid is seen, a request starts and the row stays blank. The
                // reply's notifyDataSetChanged calls getRealView again, which then takes the else
                // branch. For example, uid 42 shows blank at first; the reply stores key 42, and
                // the redraw fills in the head and name.
                if(!memberWrapMap.containsKey(community.getUid())){
                    getUsersInfo(community.getUid());
                }else{
                    Member member = memberWrapMap.get(community.getUid()).getMember();
                    if(member!=null){
                        member.getHead();
                        holder.userHeadSculpture.setImageUrl(member.getHead());
                        holder.userHeadSculpture.setVisibility(View.VISIBLE);
                        holder.userName.setText(member.getName());
                    }
                }
            }
            // friendly_time turns the question's insert date into the text shown under the name.
            holder.userPublishTime.setText(StringUtils.friendly_time(community.getIndate()));
            holder.askTitle.setText(community.getTitle());
            holder.askContent.setText(community.getContent());
            String pic1 = community.getImg1();
            String pic2 = community.getImg2();
            String pic3 = community.getImg3();
            // The whole image strip is hidden only when all three images are empty. Otherwise each
            // thumbnail is hidden first and shown again only if its own url is set, so a recycled
            // row never keeps a stale picture. With only img2 set, pic1 and pic3 stay GONE and
            // pic2 shows.
            if(TextUtils.isEmpty(pic1) && TextUtils.isEmpty(pic2) && TextUtils.isEmpty(pic3)){
                holder.communityPics.setVisibility(View.GONE);
            }else{
                holder.communityPics.setVisibility(View.VISIBLE);
                holder.communityPic1.setVisibility(View.GONE);
                holder.communityPic2.setVisibility(View.GONE);
                holder.communityPic3.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(pic1)){
                    holder.communityPic1.setVisibility(View.VISIBLE);
                    holder.communityPic1.setImageUrl(pic1);
                    holder.communityPic1.setOnClickListener(mShowBigImg);
                }
                if(!TextUtils.isEmpty(pic2)){
                    holder.communityPic2.setVisibility(View.VISIBLE);
                    holder.communityPic2.setImageUrl(pic2);
                    holder.communityPic2.setOnClickListener(mShowBigImg);
                }
                if(!TextUtils.isEmpty(pic3)){
                    holder.communityPic3.setVisibility(View.VISIBLE);
                    holder.communityPic3.setImageUrl(pic3);
                    holder.communityPic3.setOnClickListener(mShowBigImg);
                }
            }
            // The counts pass through StringUtils.getInteger, and the empty-string concatenation
            // turns the result into text for display.
            holder.communityNumsValues.setText(StringUtils.getInteger(community.getReplycount()) + "");
            holder.communityPraiseValues.setText(StringUtils.getInteger(community.getPraisecount()) + "");
            //获取专家分类信息
            List<ExpertType> communityTypes = AppContext.getInstance().getExpertTypes();
            // The type label comes from matching each ExpertType id against the question's type,
            // and the loop stops at the first match. The label is hidden when the type list is
            // empty or the question has no type.
            if(communityTypes.size()>0 && community.getType()!=null){
                for(ExpertType communityType : communityTypes){
                    if(communityType.getId()==community.getType().intValue()){
                        holder.tvType.setVisibility(View.VISIBLE);
                        holder.tvType.setText(communityType.getName());
                        break;
                    }
                }
            }else{
                holder.tvType.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Asks the server for one member by id. onSuccess reads the JSON reply's "code" and, only when
     * it equals "OK", parses "body" into a MemberWrap with fastjson and caches it under id. A null
     * wrapper, any other code or any parse error leaves the cache unchanged, so the uid is
     * requested again the next time its row is drawn.
     */
    private void getUsersInfo(final Integer id) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try{
                    new JSONObject(content);
                    String code = new JSONObject(content).getString("code");
                    if ("OK".equals(code)) {
                        MemberWrap wrapper =  JSON.parseObject(new JSONObject(content).getString("body"),MemberWrap.class);
                        if(wrapper!=null){
                            memberWrapMap.put(id,wrapper);
                            notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getMemberById(id,handler);
    }
    /**
     * Holds a row's views so getRealView can reach them through the view tag without searching the
     * layout again.
     */
    static class ViewHolder {

        @InjectView(R.id.user_head_sculpture)
        HeadImageView userHeadSculpture;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.user_publish_time)
        TextView userPublishTime;
        @InjectView(R.id.tv_type)
        TextView tvType;
        @InjectView(R.id.ask_title)
        TextView askTitle;
        @InjectView(R.id.ask_content)
        TextView askContent;
        @InjectView(R.id.community_pic1)
        CommonImageView communityPic1;
        @InjectView(R.id.community_pic2)
        CommonImageView communityPic2;
        @InjectView(R.id.community_pic3)
        CommonImageView communityPic3;
        @InjectView(R.id.community_pics)
        RelativeLayout communityPics;
        @InjectView(R.id.community_nums_values)
        TextView communityNumsValues;
        @InjectView(R.id.community_nums)
        LinearLayout communityNums;
        @InjectView(R.id.community_praise_values)
        TextView communityPraiseValues;
        @InjectView(R.id.community_praise)
        LinearLayout communityPraise;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
