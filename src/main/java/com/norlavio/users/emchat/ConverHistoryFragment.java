/*
 * Shows the chat history between the logged-in user and one doctor within a time window. It takes
 * messages from the local Easemob conversation, or asks the server for history when the local
 * store holds none in that window. onCreate reads the doctor and the window from the fragment
 * arguments and loads data, and onCreateView, onViewCreated, findView and setUpView then build the
 * list and an adapter over the shared messages list. Server text records become messages directly
 * in the request callback. Image and voice records are read from external storage, or first
 * downloaded on a three-thread pool, and then handed to picHandler or voiceHandler, which insert
 * them at the top of the list. The fragment also reacts to string commands dispatched through
 * ImDataCenter and to the results of the dialogs, menus and pickers it starts.
 */
package com.norlavio.users.emchat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.image.WebImageCache;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.bean.ChatrecordWrap;
import com.norlavio.users.bean.MedicineInfo;
import com.norlavio.users.bean.Users;
import com.norlavio.users.emchat.adapter.ConHisMessageAdapter;
import com.norlavio.users.emchat.adapter.ExpressionPagerAdapter;
import com.norlavio.users.emchat.utils.ImageCache;
import com.norlavio.users.emchat.utils.ImageUtils;
import com.norlavio.users.fragment.MedicineDetailsFragment;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.MyAlertDialog;
import com.norlavio.users.util.CommonUtils;
import com.norlavio.users.util.FragmentOperateUtil;
import com.norlavio.users.util.ShowBigImageUtil;
import com.norlavio.users.util.TDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ImDataCenter as an ActivityListen from onCreate until onDestroy, so
 * handleMessage receives the command strings dispatched there. The static instance field points at
 * this fragment from setUpView until onDestroy.
 */
public class ConverHistoryFragment extends Fragment implements ActivityListen {
    /**
     * Private request code checked in onActivityResult: a RESULT_OK for it opens the conclusion
     * prompt, which reports back under TURN_TO_CONCLUTION.
     */
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    /**
     * Request code under which handleMessage starts the ContextMenu activity. onActivityResult
     * then reads RESULT_CODE_COPY or RESULT_CODE_DELETE together with the "position" extra.
     */
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    /**
     * handleMessage's resend branch picks REQUEST_CODE_TEXT, VOICE, PICTURE, LOCATION, FILE or
     * VIDEO according to the type of the message being resent.
     */
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_NET_DISK = 9;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;
    /**
     * Used by selectPicFromCamera and selectPicFromLocal; on RESULT_OK, onActivityResult shows a
     * confirmation dialog for each.
     */
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    /**
     * TURN_TO_CONCLUTION is the request code for the conclusion prompt opened from the
     * REQUEST_CODE_EMPTY_HISTORY branch.
     */
    public static final int TURN_TO_MEDICINE = 26;
    public static final int TURN_TO_CONCLUTION = 27;

    /**
     * 聊天人或群id
     */
    private String toChatUsername;
    /**
     * Created in findView with micImageHandler, which it drives to swap the microphone frame.
     */
    private VoiceRecorder voiceRecorder;
    /**
     * Assigned in setUpView and cleared in onDestroy, so it is null before the view is set up and
     * after destruction.
     */
    public static ConverHistoryFragment instance = null;
    private ConHisMessageAdapter adapter;
    private View more;
    private InputMethodManager manager;
    /**
     * Expression resource names ee_1 to ee_35, filled in findView by getExpressionRes.
     */
    private List<String> reslist;
    private File cameraFile;
    private Drawable[] micImages;
    /**
     * Set to CHATTYPE_SINGLE in setUpView before the adapter is built; that is the only value
     * assigned to it here.
     */
    private int chatType;
    private EMConversation conversation;

    private ImageView iv_emoticons_normal;
    private ImageView iv_emoticons_checked;
    private LinearLayout btnContainer;
    private ImageView micImage;
    private ListView listView;

    public static String playMsgId;
    public static String idstr = "";
    /**
     * Static medicine ids kept as decimal strings. ShowCustomDialog looks each one up in the
     * AppContext medicine map and parses it with Integer.valueOf when an item is clicked.
     */
    public static List<String> idstrs = new ArrayList<>();
    private LinearLayout expressionContainer;
    private ViewPager expressionViewpager;
    private View buttonPressToSpeak;

    /**
     * Start of the window as text. getDataFromOtherFragment stores the argument's milliseconds as
     * decimal text, and setUpView later replaces it with yesterday's date as yyyy-MM-dd. The local
     * filter and the history request read getArguments().getLong("starttime") instead.
     */
    private String starttime;
    /**
     * End of the window in milliseconds since the epoch. It is inclusive in the local filter and
     * is also passed to the history request.
     */
    private long endtime;
    /**
     * Timestamp of the most recent image or audio record seen in the server callback. The handlers
     * read it only as a fallback when their Bundle has no "time" key.
     */
    private long time;
    /**
     * Flag checked by ListScrollListener; it is set and cleared within the same idle-scroll call.
     */
    private boolean isloading;
    private ProgressBar loadmorePB;

    private TextView recordingHint;

