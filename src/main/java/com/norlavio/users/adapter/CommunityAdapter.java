/*
 * Fills list rows for community questions. Each row shows the asker's avatar and name, the time,
 * title and content, up to three pictures, a type label coloured from the expert type list, a
 * reply count, and a praise count whose icon shows whether the user has praised the question.
 * Author details come from an in-memory map filled by asynchronous member lookups; each successful
 * lookup redraws the whole list so rows re-bind from the cache. The praise count is fetched on
 * every bind and is written only if the TextView still carries the same question id in its tag.
 * Tapping any picture opens ShowBigImageActivity with that image's full URL.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlavio.users.bean.PraiseNum;
import com.norlavio.users.ui.ShowBigImageActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.HeadImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityAdapter extends ListBaseAdapter<Communityquestionsv2Wrap> {

    /**
     * Supplies the resources for setHasPraise and starts the big-image screen.
     */
    private Activity activity;
    /**
     * Member lookups keyed by user id. An entry is added only after a successful response, so an
     * id still missing here starts a new fetch when its row is bound.
     */
    private Map<Integer,MemberWrap> memberWrapMap;
    /**
     * Ids of questions the user has praised, checked by containId. It starts from the
     * application-wide value and may be null, which containId treats as not praised.
     */
    private PraiseNum num;
    /**
     * Backgrounds picked by setDiseaseBack; the valid indexes are 0 to 4.
     */
    private int[] diseaseBacks = new int[]{R.drawable.disease_back_1,R.drawable.disease_back_2,R.drawable.disease_back_3,R.drawable.disease_back_4,R.drawable.disease_back_5};

    public CommunityAdapter(Activity activity){
        this.activity = activity;
        memberWrapMap = new HashMap<>();
        num = AppContext.getInstance().getPraiseNum();
    }

    /**
     * Replaces the praised-id set; rows show the change only when they are bound again.
     */
    public void setNum(PraiseNum num) {
        this.num = num;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is reused only if it already carries a holder in its tag. Otherwise a fresh row is
        // inflated and its holder is stored in the tag for later reuse.
        if (convertView != null && convertView.getTag() != null){
            vh = (ViewHolder) convertView.getTag();
        }else{
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_item_community_questions,null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        // When the wrapper holds no question, all binding is skipped and a recycled row keeps its
        // previous contents.
        Communityquestionsv2 community = mDatas.get(position).getCommunityquestionsv2();
        if (community !=null){
            if (community.getUid() != null){
                if(!memberWrapMap.containsKey(community.getUid())){
                    // 获取用户头像和用户名称
                    getUsersInfo(community.getUid());
                    // Blanks the avatar and name so a recycled row does not show the previous user
                    // while the lookup runs. The list refresh after the lookup succeeds fills them
                    // in.
                    vh.userHeadSculpture.setImageUrl("");
                    vh.userName.setText("");
                }else{
                    // The map holds this uid, but its Member may still be null; in that case the
                    // fields are blanked just as for a missing entry.
                    Member member = memberWrapMap.get(community.getUid()).getMember();
                    if (member != null) {
                        String userHead = member.getHead();
                        vh.userHeadSculpture.setImageUrl(member.getHead());
                        vh.userName.setText(member.getName());
                    } else {
                        vh.userHeadSculpture.setImageUrl("");
                        vh.userName.setText("");
                    }
                }
            }
            // 社区问答时间
            vh.userPublishTime.setText(StringUtils.friendly_time(community.getIndate()));
            vh.askTitle.setText(community.getTitle());
            vh.askContent.setText(community.getContent());
            // 社区问答配图
            String img1 = community.getImg1();
            String img2 = community.getImg2();
            String img3 = community.getImg3();

            // When all three image strings are null or empty, the whole picture area is hidden.
            if(TextUtils.isEmpty(img1) && TextUtils.isEmpty(img2) && TextUtils.isEmpty(img3)){
                vh.communityPics.setVisibility(View.GONE);
            }else{
                vh.communityPics.setVisibility(View.VISIBLE);
                //判断有多少张图片
                int picNum = getPicNum(img1, img2, img3);
                // With exactly one picture the large single view is used. Whichever of the three
                // fields is non-empty ends up in img, so an image only in img2 is still shown.
                if(picNum == 1){
                    vh.pic.setVisibility(View.VISIBLE);
                    vh.rlPics.setVisibility(View.GONE);
                    String img = "";
                    if(!TextUtils.isEmpty(img1)){
                        img = img1;
                    }
                    if(!TextUtils.isEmpty(img2)){
                        img = img2;
                    }
                    if(!TextUtils.isEmpty(img3)){
                        img = img3;
                    }
                    vh.pic.setImageUrl(img);
                    vh.pic.setOnClickListener(mShowBigImg);
                }else{
                    vh.pic.setVisibility(View.GONE);
                    vh.rlPics.setVisibility(View.VISIBLE);
                    // With two or three pictures, all three slots are hidden first to clear a
                    // recycled row's state. Each non-empty field then shows its own slot, so img1
                    // and img3 alone leave the middle slot hidden.
                    vh.communityPic1.setVisibility(View.GONE);
                    vh.communityPic2.setVisibility(View.GONE);
                    vh.communityPic3.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(img1)){
                        vh.communityPic1.setVisibility(View.VISIBLE);
                        vh.communityPic1.setImageUrl(img1);
                        vh.communityPic1.setOnClickListener(mShowBigImg);
                    }
                    if(!TextUtils.isEmpty(img2)){
                        vh.communityPic2.setVisibility(View.VISIBLE);
                        vh.communityPic2.setImageUrl(img2);
                        vh.communityPic2.setOnClickListener(mShowBigImg);
                    }
                    if(!TextUtils.isEmpty(img3)){
                        vh.communityPic3.setVisibility(View.VISIBLE);
                        vh.communityPic3.setImageUrl(img3);
                        vh.communityPic3.setOnClickListener(mShowBigImg);
                    }
                }
            }
            //社区问答回复数量
            vh.communityNumsValues.setText(""+ StringUtils.getInteger(community.getReplycount()));

            //是否赞过
            boolean hasPraise = containId(num,community.getId());
            // The icon comes from the locally held praised-id set, while the count is requested
            // from the server.
            setHasPraise(vh.communityPraiseValues,hasPraise);

            //设置点赞数量
            setPraiseNum(vh.communityPraiseValues,community);
            // The label shows only when the question's type matches an expert type id. A space is
            // inserted after the name's first character, so "AB" becomes "A B"; this needs a
            // non-empty name.
            List<ExpertType> communityTypes = AppContext.getInstance().getExpertTypes();
            if(communityTypes.size() > 0 && community.getType() != null) {
                for (ExpertType type:communityTypes) {
                    if(type.getId() == community.getType()){
                        vh.tvType.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder(type.getName());
                        builder.insert(1," ");
                        vh.tvType.setText(builder.toString());
                        // The label's background must be a GradientDrawable; it is recoloured with
                        // the matched type's colour code.
                        GradientDrawable draw = (GradientDrawable)vh.tvType.getBackground();
                        draw.setColor(getDrawColor(type.getColourcode()));
                        vh.tvType.setBackground(draw);
                        break;
                    }
                }
            }else{
                vh.tvType.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Counts how many of the three image strings are non-null and non-empty, giving 0 to 3.
     */
    private int getPicNum(String img1, String img2, String img3) {
        int picNum = 0;
        if(!TextUtils.isEmpty(img1)){
            picNum ++;
        }
        if(!TextUtils.isEmpty(img2)){
            picNum ++;
        }
        if(!TextUtils.isEmpty(img3)){
            picNum ++;
        }
        return picNum;
    }

    /**
     * Turns a colour code into an opaque ARGB int. A null code keeps the fallback colour, and a
     * leading '#' is stripped before parsing.
     */
    private int getDrawColor(String colour){
        int drawColor = 0xFFFC984F;
        try{
            if(colour != null) {
                String colourStr = colour;
                if (colourStr.startsWith("#")) {
                    colourStr = colourStr.substring(1);
                }
                // 只取最后六位作为 RGB，并强制不透明
                if (colourStr.length() >= 7) {
                    colourStr = colourStr.substring(colourStr.length() - 6);
                }
                // OR-ing with the high mask makes the colour fully opaque, and the cast keeps the
                // low 32 bits. For example, "#00AA00" gives 0xFF00AA00, and "#80FF8800" is cut to
                // "FF8800" and gives 0xFFFF8800. Non-hex text throws NumberFormatException, which
                // is caught so the fallback colour stays.
                drawColor = (int) (Long.parseLong(colourStr, 16) | 0xffffffffff000000L);

            }
        }catch (NumberFormatException ex){
            ex.printStackTrace();
        }
       return drawColor;
    }

    /**
     * One listener shared by every picture view. It reads the URL the clicked view was loaded with
     * and ignores views that are not CommonImageView.
     */
    private View.OnClickListener mShowBigImg = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (v instanceof CommonImageView) {
                String path = ((CommonImageView) v).getImageUrl();
                showBigImg(activity,path);
            }
        }
    };


    /**
     * Prefixes the stored image path with the fixed image server base and passes the result to
     * ShowBigImageActivity under the extra key "path". Any exception while starting it is printed
     * and swallowed.
     */
    private void showBigImg(Activity activity, String path)
    {
        try{
        String smallUrl = "http://img.example:8083/images/" +path;
        Intent intent = new Intent(activity, ShowBigImageActivity.class);
        intent.putExtra("path",smallUrl);
        activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 重用，process ViewHolder
     *
     */
    public static class ViewHolder {
        //头像
        @InjectView(R.id.user_head_sculpture)
        HeadImageView userHeadSculpture;
        //用户名称
        @InjectView(R.id.user_name)
        TextView userName;
        //用户发布时间
        @InjectView(R.id.user_publish_time)
        TextView userPublishTime;
        //标签
        @InjectView(R.id.tv_type)
        TextView tvType;
        // 提问标题
        @InjectView(R.id.ask_title)
        TextView askTitle;
        // 提问内容
        @InjectView(R.id.ask_content)
        TextView askContent;
        //问答配图
        @InjectView(R.id.community_pic1)
        CommonImageView communityPic1;
        @InjectView(R.id.community_pic2)
        CommonImageView communityPic2;
        @InjectView(R.id.community_pic3)
        CommonImageView communityPic3;
        @InjectView(R.id.community_pics)
        RelativeLayout communityPics;
        //社区问答回复数量
        @InjectView(R.id.community_nums_values)
        public TextView communityNumsValues;

        @InjectView(R.id.rl_pics)
        RelativeLayout rlPics;

        /**
         * The single-picture view, shown instead of the rlPics grid when exactly one image is
         * present.
         */
        @InjectView(R.id.community_pic)
        CommonImageView pic;

        //点赞数量
        @InjectView(R.id.community_praise_values)
        public TextView communityPraiseValues;

        /**
         * Fills every annotated field from the given row. Each id must exist in the row layout, or
         * the lookup for that required view fails.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Requests one member's profile and caches it under the same id the row looked up.
     */
    private void getUsersInfo(final Integer id) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only a response whose code is "OK" is used. Its body is parsed into a
                    // MemberWrap and cached, and the list is redrawn so rows bound while the
                    // lookup ran pick up the member. A parse failure is caught and leaves the
                    // cache unchanged.
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        MemberWrap memberWrap = com.alibaba.fastjson.JSON.parseObject(new JSONObject(content).getString("body"),MemberWrap.class);
                        if(memberWrap != null) {
                            memberWrapMap.put(id,memberWrap);
                            notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getMemberById(id, handler);
    }

    /**
     * 是否已赞
     *
     * @param praiseNum
     * @param id
     * @return
     */
    private boolean containId(PraiseNum praiseNum, Integer id) {
        // Returns false for a null set, a null id, or a null or empty list. Otherwise it scans the
        // list and stops at the first element equal to id, skipping null elements.
        boolean has = false;
        if (praiseNum != null && id != null && praiseNum.getNums() != null && praiseNum.getNums().size() != 0) {
            List<Integer> list = praiseNum.getNums();
            for (Integer integer : list) {
                if (integer != null && integer.equals(id)) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }


    /**
     * 设置点赞数量
     *
     * @param communityPraise
     * @param community
     */
    public void setPraiseNum(final TextView communityPraise, Communityquestionsv2 community) {
        final Integer questionId = community.getId();
        // Tags the view with the question it now shows, so a response that arrives after the row
        // is recycled can be recognised.
        communityPraise.setTag(R.id.community_praise_values, questionId);
        NetRequestApi.getCount(community.getId(), 9, 3, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Object boundId = communityPraise.getTag(R.id.community_praise_values);
                // Drops the response if the view has since been rebound to another question. The
                // check compares the current tag with the id captured at request time, and it
                // works when either is null.
                if (boundId == null ? questionId != null : !boundId.equals(questionId)) {
                    return;
                }
                try{
                    JSONObject jstr = new JSONObject(content);
                    if ("OK".equals(jstr.getString("code"))) {
                        JSONObject bodystr = new JSONObject(content);
                        String body = bodystr.getString("body");
                        // The body is a JSON array of integers whose first element is the count; a
                        // null or empty array shows 0. A response code other than "OK" leaves the
                        // text as it was.
                        List<Integer> list = JSON.parseArray(body,Integer.class);
                        if(list !=null && list.size() > 0){
                            communityPraise.setText(""+String.valueOf(list.get(0)));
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
     * 是否赞过
     *
     * @param communityPraise
     * @param hasPraise
     */
    public void setHasPraise(TextView communityPraise, boolean hasPraise) {
        // Loads both icons on every call and gives each bounds from its minimum size, because
        // setCompoundDrawables draws within bounds already set on the drawable. The chosen icon
        // goes on the left of the count.
        Resources res = activity.getResources();
        Drawable img_has = res.getDrawable(R.drawable.icon_has_praise);
        img_has.setBounds(0, 0, img_has.getMinimumWidth(), img_has
                .getMinimumHeight());
        Drawable img_not = res.getDrawable(R.drawable.icon_praise);
        img_not.setBounds(0, 0, img_not.getMinimumWidth(), img_not
                .getMinimumHeight());
        if(hasPraise){
            communityPraise.setCompoundDrawables(img_has, null, null, null);
        }else{
            communityPraise.setCompoundDrawables(img_not, null, null, null);
        }

    }

    /**
     * The index must be 0 to 4, the length of diseaseBacks; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setDiseaseBack(TextView view, int index) {
        view.setBackgroundResource(diseaseBacks[index]);
    }

}
