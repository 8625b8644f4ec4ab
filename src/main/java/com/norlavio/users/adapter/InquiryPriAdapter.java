/*
 * Builds the rows of a list of private-doctor consultation orders. It picks one of five row
 * layouts from each order's payment and consultation status, then fills the row with time, price,
 * doctor details and chat state. getItemViewType maps the status fields to a type, getRealView
 * inflates or reuses a row and its holder, and dealWithConvertView fills the parts specific to
 * that type. Doctor details are fetched by id through NetRequestApi and cached in usersMap.
 * boundOrders records which order each holder shows, so a reply that arrives after the row was
 * reused is dropped. Consult rows also read the last message and unread count from the chat SDK
 * conversation named after the doctor.
 */
package com.norlavio.users.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Doctorprivate;
import com.norlavio.users.bean.DoctorprivateWrap;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.ui.SelectMedicalRecordDetailActivity;
import com.norlavio.users.util.DialogHelper;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items are DoctorprivateWrap entries held in the base class's mDatas; a row whose type is
 * TYPE_ERROR renders as an empty TextView with no holder.
 */
public class InquiryPriAdapter extends ListBaseAdapter<DoctorprivateWrap> {

    /**
     * Returned for positions past the data, for entries without a Doctorprivate, and for status
     * pairs that no branch matches.
     */
    public static final int TYPE_ERROR = -1;
//    初始是未付款
    public static final int TYPE_UNPAY = 1;
//    超时未付款
    public static final int TYPE_PAY_TIME_OUT = 2;
//    正在咨询
    public static final int TYPE_CONSULT = 3;
//    咨询结束
    public static final int TYPE_CONSULT_END = 4;
//    过期
    public static final int TYPE_CONSULT_TIME_OUT = 5;
//    退费
    public static final int TYPE_CHARGEBACK = 6;

    /**
     * One formatter shared by every row; the month has no leading zero while the day, hour and
     * minute are two digits.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm");

    /**
     * Cache of doctor details keyed by the user id in the reply and looked up by the order's uid;
     * only successful fetches fill it and nothing clears it.
     */
    private Map<Integer, UsersWrap> usersMap = new HashMap<>();
    // The order each holder is currently bound to, so a late doctor-info reply skips reused rows.
    private Map<OrderPriHolder.DocInfoHolder, Doctorprivate> boundOrders = new HashMap<>();
    /**
     * Used to launch the repay, chat and medical record screens and the appraisal dialog from row
     * clicks.
     */
    private FragmentActivity activity;
    public InquiryPriAdapter(FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: orderstatu 1 gives unpaid, 3 gives payment timed out, and 2 defers to
        // consultstatu (2 in consultation, 3 ended, 4 ended or expired depending on first-message
        // times).
        int type = TYPE_ERROR;
        // Positions at or past the data size yield TYPE_ERROR instead of indexing mDatas.
        if (position >= mDatas.size()){
            return type;
        }
        DoctorprivateWrap doctorprivateWrap = mDatas.get(position);
        Doctorprivate doctorprivate = doctorprivateWrap.getDoctorprivate();
        if (doctorprivate == null) {
            return type;
        }
//        orderstatu;           //订单状态 1未付款 2已付款 3付款超时
        if (doctorprivate.getOrderstatu() == 1){
//           未付款
            type = TYPE_UNPAY;
            return type;
        } else if (doctorprivate.getOrderstatu() == 3){
//            付款超时
            type = TYPE_PAY_TIME_OUT;
            return type;
        } else if (doctorprivate.getOrderstatu() == 2){

//            检查consultstatu, 咨询状态
            if (doctorprivate.getConsultstatu() == 2) {
//                实时咨询中
                type = TYPE_CONSULT;
                return type;
            } else if (doctorprivate.getConsultstatu() == 3) {
//                咨询已关闭
                type = TYPE_CONSULT_END;
                return type;
            } else if (doctorprivate.getConsultstatu() == 4) {
                // 如果医生or患者有一方未发言，则超时
                if (doctorprivate.getMfirstmsgtime() == null ||doctorprivate.getMfirstmsgtime() <= 0
                        || doctorprivate.getUfirstmsgtime() == null ||doctorprivate.getUfirstmsgtime() <= 0) {
                    // Example: mfirstmsgtime 0 with a positive ufirstmsgtime gives
                    // TYPE_CONSULT_TIME_OUT; both times positive gives TYPE_CONSULT_END, the same
                    // row as consultstatu 3.
                    type = TYPE_CONSULT_TIME_OUT;
                } else {
                    type = TYPE_CONSULT_END;
                }
                return type;
            }


        }
        // Reached for orderstatu 2 with a consultstatu other than 2, 3 or 4, or for an orderstatu
        // other than 1, 2 or 3.
        return type;
    }

