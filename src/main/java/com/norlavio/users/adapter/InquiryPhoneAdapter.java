/*
 * Renders a list of phone-consultation orders, picking one of five row layouts from each order's
 * order status and consult status, with a blank TextView for any other case. getRealView inflates
 * or reuses a row, then fills the doctor's head image and name, the appointment time, and the
 * type-specific fields through dealWithConvertView. Doctor details come from usersMap when cached,
 * or else from an async request whose reply is stored there. holderIds records the user id each
 * holder was last bound to, so a late reply can tell whether its row has since been recycled for
 * another order.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Consultordey;
import com.norlavio.users.bean.ConsultordeyES;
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

public class InquiryPhoneAdapter extends ListBaseAdapter<ConsultordeyES> {
	/*其他*/
	public static final int TYPE_ERROR=-1;
	/*待支付*/
	public static final int TYPE_UNPAY=1;
	/*支付超时*/
	public static final int TYPE_PAY_TIME_OUT=2;
	/*进入沟通*/
	public static final int TYPE_CONSULT=3;
	/*咨询结束*/
	public static final int TYPE_CONSULT_END=4;
	/*咨询超时*/
	public static final int TYPE_CONSULT_TIME_OUT=5;
	/*退款*/
	public static final int TYPE_CHARGEBACK=6;

	/**
	 * Month is unpadded and day is zero-padded, so a one-digit month prints as a single digit but
	 * a one-digit day as two.
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-M-dd HH:mm");
	private FragmentActivity activity;
	/**
	 * Keyed by the user id of each parsed reply; filled only inside initUserInfo's success path,
	 * and nothing in this class removes entries.
	 */
	private Map<Integer, UsersWrap> usersMap = new HashMap<Integer, UsersWrap>();
	/**
	 * Updated on every bind, before any request starts, so it always holds the id a recycled
	 * holder is currently meant to show.
	 */
	private Map<OrderPhoneHolder.DocInfoHolder, Integer> holderIds = new HashMap<OrderPhoneHolder.DocInfoHolder, Integer>();
	
	public InquiryPhoneAdapter(FragmentActivity activity){
		this.activity=activity;
	}
	
	@Override
	public int getViewTypeCount() {
		// Seven slots, one per type constant declared above.
		return 7;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Positions past the data list get the fallback type, which binds as an empty TextView.
		if(position>=mDatas.size()){
			return TYPE_ERROR;
		}
		// Order status 1 gives unpaid and 3 gives payment timeout; status 2 is refined by consult
		// status 2, 3 or 4. For example, order status 2 with consult status 1 falls through to
		// TYPE_ERROR.
		Consultordey consult=mDatas.get(position).getConsultordey();
		if(consult==null){
			return TYPE_ERROR;
		}
		//待支付
		if(consult.getOrderstatu().intValue()==1){
			return TYPE_UNPAY;
		}else if(consult.getOrderstatu().intValue()==3){
			//支付超时
			return TYPE_PAY_TIME_OUT;
		}else if(consult.getOrderstatu().intValue()==2){
			//进入沟通
			if(consult.getConsultstatu().intValue()==2){
				return TYPE_CONSULT;
			}else if(consult.getConsultstatu().intValue()==3){//咨询结束
				return TYPE_CONSULT_END;
			}else if(consult.getConsultstatu().intValue()==4){//咨询超时
				return TYPE_CONSULT_TIME_OUT;
			}
		}
		return TYPE_ERROR;
	}

	@Override
	protected View getRealView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		OrderPhoneHolder.DocInfoHolder holder = null;
		int type = getItemViewType(position);
		LayoutInflater lif = LayoutInflater.from(parent.getContext());
		// New rows are inflated per type; the default branch makes an empty TextView with a null
		// holder, so its tag is null.
		if (convertView == null) {
			switch (type) {
			//待支付
			case TYPE_UNPAY:
				view = lif.inflate(R.layout.order_phone_unpay, null);
				holder = new OrderPhoneHolder.UnPayHolder(view);
				break;
			//支付超时
			case TYPE_PAY_TIME_OUT:
				view = lif.inflate(R.layout.order_phone_pay_time_out, null);
				holder = new OrderPhoneHolder.PayTimeOutHolder(view);
				break;
			//沟通中
			case TYPE_CONSULT:
				view = lif.inflate(R.layout.order_phone_consult, null);
				holder = new OrderPhoneHolder.ConsultHolder(view);
				break;
			//咨询结束
			case TYPE_CONSULT_END:
				view = lif.inflate(R.layout.order_phone_consult_end, null);
				holder = new OrderPhoneHolder.ConsultEndHolder(view);
				break;
			//咨询超时
			case TYPE_CONSULT_TIME_OUT:
				view = lif.inflate(R.layout.order_phone_consult_time_out, null);
				holder = new OrderPhoneHolder.ConsultTimeOutHolder(view);
				break;
			default:
				view = new TextView(parent.getContext());
				((TextView) view).setText("");
			}
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (OrderPhoneHolder.DocInfoHolder) convertView.getTag();
		}
		
		// An item without an order keeps whatever the row already shows and skips all binding.
		final Consultordey consultordey = mDatas.get(position).getConsultordey();
		if(consultordey==null){
			return view;
		}
		holderIds.put(holder, consultordey.getUid());
		// A cache miss starts a request on every bind until a reply for that id succeeds, so quick
		// scrolling can send several requests for the same id.
		if(usersMap.get(consultordey.getUid())==null){
			initUserInfo(consultordey.getUid(), holder);
		}else{
			initDocInfoView(usersMap.get(consultordey.getUid()).getUsers(), holder);
		}
		initOrderTime(holder, consultordey);
		
		dealWithConvertView(type,consultordey,holder);
		return view;
	}

	/**
	 * Only holders that implement OrderTimeHolder have an appointment-time field; starttime is a
	 * Long, which DateFormat formats as epoch milliseconds.
	 */
	private void initOrderTime(OrderPhoneHolder.DocInfoHolder holder, final Consultordey consultordey) {
		if(holder instanceof OrderPhoneHolder.OrderTimeHolder){
			Long starttime = consultordey.getStarttime();
			((OrderPhoneHolder.OrderTimeHolder) holder).tvAppointmentTime.setText(StringUtils.getText("预约通话时间："+dateFormat.format(starttime)));
		}
	}
	
	/**
	 * Fetches one user, caches the parsed UsersWrap, and binds it only if the holder still belongs
	 * to the requested id.
	 */
	private void initUserInfo(final Integer id,final OrderPhoneHolder.DocInfoHolder holder) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.optString("code");
					// Replies with any code other than "OK" are dropped without a message; only a
					// JSON parse failure shows a toast.
					if(code.equals("OK")){
						Log.e("dsc", content);
						UsersWrap userWrap =JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
						Users users = userWrap.getUsers();
						// The cache key is the id inside the reply, not the requested id, so later
						// binds find the entry only if the two match.
						usersMap.put(users.getId(),userWrap);
						Integer currentId = holderIds.get(holder);
						// If a holder asked for id 7 but was rebound to id 9 before the reply,
						// holderIds returns 9, so the data for id 7 is cached but not shown.
						if(id == null ? currentId == null : id.equals(currentId)){
							initDocInfoView(users, holder);
						}
					}
				}catch (JSONException e) {
					AppContext.showToast("数据获取异常");
					e.printStackTrace();
				}
			}
		};
		NetRequestApi.searchDoctorById(id,handler);
	}
	private void initDocInfoView(Users users, final OrderPhoneHolder.DocInfoHolder holder) {
		// Default-type rows pass a null holder, so this guard keeps them from being touched.
		if(holder != null && users !=null){
			holder.docHead.setImageUrl(users.getHead());
			holder.docName.setText(StringUtils.getText(users.getName()));
		}
	}

	
	/**
	 * TYPE_ERROR matches no case, so fallback rows get no type-specific binding.
	 */
	private void dealWithConvertView(int type,final Consultordey consultordey,Object holder){
		switch(type){
		case TYPE_UNPAY:
			dealWithUnpay(consultordey,(OrderPhoneHolder.UnPayHolder)holder);
			break;
		case TYPE_PAY_TIME_OUT:
			dealWithTimeOut(consultordey,(OrderPhoneHolder.PayTimeOutHolder)holder);
			break;
		case TYPE_CONSULT:
			dealWithConsult(consultordey,(OrderPhoneHolder.ConsultHolder)holder);
			break;
		case TYPE_CONSULT_END:
			dealWithConsultEnd(consultordey,(OrderPhoneHolder.ConsultEndHolder)holder);
			break;
		case TYPE_CONSULT_TIME_OUT:
			dealWithConsultTimeOut(consultordey,(OrderPhoneHolder.ConsultTimeOutHolder)holder);
			break;
		}
	}
	/*点击继续支付*/
	private void dealWithUnpay(final Consultordey consultordey,final OrderPhoneHolder.UnPayHolder holder) {
		// Order time comes from indate, in the same format as the appointment time.
		holder.tvTime.setText(dateFormat.format(new Date(consultordey.getIndate())));
		holder.tvPrice.setText(getPrice(consultordey.getConsultprice()));
		holder.tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				// The repay screen receives the whole order together with type 2.
				bundle.putInt("type", 2);
				bundle.putSerializable("consultordey", consultordey);
				UIHelper.showRepayActivity(activity, bundle);
			}
		});
	}
	private void dealWithTimeOut(final Consultordey consultordey,final OrderPhoneHolder.PayTimeOutHolder holder) {
		holder.tvTime.setText(dateFormat.format(new Date(consultordey.getIndate())));
		holder.tvPrice.setText(getPrice(consultordey.getConsultprice()));
	}
	
	private void dealWithConsult(final Consultordey consultordey,final OrderPhoneHolder.ConsultHolder holder) {
		holder.tvTime.setText(dateFormat.format(new Date(consultordey.getIndate())));
		holder.tvPrice.setText(getPrice(consultordey.getConsultprice()));
		
		holder.tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row view supplies the Context for the dialog and for the call intent.
				callPhone(holder.view);
			}
		});
	}
	private void dealWithConsultEnd(final Consultordey consultordey,final OrderPhoneHolder.ConsultEndHolder holder) {
		holder.tvTime.setText(dateFormat.format(new Date(consultordey.getIndate())));
		holder.tvPrice.setText(getPrice(consultordey.getConsultprice()));
		
		// A null or 0 comment status shows the evaluate button; any other value shows the
		// already-commented label instead.
		Integer status = consultordey.getCommstatu();
		if(status!=null&&status!=0){
			holder.tvEvaluate.setVisibility(View.GONE);
			holder.tvHasComment.setVisibility(View.VISIBLE);
		}else{
			holder.tvEvaluate.setVisibility(View.VISIBLE);
			holder.tvHasComment.setVisibility(View.GONE);
			
		}
		// The listener is attached even when the button is hidden, so it fires only once a later
		// bind makes the button visible again.
		holder.tvEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The dialog receives the order id under the key "crid".
				bundle.putInt("crid", consultordey.getId());
				DialogHelper.showTextAndPhoneAppraiseDialog(activity, bundle,45);
			}
		});
	}
	
	private void dealWithConsultTimeOut(final Consultordey consultordey,final OrderPhoneHolder.ConsultTimeOutHolder holder) {
		holder.tvTime.setText(dateFormat.format(new Date(consultordey.getIndate())));
		holder.tvPrice.setText(getPrice(consultordey.getConsultprice()));
	}
	
	
	private void callPhone(final View view){
		// The dialog is shown first, and its window content is replaced afterwards, so the custom
		// layout takes the place of AlertDialog's own.
		final AlertDialog dialog=new AlertDialog.Builder(view.getContext()).create();
		dialog.show();
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.CENTER);
		win.setContentView(R.layout.dialog_call_phone);
		
		TextView phone_num=(TextView) win.findViewById(R.id.phone_num);
		TextView cancel=(TextView) win.findViewById(R.id.cancel);
		TextView call=(TextView) win.findViewById(R.id.call);
		phone_num.setText("400 123 4567");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission; the Context must be an Activity for this cast.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:4001234567"));
				((Activity)view.getContext()).startActivity(intent);
			}
		});
	}
	
	/**
	 * Keeps only the integer part of the price: "128.50" becomes "￥ 128/次", and "99" becomes "￥
	 * 99/次".
	 */
	private String getPrice(String price){
		StringBuilder sb=new StringBuilder();
		String temp=null;
		if(TextUtils.isEmpty(price)){
			// A null or empty price gives a placeholder, which has no space after the currency
			// sign, unlike the normal output.
			return "￥--/次";
		}
		
		if(price.contains(".")){
			temp=price.substring(0,price.indexOf("."));
		}else{
			temp=price;
		}
		sb.append("￥ ").append(temp).append("/次");
		return sb.toString();
	}
}
