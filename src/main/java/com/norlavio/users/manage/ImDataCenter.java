/*
 * Process-wide singleton that holds chat and queue state: the SDK account, the private and CRM
 * queue counts, and the public-queue flag. Through its DataManager base it broadcasts string event
 * keys to registered ActivityListen objects. The count setters send refresh events right after
 * storing the value, so every bound listener hears about the change on the calling thread. The
 * first getInstance call creates the object and registers it with ResourceManager.
 */
package com.norlavio.users.manage;

import android.content.Context;
import android.text.TextUtils;

import com.galrania.core.Resource;
import com.galrania.core.ResourceManager;

/**
 * Extends DataManager so the one shared listener list lives in the singleton, and implements
 * Resource so the instance can be passed to ResourceManager.addResource.
 */
public class ImDataCenter extends DataManager implements Resource {
	/**
	 * Null until the first getInstance call, then the same object for the life of the process.
	 */
	private static ImDataCenter instance;

	/**
	 * Event keys sent through noticeListener and received as the msg argument of
	 * ActivityListen.handleMessage. Each constant has a distinct value.
	 */
	public static final String LOGIN_SUCCESS = "login_success";// 登录成功
	public static final String SEND_FAIL = "send_fail";// 发送失败
	public static final String SEND_OK = "send_ok";// 发送成功
	public static final String NO_CONNECT = "no_connect";// 连接失败
	public static final String NO_CONNECT_HASNET = "no_connect_hasnet";// 连接失败，有可用网络
	public static final String NO_CONNECT_NONET = "no_connect_nonet";// 连接失败，无可用网络
	public static final String CONNECT = "connect";// 连接
	public static final String REF_CON = "ref_con";// 刷新会话界面
	public static final String ADD = "add";// 添加
	public static final String RESEND_TEXT = "resend_text";// 重发送
	public static final String SEND_ERROR = "send_error";// 发送失败
	public static final String COPY_TEXT = "copy_text";// 拷贝文本消息
	public static final String COPY_IMAGE = "copy_image";// 拷贝图片
	public static final String COPY_VOICE = "copy_voice";// 拷贝语音
	public static final String USERLIST_REFRESH = "userlist_refresh";// 用户列表刷新数据
	public static final String QUEUE_REFRESH = "queue_refresh";// 队列列表刷新
	public static final String QUEUE_REFRESH_NET = "queue_refresh_net";// 队列接入失败
	public static final String TRANSFER_FINISH = "transfer_finish";// 转接成功
	public static final String APPOINT_FINISH = "appoint_finish";// 指派成功
	public static final String MESSAGE_FINISH = "message_finish";// 处理消息成功
	public static final String CHANGE_NAME = "change_name";// 修改姓名
	public static final String CHANGE_HEAD = "change_head";// 修改头像
	public static final String CHANGE_BALANCE = "change_balance";// 设置余额
	public static final String MENU_REFRESH = "menu_refresh";// 刷新MenuFragment
	public static final String MENU_REFRESH_IMPORT = "menu_refresh_import";// 重要性刷新
	public static final String UPDATE_PRAISE = "update_praise";// 更新点赞
	public static final String CHATFRAGMENT_REFRESH = "chatfragment_refresh";// chatFragment文件接收或者发送状态变化
	public static final String TEMPLATE_UPDATE = "template_update";// 更新模板
	public static final String TEMPLATE_DELETE = "template_delete";// 删除模板
	public static final String TEMPLATE_VERSION = "template_version";// 模板版本
	public static final String HOME_REFRESH = "home_refresh";// 首页刷新信息
	public static final String HOME_REFRESH_UNREADMSG = "home_refresh_unreadmsg";// 首页刷新未读系统消息
	public static final String REFRESH_FINISH = "refresh_finish";// 主界面刷新
	public static final String CHAR_REFRESH_NET = "char_refresh_net";// 会话刷新失败
	public static final String WEIXIN_PAY_SUCCESS = "weixin_pay_success";// 微信支付成功
	public static final String WEIXIN_PAY_FAILURE = "weixin_pay_failure";// 微信支付失败
	public static final String WEIXIN_PAY_CANCEL = "weixin_pay_cancel";// 微信支付取消
	public static final String UPDATE_USER_INFO = "update_user_info";// 更新用户信息
	public static final String GET_MATCH_CUSTOMER = "get_match_customer";// 获取匹配的客户
	public static final String SET_BTN_VISIBLE = "set_btn_visible";// 设置"更多"按钮的可见性
	public static final String SHOW_LOCAL_USER_INFO = "show_local_user_info";// 显示我的信息
	public static final String SHOW_OTHER_USER_INFO = "show_other_user_info";// 显示某用户信息
	public static final String CONVERSATION_NO_MORE = "conversation_no_more";// 会话没有最新的了
	