    /**
     * Prefix written before an image's local path when an image message is copied, e.g. the path
     * /a/b.jpg is copied as EASEMOBIMG/a/b.jpg.
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";
    /**
     * Result codes returned by the ContextMenu activity; onActivityResult acts only on
     * RESULT_CODE_COPY and RESULT_CODE_DELETE.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;
    /**
     * Chat type values handed to ConHisMessageAdapter through chatType.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final String TAG = "ConverHistoryFragment";

    public static int resendPos;

    private ClipboardManager clipboard;

    private AlertDialog alertDialog;

    /**
     * The one list behind the adapter: setUpView passes this same instance to
     * ConHisMessageAdapter. Additions made after the adapter exists are each followed by
     * notifyDataSetChanged. Local messages are appended in conversation order, while server
     * records are inserted at index 0.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    /**
     * Read from the "doctor" argument. Its id names the local conversation, its username without
     * the user_ prefix is the peer of the history request, and its name and head feed the adapter
     * and the avatar viewer.
     */
    private Users doctor = null;
    /**
     * Number of records in the last non-empty server response. picHandler and voiceHandler scroll
     * to listsize - 1 after inserting.
     */
    private int listsize;
    /**
     * Root view saved in onCreateView. findView looks every widget up in it, so findView only
     * works after onCreateView has run.
     */
    private View mview;
    /**
     * Runs the image and voice downloads. With three threads, at most three files transfer at once
     * and the rest wait in the queue. Handler messages therefore arrive in completion order, not
     * record order.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Receives msg.what from the VoiceRecorder built in findView and shows that frame. The value
     * must lie in 0..13 to index the fourteen drawables.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 切换msg切换图片
            micImage.setImageDrawable(micImages[msg.what]);
        }
    };

    /**
     * Turns a voice record, handed over by the server callback directly or after a download, into
     * a finished VOICE message. The Handler is bound to the looper of the thread that constructs
     * the fragment, so the list and adapter are changed on that thread.
     */
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Bundle keys: issend picks the outgoing or incoming side, filepath is the local file,
            // lenth is the duration as a decimal string, and time is the record's timestamp.
            boolean issend = msg.getData().getBoolean("issend");
            String filepath = msg.getData().getString("filepath");
            String lenth = msg.getData().getString("lenth");
            EMMessage message;
            // issend is true when the record's sender equals the logged-in user's username, which
            // makes this an outgoing message.
            if (issend) {
                message = EMMessage.createSendMessage(null);
            } else {
                message = EMMessage.createReceiveMessage(null);
            }
            // The factory is called with null, so the type is set here before the body is added.
            message.setType(EMMessage.Type.VOICE);
            File file = null;
            try {
                file = new File(filepath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Integer.parseInt throws NumberFormatException for a null or non-numeric length. For
            // example, "12" gives 12, but "12s" ends handleMessage before the message is added.
            VoiceMessageBody voicebody = new VoiceMessageBody(file,
                    Integer.parseInt(lenth));
            message.addBody(voicebody);
            // Status and isAcked are set on the object directly; the message is built only for
            // display and is not handed to the chat manager.
            message.status = EMMessage.Status.SUCCESS;
            message.isAcked = true;
            // Uses the record's own timestamp from the Bundle key "time", falling back to the
            // shared field time when the key is absent.
            message.setMsgTime(msg.getData().getLong("time", time));
            // Inserted at index 0, so each new voice item lands at the top of the list whatever
            // its timestamp.
            messages.add(0, message);
            adapter.notifyDataSetChanged();
            // listsize comes from the last server response, e.g. 5 records select position 4.
            listView.setSelection(listsize - 1);
        }
    };

    /**
     * Works like voiceHandler but for image records: it builds an IMAGE message from the local
     * file, caches a thumbnail bitmap and inserts the message at the top of the list.
     */
    private Handler picHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            boolean issend = msg.getData().getBoolean("issend");
            String filepath = msg.getData().getString("filepath");
            EMMessage message;
            if (issend) {
                message = EMMessage.createSendMessage(null);
            } else {
                message = EMMessage.createReceiveMessage(null);
            }
            message.setType(EMMessage.Type.IMAGE);
            File file = null;
            try {
                file = new File(filepath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageMessageBody imgbody = new ImageMessageBody(file);
            imgbody.setLocalUrl(filepath);
            imgbody.setRemoteUrl(filepath);
            // The cache key is derived from the file path by ImageUtils.getThumbnailImagePath,
            // while the body's local, remote and thumbnail URLs all stay the plain file path.
            String thumbPath = ImageUtils.getThumbnailImagePath(filepath);
            imgbody.setThumbnailUrl(filepath);
            // Decodes the file scaled to a 160 by 160 target and stores the bitmap in ImageCache
            // under thumbPath.
            Bitmap bitmap = com.easemob.util.ImageUtils.decodeScaleImage(
                    filepath, 160, 160);
            ImageCache.getInstance().put(thumbPath, bitmap);
            message.addBody(imgbody);
            message.status = EMMessage.Status.SUCCESS;
            message.setMsgTime(msg.getData().getLong("time", time));
            // Like voice items, images go to index 0, and the list then scrolls to listsize - 1.
            messages.add(0, message);
            adapter.notifyDataSetChanged();
            listView.setSelection(listsize - 1);
        }
    };