    @Override
    protected View getRealView(final int position, View mView, ViewGroup mParent) {
        int type = getItemViewType(position);

        final LayoutInflater layoutInflater = LayoutInflater.from(mParent.getContext());
        OrderPriHolder.DocInfoHolder holder = null;
        // A recycled view is taken to match this position's type, so its tagged holder is reused;
        // new views are inflated per type and tagged, and TYPE_ERROR rows get a null tag.
        if (mView == null) {
            switch (type) {
                default:
                    // With holder left null, initDocInfoView does nothing for this row and
                    // dealWithConvertView has no case for it.
                    mView = new TextView(mParent.getContext());
                    ((TextView)mView).setText("");
                    break;
                case TYPE_UNPAY:
                    mView = layoutInflater.inflate(R.layout.order_pri_unpay, null);
                    holder = new OrderPriHolder.UnPayHolder(mView);
                    break;
                case TYPE_PAY_TIME_OUT:
                    mView = layoutInflater.inflate(R.layout.order_pri_pay_time_out, null);
                    holder = new OrderPriHolder.PayTimeOutHolder(mView);
                    break;
                case TYPE_CONSULT:
                    mView = layoutInflater.inflate(R.layout.order_pri_consult, null);
                    holder = new OrderPriHolder.ConsultHolder(mView);
                    break;
                case TYPE_CONSULT_END:
                    mView = layoutInflater.inflate(R.layout.order_pri_consult_end, null);
                    holder = new OrderPriHolder.ConsultEndHolder(mView);
                    break;
                case TYPE_CONSULT_TIME_OUT:
                    mView = layoutInflater.inflate(R.layout.order_pri_consult_time_out, null);
                    holder = new OrderPriHolder.ConsultTimeOutHolder(mView);
                    break;
            }
            mView.setTag(holder);
        } else {
            holder = (OrderPriHolder.DocInfoHolder) mView.getTag();
        }

        DoctorprivateWrap doctorprivateWrap = mDatas.get(position);
        final Doctorprivate doctorprivate = doctorprivateWrap.getDoctorprivate();
        if (holder != null) {
            // Recorded before any fetch starts, so initUserInfo's reply can tell whether this
            // holder still shows the same order; rebinding a recycled holder overwrites the entry.
            boundOrders.put(holder, doctorprivate);
        }
        // Rows without an order stop here after the binding is set to null, so a pending reply for
        // the previous order is ignored.
        if (doctorprivate == null) {
            return mView;
        }

        // A cache miss starts a network fetch that fills the shared header later, and a hit fills
        // it now. dealWithConsult and dealWithConsultEnd make the same check, so on a miss they
        // call initUserInfo again for the same doctor.
        if (usersMap.get(doctorprivate.getUid()) == null) {
            initUserInfo(doctorprivate, holder);
        } else {
//            直接显示医生信息
            initDocInfoView(usersMap.get(doctorprivate.getUid()).getUsers(), holder);
        }

//        需要更新具体的内容
        dealWithConvertView(type, doctorprivate, holder);

        return mView;
    }


//    获取医生基本信息并且调用初始化设置
    private void initUserInfo(final Doctorprivate doctorprivate, final OrderPriHolder.DocInfoHolder holder) {
        final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    // Only replies whose code field is OK are handled; other codes are ignored
                    // without a message, and malformed JSON shows a toast.
                    if (new JSONObject(content).optString("code").equals("OK")) {

                        Log.e("dsc", content);
                        UsersWrap usersWrap = JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
                        final Users users = usersWrap.getUsers();
                        // Cached before the staleness check, so even a reply for a reused row
                        // serves later binds. The key is users.getId() and lookups use
                        // doctorprivate.getUid(), so the cache hits only when the two match.
                        usersMap.put(users.getId(), usersWrap);
                        // Example: holder H bound to order A starts a fetch, the list scrolls, and
                        // H is rebound to order B. When A's reply arrives, boundOrders.get(H) is
                        // B, so H's views are left alone. The comparison is by identity, so a
                        // different Doctorprivate instance for the same order also counts as
                        // stale.
                        if (holder != null && boundOrders.get(holder) != doctorprivate) {
                            return;
                        }
//                        更新共有的信息
                        initDocInfoView(users, holder);
//                        各自类型的信息
                        if (holder instanceof OrderPriHolder.ConsultHolder) {
//                            咨询中的情况
                            initConsultView(users, doctorprivate, (OrderPriHolder.ConsultHolder) holder);
                        }
                        // Only consult and consult-end holders have chat parts that need the
                        // doctor; the other types only get the shared header.
                        if (holder instanceof OrderPriHolder.ConsultEndHolder) {
//                            咨询结束的情况
                            initConsultEndView(users, doctorprivate, (OrderPriHolder.ConsultEndHolder) holder);
                        }
                    }
                } catch (JSONException e) {
                    AppContext.showToast("数据获取异常");
                    e.printStackTrace();
                }
            }
        };
        // The request is keyed by the order's uid, the same value used to look up usersMap.
        NetRequestApi.searchDoctorById(doctorprivate.getUid(), handler);
    }

