/*
 * Runs a text chat with one doctor for one order. onCreate reads the arguments and registers with
 * ImDataCenter; initView builds the list and hides both end bars; initData opens the stored
 * conversation, sends waiting messages and loads the order. The loaded orderState decides whether
 * the input row, the finished bar or the returned bar shows. A successful send sets messageSent
 * and, once both the send and orderState are in, reports the patient's first message time. Chat
 * callbacks and ImDataCenter notices are moved onto the main thread through mHandler, and
 * appraisal results return through onActivityResult to reload the order.
 */
package com.norlavio.users.emchat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.Consultordey;
import com.norlavio.users.bean.ConsultordeyES;
import com.norlavio.users.bean.Doctorprivate;
import com.norlavio.users.bean.DoctorprivateWrap;
import com.norlavio.users.bean.User;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.interf.ReportInterface;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.SelectMedicalRecordDetailActivity;
import com.norlavio.users.util.DialogHelper;
import com.norlavio.users.util.TDevice;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 与医生的图文会话（图文咨询或私人医生订单）。
 * 参数：did 订单id，doc_uid 医生id，doc_name 会话对象（"doctor_"+医生id），doc_nick_name 医生姓名，
 * from 为 "privateDoctor" 时是私人医生订单。
 * 咨询进行中可以发消息；咨询结束（或超时退回）后显示查看建议、评价入口。
 */
public class ChatFragment extends BaseFragment implements ActivityListen, ReportInterface {

    /**
     * Compared with the "from" argument to pick the private-doctor endpoints and parsers.
     */
    private static final String FROM_PRIVATE_DOCTOR = "privateDoctor";
    /** Request code of the appraise dialogs; the result carries extra refresh = "refresh". */
    private static final int REQUEST_CODE_APPRAISE = 45;

    /**
     * ChatFragment$$ViewInjector.inject assigns these eight, so they are not private.
     */
    @InjectView(R.id.tv_over_order_look_suggest)
    TextView mTvOverOrderLookSuggest;
    @InjectView(R.id.tv_over_order_add_comment)
    TextView mTvOverOrderAddComment;
    @InjectView(R.id.tv_over_order_has_comment)
    TextView mTvOverOrderHasComment;
    @InjectView(R.id.rl_over_order)
    RelativeLayout mRlOverOrder;
    @InjectView(R.id.tv_back_order_look_suggest)
    TextView mTvBackOrderLookSuggest;
    @InjectView(R.id.tv_back_order_add_comment)
    TextView mTvBackOrderAddComment;
    @InjectView(R.id.tv_back_order_has_comment)
    TextView mTvBackOrderHasComment;
    @InjectView(R.id.rl_back_order)
    RelativeLayout mRlBackOrder;

    /**
     * Looked up by hand in initView rather than injected.
     */
    private ListView mListView;
    private LinearLayout mLlInput;
    private EditText mEtInput;
    private Button mBtnSend;

    /**
     * 0 when the argument is missing, in which case loadOrderState and postFirstMsgTime do
     * nothing.
     */
    private int did;
    private String docUid;
    private String toChatUsername;
    private String docNickName;
    private boolean isPrivateDoctor;

    private EMConversation conversation;
    private ChatAdapter adapter;
    /** State of the order behind this chat; null until it has been read from the server. */
    private OrderState orderState;
    /**
     * Set before the first-time request goes out so a second send cannot post again; cleared on
     * any failure so the next send retries.
     */
    private boolean firstMsgTimePosted;
    /**
     * Records a send that succeeded before orderState arrived, so loadOrderState can post the
     * first-message time when it does.
     */
    private boolean messageSent;

