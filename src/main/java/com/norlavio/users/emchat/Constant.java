/*
 * String keys shared by the chat code: pseudo usernames for fixed list entries, message attribute
 * names for the robot type and call flags, and an account-removed flag.
 */
package com.norlavio.users.emchat;

public class Constant {
	// message fragment type
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    //账号被移除
	public final static String ACCOUNT_REMOVED="account_removed";
}