//    更新共用view
    private void initDocInfoView(Users users, OrderPriHolder.DocInfoHolder holder) {
//        更新共有的信息
        if (holder != null && users != null) {
//                头像显示
            holder.docHead.setImageUrl(users.getHead());
//                姓名显示
            holder.docName.setText(StringUtils.getText(users.getName()));
        }
    }

//    分别更新不同类型的view
    private void dealWithConvertView(int type, Doctorprivate doctorprivate, Object holder) {
        // The casts rely on getRealView having created the holder for this same type; TYPE_ERROR
        // and TYPE_CHARGEBACK fill nothing.
        switch (type) {
            case TYPE_UNPAY:
                dealWithUnpay(doctorprivate, (OrderPriHolder.UnPayHolder) holder);
                break;
            case TYPE_PAY_TIME_OUT:
                dealWithTimeOut(doctorprivate, (OrderPriHolder.PayTimeOutHolder) holder);
                break;
            case TYPE_CONSULT:
                dealWithConsult(doctorprivate, (OrderPriHolder.ConsultHolder) holder);
                break;
            case TYPE_CONSULT_END:
                dealWithConsultEnd(doctorprivate, (OrderPriHolder.ConsultEndHolder) holder);
                break;
            case TYPE_CONSULT_TIME_OUT:
                dealWithConsultTimeOut(doctorprivate, (OrderPriHolder.ConsultTimeOutHolder) holder);
                break;
            case TYPE_CHARGEBACK:
                break;

        }
    }

//    未付款订单view
    private void dealWithUnpay(final Doctorprivate doctorprivate, OrderPriHolder.UnPayHolder holder) {
//        更新时间
        if (doctorprivate.getStarttime() != null) {
            // The time view is switched both ways here, and INVISIBLE keeps its layout space when
            // there is no start time.
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(dateFormat.format(new Date(doctorprivate.getStarttime())));
        } else {
            holder.tvTime.setVisibility(View.INVISIBLE);
        }

//        价格
        holder.tvPrice.setText(getPrice(doctorprivate.getConsultprice()));

        // The listener is replaced on each bind, so a click always repays the order currently
        // shown in this row.
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                重新支付, 跳转到支付界面
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putSerializable("doctorprivate", doctorprivate);
                UIHelper.showRepayActivity(activity, bundle);
            }
        });
    }