    /**
     * Bound to the main looper: send callbacks and notices are posted here before any view or flag
     * is touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 when "did" is absent.
            did = args.getInt("did");
            docUid = args.getString("doc_uid");
            toChatUsername = args.getString("doc_name");
            docNickName = args.getString("doc_nick_name");
            // Any other or missing "from" value means a text consultation.
            isPrivateDoctor = FROM_PRIVATE_DOCTOR.equals(args.getString("from"));
        }
        // Example: doc_uid "37" with no doc_name gives the chat account "doctor_37".
        if (TextUtils.isEmpty(toChatUsername) && !TextUtils.isEmpty(docUid)) {
            toChatUsername = "doctor_" + docUid;
        }
        // Registered here and removed in onDestroy, so notices can arrive before any view exists;
        // refreshMessages returns early while adapter is still null.
        ImDataCenter.getInstance().bindListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImDataCenter.getInstance().unbindListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_chat;
    }

    @Override
    public void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_doctor_chat);
        mLlInput = (LinearLayout) view.findViewById(R.id.ll_doctor_chat_input);
        mEtInput = (EditText) view.findViewById(R.id.et_doctor_chat_input);
        mBtnSend = (Button) view.findViewById(R.id.btn_doctor_chat_send);
        // ALWAYS_SCROLL keeps the newest row in view as the list grows.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ChatAdapter();
        mListView.setAdapter(adapter);
        // Nothing is shown until the order state is known.
        mRlOverOrder.setVisibility(View.GONE);
        mRlBackOrder.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // With no chat account there is no conversation: the list stays empty, but the order state
        // still loads.
        if (!TextUtils.isEmpty(toChatUsername)) {
            conversation = EMChatManager.getInstance().getConversation(toChatUsername);
            // Must follow getConversation, since sendPendingMessages uses conversation without a
            // null check.
            sendPendingMessages();
        }
        refreshMessages();
        // Runs after the messages are shown; the reply later sets which of input, finished bar or
        // returned bar is visible.
        loadOrderState();
    }

    @Override
    public void initListener() {
        // The fragment listens on all five views and onClick switches on the view id; the two
        // has-comment texts get no listener.
        mBtnSend.setOnClickListener(this);
        mTvOverOrderLookSuggest.setOnClickListener(this);
        mTvOverOrderAddComment.setOnClickListener(this);
        mTvBackOrderLookSuggest.setOnClickListener(this);
        mTvBackOrderAddComment.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up messages that arrived while the page was hidden and marks them read again.
        refreshMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_doctor_chat_send:
                // trim makes whitespace-only input count as empty.
                String text = mEtInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    AppContext.showToast("发送内容不能为空");
                    return;
                }
                sendText(text);
                // The box is cleared as soon as the send starts, not on success; a failed message
                // stays in the list to be resent by tapping.
                mEtInput.setText("");
                break;
            case R.id.tv_over_order_look_suggest:
            // The finished and returned bars share the same handlers.
            case R.id.tv_back_order_look_suggest:
                lookDoctorSuggest();
                break;
            case R.id.tv_over_order_add_comment:
            case R.id.tv_back_order_add_comment:
                addComment();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the list from the stored conversation and marks it read, since it is on screen.
     */
    private void refreshMessages() {
        if (adapter == null) {
            return;
        }
        // A new list each time, so the adapter never holds the conversation's own list.
        List<EMMessage> messages = new ArrayList<EMMessage>();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.resetUnsetMsgCount();
        }
        adapter.setMessages(messages);
        // Jumps to the last row; skipped on an empty list, where count - 1 would be -1.
        if (mListView != null && adapter.getCount() > 0) {
            mListView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Messages the app stored for this doctor without sending them (the booking notice written
     * after payment) go out when the chat opens.
     */
    private void sendPendingMessages() {
        // Collected first, so the loop over getAllMessages is not running while sendMessage adds
        // to the conversation.
        List<EMMessage> pending = new ArrayList<EMMessage>();
        for (EMMessage message : conversation.getAllMessages()) {
            // SEND with status CREATE means written on the device and never sent; failed messages
            // have status FAIL and are left for the user to tap.
            if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE) {
                pending.add(message);
            }
        }
        for (EMMessage message : pending) {
            sendMessage(message);
        }
    }

