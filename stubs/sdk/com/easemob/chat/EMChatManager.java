/*
 * Stand-in for the EaseMob (Easemob) chat SDK's EMChatManager, written from the app's calls; not
 * the real SDK. There is no chat server: login accepts any non-empty account and password,
 * conversations and messages are kept in memory per peer, a sent message is stored and marked
 * sent, and unread counts come from the stored messages. Callbacks arrive on the main thread.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** Error code for an empty account or password. */
    public static final int ERROR_INVALID_USER = -1005;
    /** Error code for sending while no user is logged in. */
    public static final int ERROR_NOT_LOGGED_IN = -1001;

    private static final String NEW_MESSAGE_ACTION = "com.easemob.chat.NEW_MESSAGE";
    private static final String ACK_MESSAGE_ACTION = "com.easemob.chat.ACK_MESSAGE";

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in chat user name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * Logs in when both account and password are non-empty (onSuccess, then the connection
     * listeners hear onConnected); otherwise onError. Both on the main thread.
     */
    public void login(final String username, String password, final EMCallBack callBack) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERROR_INVALID_USER, "用户名或密码为空");
                }
            });
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
                for (EMConnectionListener listener : listenersCopy()) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Adds a listener; while a user is logged in it hears onConnected at once (on the main thread).
     */
    public void addConnectionListener(final EMConnectionListener listener) {
        boolean connected;
        synchronized (this) {
            connectionListeners.add(listener);
            connected = currentUser != null;
        }
        if (connected) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected();
                }
            });
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The stand-in shows no notifications, so there is nothing to clear. */
    public void activityResumed() {
    }

    /** The conversation with a peer, created empty on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** A stored message of any conversation, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Unread messages of all conversations. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Stores the message in the conversation with its receiver and marks it sent; onSuccess on
     * the main thread. Without a logged-in user the message is marked failed and onError is called.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        if (getCurrentUser() == null) {
            message.status = EMMessage.Status.FAIL;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onError(ERROR_NOT_LOGGED_IN, "未登录");
                    }
                }
            });
            return;
        }
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * What the chat server's push does on a device: stores a received message (created with
     * EMMessage.createReceiveMessage and setFrom) in the conversation with its sender, unread, and
     * sends the ordered new-message broadcast with extras "msgid", "from" and "type". App code does
     * not call it.
     */
    public void deliverMessage(Context context, EMMessage message) {
        getConversation(message.getFrom()).addMessage(message);
        Intent intent = new Intent(NEW_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("type", message.getType() == null ? -1 : message.getType().ordinal());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    public String getAckMessageBroadcastAction() {
        return ACK_MESSAGE_ACTION;
    }

    private synchronized List<EMConnectionListener> listenersCopy() {
        return new ArrayList<EMConnectionListener>(connectionListeners);
    }

    /**
     * Every callback in this stub goes to the main looper, whereas the real SDK runs EMCallBack
     * and connection listener callbacks on its own worker threads.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
