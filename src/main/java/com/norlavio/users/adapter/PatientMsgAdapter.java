/*
 * Shows message board entries, one row per MsgboardWrap, with the sender's photo and name, the
 * entry time and the message text. The sender comes from a member-id cache shared by all rows. On
 * a miss, getRealView blanks photo and name and calls getUsersInfo. An OK response stores the
 * MemberWrap and calls notifyDataSetChanged, and on the next redraw the row reads the cached
 * member. Blank photos here use an empty URL string.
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
import com.norlavio.users.bean.Member;
import com.norlavio.users.bean.MemberWrap;
import com.norlavio.users.bean.Msgboard;
import com.norlavio.users.bean.MsgboardWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PatientMsgAdapter extends ListBaseAdapter<MsgboardWrap> {

    /**
     * MemberWrap by member id. Entries are added only by an OK response with a non-null parsed
     * body; failed requests leave no entry, so the row asks again on its next redraw.
     */
    private Map<Integer, MemberWrap> memberWrapMap = new HashMap<Integer,MemberWrap>();


    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Reuse requires a holder tag on the recycled view; otherwise the row layout is inflated
        // and a new holder is attached as the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.patient_msg_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgboardWrap msgboardWrap = mDatas.get(position);

        // The message data is read from getMsgboardv2 of the wrap.
        Msgboard msgboard = msgboardWrap.getMsgboardv2();

        // On a miss, photo and name are blanked before the request, so a reused row shows no
        // earlier sender while the response is pending.
        if(!memberWrapMap.containsKey(msgboard.getMid())){
           holder.ivUserPhoto.setImageUrl("");
           holder.tvUserName.setText("");
           getUsersInfo(msgboard.getMid());
        }else {
            Member member = memberWrapMap.get(msgboard.getMid()).getMember();
            // A cached MemberWrap with no Member clears the photo with an empty URL and clears the
            // name view.
            if(member != null){
                String url = member.getHead();
                holder.ivUserPhoto.setImageUrl(member.getHead());
                holder.tvUserName.setText(StringUtils.getText(member.getName()));
            }else {
                holder.ivUserPhoto.setImageUrl("");
                holder.tvUserName.setText("");
            }
        }
        // Year-month-day, two spaces, then 24-hour hour and minute.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd  HH:mm");

        // indate is formatted without a null check.
        String time = formatter.format(msgboard.getIndate());
        holder.tvUserCommentDate.setText(time);

        holder.tvUserComment.setText(StringUtils.getText(msgboard.getContent()));

        return convertView;
    }

    /**
     * Fetches one member by id; the result is delivered only to onSuccess below.
     */
    private void getUsersInfo(final Integer id) {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jo = new JSONObject(t);
                    // The "code" field gates the rest: anything other than OK leaves the cache as
                    // it is.
                    String code = new JSONObject(t).getString("code");

                    if ("OK".equals(code)){
                        JSONObject jsonObject = new JSONObject(t);
                        String object = jsonObject.getString("body");
                        // The "body" string is mapped by fastjson onto MemberWrap; a null result
                        // adds nothing.
                        MemberWrap member = JSON.parseObject(object,MemberWrap.class);
                        if(member != null){
                            memberWrapMap.put(id,member);
                            // Every row is redrawn, and rows with this member id then read the
                            // cache.
                            notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    // Bad JSON or a missing "code" or "body" key is caught here, printed, and
                    // leaves no cache entry.
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getMemberById(id,handler);
    }


    /**
     * Keeps the four row views for reuse; the constructor fills them through ButterKnife from the
     * inflated row view.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_user_photo)
        HeadImageView ivUserPhoto;
        @InjectView(R.id.tv_user_name)
        TextView tvUserName;
        @InjectView(R.id.tv_user_comment_date)
        TextView tvUserCommentDate;
        @InjectView(R.id.tv_user_comment)
        TextView tvUserComment;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
