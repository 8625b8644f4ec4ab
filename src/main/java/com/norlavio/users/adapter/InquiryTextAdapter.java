/*
 * Renders a list of picture-and-text consultation orders, picking one of five row layouts from
 * each order's payment and consult status codes and filling it through the matching dealWith
 * method. Doctor details come from a network lookup cached in usersMap. Replies can arrive after a
 * row has been recycled, so boundOrders records which order each holder shows, and a reply only
 * draws if that pairing still holds. Consult and consult-end rows also read the chat conversation
 * for that doctor to show a last-message preview and an unread count. Their buttons open chat,
 * repay, rating or medical-record screens, passing the order's fields in a Bundle.
 */
package com.norlavio.users.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.OrderTextHolder.ConsultEndHolder;
import com.norlavio.users.adapter.OrderTextHolder.ConsultHolder;
import com.norlavio.users.adapter.OrderTextHolder.ConsultTimeOutHolder;
import com.norlavio.users.adapter.OrderTextHolder.DocInfoHolder;
import com.norlavio.users.adapter.OrderTextHolder.PayTimeOutHolder;
import com.norlavio.users.adapter.OrderTextHolder.UnPayHolder;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Consultordey;
import com.norlavio.users.bean.ConsultordeyES;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.ui.SelectMedicalRecordDetailActivity;
import com.norlavio.users.util.DialogHelper;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>图文问诊的Adapter
 *
 */
public class InquiryTextAdapter extends ListBaseAdapter<ConsultordeyES> {


    /**
     * Shared by every row to format the order's start time, which new Date reads as epoch
     * milliseconds; the month is unpadded (M) while the day is padded (dd).
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm");
    /**
     * Row types returned by getItemViewType; TYPE_ERROR covers a position past the data, a missing
     * order and any status combination not matched there.
     */
    public static final int TYPE_ERROR = -1;
    public static final int TYPE_UNPAY = 1;
    public static final int TYPE_PAY_TIME_OUT = 2;
    public static final int TYPE_CONSULT = 3;
    public static final int TYPE_CONSULT_END = 4;
    public static final int TYPE_CONSULT_TIME_OUT = 5;
    public static final int TYPE_CHARGEBACK = 6;
    /**
     * Host used to start the repay, chat and record screens and to show the rating dialog.
     */
    private FragmentActivity activity;