    private void sendText(String text) {
        // With no chat account nothing is sent, though onClick has already cleared the typed text.
        if (TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // The recipient is the doctor's chat account.
        message.setReceipt(toChatUsername);
        sendMessage(message);
    }

    private void sendMessage(EMMessage message) {
        // Marked in progress before the refresh at the end, so the row shows the sending label at
        // once.
        message.status = EMMessage.Status.INPROGRESS;
        if (conversation != null) {
            // Added so refreshMessages lists it; a resend passes the same object in again.
            conversation.addMessage(message);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Posted to the main thread, since the work touches views and shared flags.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before postFirstMsgTime so that, if orderState has not arrived,
                        // loadOrderState posts the time later.
                        messageSent = true;
                        postFirstMsgTime();
                        refreshMessages();
                        // handleMessage treats this same notice as a request to reload the list.
                        ImDataCenter.getInstance().noticeListener(ImDataCenter.CHATFRAGMENT_REFRESH);
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter shows a sent message whose status is FAIL with a failure
                        // label and resends it on tap.
                        AppContext.showToast("消息发送失败，点击消息可重新发送");
                        refreshMessages();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Shows the new row straight away in its sending state.
        refreshMessages();
    }

    /**
     * Tells the server when the patient has spoken for the first time in this consultation.
     */
    private void postFirstMsgTime() {
        // Returns when a post is under way or done, when the order has not loaded yet, or when
        // there is no order id.
        if (firstMsgTimePosted || orderState == null || did == 0) {
            return;
        }
        // A stored patient time above 0 means the server already has one, so nothing is sent.
        if (orderState.mfirstmsgtime != null && orderState.mfirstmsgtime > 0) {
            return;
        }
        // Set before the request so another successful send in the meantime returns at the first
        // check.
        firstMsgTimePosted = true;
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    if ("OK".equals(new JSONObject(content).optString("code")) && orderState != null) {
                        // Updates the local copy so later sends stop at the check above and
                        // bothSpoke sees the patient's time.
                        orderState.mfirstmsgtime = System.currentTimeMillis();
                    } else {
                        // A non-OK reply or a parse error clears the flag so the next successful
                        // send tries again.
                        firstMsgTimePosted = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    firstMsgTimePosted = false;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                firstMsgTimePosted = false;
            }
        };
        // Private orders and text consultations use different endpoints, both keyed by did.
        if (isPrivateDoctor) {
            NetRequestApi.postDctorPrivateFirstMsgTime(did, handler);
        } else {
            NetRequestApi.postConsultordeyFirstMsgTime(did, handler);
        }
    }

    /**
     * Reads the order to decide between chatting and the finished (or returned) state.
     */
    private void loadOrderState() {
        // Without an order id there is nothing to load; the input row keeps the visibility the
        // layout gives it.
        if (did == 0) {
            return;
        }
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(jsonObject.optString("code"))) {
                        // getString throws when body is missing; the catch below then shows the
                        // failure toast.
                        String body = jsonObject.getString("body");
                        // Stays null when the body holds no order object; the previous state and
                        // screen are then kept.
                        OrderState state = null;
                        if (isPrivateDoctor) {
                            DoctorprivateWrap wrap = JSON.parseObject(body, DoctorprivateWrap.class);
                            if (wrap != null && wrap.getDoctorprivate() != null) {
                                state = OrderState.of(wrap.getDoctorprivate());
                            }
                        } else {
                            ConsultordeyES es = JSON.parseObject(body, ConsultordeyES.class);
                            if (es != null && es.getConsultordey() != null) {
                                state = OrderState.of(es.getConsultordey());
                            }
                        }
                        if (state != null) {
                            orderState = state;
                            showOrderState();
                            // A message may have been sent before this reply arrived; its first
                            // time is posted now.
                            if (messageSent) {
                                postFirstMsgTime();
                            }
                        }
                    } else {
                        // Shows the server's message, or the default text when the reply has none.
                        AppContext.showToast(jsonObject.optString("message", "获取订单状态失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("获取订单状态失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("获取订单状态失败，请检查您的网络");
            }
        };
        if (isPrivateDoctor) {
            // Each endpoint pairs with the parser above: DoctorprivateWrap for private orders,
            // ConsultordeyES otherwise.
            NetRequestApi.getOtherDoctorPrivateById(did, handler);
        } else {
            NetRequestApi.getDidState(did, handler);
        }
    }

    /**
     * Paid orders: consult status 2 is the running chat; 3, or 4 when both sides have spoken,
     * is finished; 4 otherwise timed out and was returned. Only the running chat takes input.
     */
    private void showOrderState() {
        // Guards against a reply arriving while mRlOverOrder is null.
        if (mRlOverOrder == null || orderState == null) {
            return;
        }
        // Both bars are hidden first so that at most one branch below shows one.
        mRlOverOrder.setVisibility(View.GONE);
        mRlBackOrder.setVisibility(View.GONE);
        // A null status is treated as 0, which falls to the running branch when the order is paid.
        int consultstatu = orderState.consultstatu == null ? 0 : orderState.consultstatu;
        // orderstatu 2 is the paid state.
        boolean paid = orderState.orderstatu != null && orderState.orderstatu == 2;
        // An unpaid order shows neither the input row nor a bar.
        if (!paid) {
            mLlInput.setVisibility(View.GONE);
            return;
        }
        // Example: consultstatu 4 with mfirstmsgtime and ufirstmsgtime both above 0 shows the
        // finished bar; 4 with ufirstmsgtime 0 shows the returned bar.
        if (consultstatu == 3 || (consultstatu == 4 && orderState.bothSpoke())) {
            mLlInput.setVisibility(View.GONE);
            mRlOverOrder.setVisibility(View.VISIBLE);
            showEndButtons(mTvOverOrderLookSuggest, mTvOverOrderAddComment, mTvOverOrderHasComment);
        } else if (consultstatu == 4) {
            mLlInput.setVisibility(View.GONE);
            mRlBackOrder.setVisibility(View.VISIBLE);
            showEndButtons(mTvBackOrderLookSuggest, mTvBackOrderAddComment, mTvBackOrderHasComment);
        } else {
            mLlInput.setVisibility(View.VISIBLE);
        }
    }

    private void showEndButtons(TextView lookSuggest, TextView addComment, TextView hasComment) {
        // A non-zero resultstatu means there is a suggestion to view.
        boolean hasSuggest = orderState.resultstatu != null && orderState.resultstatu != 0;
        lookSuggest.setVisibility(hasSuggest ? View.VISIBLE : View.GONE);
        // A non-zero comment means already appraised, so the add link is swapped for the
        // has-comment text.
        boolean commented = orderState.comment != null && orderState.comment != 0;
        addComment.setVisibility(commented ? View.GONE : View.VISIBLE);
        hasComment.setVisibility(commented ? View.VISIBLE : View.GONE);
    }

    private void lookDoctorSuggest() {
        // Nothing to open before the order has loaded.
        if (orderState == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SelectMedicalRecordDetailActivity.class);
        intent.putExtra("docname", docNickName);
        // -1 is passed for a missing case id instead of unboxing null.
        intent.putExtra("mcid", orderState.mcid == null ? -1 : orderState.mcid);
        intent.putExtra("mcchildid", orderState.mcchildid == null ? -1 : orderState.mcchildid);
        startActivity(intent);
    }

    /**
     * The dialog is started from the activity, which hands the result back to this page.
     */
    private void addComment() {
        Bundle bundle = new Bundle();
        // crid carries this order's id to the appraise dialog.
        bundle.putInt("crid", did);
        if (isPrivateDoctor) {
            // Both dialogs use the same request code, so onActivityResult handles either one.
            DialogHelper.showPriAppraiseDialog(getActivity(), bundle, REQUEST_CODE_APPRAISE);
        } else {
            DialogHelper.showTextAndPhoneAppraiseDialog(getActivity(), bundle, REQUEST_CODE_APPRAISE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the dialog reports refresh, which turns the add link into the
        // has-comment text; a cancelled dialog leaves the page as it is.
        if (requestCode == REQUEST_CODE_APPRAISE && data != null
                && "refresh".equals(data.getStringExtra("refresh"))) {
            loadOrderState();
        }
    }

    /**
     * 举报医生：填写理由后作为意见反馈提交。
     */
    @Override
    public void DoctorReport() {
        // The keyboard is hidden so it does not cover the dialog.
        TDevice.hideKeyboard(getActivity());
        final User user = AppContext.getInstance().getUser_2();
        // Without a logged-in user there is no report, since the feedback request needs the user
        // id.
        if (user == null) {
            return;
        }
        final EditText reason = new EditText(getActivity());
        reason.setHint("请填写举报理由");
        new AlertDialog.Builder(getActivity()).setTitle("举报医生").setView(reason)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = reason.getText().toString().trim();
                        // The positive button dismisses the dialog anyway, so returning here
                        // closes it and an empty reason only gets the toast.
                        if (TextUtils.isEmpty(text)) {
                            AppContext.showToast("请填写举报理由");
                            return;
                        }
                        // Example: docNickName null, docUid "37", did 12 and reason "x" give
                        // 举报医生(医生id:37, 订单id:12): x.
                        postReport(user.getId(), "举报医生" + (docNickName == null ? "" : docNickName)
                                + "(医生id:" + docUid + ", 订单id:" + did + "): " + text);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void postReport(Integer uid, String content) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // Unlike the other replies in this class, code is matched ignoring case here.
                    if ("OK".equalsIgnoreCase(new JSONObject(content).optString("code"))) {
                        AppContext.showToast("举报已提交，我们会尽快处理");
                    } else {
                        AppContext.showToast("举报提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("举报提交失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("举报提交失败，请检查您的网络");
            }
        };
        // Sent through the feedback endpoint with the user id; this class makes no separate report
        // call.
        NetRequestApi.postFeedBack(uid, content, handler);
    }

    @Override
    public void handleMessage(final String msg) {
        // Notices may come from other threads, so the work is posted to mHandler before the list
        // is touched.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any other notice value is ignored.
                if (ImDataCenter.CHATFRAGMENT_REFRESH.equals(msg)) {
                    refreshMessages();
                } else if (ImDataCenter.REF_CON.equals(msg)) {
                    // The doctor closed a consultation.
                    refreshMessages();
                    loadOrderState();
                }
            }
        });
    }

