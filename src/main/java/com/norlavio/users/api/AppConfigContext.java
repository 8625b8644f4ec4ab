package com.norlavio.users.api;

/**
 * 本地文件配置
 */
public class AppConfigContext {

    /**
     * 搜索记录文件名（在SD卡根目录）
     */
    public static final String SDCARD_NAME = "winona_search_history.txt";
}
