package com.norlavio.users.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.bean.MyMsg;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.HeadImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息适配器
 */
public class MyMsgAdapter extends BaseAdapter {

    private Activity activity;
    private Map<Integer, UsersWrap> usersMap = new HashMap<>();
    private ArrayList<MyMsg> myMsgs = new ArrayList<>();

    public MyMsgAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return myMsgs.size();
    }

    @Override
    public Object getItem(int position) {
        return myMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_msg_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyMsg myMsg = myMsgs.get(position);
        final ViewHolder finalViewHolder = viewHolder;
        finalViewHolder.docName.setTag(myMsg);
        if (usersMap.get(myMsg.getUid()) == null) {
            initUserInfo(myMsg, finalViewHolder);
        } else {
            initMsgView(usersMap.get(myMsg.getUid()).getUsers(), myMsg, finalViewHolder);
        }
        return convertView;
    }

    private void initUserInfo(final MyMsg myMsg, final ViewHolder finalViewHolder) {
        //根据医生id 查询医生信息
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    if (new JSONObject(content).optString("code").equals("OK")) {
                        UsersWrap usersWrap = JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
                        Users users=usersWrap.getUsers();
                        usersMap.put(users.getId(), usersWrap);
                        if (finalViewHolder.docName.getTag() == myMsg) {
                            initMsgView(users, myMsg, finalViewHolder);
                        }
                    }
                } catch (JSONException e) {
                    AppContext.showToast("数据获取异常");
                    e.printStackTrace();
                }
            }
        };

        NetRequestApi.searchDoctorById(myMsg.getUid(), asyncHttpResponseHandler);
    }

    private void initMsgView(final Users users, final MyMsg myMsg, final ViewHolder holder) {
        holder.docHead.setImageUrl(users.getHead());
        holder.docName.setText(StringUtils.getText(users.getName()));
        //取最后一条聊天记录

        EMConversation conversation = EMChatManager.getInstance().getConversation("doctor_" + users.getId());
        EMMessage consultMsg = null;
        List<EMMessage> messages = conversation.getAllMessages();

        //设置过有效期，取有效期结束前一条消息
        Long endTime = myMsg.getEndTime();
        if (endTime != null && endTime != 0) {
            endTime = endTime + 300000;//加5分钟
            if (messages != null && messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    EMMessage msg = messages.get(i);
                    if (msg.getMsgTime() <= endTime) {
                        consultMsg = messages.get(i);
                    }
                }
            }
        } else {
            consultMsg = conversation.getLastMessage();
        }
        if (consultMsg != null) {
            holder.tvConsult.setVisibility(View.VISIBLE);
            if (consultMsg.getType() == EMMessage.Type.TXT) {
                holder.tvConsult.setText(consultMsg.getBody().toString().substring(5, consultMsg.getBody().toString().length() - 1));
            } else if (consultMsg.getType() == EMMessage.Type.VOICE) {
                holder.tvConsult.setText("[语音]");
            } else if (consultMsg.getType() == EMMessage.Type.IMAGE) {
                holder.tvConsult.setText("[图片]");
            }
        }
        //设置过有效期时隐藏未读数
        if (endTime != null && endTime > 0) {
            holder.tvUnreadNum.setVisibility(View.INVISIBLE);
        } else {
            if (conversation.getUnreadMsgCount() > 0) {
                holder.tvUnreadNum.setText(String.valueOf(conversation.getUnreadMsgCount()));
                holder.tvUnreadNum.setVisibility(View.VISIBLE);
            } else {
                holder.tvUnreadNum.setVisibility(View.INVISIBLE);
            }
        }
        // 进入聊天窗口
        holder.llEnterConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在进入聊天页面时，传入聊天对象的信息
                Bundle bundle = new Bundle();
                bundle.putInt("did", myMsg.getDid());
                bundle.putString("doc_uid", users.getId() + "");
                bundle.putString("doc_name", "doctor_" + users.getId());
                bundle.putString("doc_nick_name", users.getName());
                bundle.putString("doc_head",users.getHead());
                if(!TextUtils.isEmpty(myMsg.getFrom())){
                    bundle.putString("from",myMsg.getFrom());
                }
                UIHelper.showChatActivity(activity, bundle);
                holder.tvUnreadNum.setVisibility(View.INVISIBLE);
            }
        });
    }

    static class ViewHolder {
        @InjectView(R.id.doc_head)
        HeadImageView docHead;
        @InjectView(R.id.doc_name)
        TextView docName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_consult)
        TextView tvConsult;
        @InjectView(R.id.tv_unread_num)
        TextView tvUnreadNum;
        @InjectView(R.id.ll_enter_consult)
        LinearLayout llEnterConsult;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void clear() {
        myMsgs.clear();
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MyMsg> myMsgs) {
        if (this.myMsgs != null && myMsgs != null && !myMsgs.isEmpty()) {
            this.myMsgs.addAll(myMsgs);
        }
        Collections.sort(this.myMsgs, new SortMyMsg());
        notifyDataSetChanged();
    }

    private class SortMyMsg implements Comparator<MyMsg> {

        @Override
        public int compare(MyMsg lhs, MyMsg rhs) {
            int flag = 0;
            if (lhs.getStartTime() != null && rhs.getStartTime() != null) {
                Long left = lhs.getStartTime();
                Long right = rhs.getStartTime();

                if (left != null || right != null) {
                    if (left == null && right != null) {
                        flag = 1;
                    } else if (left != null && right == null) {
                        flag = -1;
                    } else {
                        if (left > right) {
                            flag = -1;
                        } else if (!left.equals(right)) {
                            flag = 1;
                        }
                    }
                }
            }
            return flag;
        }
    }
}