    /**
     * The fields of a consultation or private-doctor order this screen reads.
     */
    private static class OrderState {
        /**
         * Boxed like the source beans, so every field may be null and each reader checks first.
         */
        Integer orderstatu;
        Integer consultstatu;
        Long mfirstmsgtime;
        Long ufirstmsgtime;
        Integer comment;
        Integer resultstatu;
        Integer mcid;
        Integer mcchildid;

        /**
         * Consultordey names its appraisal flag commstatu and its case ids mcid and mcchildid,
         * while Doctorprivate uses commflag, caseid and casechildid; both map onto the same fields
         * here.
         */
        static OrderState of(Consultordey c) {
            OrderState s = new OrderState();
            s.orderstatu = c.getOrderstatu();
            s.consultstatu = c.getConsultstatu();
            s.mfirstmsgtime = c.getMfirstmsgtime();
            s.ufirstmsgtime = c.getUfirstmsgtime();
            s.comment = c.getCommstatu();
            s.resultstatu = c.getResultstatu();
            s.mcid = c.getMcid();
            s.mcchildid = c.getMcchildid();
            return s;
        }

        static OrderState of(Doctorprivate p) {
            OrderState s = new OrderState();
            s.orderstatu = p.getOrderstatu();
            s.consultstatu = p.getConsultstatu();
            s.mfirstmsgtime = p.getMfirstmsgtime();
            s.ufirstmsgtime = p.getUfirstmsgtime();
            s.comment = p.getCommflag();
            s.resultstatu = p.getResultstatu();
            s.mcid = p.getCaseid();
            s.mcchildid = p.getCasechildid();
            return s;
        }

