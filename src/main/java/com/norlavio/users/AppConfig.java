/*
 * Central app settings: constant keys, fixed storage paths, and static getters and setters that
 * read and write one SharedPreferences file (named by sharedpreferences.SHARED_NAME) through
 * SharedPreferencesUtil. Each getter and setter pair uses the same key from the nested
 * sharedpreferences class, so a value a setter writes is what the matching getter returns, even
 * after the process restarts. Chat state (isChatFront, chatFrom) lives only in static fields and
 * is never persisted. A lazily created singleton keeps the Context from the first getAppConfig
 * call.
 */
package com.norlavio.users;

import android.content.Context;
import android.os.Environment;

import com.norlavio.users.util.SharedPreferencesUtil;

import java.io.File;

public class AppConfig {

    private static final String APP_CONFIG = "config";

    /**
     * Set only by the first getAppConfig call. The static preference accessors below go through
     * AppContext.context() instead, so they work whether or not getAppConfig has been called.
     */
    private Context mContext;

    public final static String GROUP_USERNAME = "item_groups";
    public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
    public final static int SHOWDRUGTYPE = 1;
    public final static int SHOWSKINCARE = 2;
    public final static int SHOWHEALTH = 3;
    public static final String KEY_COMMON_DATA = "KEY_COMMON_DATA";
    public static final String KEY_USER_OBJECT = "KEY_USER_OBJECT";
    public static final String CONF_COOKIE = "cookie";

    /**
     * 单例模式
     */
    private static AppConfig appConfig;

    /**
     * 是否Chat Front Activity
     */
    private static boolean isChatFront = false;
    /**
     * Like isChatFront, this is held only in memory. It starts as the empty string in every new
     * process and is never written to preferences.
     */
    private static String chatFrom = "";

    public static String getChatFrom() {
        return chatFrom;
    }

    public static void setChatFrom(String chatFrom) {
        AppConfig.chatFrom = chatFrom;
    }

    public static boolean isIsChatFront() {
        return isChatFront;
    }

    public static void setIsChatFront(boolean isChatFront) {
        AppConfig.isChatFront = isChatFront;
    }

