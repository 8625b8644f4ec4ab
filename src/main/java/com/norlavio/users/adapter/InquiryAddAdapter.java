/*
 * Renders a list of paid-clinic appointment orders, choosing one of five row layouts from each
 * order's payment and consultation status, or a blank TextView when the status is not recognised.
 * getRealView picks the type, builds or reuses a holder, fills the doctor's avatar and name, then
 * hands off to one dealWith method per type for the time, price and buttons. Doctor details come
 * from an asynchronous lookup by uid and are cached in usersMap. holderUids records which uid each
 * holder was last bound to, so a late response only paints a row that still shows that doctor.
 */
package com.norlavio.users.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Doctorplus;
import com.norlavio.users.bean.DoctorplusWrap;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.util.DialogHelper;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryAddAdapter extends ListBaseAdapter<DoctorplusWrap>{

    /**
     * Formats the order's creation time (getIndate) for every row type; the month is not
     * zero-padded.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm");
    /**
     * Formats the booked clinic day (getConsumetimel) before the morning or afternoon label is
     * appended.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy年M月dd日");
    private FragmentActivity activity;
    /**
     * Cache of doctor lookups, keyed by the id the response reports; it is filled only in
     * initUserInfo and never cleared.
     */
    private Map<Integer,UsersWrap> usersMap = new HashMap<Integer,UsersWrap>();
    /**
     * Last uid bound to each recycled holder, written on every getRealView call and read when a
     * lookup answers, so responses for rows that have since scrolled to another doctor are
     * dropped.
     */
    private Map<OrderAddHolder.DocInfoHolder,Integer> holderUids = new HashMap<OrderAddHolder.DocInfoHolder,Integer>();

    public InquiryAddAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public static final int TYPE_ERROR = -1;//数据错误
    public static final int TYPE_UNPAY = 1;//未支付
    public static final int TYPE_PAY_TIME_OUT = 2;//支付超时
    public static final int TYPE_LOOK_DETAILS = 3;//查看详情
    public static final int TYPE_COMMENT = 4;//评价
    public static final int TYPE_CHARGEBACK = 5;//退款
    public static final int TYPE_CONSULT_TIME_OUT = 6;//咨询超时
    /**
     * type的总类型（有几种View）
     */
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Maps orderstatu 1 to unpaid and 3 to payment timeout; for orderstatu 2 (paid) consultstatu
     * 2, 3 and 4 give details, comment and consult timeout. Example: orderstatu 2 with
     * consultstatu 3 returns TYPE_COMMENT (4). Any other combination, a missing Doctorplus or a
     * position past the data gives TYPE_ERROR.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= mDatas.size()) {
            return TYPE_ERROR;
        }
        Doctorplus doctorplus = mDatas.get(position).getDoctorplus();
        if (doctorplus == null) {
            return TYPE_ERROR;
        }
        if (doctorplus.getOrderstatu() == 1) {
            return TYPE_UNPAY;
        }else if (doctorplus.getOrderstatu() == 3) {
            return TYPE_PAY_TIME_OUT;
        }else if(doctorplus.getOrderstatu() == 2) {//支付成功
            if (doctorplus.getConsultstatu() == 2) {//查看门诊详情
                return TYPE_LOOK_DETAILS;
            }
            if (doctorplus.getConsultstatu() == 3) {//评价
                return TYPE_COMMENT;
            }
            if (doctorplus.getConsultstatu() == 4) {//咨询超时
                return TYPE_CONSULT_TIME_OUT;
            }
            return TYPE_ERROR;
        }else {
            return TYPE_ERROR;
        }
    }

    /**
     * Reuses convertView's tagged holder when given one, so the list must hand back only views of
     * the same type. Doctor info is filled from the cache or requested, then the type-specific
     * fields are filled.
     */
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        OrderAddHolder.DocInfoHolder holder = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_UNPAY:
                    convertView = inflater.inflate(R.layout.order_add_unpay, null);
                    holder = new OrderAddHolder.UnPayHolder(convertView);
                    break;
                case TYPE_PAY_TIME_OUT:
                    convertView = inflater.inflate(R.layout.order_add_pay_time_out, null);
                    holder = new OrderAddHolder.PayTimeOutHolder(convertView);
                    break;
                case TYPE_LOOK_DETAILS:
                    convertView = inflater.inflate(R.layout.order_add_look_detail, null);
                    holder = new OrderAddHolder.LookDetailsHolder(convertView);
                    break;
                case TYPE_COMMENT:
                    convertView = inflater.inflate(R.layout.order_add_comment, null);
                    holder = new OrderAddHolder.CommentHolder(convertView);
                    break;
                case TYPE_CONSULT_TIME_OUT:
                    convertView = inflater.inflate(R.layout.order_add_consult_time_out, null);
                    holder = new OrderAddHolder.ConsultTimeOutHolder(convertView);
                    break;
                default:
                    TextView tv = new TextView(parent.getContext());
                    tv.setText("");
                    convertView = tv;
                    break;
            }
            // In the default branch holder is still null, so the blank TextView is tagged with
            // null.
            convertView.setTag(holder);
        }else {
            holder = (OrderAddHolder.DocInfoHolder) convertView.getTag();
        }
        final Doctorplus doctorplus = mDatas.get(position).getDoctorplus();
        if (doctorplus != null) {
            // Written before the cache check so that a response started for a previous binding of
            // this holder no longer matches.
            holderUids.put(holder, doctorplus.getUid());
            // On a cache miss the old avatar and name are cleared first; otherwise a recycled row
            // would show the previous doctor until the lookup answers.
            if (usersMap.get(doctorplus.getUid()) == null) {
                if (holder != null) {
                    holder.docHead.setImageUrl(null);
                    holder.docName.setText("");
                }
                initUserInfo(doctorplus.getUid(),holder);
            } else {
                initDocInfoView(usersMap.get(doctorplus.getUid()).getUsers(),holder);
            }
            // Does nothing for TYPE_ERROR, so the blank view is returned unchanged.
            dealWithConvertView(type,doctorplus,holder);
        }
        return convertView;
    }

    /**
     * Sends one request per call; scrolling past several rows for the same uncached doctor sends
     * several requests, and the last answer simply overwrites the cache entry.
     */
    private void initUserInfo(final Integer uid,final OrderAddHolder.DocInfoHolder holder) {
                AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Only a "code" of "OK" is acted on; any other code leaves the row
                            // blank without a message.
                            if (jsonObject.optString("code").equals("OK")) {//数据收取成功
                                Log.e("dsc", content);
                                UsersWrap usersWrap = JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
                                Users users = usersWrap.getUsers();
                                // Cached even when the row has moved on, so the next bind of this
                                // doctor is served from usersMap.
                                usersMap.put(users.getId(),usersWrap);
                                // Paints only if the holder is still bound to the uid this request
                                // was made for.
                                if (holderUids.get(holder) != null && holderUids.get(holder).equals(uid)) {
                                    initDocInfoView(users,holder);
                                }
                            }
                        }catch (JSONException e) {
                            AppContext.showToast("数据获取异常");
                            e.printStackTrace();
                        }
                    }
                };
                NetRequestApi.searchDoctorById(uid, asyncHttpResponseHandler);
    }

    //显示医生信息
    private void initDocInfoView(Users users,final OrderAddHolder.DocInfoHolder holder) {
        // Skipped for the null holder of the blank row and for a response without a user object.
        if (holder != null && users != null) {
            holder.docHead.setImageUrl(users.getHead());//医生头像
            holder.docName.setText(StringUtils.getText(users.getName()));//医生名字
        }
    }

    /**
     * 根据显示订单类型处理对应convertView
     */
    private void dealWithConvertView(int type, final Doctorplus doctorplus, OrderAddHolder.DocInfoHolder holder) {
        // Each cast matches the holder class created for the same type in getRealView; a reused
        // view of another type would fail here.
        switch (type) {
            case TYPE_UNPAY:
                dealWithUnpay(doctorplus,(OrderAddHolder.UnPayHolder) holder);
                break;
            case TYPE_PAY_TIME_OUT:
                dealWithTimeOut(doctorplus,(OrderAddHolder.PayTimeOutHolder) holder);
                break;
            case TYPE_LOOK_DETAILS:
                dealWithLookDetails(doctorplus,(OrderAddHolder.LookDetailsHolder) holder);
                break;
            case TYPE_COMMENT:
                dealWithComment(doctorplus,(OrderAddHolder.CommentHolder) holder);
                break;
            case TYPE_CONSULT_TIME_OUT:
                dealWithConsultTimeOut(doctorplus,(OrderAddHolder.ConsultTimeOutHolder) holder);
                break;
        }

    }

    /**
     * 尚未支付
     */
    private void dealWithUnpay(final Doctorplus doctorplus, OrderAddHolder.UnPayHolder holder) {
        // consumeampm 1 appends the morning label; any other value appends the afternoon label.
        holder.tvPlusOrderTime.setText("预约线下门诊时间:" + dateFormat2.format(doctorplus.getConsumetimel()) + (doctorplus.getConsumeampm() == 1 ? " 上午" : "下午"));//预约线下门诊时间
        holder.tvPrice.setText(getPrice(doctorplus.getConsultprice()));//加号门诊费用
        holder.tvTime.setText(dateFormat.format(new Date(doctorplus.getIndate())));
        // The listener is replaced on each bind, so a recycled row always pays for the order it
        // currently shows.
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // type 3 and the whole serialized order are what the repay screen receives.
                bundle.putInt("type",3);
                bundle.putSerializable("doctorplus",doctorplus);
                UIHelper.showRepayActivity(activity,bundle);
            }
        });
    }

    /**
     * 支付超时
     */
    private void dealWithTimeOut(Doctorplus doctorplus, OrderAddHolder.PayTimeOutHolder holder) {
        holder.tvPlusOrderTime.setText("预约线下门诊时间:" + dateFormat2.format(doctorplus.getConsumetimel()) + (doctorplus.getConsumeampm() == 1 ? " 上午" : "下午"));//预约线下门诊时间
        holder.tvPrice.setText(getPrice(doctorplus.getConsultprice()));//加号门诊费用
        holder.tvTime.setText(dateFormat.format(new Date(doctorplus.getIndate())));
    }

    /**
     * 查看详情
     */
    private void dealWithLookDetails(final Doctorplus doctorplus, OrderAddHolder.LookDetailsHolder holder) {
        holder.tvPlusOrderTime.setText("预约线下门诊时间:" + dateFormat2.format(doctorplus.getConsumetimel()) + (doctorplus.getConsumeampm() == 1 ? " 上午" : "下午"));//预约线下门诊时间
        holder.tvPrice.setText(getPrice(doctorplus.getConsultprice()));//加号门诊费用
        holder.tvTime.setText(dateFormat.format(new Date(doctorplus.getIndate())));
        holder.tvLookDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("doctorplus",doctorplus);
                // Passes the full order so the details screen needs no further lookup.
                UIHelper.showAddDetails(activity,bundle);
            }
        });
    }

    /**
     * 评价
     */
    private void dealWithComment(final Doctorplus doctorplus, OrderAddHolder.CommentHolder holder) {
        holder.tvPlusOrderTime.setText("预约线下门诊时间:" + dateFormat2.format(doctorplus.getConsumetimel()) + (doctorplus.getConsumeampm() == 1 ? " 上午" : "下午"));//预约线下门诊时间
        holder.tvPrice.setText(getPrice(doctorplus.getConsultprice()));//加号门诊费用
        holder.tvTime.setText(dateFormat.format(new Date(doctorplus.getIndate())));
        // commflag null or 0 means not yet rated: show the rate button and hide the rated label;
        // any other value does the reverse.
        Integer commstatu = doctorplus.getCommflag();
        if (commstatu == null || commstatu == 0) {
            holder.tvAddComment.setVisibility(View.VISIBLE);//评价按钮
            holder.tvHasComment.setVisibility(View.GONE);//已评价按钮
        } else {
            holder.tvAddComment.setVisibility(View.GONE);//评价按钮
            holder.tvHasComment.setVisibility(View.VISIBLE);//已评价按钮
        }
        // Set even while the button is hidden; it sends the order id as "crid" along with 45 to
        // the rating dialog.
        holder.tvAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("crid",doctorplus.getId());
                DialogHelper.showAddAppraiseDialog(activity,bundle,45);
            }
        });
    }

    /**
     * 咨询超时
     */
    private void dealWithConsultTimeOut(Doctorplus doctorplus, OrderAddHolder.ConsultTimeOutHolder holder) {
        holder.tvPlusOrderTime.setText("预约线下门诊时间:" + dateFormat2.format(doctorplus.getConsumetimel()) + (doctorplus.getConsumeampm() == 1 ? " 上午" : "下午"));//预约线下门诊时间
        holder.tvPrice.setText(getPrice(doctorplus.getConsultprice()));//加号门诊费用
        holder.tvTime.setText(dateFormat.format(new Date(doctorplus.getIndate())));
    }

    /**
     * 计算价格（去掉小数部分）
     */
    private String getPrice(String price) {
        // Empty or null input returns this placeholder as is.
        String priceStr = "￥--/次";
        if (TextUtils.isEmpty(price)) {
            return priceStr;
        }
        // Cuts at the first dot without rounding, so "99.9" becomes "￥ 99/次" and "120" becomes "￥
        // 120/次".
        if (price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        StringBuilder str = new StringBuilder();
        str.append("￥ ").append(price).append("/次");
        priceStr = str.toString();
        return priceStr;
    }
}