        /**
         * True only when both first-message times are set and above 0.
         */
        boolean bothSpoke() {
            return mfirstmsgtime != null && mfirstmsgtime > 0 && ufirstmsgtime != null && ufirstmsgtime > 0;
        }
    }

    /**
     * Sent messages on the right, received ones on the left; a failed sent message is sent again
     * when tapped.
     */
    private class ChatAdapter extends BaseAdapter {
        /**
         * One formatter per adapter; SimpleDateFormat is not thread-safe, and this one is used
         * only from getView on the main thread.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        private List<EMMessage> messages = new ArrayList<EMMessage>();

        void setMessages(List<EMMessage> messages) {
            // The list is replaced, not copied; refreshMessages hands over a new list each time.
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position serves as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every view below, the click listener included, is set again for
            // each position and a reused row keeps no old state.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_doctor_chat_message, parent, false);
            }
            TextView time = (TextView) convertView.findViewById(R.id.tv_chat_msg_time);
            TextView content = (TextView) convertView.findViewById(R.id.tv_chat_msg_content);
            TextView status = (TextView) convertView.findViewById(R.id.tv_chat_msg_status);
            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.ll_chat_msg_row);

            final EMMessage message = getItem(position);
            boolean isSend = message.direct == EMMessage.Direct.SEND;
            // getMsgTime is in epoch milliseconds and is shown as month-day hour:minute.
            time.setText(timeFormat.format(new Date(message.getMsgTime())));
            content.setText(getContentText(message));
            row.setGravity(isSend ? Gravity.RIGHT : Gravity.LEFT);
            content.setBackgroundResource(isSend ? R.drawable.chat_bubble_send : R.drawable.chat_bubble_receive);
            if (isSend && message.status == EMMessage.Status.FAIL) {
                status.setVisibility(View.VISIBLE);
                status.setText("发送失败");
                // Tapping a failed row resends the same message object.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(message);
                    }
                });
            } else if (isSend && message.status == EMMessage.Status.INPROGRESS) {
                status.setVisibility(View.VISIBLE);
                status.setText("发送中");
                convertView.setOnClickListener(null);
            } else {
                status.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            }
            return convertView;
        }

        private String getContentText(EMMessage message) {
            // Only text bodies show their words; voice and image messages show a label, and any
            // other type shows an empty bubble.
            if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof TextMessageBody) {
                return ((TextMessageBody) message.getBody()).getMessage();
            } else if (message.getType() == EMMessage.Type.VOICE) {
                return "[语音]";
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                return "[图片]";
            }
            return "";
        }
    }
}
