/*
 * Renders a list of free consultation orders in one of three layouts, chosen from each order's
 * orderstatu, or a blank TextView for other values. getRealView binds the order to its holder and
 * fills the start time, the doctor's avatar and the doctor's name. It uses cached doctor details
 * from usersMap or requests them by uid. boundOrders remembers which order each recycled holder
 * last showed, so a late response only paints a row still bound to that exact order object.
 */
package com.norlavio.users.adapter;

import android.support.v4.app.FragmentActivity;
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
import com.norlavio.users.bean.Freeorder;
import com.norlavio.users.bean.FreeorderWrap;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryFreeAdapter extends ListBaseAdapter<FreeorderWrap> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm");
    private FragmentActivity activity;
    private Map<Integer,UsersWrap> usersMap = new HashMap<Integer,UsersWrap>();
    /**
     * Compared by reference in the response handler, so a row rebound to an equal but newly loaded
     * Freeorder also drops the pending response.
     */
    private Map<OrderFreeHolder.DocInfoHolder,Freeorder> boundOrders = new HashMap<OrderFreeHolder.DocInfoHolder,Freeorder>();

    public InquiryFreeAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public static final int TYPE_ERROR = -1;//数据错误
    public static final int TYPE_WAIT_CONFIRM = 1;//等待确认
    public static final int TYPE_CONFIRM = 2;//已确认
    public static final int TYPE_REFUSE = 3;//拒接
    /**
     * type的总类型（有几种View）
     */
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * orderstatu 1, 2 and 3 map to waiting, confirmed and refused; any other value, a missing
     * order or an out-of-range position gives TYPE_ERROR.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= mDatas.size()) {
            return TYPE_ERROR;
        }
        Freeorder freeorder = mDatas.get(position).getFreeorder();
        if (freeorder == null) {
            return TYPE_ERROR;
        }
        if (freeorder.getOrderstatu() == 1) {
            return TYPE_WAIT_CONFIRM;
        } else if (freeorder.getOrderstatu() == 2) {
            return TYPE_CONFIRM;
        } else if (freeorder.getOrderstatu() == 3) {
            return TYPE_REFUSE;
        }
        return TYPE_ERROR;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        OrderFreeHolder.DocInfoHolder holder = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_WAIT_CONFIRM:
                    convertView = inflater.inflate(R.layout.order_free_wait_confirm, null);
                    holder = new OrderFreeHolder.WaitConfirmHolder(convertView);
                    break;
                case TYPE_CONFIRM:
                    convertView = inflater.inflate(R.layout.order_free_confirm, null);
                    holder = new OrderFreeHolder.ConfirmHolder(convertView);
                    break;
                case TYPE_REFUSE:
                    convertView = inflater.inflate(R.layout.order_free_refuse, null);
                    holder = new OrderFreeHolder.RefuseHolder(convertView);
                    break;
                default:
                    TextView tv = new TextView(parent.getContext());
                    tv.setText("");
                    convertView = tv;
                    break;
            }
            // The blank TextView is tagged with a null holder, and the later steps skip it through
            // their null checks.
            convertView.setTag(holder);
        } else {
            holder = (OrderFreeHolder.DocInfoHolder) convertView.getTag();
        }
        final Freeorder freeorder = mDatas.get(position).getFreeorder();
        // Rows without an order are returned without recording a binding.
        if (freeorder == null) {
            return convertView;
        }
        boundOrders.put(holder, freeorder);
        // On a cache miss the start time is set here and the doctor info is blanked until the
        // lookup answers.
        if (usersMap.get(freeorder.getUid()) == null) {
            if (holder != null) {
                // INVISIBLE keeps the avatar's space in the layout; initDocInfoView turns it back
                // to VISIBLE once data arrives.
                holder.docHead.setVisibility(View.INVISIBLE);
                holder.docName.setText("");
                holder.tvTime.setText(dateFormat.format(new Date(freeorder.getStarttime())));
            }
            initUserInfo(freeorder.getUid(),freeorder,holder);
        }else {
            initDocInfoView(usersMap.get(freeorder.getUid()).getUsers(),freeorder,holder);
        }
        return convertView;
    }

    /**
     * A "code" other than "OK" leaves the row with the avatar hidden and the name empty; only
     * malformed JSON shows a toast.
     */
    private void initUserInfo(Integer uid,final Freeorder freeorder,final OrderFreeHolder.DocInfoHolder holder) {
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optString("code").equals("OK")) {//数据收取成功
                        Log.e("dsc", content);
                        UsersWrap usersWrap = JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
                        Users users = usersWrap.getUsers();
                        usersMap.put(users.getId(),usersWrap);
                        // Paints only if this holder still shows the same order object the request
                        // was made for.
                        if (boundOrders.get(holder) == freeorder) {
                            initDocInfoView(users,freeorder,holder);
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

    /**
     * Sets the start time again along with the avatar and name, so a cache hit fills the whole row
     * in one call.
     */
    private void initDocInfoView(Users users,Freeorder freeorder,OrderFreeHolder.DocInfoHolder holder) {
        if (holder != null && users != null) {
            holder.docHead.setVisibility(View.VISIBLE);
            holder.docHead.setImageUrl(users.getHead());//医生头像
            holder.docName.setText(StringUtils.getText(users.getName()));//医生名字
            holder.tvTime.setText(dateFormat.format(new Date(freeorder.getStarttime())));//申请时间
        }
    }
}