    /**
     * Creates the instance on the first call and stores that call's context. Every later call
     * returns the same instance and ignores its context argument.
     */
    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mContext = context;
        }
        return appConfig;
    }

    public static final String KEY_CASEHISTORY = "KEY_CASEHISTORY";
    public static final String USER_KEY = "user_key";
    public static final String PRAISE_IDS = "praise_ids";


    /**
     * 拨打网络电话key
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";


    //访客登录
    public static boolean isVisitor() {
        // Reads the VISITOR_LOGIN key that setVisitor writes, in the file named by SHARED_NAME, so
        // the flag survives process restarts.
        return SharedPreferencesUtil.getBoolean(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.VISITOR_LOGIN);
    }

    public static void setVisitor(boolean isVisitor) {
        SharedPreferencesUtil.putBoolean(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.VISITOR_LOGIN, isVisitor);
    }

    //用户名称
    public static String getUserName() {
        return SharedPreferencesUtil.getString(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.USER_NAME);
    }

    public static void setUserName(String userName) {
        SharedPreferencesUtil.putString(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.USER_NAME, userName);
    }

    //用户密码
    public static String getPassWord() {
        return SharedPreferencesUtil.getString(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.USER_PASSWORD);
    }

    public static void setPassWord(String passWord) {
        SharedPreferencesUtil.putString(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.USER_PASSWORD, passWord);
    }

    //是否显示了欢迎页
    public static boolean isShowWelcome() {
        return SharedPreferencesUtil.getBoolean(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.HAS_SHOW_WELCOME);
    }

    /**
     * This overload shares the getter's name but is the writer. It stores the flag under
     * HAS_SHOW_WELCOME, which isShowWelcome() then reads back.
     */
    public static void isShowWelcome(boolean isShowWelcome) {
        SharedPreferencesUtil.putBoolean(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.HAS_SHOW_WELCOME, isShowWelcome);
    }

    //用户token获取时间
    public static long getTokenTime() {
        // Returns the long that setTokenTime last stored. Nothing here converts it, so its unit is
        // whatever the caller passed in.
        return SharedPreferencesUtil.getLong(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.TOKEN_TIME);
    }

    public static void setTokenTime(long tokenTime) {
        SharedPreferencesUtil.putLong(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.TOKEN_TIME, tokenTime);
    }

    //存的总数
    public static int getImportCount() {
        return SharedPreferencesUtil.getInt(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.IMPORT_COUNT);
    }

    public static void setImportCount(int importCount) {
        SharedPreferencesUtil.putInt(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.IMPORT_COUNT, importCount);
    }

    //未读数量
    public static int getImportUnreadCountNew() {
        // Uses IMPORT_UNREAD_COUNT_NOW, a separate key from IMPORT_COUNT, so the total and the
        // unread count are stored and updated independently.
        return SharedPreferencesUtil.getInt(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.IMPORT_UNREAD_COUNT_NOW);
    }

    public static void setImportUnreadCountNew(int count) {
        SharedPreferencesUtil.putInt(AppContext.context(), sharedpreferences.SHARED_NAME, sharedpreferences.IMPORT_UNREAD_COUNT_NOW, count);
    }


    /**
     * SharedPreferences Names
     */
    public static class sharedpreferences {
        /**
         * Every accessor in AppConfig passes this as the file name, so all keys below live in one
         * preferences file. Renaming it would leave previously stored values unreachable.
         */
        public static final String SHARED_NAME = "winona_user_shared_name";          //名称
        public static final String IS_EMCHAT_OUT = "is_emchat_out";                       //EMChat是否已登出
        /**
         * This key and several others below (such as IS_LOGIN and AD_URL) have no accessor in this
         * class. Only the name is defined here.
         */
        public static final String TOKEN = "token";                                  //用户TOKEN
        public static final String USER_NAME = "user_name";                          //用户名称    静态方法返回
        public static final String USER_PASSWORD = "user_password";                          //用户密码    静态方法返回
        public static final String VISITOR_LOGIN = "visitor_login";                  //访客登录   静态方法返回


        public static final String CAN_DESTORY_MAIN = "can_destory_main";                  //是否可以销毁主页

        public static final String TOKEN_TIME = "token_time";
        public static final String SERVICE_TOKEN = "service_token";                 //售后token

        public static final String HAS_SHOW_WELCOME = "has_show_welcome";                 //是否显示欢迎页

        public static final String IMPORT_COUNT = "import_count";                 //存的话总数  静态方法返回
        public static final String IMPORT_UNREAD_COUNT_NOW = "import_unread_count_now";                 //存的未读总数  静态方法返回
        public static final String IS_LOGIN = "is_login";                         //是否登录

        public static final String CUSTOMER_IMAGE = "customer_image";             //客服头像
        public static final String CUSTOMER_NICKNAME = "customer_nickname";       //客服名字
        public static final String AD_IMAGE = "ad_image";                         //广告图片
        public static final String AD_NAME = "ad_name";                           //广告名字
        public static final String AD_URL = "ad_url";                             //广告链接

        public static final String CHID = "chid";

        public static final String IS_FIRST_WELCOME = "is_first_welcome";         //是否首次进入
    }

    public final static String serverMode = "00";        //环境模式


    /*****支付宝支付*****/
    //签约支付宝账户后获取的支付宝账号对应的合作伙伴身份 合作者身份ID
    public static final String ZHIFUBAO_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    //签约支付宝账号或商户收款支付宝帐号
    public static final String ZHIFUBAO_SELLER = "seller@shop.example";
    //获取微信appID
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * Built once when the class loads, from the external storage root, giving <root>/winona/img/.
     * The trailing separator lets callers append a file name directly.
     */
    public static final String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "winona" + File.separator + "img" + File.separator;
    /**
     * Same layout as the image path but ending in winona/download/, again with a trailing
     * separator.
     */
    public static final String DEFAULT_SAVE_FILE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "winona" + File.separator + "download" + File.separator;
}
