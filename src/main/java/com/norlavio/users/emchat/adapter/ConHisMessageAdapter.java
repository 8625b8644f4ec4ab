/*
 * Builds one chat row per message on every getView call: a horizontal LinearLayout whose gravity
 * and child order put the head and the content on the side that matches the message's direction.
 * The content view comes from buildContent, which can read a picture thumbnail through ImageCache
 * and ImageUtils. Long presses and resend taps write position just before they notify
 * ImDataCenter. A listener therefore reads the row from position right after the notice, before
 * another action overwrites it.
 */
package com.norlavio.users.emchat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.norlavio.users.R;
import com.norlavio.users.emchat.utils.ImageCache;
import com.norlavio.users.emchat.utils.ImageUtils;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.widget.HeadImageView;

import java.util.List;

/**
 * 历史对话列表
 * <p>
 * Shows the given message list as chat rows: received messages left with the doctor's head,
 * sent ones right with the user's head. Text, image (thumbnail) and voice rows; a failed sent
 * message carries a resend mark. The list is the caller's own; refresh() redraws it.
 * <p>
 * Actions go to the listening chat page through ImDataCenter, with {@link #position} set to the
 * row first: long press on a message -> copy_text / copy_image / copy_voice, tap on the resend
 * mark -> resend_text, tap on the user's head -> show_local_user_info, on the doctor's ->
 * show_other_user_info.
 */
public class ConHisMessageAdapter extends BaseAdapter {

    /** Row of the last message acted on. */
    public int position;

    /**
     * Supplies the context for every view built here and the display density used by dp.
     */
    private final Activity activity;
    /**
     * Head image URLs handed to HeadImageView.setImageUrl: myHead for sent rows, docHead for
     * received ones.
     */
    private final String myHead;
    private final String docHead;
    /**
     * Held by reference, not copied, and read on each getCount, getItem and getView call.
     */
    private final List<EMMessage> messages;

    /**
     * Stores the activity, the two head URLs and the message list.
     */
    public ConHisMessageAdapter(Activity activity, String toChatUsername, int chatType,
                                String myHead, String docHead, List<EMMessage> messages) {
        this.activity = activity;
        this.myHead = myHead;
        this.docHead = docHead;
        this.messages = messages;
    }

    /**
     * Rows are rebuilt from the message each time, so a status that changed to FAIL shows its
     * resend mark after this call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when messages are inserted above a row.
        return position;
    }

    /**
     * Every call builds a new row, so the position and message captured by its listeners always
     * belong to this row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = messages.get(position);
        // This one flag picks the gravity, the head URL, the head notice and the order of the
        // children.
        boolean send = message.direct == EMMessage.Direct.SEND;
        // 8dp in pixels; at density 2.0 this is 16px.
        int pad = dp(8);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Sent rows are packed against the right edge; in both cases heads and content align to
        // the top.
        row.setGravity(send ? Gravity.RIGHT | Gravity.TOP : Gravity.LEFT | Gravity.TOP);
        row.setPadding(pad, pad, pad, pad);

        HeadImageView head = new HeadImageView(activity);
        head.setImageUrl(send ? myHead : docHead);
        // A tap on the head does not set position, because these notices concern a user, not a
        // message.
        final String headNotice = send ? ImDataCenter.SHOW_LOCAL_USER_INFO : ImDataCenter.SHOW_OTHER_USER_INFO;
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImDataCenter.getInstance().noticeListener(headNotice);
            }
        });
        // The head is a fixed 40dp square, for example 120px at density 3.0.
        LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(dp(40), dp(40));

        View content = buildContent(message);
        content.setPadding(pad, pad, pad, pad);
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set before the notice so that a listener reading position gets this row.
                ConHisMessageAdapter.this.position = position;
                ImDataCenter.getInstance().noticeListener(copyNotice(message.getType()));
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins on both sides separate the content from the head and from the resend mark.
        contentLp.leftMargin = pad;
        contentLp.rightMargin = pad;

        // Child order: a sent row is [resend] content head, a received row is head content.
        if (send) {
            // Only failed sent messages get the mark, and it always sends RESEND_TEXT, whatever
            // the message type.
            if (message.status == EMMessage.Status.FAIL) {
                TextView resend = new TextView(activity);
                resend.setText(R.string.widgets_msg_resend);
                resend.setTextColor(0xffe04040);
                resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConHisMessageAdapter.this.position = position;
                        ImDataCenter.getInstance().noticeListener(ImDataCenter.RESEND_TEXT);
                    }
                });
                // Added first so that it sits to the left of the content.
                row.addView(resend);
            }
            row.addView(content, contentLp);
            row.addView(head, headLp);
        } else {
            row.addView(head, headLp);
            row.addView(content, contentLp);
        }
        return row;
    }

    /**
     * An image view is returned only when the type is IMAGE and the body really is an
     * ImageMessageBody. Any other pairing of type and body falls through to a TextView showing
     * widgets_msg_other.
     */
    private View buildContent(EMMessage message) {
        if (message.getType() == EMMessage.Type.IMAGE && message.getBody() instanceof ImageMessageBody) {
            ImageView image = new ImageView(activity);
            // adjustViewBounds together with the max sizes keeps the aspect ratio. At density 2
            // the limit is 240px, so a 480x320 bitmap shows as 240x160.
            image.setAdjustViewBounds(true);
            image.setMaxWidth(dp(120));
            image.setMaxHeight(dp(120));
            Bitmap bitmap = thumbnail((ImageMessageBody) message.getBody());
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                // Shown when there is no local path or the file could not be decoded.
                image.setImageResource(R.drawable.default_display_img);
            }
            return image;
        }
        TextView text = new TextView(activity);
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof TextMessageBody) {
            text.setText(((TextMessageBody) message.getBody()).getMessage());
        } else if (message.getType() == EMMessage.Type.VOICE && message.getBody() instanceof VoiceMessageBody) {
            // The voice length is passed as the format argument of the widgets_msg_voice string.
            text.setText(activity.getString(R.string.widgets_msg_voice,
                    ((VoiceMessageBody) message.getBody()).getLength()));
        } else {
            text.setText(R.string.widgets_msg_other);
        }
        return text;
    }

    /** The cached thumbnail of the picture, or a small decode of the local file. */
    private Bitmap thumbnail(ImageMessageBody body) {
        // Without a local path there is nothing to decode, and the default image is shown.
        String local = body.getLocalUrl();
        if (local == null) {
            return null;
        }
        // The cache key is the thumbnail path, while the pixels come from the original file;
        // "/a/b.jpg" is stored under "/a/thb.jpg".
        String thumbPath = ImageUtils.getThumbnailImagePath(local);
        Bitmap bitmap = ImageCache.getInstance().get(thumbPath);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of the width and height, so a 2000x1500 picture
            // becomes 500x375.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(local, options);
            // If decodeFile returns null, put stores nothing, and the next call tries to decode
            // again.
            ImageCache.getInstance().put(thumbPath, bitmap);
        }
        return bitmap;
    }

    /**
     * Everything that is not IMAGE or VOICE, including TXT and unknown types, maps to COPY_TEXT.
     */
    private static String copyNotice(EMMessage.Type type) {
        if (type == EMMessage.Type.IMAGE) {
            return ImDataCenter.COPY_IMAGE;
        } else if (type == EMMessage.Type.VOICE) {
            return ImDataCenter.COPY_VOICE;
        }
        return ImDataCenter.COPY_TEXT;
    }

    private int dp(int value) {
        // The cast truncates: at density 1.5, dp(8) gives 12 and dp(40) gives 60.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
