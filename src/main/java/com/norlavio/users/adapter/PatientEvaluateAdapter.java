/*
 * Shows one row per OrdersuWrap with the reviewer's photo and name, the comment time and the
 * comment text. The row data carries only a member id, so getRealView looks that id up in
 * memberWrapMap, and on a miss getUsersInfo requests the member. A successful response stores the
 * MemberWrap and calls notifyDataSetChanged. The redraw that follows finds the entry and fills
 * photo and name. The map is shared by all rows, and the shown code only adds to it.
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
import com.norlavio.users.bean.Ordersu;
import com.norlavio.users.bean.OrdersuWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PatientEvaluateAdapter extends ListBaseAdapter<OrdersuWrap> {

    /**
     * Cache of MemberWrap by member id. Only an OK response with a parsed body adds an entry, so
     * after a failure each later redraw of the row requests the member again.
     */
    private Map<Integer, MemberWrap> memberWrapMap = new HashMap<Integer,MemberWrap>();

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view is reused only when it carries a holder as its tag; otherwise a fresh
        // row is inflated and its holder is stored as the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.patient_evaluate_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrdersuWrap ordersuWrap = mDatas.get(position);

        Ordersu ordersu = ordersuWrap.getOrdersu();

        // If the member is not cached yet, it is requested here. The photo and name are cleared
        // until the redraw that follows a successful response sets them.
        if(!memberWrapMap.containsKey(ordersu.getMid())){
            getUsersInfo(ordersu.getMid());
            holder.ivUserPhoto.setImageUrl(null);
            holder.tvUserName.setText("");
        }else {
            // A cached wrap whose Member is null gives a null image URL and an empty name.
            Member member = memberWrapMap.get(ordersu.getMid()).getMember();
            holder.ivUserPhoto.setImageUrl(member == null ? null : member.getHead());
            holder.tvUserName.setText(member == null ? "" : StringUtils.getText(member.getName()));
        }
        // The pattern gives year-month-day, then two spaces, then the hour on a 24-hour clock and
        // the minute.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd  HH:mm");

        // With a null commtime the date view's text is not set here.
        if(ordersu.getCommtime() != null){
            String time = formatter.format(ordersu.getCommtime());
            holder.tvUserCommentDate.setText(time);
        }

        holder.tvUserComment.setText(StringUtils.getText(ordersu.getCommcontent()));

        return convertView;
    }

    /**
     * The member arrives only through the handler's onSuccess, never as a return value, so the
     * cache fills some time after getRealView has returned.
     */
    private void getUsersInfo(final Integer id) {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jo = new JSONObject(t);
                    // Only the "code" field decides whether the body is used; any value other than
                    // OK leaves the cache unchanged.
                    String code = new JSONObject(t).getString("code");

                    if ("OK".equals(code)){
                        JSONObject jsonObject = new JSONObject(t);
                        String object = jsonObject.getString("body");
                        // fastjson maps the body string onto MemberWrap, and a null result is not
                        // cached.
                        MemberWrap member = JSON.parseObject(object,MemberWrap.class);
                        if(member != null){
                            memberWrapMap.put(id,member);
                            // Redraws every row, so all rows with this member id now take the
                            // cached branch.
                            notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON, or a missing "code" or "body" key, ends here: the error is
                    // printed and nothing is cached.
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getMemberById(id,handler);
    }


    /**
     * Holds a row's four views so a reused row can be refilled without looking them up again; the
     * constructor binds them from the inflated row through ButterKnife.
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