    /**
     * Only inflates the layout and keeps the root in mview; widgets are bound later from
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mview = inflater.inflate(R.layout.fragment_chat, container, false);
        return mview;
    }

    /**
     * Runs before onCreateView, so the listener binding and the data load happen before any widget
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unbindListener in onDestroy; from this point on, handleMessage can be
        // called.
        ImDataCenter.getInstance().bindListener(this);
        // Must come before getdata, which reads doctor and endtime.
        getDataFromOtherFragment();
        getdata();
    }

    /**
     * 获得intent数据
     */
    private void getDataFromOtherFragment() {
        // The arguments Bundle must be present; a null from getArguments throws here.
        doctor = (Users) getArguments().getSerializable("doctor");
        // Stored as the decimal text of the millisecond value, e.g. 1500 becomes "1500".
        starttime = getArguments().getLong("starttime") + "";
        endtime = getArguments().getLong("endtime");
        Log.d(TAG, "---doctor---" + doctor);
        Log.d(TAG, "---starttime---" + starttime);
        Log.d(TAG, "---endtime---" + endtime);
        Log.d(TAG, "----endtime-1---" + endtime);
        // A missing "endtime" key reads as 0, and 0 makes the window end at the current time.
        if (TextUtils.isEmpty(endtime + "") || endtime == 0) {
            endtime = new Date().getTime();
            Log.d(TAG, "----endtime-2---" + endtime);
        }
    }

