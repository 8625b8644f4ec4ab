/*
 * Fills rows of a topic reply list from Communityanswersv2Wrap items. A row shows the member
 * bundled with the item when there is one. Otherwise it shows a member fetched by the reply's uid
 * through getUsersInfo and kept in memberWrapMap; the fetch calls notifyDataSetChanged, so the row
 * is redrawn with that member. Each row also shows the reply time as a formatted date, along with
 * the reply content.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Communityanswersv2;
import com.norlavio.users.bean.Communityanswersv2Wrap;
import com.norlavio.users.bean.Member;
import com.norlavio.users.bean.MemberWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 话题探讨回复列表适配器
 */
public class CommunityDetailsAdapter extends ListBaseAdapter<Communityanswersv2Wrap> {
    /**
     * Holds members for replies whose item has no bundled member, keyed by uid. Entries are added
     * only on an OK reply and are never removed.
     */
    private Map<Integer,MemberWrap> memberWrapMap;
    public CommunityDetailsAdapter(){
        memberWrapMap = new HashMap<>();
    }
    @Override
    protected View getRealView(int position, View convertView,
                               ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated anew when convertView is missing or has no tag, so only views built
        // here are cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext())
                    .inflate(R.layout.community_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Communityanswersv2 community = mDatas.get(position).getCommunityanswersv2();
        Member member = mDatas.get(position).getMember();

         // A bundled member takes priority, so the cache is consulted only for items without one.
         // In that branch head and name are cleared first because the row may be recycled.
         if(member!=null){
            holder.userHeadSculpture.setImageUrl(member.getHead());
            holder.userName.setText(StringUtils.getText(member.getName()));
        }else{
            holder.userHeadSculpture.setImageUrl(null);
            holder.userName.setText("");
            if(!memberWrapMap.containsKey(community.getUid())){
                getUsersInfo(community.getUid());
            }else{
                member = memberWrapMap.get(community.getUid()).getMember();
                if(member!=null){
                    member.getHead();
                    holder.userHeadSculpture.setImageUrl(member.getHead());
                    holder.userName.setText(member.getName());
                }
            }
        }
        // new Date reads getIndate as milliseconds since the epoch. The pattern does not zero-pad
        // month and day but does pad hours and minutes, so the fifth of March at 9:07 shows its
        // date part as 3-5 and its time as 09:07.
        SimpleDateFormat formatterNew = new SimpleDateFormat("yyyy-M-d HH:mm");
        holder.userPublishTime.setText(formatterNew.format(new Date(community.getIndate())));
        holder.content.setText(StringUtils.getText(community.getContent()));
        return convertView;

    }
    /**
     * Fetches one member by id. Only a reply with code "OK" and a non-null parsed body is cached
     * under id, after which the list is redrawn. Any other code, or a parse error (which is
     * printed), leaves the uid uncached, so the next draw of that row requests it again.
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
     * Keeps the four row views found by ButterKnife so that recycled rows skip the lookup.
     */
    static class ViewHolder {
        @InjectView(R.id.user_head_sculpture)
        HeadImageView userHeadSculpture;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.user_publish_time)
        TextView userPublishTime;
        @InjectView(R.id.content)
        TextView content;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