	public static final String REFRESH_COMMUNITY_BY_NEW = "refresh_community_by_new";//在专业社区最新列表有新的问题刷新按钮
	public static final String REFRESH_DOCTOR_UNREAD_MSG = "refresh_doctor_unread_msg";//数据改变的时候通知医生的未读消息刷新
	public static final String REFRESH_MY_FAVORITE_HEALTH = "refresh_my_favorite_health";//刷新在线问诊的我的收藏列表
	public static final String REFRESH_MEDICAL_RECORD = "refresh_medical_record";//病例列表刷新
	public static final String REFRESH_INQUIRY_ORDER = "refresh_inquiry_order";//刷新询诊单详情页面
	public static final String GET_MATCH_CONVERSATION = "get_match_conversation";//刷新历史对话与咨询历史
	
	/**
	 * Public field read by getCrmNum. Assigning it directly skips the MENU_REFRESH and
	 * HOME_REFRESH events that setCrmNum sends.
	 */
	public int crmNum;
	/**
	 * Defaults to true. setPublicQueue changes it without notifying any listener.
	 */
	private boolean isPublicQueue = true;//公共队列
	private boolean isLoading = false;//全局标记是否正在加载
	public static final String CUSTOMER_REFRESH = "customer_refresh";// 改粉丝

	private String tempConversationId;// 客服与客户会话id

	public static final int PAGE_SIZE = 15;// 翻页条数
	public static final int MAX_FILE_SIZE = 30;// 上传文件最大30M

	private String sdkAccount;// appsdk登录帐号
	private int priNum;// 私有队列数量

	private ImDataCenter() {
	}

	/**
	 * Double-checked creation. The first check returns an existing instance without locking. The
	 * second check, inside the lock, stops two threads racing on first use from both constructing
	 * an instance, so addResource runs only once.
	 */
	public static ImDataCenter getInstance() {
		if (instance != null) {
			return instance;
		} else {
			synchronized (ImDataCenter.class) {
				if (instance == null) {
					instance = new ImDataCenter();
					// 加入运行资源池
					ResourceManager.getInstance().addResource(instance);
				}
			}
			return instance;
		}
	}

	public boolean isPublicQueue() {
		return isPublicQueue;
	}

	public void setPublicQueue(boolean isPublicQueue) {
		this.isPublicQueue = isPublicQueue;
	}

	/**
	 * 获取appsdk登录id
	 * 
	 * @return
	 */
	public String getSdkAccount() {
		return sdkAccount;
	}

	/**
	 * 设置appsdk登录id
	 * 
	 * @param sdkAccount
	 */
	public void setSdkAccount(String sdkAccount) {
		this.sdkAccount = sdkAccount;
	}

	public int getPriNum() {
		return priNum;
	}

	/**
	 * 更新私有队列数量
	 * 
	 * @param priNum
	 */
	public void setPriNum(int priNum) {
		// Negative counts are ignored, but the three events are still sent. For example,
		// setPriNum(-1) leaves priNum unchanged yet fires MENU_REFRESH, HOME_REFRESH, then
		// QUEUE_REFRESH.
		if (priNum >= 0) {
			this.priNum = priNum;
		}
		// Each event reaches every bound listener before the next one is sent, so listeners always
		// see these three in this order.
		noticeListener(MENU_REFRESH);
		noticeListener(HOME_REFRESH);
		noticeListener(QUEUE_REFRESH);
	}

	public int getCrmNum() {
		return crmNum;
	}

	public void setCrmNum(int crmNum) {
		// No range check here, unlike setPriNum. Any int, negatives included, is stored, then
		// MENU_REFRESH and HOME_REFRESH are sent.
		this.crmNum = crmNum;
		noticeListener(MENU_REFRESH);
		noticeListener(HOME_REFRESH);
	}

	/**
	 * @param context
	 * @param phone
	 *            电话号
	 * @param email
	 *            邮箱
	 */
	public void getMatchCustomer(Context context, String phone, String email) {
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
		}
	}

	@Override
	public void releaseResource() {
	}

	@Override
	public void clear() {
	}

}