    /**
     * 获取历史消息
     */
    private void getdata() {
        // Any exception in this block, such as a null doctor, makes getdata return at once and
        // skip the 300 ms pause below.
        try {
            // The local conversation id is "doctor_" plus the doctor id, e.g. id 42 gives
            // doctor_42.
            conversation = EMChatManager.getInstance().getConversation(
                    "doctor_" + doctor.getId());
            // Keeps only messages whose time lies between the starttime argument and endtime, both
            // ends inclusive, in the order getAllMessages returns them.
            List<EMMessage> temp = conversation.getAllMessages();
            for (int i = 0; i < temp.size(); i++) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Log.e("dsc", "Msgtime =" + sdf.format(new Date(temp.get(i).getMsgTime())));
                Log.e("dsc", "starttime =" + sdf.format(new Date(getArguments().getLong("starttime"))));
                Log.e("dsc", "endtime =" + sdf.format(new Date(endtime)));
                // Example: with a starttime of 1000 and an endtime of 5000, messages at 1000, 3000
                // and 5000 are kept, and messages at 999 or 5001 are dropped.
                if ((temp.get(i).getMsgTime() >= getArguments().getLong("starttime")) &&
                        (temp.get(i).getMsgTime() <= endtime)) {
                    messages.add(temp.get(i));
                }
            }
            Log.e("dsc", "size =" + messages.size());
            // The server is asked only when the local filter found nothing; otherwise messages
            // already holds the local result and no request is made.
            if (messages.size() == 0) {
                // Callback for the history request. onSuccess parses the JSON reply and continues
                // only when code is "OK". Each record is then converted by msgtype: txt becomes a
                // message at once, img and audio go through a local file and then picHandler or
                // voiceHandler, and any other type is ignored. A JSONException is printed and
                // nothing more is added.
                AsyncHttpResponseHandler catch_ResponseHandler = new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e("dsc", "content =" + content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.optString("code").equals("OK")) {
                                Calendar c = Calendar.getInstance();
                                Date date = null;
                                try {
                                    date = new SimpleDateFormat("yyyy-MM-dd")
                                            .parse(starttime);// 初始日期
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                c.setTime(date);// 设置日历时间
                                c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);// 在日历的天数上减1

                                starttime = new SimpleDateFormat("yyyy-MM-dd")
                                        .format(c.getTime());

                                // A body that is exactly the text "[]" means there are no records,
                                // so nothing is added.
                                if (!jsonObject.getString("body").equals("[]")) {
                                    List<ChatrecordWrap> lists = new ArrayList<ChatrecordWrap>();
                                    // fastjson maps the body array to ChatrecordWrap objects. Each
                                    // item's getChatrecord() supplies the msgtype, from, to, msg,
                                    // url, filename, length and timestamp read below.
                                    lists = JSON.parseArray(
                                            jsonObject.getString("body"),
                                            ChatrecordWrap.class);
                                    // Saved for the handlers, which run later and scroll to
                                    // listsize - 1.
                                    listsize = lists.size();
                                    for (int i2 = 0; i2 < lists.size(); i2++) {
                                        String type = lists.get(i2)
                                                .getChatrecord().getMsgtype();
                                        if (type.equals("txt")) {
                                            EMMessage message;
                                            // A record counts as sent when its from field equals
                                            // the logged-in user's username; any other sender
                                            // makes it a received message.
                                            if (lists
                                                    .get(i2)
                                                    .getChatrecord()
                                                    .getFrom()
                                                    .equals(AppContext
                                                            .getInstance()
                                                            .getUser_2()
                                                            .getUsername())) {
                                                // 发消息
                                                message = EMMessage
                                                        .createSendMessage(null);
                                            } else {
                                                // 接收消息
                                                message = EMMessage
                                                        .createReceiveMessage(null);
                                            }
                                            message.setType(EMMessage.Type.TXT);
                                            TextMessageBody txtBody = new TextMessageBody(
                                                    lists.get(i2)
                                                            .getChatrecord()
                                                            .getMsg());
                                            message.addBody(txtBody);
                                            message.status = EMMessage.Status.SUCCESS;
                                            message.setMsgTime(lists.get(i2)
                                                    .getChatrecord()
                                                    .getTimestamp());
                                            // Each text record is inserted at index 0, so records
                                            // r0, r1 and r2 end up in the order r2, r1, r0 ahead
                                            // of earlier items.
                                            messages.add(0, message);
                                            adapter.notifyDataSetChanged();
                                            // Selects the last row index for this response's size,
                                            // e.g. a 10-record body selects position 9.
                                            listView.setSelection(lists.size() - 1);
                                        } else if (type.equals("img")) {

                                            // The remote file is the fixed files base plus the
                                            // record's url field, while the local copy is named by
                                            // the record's filename field.
                                            final String url = "http://img.media-host.example:8083/files/"
                                                    + lists.get(i2)
                                                    .getChatrecord()
                                                    .getUrl();
                                            final String fname = lists.get(i2)
                                                    .getChatrecord()
                                                    .getFilename();
                                            // Skips the record unless its filename resolves to a
                                            // path strictly inside the img folder under external
                                            // storage. A null name or one like "../x" is rejected
                                            // by isInsideFolder, so the file paths built below
                                            // stay within that folder.
                                            if (!isInsideFolder(Environment
                                                    .getExternalStorageDirectory()
                                                    .getPath()
                                                    + "/winonadownload/data/img", fname)) {
                                                continue;
                                            }

                                            // time is overwritten for each record. msgTime
                                            // captures this record's value for the Bundle, because
                                            // the download Runnable may run after time has moved
                                            // on to a later record.
                                            time = lists.get(i2)
                                                    .getChatrecord()
                                                    .getTimestamp();
                                            final long msgTime = time;
                                            // Uses the same sender rule as the text branch; the
                                            // flag is final so the download Runnable can capture
                                            // it.
                                            final boolean issend;
                                            if (lists
                                                    .get(i2)
                                                    .getChatrecord()
                                                    .getFrom()
                                                    .equals(AppContext
                                                            .getInstance()
                                                            .getUser_2()
                                                            .getUsername())) {
                                                // 发消息
                                                issend = true;
                                            } else {
                                                // 接收消息
                                                issend = false;
                                            }

                                            // A file already saved by an earlier load is posted
                                            // straight to picHandler without a download.
                                            if (new File(Environment
                                                    .getExternalStorageDirectory()
                                                    .getPath()
                                                    + "/winonadownload/data/img/"
                                                    + fname).exists()) {
                                                android.os.Message msg = new android.os.Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("issend",
                                                        issend);
                                                bundle.putString(
                                                        "filepath",
                                                        Environment
                                                                .getExternalStorageDirectory()
                                                                .getPath()
                                                                + "/winonadownload/data/img/"
                                                                + fname);
                                                bundle.putLong("time", msgTime);
                                                msg.setData(bundle);
                                                picHandler.sendMessage(msg);
                                            } else {

                                                // The network and disk work runs on the pool rather
                                                // than the callback's thread, and the finished path
                                                // is then posted to picHandler.
                                                executorService
                                                        .execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    URL myURL = new URL(
                                                                            url);
                                                                    URLConnection conn = myURL
                                                                            .openConnection();
                                                                    conn.connect();
                                                                    InputStream is = conn
                                                                            .getInputStream();
                                                                    if (is == null) {
                                                                        throw new RuntimeException(
                                                                                "stream is null");
                                                                    }

                                                                    // Creates the img folder on first use so that the
                                                                    // FileOutputStream below can open its file.
                                                                    File file = new File(
                                                                            Environment
                                                                                    .getExternalStorageDirectory()
                                                                                    .getPath()
                                                                                    + "/winonadownload/data/img");
                                                                    if (!file
                                                                            .exists()) {
                                                                        file.mkdirs();
                                                                    }
                                                                    FileOutputStream fos = new FileOutputStream(
                                                                            Environment
                                                                                    .getExternalStorageDirectory()
                                                                                    .getPath()
                                                                                    + "/winonadownload/data/img/"
                                                                                    + fname);
                                                                    String filepath = Environment
                                                                            .getExternalStorageDirectory()
                                                                            .getPath()
                                                                            + "/winonadownload/data/img/"
                                                                            + fname;
                                                                    // Copies the response in 1024-byte chunks until read
                                                                    // returns -1, writing only the numrRad bytes each
                                                                    // read produced.
                                                                    byte[] buf = new byte[1024];
                                                                    int numrRad = 0;
                                                                    while ((numrRad = is
                                                                            .read(buf)) != -1) {
                                                                        fos.write(
                                                                                buf,
                                                                                0,
                                                                                numrRad);
                                                                    }
                                                                    is.close();

                                                                    // Built only after the copy loop finishes, so the
                                                                    // handler receives a complete file.
                                                                    android.os.Message msg = new android.os.Message();
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putBoolean(
                                                                            "issend",
                                                                            issend);
                                                                    bundle.putString(
                                                                            "filepath",
                                                                            filepath);
                                                                    bundle.putLong("time", msgTime);
                                                                    msg.setData(bundle);
                                                                    picHandler
                                                                            .sendMessage(msg);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    // On any failure (a bad URL, a connection error or
                                                                    // an I/O error), the partly written local file is
                                                                    // deleted. The next load then finds no file and
                                                                    // downloads it again instead of treating it as
                                                                    // present.
                                                                    new File(Environment
                                                                            .getExternalStorageDirectory()
                                                                            .getPath()
                                                                            + "/winonadownload/data/img/"
                                                                            + fname).delete();
                                                                }
                                                            }
                                                        });
                                            }

                                        } else if (type.equals("audio")) {
                                            Log.e("dsc", "from =" + lists.get(i2).getChatrecord().getFrom());
                                            Log.e("dsc", "to =" + lists.get(i2).getChatrecord().getTo());
                                            // Audio records follow the same path as images, using
                                            // the voice folder and voiceHandler. They also carry
                                            // the length string that voiceHandler parses as the
                                            // duration.
                                            final String url = "http://img.media-host.example:8083/files/"
                                                    + lists.get(i2)
                                                    .getChatrecord()
                                                    .getUrl();
                                            final String fname = lists.get(i2)
                                                    .getChatrecord()
                                                    .getFilename();
                                            time = lists.get(i2)
                                                    .getChatrecord()
                                                    .getTimestamp();
                                            final String lenth = lists.get(i2)
                                                    .getChatrecord()
                                                    .getLength();
                                            final long msgTime = time;
                                            // Applies the same containment check as for images,
                                            // against the voice folder; a record that fails it is
                                            // skipped before any file access.
                                            if (!isInsideFolder(Environment
                                                    .getExternalStorageDirectory()
                                                    .getPath()
                                                    + "/winonadownload/data/voice", fname)) {
                                                continue;
                                            }
                                            final boolean issend;
                                            if (lists
                                                    .get(i2)
                                                    .getChatrecord()
                                                    .getFrom()
                                                    .equals(AppContext
                                                            .getInstance()
                                                            .getUser_2()
                                                            .getUsername())) {
                                                // 发消息
                                                issend = true;
                                            } else {
                                                // 接收消息
                                                issend = false;
                                            }

                                            // An existing voice file is handed to voiceHandler
                                            // without downloading.
                                            if (new File(Environment
                                                    .getExternalStorageDirectory()
                                                    .getPath()
                                                    + "/winonadownload/data/voice/"
                                                    + fname).exists()) {
                                                android.os.Message msg = new android.os.Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("issend",
                                                        issend);
                                                bundle.putString(
                                                        "filepath",
                                                        Environment
                                                                .getExternalStorageDirectory()
                                                                .getPath()
                                                                + "/winonadownload/data/voice/"
                                                                + fname);
                                                bundle.putString("lenth", lenth);
                                                bundle.putLong("time", msgTime);
                                                msg.setData(bundle);
                                                voiceHandler.sendMessage(msg);
                                            } else {

                                                // Downloads the voice file on the shared pool, then
                                                // posts the path, length and time to voiceHandler. A
                                                // failure deletes the partly written file, as in the
                                                // image branch.
                                                executorService
                                                        .execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    URL myURL = new URL(
                                                                            url);
                                                                    URLConnection conn = myURL
                                                                            .openConnection();
                                                                    conn.connect();
                                                                    InputStream is = conn
                                                                            .getInputStream();
                                                                    if (is == null) {
                                                                        throw new RuntimeException(
                                                                                "stream is null");
                                                                    }

                                                                    File file = new File(
                                                                            Environment
                                                                                    .getExternalStorageDirectory()
                                                                                    .getPath()
                                                                                    + "/winonadownload/data/voice");
                                                                    if (!file
                                                                            .exists()) {
                                                                        file.mkdirs();
                                                                    }
                                                                    FileOutputStream fos = new FileOutputStream(
                                                                            Environment
                                                                                    .getExternalStorageDirectory()
                                                                                    .getPath()
                                                                                    + "/winonadownload/data/voice/"
                                                                                    + fname);
                                                                    String filepath = Environment
                                                                            .getExternalStorageDirectory()
                                                                            .getPath()
                                                                            + "/winonadownload/data/voice/"
                                                                            + fname;
                                                                    byte[] buf = new byte[1024];
                                                                    int numrRad = 0;
                                                                    while ((numrRad = is
                                                                            .read(buf)) != -1) {
                                                                        fos.write(
                                                                                buf,
                                                                                0,
                                                                                numrRad);
                                                                    }
                                                                    is.close();

                                                                    android.os.Message msg = new android.os.Message();
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putBoolean(
                                                                            "issend",
                                                                            issend);
                                                                    bundle.putString(
                                                                            "filepath",
                                                                            filepath);
                                                                    bundle.putString(
                                                                            "lenth",
                                                                            lenth);
                                                                    bundle.putLong("time", msgTime);
                                                                    msg.setData(bundle);
                                                                    voiceHandler
                                                                            .sendMessage(msg);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    new File(Environment
                                                                            .getExternalStorageDirectory()
                                                                            .getPath()
                                                                            + "/winonadownload/data/voice/"
                                                                            + fname).delete();
                                                                }
                                                            }
                                                        });
                                            }

                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The request peer is the doctor's username with every "user_" removed and then
                // trimmed, e.g. "user_77 " gives "77".
                String to = doctor.getUsername().replace("user_", "").trim();
                // Sends the logged-in user's phone and that peer, with the numeric starttime
                // argument and endtime as the window. The reply is handled by the callback above.
                NetRequestApi.getChatHistory(AppContext.getInstance()
                        .getUser_2().getPhone(), to, getArguments().getLong(
                        "starttime"), endtime, 1, 200, catch_ResponseHandler);

            }
        } catch (Exception e) {
            // Errors end the load without notice; messages keeps whatever was appended before the
            // failure.
            return;
        }

        // Blocks the calling thread for 300 ms after the local load or after starting the request;
        // the request itself still completes asynchronously.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
    }

    /**
     * findView must run before setUpView, which uses the listView, more and emoticon views that
     * findView assigns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        setUpView();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        super.onDestroy();
        // Clearing instance and unbinding here closes the span opened in onCreate and setUpView,
        // so ImDataCenter commands stop reaching this fragment.
        instance = null;
        ImDataCenter.getInstance().unbindListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists here because setUpView runs from onViewCreated, which comes before
        // onResume.
        adapter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化
     */
    private void findView() {
        // Every lookup goes through mview, the root saved in onCreateView.
        micImage = (ImageView) mview.findViewById(R.id.mic_image);
        recordingHint = (TextView) mview.findViewById(R.id.recording_hint);
        listView = (ListView) mview.findViewById(R.id.list);
        buttonPressToSpeak = mview.findViewById(R.id.btn_press_to_speak);
        expressionViewpager = (ViewPager) mview.findViewById(R.id.vPager);
        expressionContainer = (LinearLayout) mview
                .findViewById(R.id.ll_face_container);
        btnContainer = (LinearLayout) mview.findViewById(R.id.ll_btn_container);
        iv_emoticons_normal = (ImageView) mview
                .findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked = (ImageView) mview
                .findViewById(R.id.iv_emoticons_checked);
        loadmorePB = (ProgressBar) mview.findViewById(R.id.pb_load_more);
        // Starts with the normal emoticon icon shown and the checked one hidden, the same state
        // the list's touch listener restores.
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        more = mview.findViewById(R.id.more);

        // 动画资源文件,用于录制语音时
        micImages = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14),};

        // 表情list
        reslist = getExpressionRes(35);
        // 初始化表情viewpager
        List<View> views = new ArrayList<View>();
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));

        // The recorder is given micImageHandler, whose msg.what selects one of the fourteen frames
        // above.
        voiceRecorder = new VoiceRecorder(micImageHandler);
    }


    /**
     * 设置adapter
     */
    private void setUpView() {
        // Publishes this fragment through the static instance once its views exist.
        instance = this;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Sets starttime to yesterday's date in yyyy-MM-dd form. The local filter and the request
        // read the numeric argument instead.
        c.add(Calendar.DATE, -1);
        starttime = f.format(c.getTime());

        // This is the text-only android.text.ClipboardManager; onActivityResult writes copied text
        // and image paths through it.
        clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        manager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the fragment opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        chatType = CHATTYPE_SINGLE;
        // 点聊逻辑
        if (chatType == CHATTYPE_SINGLE) {
            toChatUsername = doctor.getName();
        }
        // The adapter receives the same messages list this fragment fills, plus the head values of
        // the user and the doctor for the avatars.
        adapter = new ConHisMessageAdapter(getActivity(), toChatUsername,
                chatType, AppContext.getInstance().getUser_2().getHead(),
                doctor.getHead(), messages
        );
        listView.setAdapter(adapter);
        // See ListScrollListener for what an idle scroll at the top does.
        listView.setOnScrollListener(new ListScrollListener());
        // Jumps to the last row when the list already has items, e.g. 12 items select position 11;
        // an empty list stays where it is.
        int count = listView.getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
        // Any touch on the list hides the keyboard and collapses the more, expression and button
        // panels, and resets the emoticon toggle.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TDevice.hideKeyboard(getActivity());
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                expressionContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                // Returning false lets the ListView still handle the touch, so scrolling and item
                // clicks keep working.
                return false;
            }
        });
    }

    /**
     * 长按删除监听，删除消息记录
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Context-menu results are handled first, then RESULT_OK results of the other requests;
        // the two checks are independent of each other.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) { // 长按删除监听
            switch (resultCode) {
                case RESULT_CODE_COPY: // 复制消息
                    if (data != null) {
                        // The row index comes back as the "position" extra that handleMessage put
                        // in from adapter.position.
                        EMMessage copyMsg = ((EMMessage) adapter.getItem(data
                                .getIntExtra("position", -1)));
                        // Images are copied as COPY_IMAGE plus the local file path; any other type
                        // is read as a TextMessageBody.
                        if (copyMsg.getType() == EMMessage.Type.IMAGE) {
                            ImageMessageBody imageBody = (ImageMessageBody) copyMsg
                                    .getBody();
                            clipboard.setText(COPY_IMAGE
                                    + imageBody.getLocalUrl());
                        } else {
                            clipboard.setText(((TextMessageBody) copyMsg
                                    .getBody()).getMessage());
                        }
                    }

                    break;
                case RESULT_CODE_DELETE: // 删除消息
                    if (data != null) {
                        EMMessage deleteMsg = (EMMessage) adapter.getItem(data
                                .getIntExtra("position", -1));
                        // The message is removed from the conversation by id, and the adapter is
                        // refreshed. The list then selects position - 1, e.g. deleting row 4
                        // selects row 3.
                        conversation.removeMessage(deleteMsg.getMsgId());
                        adapter.refresh();
                        listView.setSelection(data.getIntExtra("position",
                                adapter.getCount()) - 1);
                    }
                    break;

                default:
                    break;
            }
        }
        // RESULT_OK is the Activity constant, read here through the activity instance.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                // Opens MyAlertDialog with an edit field and a cancel option asking for a
                // treatment conclusion; its reply returns with TURN_TO_CONCLUTION.
                startActivityForResult(
                        new Intent(getActivity(), MyAlertDialog.class)
                                .putExtra("title", "提示")
                                .putExtra("msg", "请填写诊疗结论")
                                .putExtra("editTextShow", true)
                                .putExtra("cancel", true), TURN_TO_CONCLUTION);
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片

                // Asks for confirmation before sending the photo the camera wrote into cameraFile.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle("确认发送图片");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                final Dialog dialog = builder.create();

                dialog.show();
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                // data is copied into a final local so that the positive-button listener can read
                // the picked image's Uri.
                final Intent data1 = data;
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle("确认发送图片");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                if (data1 != null) {
                                    data1.getData();
                                }
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                final Dialog dialog = builder.create();

                dialog.show();
            }
        }

    }

    public void setModeVoice(View view) {


    }

    public void setModeKeyboard(View view) {
    }

    /**
     * Builds an outgoing VOICE message for toChatUsername from a recorded file, adds it to the
     * local conversation, refreshes the list and scrolls to the end.
     */
    private void sendVoice(String filePath, String fileName, String length,
                           boolean isResend) {
        // A missing file returns before any message is built.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            String to = toChatUsername;
            message.setReceipt(to);
            // A non-numeric length throws here and is caught below, so nothing is added to the
            // conversation.
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath),
                    len);
            message.addBody(body);

            conversation.addMessage(message);
            adapter.refresh();
            listView.setSelection(listView.getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据数量，获取表情资源名列表
     *
     * @param getSum
     */
    public List<String> getExpressionRes(int getSum) {
        // Generates the names ee_1 through ee_getSum, e.g. 3 gives ee_1, ee_2, ee_3; a count of
        // zero or less gives an empty list.
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    /**
     * 增加fragment
     *
     * @param clazz
     * @param tag
     * @param bundle
     */
    private void addFragment(Class<? extends Fragment> clazz, String tag,
                             Bundle bundle) {
        // Replaces the content of R.id.main_frame in the hosting activity with the given fragment
        // class, tag and bundle.
        FragmentOperateUtil.replaceFragment(getActivity()
                        .getSupportFragmentManager(), clazz, R.id.main_frame, tag,
                bundle, true);
    }

    /**
     * 照相获取图片
     */
    public void selectPicFromCamera() {
        // Without external storage, a toast tells the user and no camera is started.
        if (!CommonUtils.isExitsSdcard()) {
            AppContext.showToast("SD卡不存在，不能拍照");
            return;
        }

        // The target file is named with the user name, the current milliseconds and .jpg inside
        // PathUtil's image folder, e.g. user u1 at 1700 ms gives u11700.jpg.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), AppContext
                .getInstance().getUserName()
                + System.currentTimeMillis() + ".jpg");
        // Parent folders are created so the camera app can write to the EXTRA_OUTPUT file.
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * 从本地选择图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * Handles the plain command strings delivered through ImDataCenter; unknown strings are
     * ignored. The copy and resend commands read adapter.position, so the adapter must have set it
     * to the row the user acted on.
     */
    @Override
    public void handleMessage(String message) {
        if (message.equals("chatfragment_refresh")) {
            adapter.refresh();
        } else if (message.equals("show_local_user_info")) {
            TDevice.hideKeyboard(getActivity());
            showBigImage(AppContext.getInstance().getUser_2().getHead());

        } else if (message.equals("show_other_user_info")) {
            // The doctor's large avatar is shown unless the arguments tag is "from_user"; a
            // missing tag also shows it.
            String tag = getArguments().getString("tag");
            if (tag == null || !tag.equals("from_user")) {
                TDevice.hideKeyboard(getActivity());
                showBigImage(doctor.getHead());
            }

        } else if (message.equals("copy_text")) {
            // The three copy commands open the same ContextMenu activity and differ only in the
            // type ordinal they pass. Its result comes back to onActivityResult under
            // REQUEST_CODE_CONTEXT_MENU.
            startActivityForResult(
                    (new Intent(getActivity(), ContextMenu.class))
                            .putExtra("position", adapter.position).putExtra(
                            "type", EMMessage.Type.TXT.ordinal()),
                    REQUEST_CODE_CONTEXT_MENU);
        } else if (message.equals("copy_image")) {
            startActivityForResult(
                    (new Intent(getActivity(), ContextMenu.class))
                            .putExtra("position", adapter.position).putExtra(
                            "type", EMMessage.Type.IMAGE.ordinal()),
                    REQUEST_CODE_CONTEXT_MENU);
        } else if (message.equals("copy_voice")) {
            startActivityForResult(
                    (new Intent(getActivity(), ContextMenu.class))
                            .putExtra("position", adapter.position).putExtra(
                            "type", EMMessage.Type.VOICE.ordinal()),
                    REQUEST_CODE_CONTEXT_MENU);
        } else if (message.equals("resend_text")) {
            // Looks up the row to resend and picks the request code from its type. The same
            // confirmation intent, carrying the position, is used for every type, and types other
            // than the six listed start nothing.
            EMMessage message1 = (EMMessage) adapter.getItem(adapter.position);
            Intent intent = new Intent(getActivity(), MyAlertDialog.class);
            intent.putExtra("msg", getActivity().getString(R.string.confirm_resend));
            intent.putExtra("title",  getActivity().getString(R.string.resend));
            intent.putExtra("cancel", true);
            intent.putExtra("position", adapter.position);
            if (message1.getType() == EMMessage.Type.TXT)
                startActivityForResult(intent, REQUEST_CODE_TEXT);
            else if (message1.getType() == EMMessage.Type.VOICE)
                startActivityForResult(intent, REQUEST_CODE_VOICE);
            else if (message1.getType() == EMMessage.Type.IMAGE)
                startActivityForResult(intent, REQUEST_CODE_PICTURE);
            else if (message1.getType() == EMMessage.Type.LOCATION) {
                startActivityForResult(intent, REQUEST_CODE_LOCATION);
            } else if (message1.getType() == EMMessage.Type.FILE) {
                startActivityForResult(intent, REQUEST_CODE_FILE);
            } else if (message1.getType() == EMMessage.Type.VIDEO) {
                startActivityForResult(intent, REQUEST_CODE_VIDEO);
            }
        }
    }

    /**
     * Resolves both paths canonically, following ".." segments and symbolic links, then requires
     * the target to start with the base path plus a separator. For base /s/img, the name a.jpg
     * gives /s/img/a.jpg and is accepted, while ../voice/a.jpg gives /s/voice/a.jpg and is
     * rejected. An empty name or "." resolves to /s/img itself, which lacks the trailing
     * separator, so it is rejected too. A null name or an I/O error while resolving returns false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens ShowBigImageUtil for an avatar. WebImageCache maps the remote URL built from head to
     * its local cache path. If that file exists it is passed as a file Uri; otherwise the same
     * path goes in "remotepath", with the current milliseconds as "secret". Exceptions are printed
     * and nothing opens.
     */
    private void showBigImage(String head) {
        try {
            WebImageCache w = new WebImageCache(getActivity());
            String s = w.getFilePath("http://img.media-host.example:8083/files/" + head);
            Intent intent = new Intent(getActivity(),
                    ShowBigImageUtil.class);
            File file = new File(s);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                intent.putExtra("uri", uri);
            } else {
                intent.putExtra("secret", System.currentTimeMillis() + "");
                intent.putExtra("remotepath", s);
            }
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示药品列表对话框
     */
    private void ShowCustomDialog() {
        // Lists the medicines whose ids are in the static idstrs. The dialog title is the name for
        // the first id, so idstrs must not be empty and its first id must be in the medicine map.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] medicinenames = new String[idstrs.size()];
        for (int i = 0; i < idstrs.size(); i++) {
            // An id that is missing from the map or has an empty name leaves a null slot at its
            // index. The array stays aligned with idstrs, so a clicked position maps back to the
            // same id.
            if (AppContext.getInstance().getMedicines().get(idstrs.get(i)) != null
                    && !((MedicineInfo) AppContext.getInstance().getMedicines().get(idstrs.get(i))).getName().equals(""))
                medicinenames[i] = ((MedicineInfo) AppContext.getInstance().getMedicines().get(idstrs.get(i))).getName();
        }
        builder.setTitle(((MedicineInfo) AppContext.getInstance().getMedicines().get(idstrs.get(0))).getName());
        builder.setItems(medicinenames, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int position) {
                Bundle bundle = new Bundle();
                MedicineInfo info = new MedicineInfo();
                // Only the id is filled in; Integer.valueOf needs each id string to be a decimal
                // integer, e.g. "15" gives 15.
                info.setId(Integer.valueOf(idstrs.get(position)));
                bundle.putSerializable("medicine", info);

                TDevice.hideKeyboard(getActivity());
                addFragment(MedicineDetailsFragment.class,
                        "MedicineDetailsFragment", bundle);

            }

        });
        // Kept in alertDialog; a touch outside the window cancels the dialog.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // 显示窗口
        alertDialog.show();
    }

    /**
     * Scroll hook for the message list; only the idle state is acted on.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // When the list comes to rest with row 0 visible, the progress bar is shown
                    // and hidden, and isloading is set and reset, all within this one call. The
                    // bar therefore ends up GONE and isloading ends up false.
                    if (view.getFirstVisiblePosition() == 0 && !isloading) {
                        loadmorePB.setVisibility(View.VISIBLE);
                        isloading = true;
                        loadmorePB.setVisibility(View.GONE);
                        isloading = false;
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    }

}