//    付款超时订单view
    private void dealWithTimeOut(Doctorprivate doctorprivate, OrderPriHolder.PayTimeOutHolder holder) {
//        更新时间
        if (doctorprivate.getStarttime() != null) {
            holder.tvTime.setText(dateFormat.format(new Date(doctorprivate.getStarttime())));
        } else {
             holder.tvTime.setVisibility(View.GONE);
        }

//        价格
        holder.tvPrice.setText(getPrice(doctorprivate.getConsultprice()));
    }

    /**
     * Time and price are filled as for the other types; the chat preview needs the doctor's id, so
     * it waits for the cache or a fetch.
     */
    private void dealWithConsult(final Doctorprivate doctorprivate, final OrderPriHolder.ConsultHolder holder) {
//        更新时间
        if (doctorprivate.getStarttime() != null) {
            holder.tvTime.setText(dateFormat.format(new Date(doctorprivate.getStarttime())));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

//        价格
        holder.tvPrice.setText(getPrice(doctorprivate.getConsultprice()));

        if (usersMap.get(doctorprivate.getUid()) == null) {
            initUserInfo(doctorprivate, holder);
        } else {
//            直接显示医生信息
            initConsultView(usersMap.get(doctorprivate.getUid()).getUsers(), doctorprivate, holder);
        }
    }

    private void dealWithConsultEnd(final Doctorprivate doctorprivate, final OrderPriHolder.ConsultEndHolder holder) {
//        更新时间
        if (doctorprivate.getStarttime() != null) {
            holder.tvTime.setText(dateFormat.format(new Date(doctorprivate.getStarttime())));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

//        价格
        holder.tvPrice.setText(getPrice(doctorprivate.getConsultprice()));

        // A null or 0 commflag means no comment yet, so the add-comment action shows; any other
        // value shows the has-comment label instead.
        Integer commstatu = doctorprivate.getCommflag();
        if (commstatu == null || commstatu == 0) {
            holder.tvAddComment.setVisibility(View.VISIBLE);
            holder.tvHasComment.setVisibility(View.GONE);
        } else {
            holder.tvAddComment.setVisibility(View.GONE);
            holder.tvHasComment.setVisibility(View.VISIBLE);
        }

        if (usersMap.get(doctorprivate.getUid()) == null) {
            initUserInfo(doctorprivate, holder);
        } else {
//            直接显示医生信息
            initConsultEndView(usersMap.get(doctorprivate.getUid()).getUsers(), doctorprivate, holder);
        }

    }

    private void dealWithConsultTimeOut(final Doctorprivate doctorprivate, final OrderPriHolder.ConsultTimeOutHolder holder) {
//        更新时间
        if (doctorprivate.getStarttime() != null) {
            holder.tvTime.setText(dateFormat.format(new Date(doctorprivate.getStarttime())));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

//        价格
        holder.tvPrice.setText(getPrice(doctorprivate.getConsultprice()));
    }

    private void initConsultView(final Users users, final Doctorprivate doctorprivate, final OrderPriHolder.ConsultHolder holder) {
        // The conversation id is "doctor_" plus the doctor's user id; the same string goes to the
        // chat screen as doc_name.
        EMConversation conversation = EMChatManager.getInstance().getConversation("doctor_" + users.getId());
        EMMessage lastMessage = conversation.getLastMessage();
        int unreadMsgCount = conversation.getUnreadMsgCount();
        // The badge is only updated when the conversation has messages; for an empty conversation
        // it keeps whatever visibility the recycled row had.
        if (conversation.getMsgCount() != 0) {
            if (unreadMsgCount > 0) {
                holder.tvUnreadNum.setVisibility(View.VISIBLE);
                holder.tvUnreadNum.setText("" + unreadMsgCount);
            } else {
                holder.tvUnreadNum.setVisibility(View.INVISIBLE);
            }
        }

        // When there is a last message, its preview replaces the start-inquiry block; without one,
        // the block shows so the user can open the chat.
        if (lastMessage != null) {
            holder.tvConsult.setVisibility(View.VISIBLE);
            holder.llStartInquiry.setVisibility(View.INVISIBLE);

//            最后一条内容显示
            if (lastMessage.getType() == EMMessage.Type.TXT) {
                // Removes the five-character txt:" prefix and the final character from the body's
                // string form, so txt:"hello" becomes hello. Message types other than text, voice
                // and image leave the previous preview text in place.
                holder.tvConsult.setText(lastMessage.getBody().toString().substring("txt:\"".length(), lastMessage.getBody().toString().length()-1));
            } else if(lastMessage.getType() == EMMessage.Type.VOICE) {
                holder.tvConsult.setText("[语音]");
            } else if(lastMessage.getType() == EMMessage.Type.IMAGE) {
                holder.tvConsult.setText("[图片]");
            }
        } else {
            holder.tvConsult.setVisibility(View.INVISIBLE);
            holder.tvConsult.setText("");
            holder.llStartInquiry.setVisibility(View.VISIBLE);
        }

//        进入对话
        holder.llEnterConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("did", doctorprivate.getId());
                bundle.putString("from", "privateDoctor");
                bundle.putString("doc_uid", ""+users.getId());
                bundle.putString("doc_name", "doctor_"+users.getId());
                bundle.putString("doc_nick_name", users.getName());
                bundle.putString("doc_head", users.getHead());
                UIHelper.showChatActivity(activity, bundle);
                // The badge is hidden at once on click; the real count is read again from the
                // conversation on the next bind.
                holder.tvUnreadNum.setVisibility(View.INVISIBLE);
            }
        });

//        开始问诊
        holder.tvStartInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries the same extras as entering the conversation, so both actions open the
                // same chat for this order and doctor.
                Bundle bundle = new Bundle();
                bundle.putString("from", "privateDoctor");
                bundle.putInt("did", doctorprivate.getId());
                bundle.putString("doc_uid", ""+users.getId());
                bundle.putString("doc_name", "doctor_"+users.getId());
                bundle.putString("doc_nick_name", users.getName());
                bundle.putString("doc_head", users.getHead());
                UIHelper.showChatActivity(activity, bundle);
            }
        });
    }

    private void initConsultEndView(final Users users, final Doctorprivate doctorprivate, final OrderPriHolder.ConsultEndHolder holder) {
        EMConversation conversation = EMChatManager.getInstance().getConversation("doctor_" + users.getId());
        EMMessage lastMessage = conversation.getLastMessage();
        // Ended consultations never show an unread badge.
        holder.tvUnreadNum.setVisibility(View.INVISIBLE);

        if (lastMessage != null) {
            holder.tvConsult.setVisibility(View.VISIBLE);

//            最后一条内容显示
            if (lastMessage.getType() == EMMessage.Type.TXT) {
                holder.tvConsult.setText(lastMessage.getBody().toString().substring("txt:\"".length(), lastMessage.getBody().toString().length()-1));
            } else if(lastMessage.getType() == EMMessage.Type.VOICE) {
                holder.tvConsult.setText("[语音]");
            } else if(lastMessage.getType() == EMMessage.Type.IMAGE) {
                holder.tvConsult.setText("[图片]");
            }
        } else {
            // With no last message, only the text is cleared; the view's visibility is not changed
            // here.
            holder.tvConsult.setText("");
        }

//        进入对话
        holder.llEnterConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("did", doctorprivate.getId());
                bundle.putString("doc_uid", ""+users.getId());
                bundle.putString("doc_name", "doctor_"+users.getId());
                bundle.putString("doc_nick_name", users.getName());
                bundle.putString("doc_head", users.getHead());
                UIHelper.showChatActivity(activity, bundle);
                holder.tvUnreadNum.setVisibility(View.INVISIBLE);
            }
        });