    public InquiryTextAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // Seven, the number of TYPE_ constants declared above.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the data size get the error type instead of reading out of range.
        if (position >= mDatas.size()) {
            return TYPE_ERROR;
        }
        ConsultordeyES consultordeyES = mDatas.get(position);
        Consultordey consultordey = consultordeyES.getConsultordey();
        if (consultordey == null) {
            return TYPE_ERROR;
        } else if (consultordey.getOrderstatu() == 1) {//待付款
            return TYPE_UNPAY;
        } else if (consultordey.getOrderstatu() == 3) {//超时取消
            return TYPE_PAY_TIME_OUT;
        } else if (consultordey.getOrderstatu() == 2) {//已付款
            if (consultordey.getConsultstatu() == 2) {//图文问诊中
                return TYPE_CONSULT;
            } else if (consultordey.getConsultstatu() == 3) {//问诊结束
                return TYPE_CONSULT_END;
            } else if (consultordey.getConsultstatu() == 4) {
                if (consultordey.getMfirstmsgtime() != null && consultordey.getMfirstmsgtime() > 0 && consultordey.getUfirstmsgtime() != null && consultordey.getUfirstmsgtime() > 0) {
                    return TYPE_CONSULT_END;
                } else {
                    return TYPE_CONSULT_TIME_OUT;
                }

            }

        }
        // Reached for an order status other than 1, 2 or 3, or for a paid order whose consult
        // status is not 2, 3 or 4.
        return TYPE_ERROR;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Stays null for the fallback TextView row, so that row's tag is null and later calls
        // receive a null holder.
        OrderTextHolder.DocInfoHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Fresh views are inflated per type and tagged with their holder; a recycled view is taken
        // to match the type because the list recycles views per view type.
        if (convertView == null) {
            switch (type) {
                case TYPE_UNPAY:
                    convertView = inflater.inflate(R.layout.order_text_unpay, null);
                    holder = new OrderTextHolder.UnPayHolder(convertView);
                    break;
                case TYPE_PAY_TIME_OUT:
                    convertView = inflater.inflate(R.layout.order_text_pay_time_out, null);
                    holder = new OrderTextHolder.PayTimeOutHolder(convertView);
                    break;
                case TYPE_CONSULT_TIME_OUT:
                    convertView = inflater.inflate(R.layout.order_text_consult_time_out, null);
                    holder = new OrderTextHolder.ConsultTimeOutHolder(convertView);
                    break;
                case TYPE_CONSULT:
                    convertView = inflater.inflate(R.layout.order_text_consult, null);
                    holder = new OrderTextHolder.ConsultHolder(convertView);
                    break;
                case TYPE_CONSULT_END:
                    convertView = inflater.inflate(R.layout.order_text_consult_end, null);
                    holder = new OrderTextHolder.ConsultEndHolder(convertView);
                    break;
                default:
                    // Unmatched types get an empty TextView placeholder with no holder.
                    convertView = new TextView(parent.getContext());
                    ((TextView) convertView).setText("");
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (OrderTextHolder.DocInfoHolder) convertView.getTag();
        }
        // A null order leaves the row as inflated, with no data bound.
        final Consultordey consultordey = mDatas.get(position).getConsultordey();
        if (consultordey == null) {
            return convertView;
        }
        // Records that this holder now shows this order before any request starts, so a late
        // doctor reply for the holder's previous order is dropped.
        boundOrders.put(holder, consultordey);
        // Doctor info is fetched per uid and cached; on a cache hit the header is filled at once
        // from usersMap.
        if (usersMap.get(consultordey.getUid()) == null) {
            initUserInfo(consultordey, holder);
        } else {
            initDocInfoView(usersMap.get(consultordey.getUid()).getUsers(), holder);
        }
        // Type-specific fields are filled last; consult and consult-end handling checks the cache
        // again and may start another lookup.
        dealWithConvertView(type, consultordey, holder);
        return convertView;
    }

    /**
     * Doctor records keyed by user id, filled by initUserInfo; nothing in this class removes
     * entries, so they outlive list refreshes.
     */
    private Map<Integer, UsersWrap> usersMap = new HashMap<Integer, UsersWrap>();

    /**
     * The order each holder currently shows.
     */
    private Map<DocInfoHolder, Consultordey> boundOrders = new HashMap<DocInfoHolder, Consultordey>();

