package com.norlavio.users.emoji;

import com.norlavio.users.R;

/**
 * 
 * @desc   表情配置
 */
public class KJEmojiConfig {
	
	/**
	 * 每页表情个数
	 */
	public final static int COUNT_IN_PAGE = 20;
	/** 每行显示图标数量*/
	public final static int COLUMNS = 7;
	/** 开始标识 */
	public final static String flag_Start = "[";
	/** 结束标识 */
	public final static String flag_End = "]";
	/** 删除键的图标 */
	public final static int DELETE_EMOJI_ID = R.drawable.btn_del;

}