//        添加评价
        holder.tvAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The order id is passed to the appraisal dialog under the key crid.
                bundle.putInt("crid", doctorprivate.getId());
                DialogHelper.showPriAppraiseDialog(activity, bundle, 45);
            }
        });

//        查看大夫建议,
        holder.tvLookDocSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record detail screen for the case and child case attached to the
                // order, passing the doctor's username.
                Intent medicalRecorddetailIntent=new Intent(activity, SelectMedicalRecordDetailActivity.class);
                medicalRecorddetailIntent.putExtra("docname", users.getUsername());
                medicalRecorddetailIntent.putExtra("mcid", doctorprivate.getCaseid());
                medicalRecorddetailIntent.putExtra("mcchildid", doctorprivate.getCasechildid());
                activity.startActivity(medicalRecorddetailIntent);
            }
        });
    }

    /**
     * Formats a monthly price by cutting at the first dot, without rounding: "12.50" gives ￥ 12/月,
     * "30" gives ￥ 30/月, and null or empty gives ￥--/月, which has no space after the sign.
     */
    private String getPrice(String price) {
        String sPrice;
        if (TextUtils.isEmpty(price)) {
            sPrice = "￥--/月";
        } else {
            String fPrice;
            if (price.contains(".")) {
                fPrice = price.substring(0, price.indexOf("."));
            } else {
                fPrice = price;
            }
            sPrice = "￥ " + fPrice + "/月";
        }
        return sPrice;
    }
}