    /**
     * Loads one doctor and caches it. It fills the header and, for consult and consult-end rows,
     * the chat preview on the holder captured at request time, if it still shows that order.
     */
    private void initUserInfo(final Consultordey consultordey, final DocInfoHolder holder) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // Only a reply whose code is OK is used; any other code does nothing, and
                    // malformed JSON shows a toast.
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("OK")) {
                        JSONObject json = new JSONObject(content);
                        UsersWrap usersWrap = JSON.parseObject(json.getString("body"), UsersWrap.class);
                        Users users = usersWrap.getUsers();
                        // Cached under the returned doctor's id before the staleness check, so
                        // even a dropped reply fills the cache for later rows.
                        usersMap.put(users.getId(), usersWrap);
                        // Identity check against the order captured at request time: if the holder
                        // has since been rebound to another order, this reply must not draw over
                        // it.
                        if (boundOrders.get(holder) != consultordey) {
                            return;
                        }
                        initDocInfoView(users, holder);
                        // Preview views exist only on consult and consult-end holders, so other
                        // row types get the header alone.
                        if (holder instanceof ConsultHolder) {
                            initConsultView(users, consultordey, (ConsultHolder) holder);
                        }
                        if (holder instanceof ConsultEndHolder) {
                            initConsultEndView(users, consultordey, (ConsultEndHolder) holder);
                        }
                    }
                } catch (JSONException e) {
                    AppContext.showToast("数据获取异常");
                    e.printStackTrace();
                }
            }
        };
        // The request is keyed by the order's uid.
        NetRequestApi.searchDoctorById(consultordey.getUid(), handler);
    }

    private void initDocInfoView(Users users, DocInfoHolder holder) {
        // Returns quietly for the holder-less fallback row or a missing user.
        if (holder == null || users == null) {
            return;
        }
        holder.docHead.setImageUrl(users.getHead());
        holder.docName.setText(StringUtils.getText(users.getName()));
    }

    /**
     * Dispatches on the type computed in getRealView; each cast matches the holder class inflated
     * for that type, and TYPE_ERROR and TYPE_CHARGEBACK rows are left untouched.
     */
    private void dealWithConvertView(int type, Consultordey consultordey, Object holder) {
        switch (type) {
            case TYPE_ERROR:
                break;
            case TYPE_CHARGEBACK:
                break;
            case TYPE_UNPAY:
                dealWithUnpay(consultordey, (UnPayHolder) holder);
                break;
            case TYPE_PAY_TIME_OUT:
                dealWithTimeOut(consultordey, (PayTimeOutHolder) holder);
                break;
            case TYPE_CONSULT_TIME_OUT:
                dealWithConsultTimeOut(consultordey, (ConsultTimeOutHolder) holder);
                break;
            case TYPE_CONSULT:
                dealWithConsult(consultordey, (ConsultHolder) holder);
                break;
            case TYPE_CONSULT_END:
                dealWithConsultEnd(consultordey, (ConsultEndHolder) holder);
                break;
        }
    }

    private void dealWithUnpay(final Consultordey consultordey, final UnPayHolder holder) {
        //进行order_text_unpay
        holder.tvTime.setText(dateFormat.format(new Date(consultordey.getStarttime())));
        String entry = getPrice(consultordey.getConsultprice());
        holder.tvPrice.setText(entry);
        // The pay button reopens payment with type 1 and the whole order as a Serializable extra.
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("consultordey", consultordey);
                UIHelper.showRepayActivity(activity, bundle);
            }
        });
    }

    private void dealWithTimeOut(Consultordey consultordey, PayTimeOutHolder holder) {
        holder.tvTime.setText(dateFormat.format(new Date(consultordey.getStarttime())));
        String entry = getPrice(consultordey.getConsultprice());
        holder.tvPrice.setText(entry);
    }

    /**
     * Fills time and price, then the chat preview, which needs the doctor's id and so waits for
     * the doctor lookup when the doctor is not cached.
     */
    private void dealWithConsult(final Consultordey consultordey, final ConsultHolder holder) {
        holder.tvTime.setText(dateFormat.format(new Date(consultordey.getStarttime())));
        String entry = getPrice(consultordey.getConsultprice());
        holder.tvPrice.setText(entry);
        // 进行私聊
        if (usersMap.get(consultordey.getUid()) == null) {
            initUserInfo(consultordey, holder);
        } else {
            initConsultView(usersMap.get(consultordey.getUid()).getUsers(), consultordey, holder);
        }
    }

    /**
     * Timed-out consults show only time and price; no chat preview or buttons are bound.
     */
    private void dealWithConsultTimeOut(final Consultordey consultordey, final ConsultTimeOutHolder holder) {
        holder.tvTime.setText(dateFormat.format(new Date(consultordey.getStarttime())));
        String entry = getPrice(consultordey.getConsultprice());
        holder.tvPrice.setText(entry);
    }

    private void dealWithConsultEnd(final Consultordey consultordey, final ConsultEndHolder holder) {
        holder.tvTime.setText(dateFormat.format(new Date(consultordey.getStarttime())));
        String entry = getPrice(consultordey.getConsultprice());
        holder.tvPrice.setText(entry);
        // A null or 0 comment status offers the add-comment button; any other value shows the
        // already-commented label instead.
        Integer commstatu = consultordey.getCommstatu();
        if (commstatu == null || commstatu == 0) {
            holder.tvAddComment.setVisibility(View.VISIBLE);
            holder.tvHasComment.setVisibility(View.GONE);
        } else {
            holder.tvAddComment.setVisibility(View.GONE);
            holder.tvHasComment.setVisibility(View.VISIBLE);
        }
        final Integer resultstatu = consultordey.getResultstatu();
        // A null or 0 result status hides the suggestion link but keeps its space in the layout.
        if (resultstatu == null || resultstatu == 0) {
            holder.tvLookDocSuggest.setVisibility(View.INVISIBLE);
        } else {
            holder.tvLookDocSuggest.setVisibility(View.VISIBLE);
        }
        // As with consult rows, the preview waits on the doctor lookup if the doctor is not
        // cached.
        if (usersMap.get(consultordey.getUid()) == null) {
            initUserInfo(consultordey, holder);
        } else {
            initConsultEndView(usersMap.get(consultordey.getUid()).getUsers(), consultordey, holder);
        }
    }

    private void initConsultView(final Users users, final Consultordey consultordey, final ConsultHolder holder) {
        // Conversation id is "doctor_" plus the doctor's id, the same string passed as doc_name
        // when opening the chat.
        EMConversation conversation = EMChatManager.getInstance().getConversation("doctor_" + users.getId());
        EMMessage lastMessage = conversation.getLastMessage();
        int unreadMsgCount = conversation.getUnreadMsgCount();
        // The badge shows the unread count when it is positive; otherwise INVISIBLE keeps its
        // space in the layout.
        if (unreadMsgCount > 0) {
            holder.tvUnreadNum.setVisibility(View.VISIBLE);
            holder.tvUnreadNum.setText(unreadMsgCount + "");
        } else {
            holder.tvUnreadNum.setVisibility(View.INVISIBLE);
        }
        // With a last message the preview replaces the start-inquiry link; with none the link is
        // shown and the preview cleared.
        if (lastMessage != null) {
            holder.tvConsult.setVisibility(View.VISIBLE);
            holder.llStartInquiry.setVisibility(View.INVISIBLE);
            if (lastMessage.getType() == EMMessage.Type.TXT) {
                // The text preview drops the first five characters and the last one of the body's
                // string form; e.g. a 12-character string keeps characters 5 through 10.
                holder.tvConsult.setText(lastMessage.getBody().toString().substring(5, lastMessage.getBody().toString().length() - 1));
            } else if (lastMessage.getType() == EMMessage.Type.VOICE) {
                holder.tvConsult.setText("[语音]");
            } else if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                holder.tvConsult.setText("[图片]");
            }
        }else {
            holder.tvConsult.setVisibility(View.INVISIBLE);
            holder.tvConsult.setText("");
            holder.llStartInquiry.setVisibility(View.VISIBLE);
        }
        // Entering the chat also hides the unread badge right away, without waiting for the list
        // to be rebuilt.
        holder.llEnterConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到图文会话
                Bundle bundle = new Bundle();
                bundle.putInt("did", consultordey.getId());
                bundle.putString("doc_uid", users.getId() + "");
                bundle.putString("doc_name", "doctor_" + users.getId());
                bundle.putString("doc_nick_name", users.getName());
                bundle.putString("doc_head", users.getHead());
                UIHelper.showChatActivity(activity, bundle);
                holder.tvUnreadNum.setVisibility(View.INVISIBLE);
            }
        });
        // Start-inquiry passes the same bundle but leaves the badge alone.
        holder.tvStartInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到图文会话
                Bundle bundle = new Bundle();
                bundle.putInt("did", consultordey.getId());
                bundle.putString("doc_uid", users.getId() + "");
                bundle.putString("doc_name", "doctor_" + users.getId());
                bundle.putString("doc_nick_name", users.getName());
                bundle.putString("doc_head", users.getHead());
                UIHelper.showChatActivity(activity, bundle);
            }
        });
    }

    /**
     * Empty or null gives "￥--/次"; a decimal is cut at the point, not rounded ("12.99" gives "￥
     * 12/次"); a whole number is used as is ("30" gives "￥ 30/次").
     */
    private String getPrice(String price) {
        String entry;
        if (TextUtils.isEmpty(price)) {
            entry = "￥--/次";
        } else if (price.contains(".")) {
            entry = price.substring(0, price.indexOf("."));
            entry = new StringBuilder().append("￥ ").append(entry).append("/次").toString();
        } else {
            entry = new StringBuilder().append("￥ ").append(price).append("/次").toString();
        }
        return entry;
    }

    /**
     * Unlike the consult view, the preview here is limited to messages near the order's end time
     * and the unread badge is always hidden.
     */
    private void initConsultEndView(final Users users, final Consultordey consultordey, final ConsultEndHolder holder) {
        EMConversation conversation = EMChatManager.getInstance().getConversation("doctor_" + users.getId());
        EMMessage lastMessage = null;
        List<EMMessage> allMessages = conversation.getAllMessages();
        Long endtime = consultordey.getEndtime();
        // Without an end time the conversation's latest message is used.
        if (endtime == null || endtime==0) {
            lastMessage = conversation.getLastMessage();
        } else {
            // The cutoff is end time plus five minutes (300000 ms), and the loop keeps the last
            // message in list order at or before it; e.g. end 1000000 gives cutoff 1300000, and of
            // messages at 900000, 1200000 and 1400000 it picks 1200000.
            endtime = endtime + 5*60*1000 ;
            if (allMessages != null && allMessages.size() > 0) {
                for(int i=0;i<allMessages.size();i++){
                    if(allMessages.get(i).getMsgTime()<=endtime){
                        lastMessage = allMessages.get(i);
                    }
                }
            }
        }
        holder.tvUnreadNum.setVisibility(View.INVISIBLE);
        holder.tvConsult.setVisibility(View.VISIBLE);
        if (lastMessage != null) {
            if (lastMessage.getType() == EMMessage.Type.TXT) {
                holder.tvConsult.setText(lastMessage.getBody().toString().substring(5, lastMessage.getBody().toString().length() - 1));
            } else if (lastMessage.getType() == EMMessage.Type.VOICE) {
                holder.tvConsult.setText("[语音]");
            } else if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                holder.tvConsult.setText("[图片]");
            }
        } else {
            // No qualifying message leaves an empty but visible preview.
            holder.tvConsult.setText("");
        }
        holder.llEnterConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到图文会话
                Bundle bundle = new Bundle();
                bundle.putInt("did", consultordey.getId());
                bundle.putString("doc_uid", users.getId() + "");
                bundle.putString("doc_name", "doctor_" + users.getId());
                bundle.putString("doc_nick_name", users.getName());
                bundle.putString("doc_head", users.getHead());
                UIHelper.showChatActivity(activity, bundle);
                holder.tvUnreadNum.setVisibility(View.INVISIBLE);
            }
        });
        holder.tvAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("crid", consultordey.getId());
                // The rating dialog receives the order id under crid.
                DialogHelper.showTextAndPhoneAppraiseDialog(activity, bundle, 45);
            }
        });
        holder.tvLookDocSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record detail with the order's uname, mcid and mcchildid; the link is
                // only visible when the result status is non-zero.
                Intent medicalRecorddetailIntent = new Intent(activity, SelectMedicalRecordDetailActivity.class);
                medicalRecorddetailIntent.putExtra("docname", consultordey.getUname());
                medicalRecorddetailIntent.putExtra("mcid", consultordey.getMcid());
                medicalRecorddetailIntent.putExtra("mcchildid", consultordey.getMcchildid());
                activity.startActivity(medicalRecorddetailIntent);
            }
        });
    }

}
