/*
 * Holds the string keys that name reported events for plugin download and install, upload
 * verification, patch delivery, voice CDN connections, live push and pull streams, and PAK package
 * handling. Each key is a public constant, and callers refer to the constant rather than spelling
 * the string. The class has no state or behaviour beyond these values.
 */
package com.dorvinia.lizhifm.common.base.models.bean.rds;

public class RDSEventKey {

    /**
     * The plugin keys carry an extra SUPPORT_ segment in their string values that their field
     * names leave out. Code elsewhere matches on the string values, not on the field names, so
     * renaming a field keeps the reported key, while editing a string changes it.
     */
    public static final String EVENT_PLUGIN_DOWNLOAD_FAIL = "EVENT_SUPPORT_PLUGIN_DOWNLOAD_FAIL";// 插件下载失败
    public static final String EVENT_PLUGIN_DOWNLOAD_STARTED = "EVENT_SUPPORT_PLUGIN_DOWNLOAD_STARTED";// 插件开始下载
    public static final String EVENT_PLUGIN_INSTALL_FAIL = "EVENT_SUPPORT_PLUGIN_INSTALL_FAIL";// 插件安装失败
    public static final String EVENT_PLUGIN_INSTALL_STARTED = "EVENT_SUPPORT_PLUGIN_INSTALL_STARTED";// 插件开始安装
    public static final String EVENT_PLUGIN_INSTALL_SUCCESS = "EVENT_SUPPORT_PLUGIN_INSTALL_SUCCESS";// 插件安装成功
    public static final String EVENT_PLUGIN_DOWNLOAD_SUCCESS = "EVENT_SUPPORT_PLUGIN_DOWNLOAD_SUCCESS";// 插件下载成功
    /**
     * These two upload keys use the same text for field name and value.
     */
    public static final String EVENT_SUPPORT_UPLOAD_VERIFY = "EVENT_SUPPORT_UPLOAD_VERIFY";
    public static final String EVENT_SUPPORT_UPLOAD_TRANSACTION = "EVENT_SUPPORT_UPLOAD_TRANSACTION";
    /**
     * The value again adds SUPPORT_ to the field name, as the plugin keys do.
     */
    public static final String EVENT_NOT_CONNECTION_DOWNLOAD_FAIL = "EVENT_SUPPORT_NOT_CONNECTION_DOWNLOAD_FAIL";// 下载失败无网络連接下載
    /**
     * The patch keys cover receipt, download success and failure, apply success and failure, and
     * roll back. Their values follow the same SUPPORT_-prefixed scheme as the plugin keys.
     */
    public static final String EVENT_TINKER_PATCH_RECEIVED = "EVENT_SUPPORT_TINKER_PATCH_RECEIVED";
    public static final String EVENT_TINKER_DOWNLOAD_RECEIVED = "EVENT_SUPPORT_TINKER_DOWNLOAD_RECEIVED";
    public static final String EVENT_TINKER_DOWNLOAD_SUCCESS = "EVENT_SUPPORT_TINKER_DOWNLOAD_SUCCESS";
    public static final String EVENT_TINKER_DOWNLOAD_FAILURE = "EVENT_SUPPORT_TINKER_DOWNLOAD_FAILURE";
    public static final String EVENT_TINKER_APPLY_SUCCESS = "EVENT_SUPPORT_TINKER_APPLY_SUCCESS";
    public static final String EVENT_TINKER_APPLY_FAILURE = "EVENT_SUPPORT_TINKER_APPLY_FAILURE";
    public static final String EVENT_TINKER_PATCH_ROLL_BACK = "EVENT_SUPPORT_TINKER_PATCH_ROLL_BACK";
    public static final String EVENT_REPLUGIN_INSTALL_FAIL = "EVENT_SUPPORT_REPLUGIN_INSTALL_FAIL";// 插件下载安装失败
    /**
     * From here on, each value is spelled exactly like its field name.
     */
    public static final String EVENT_VOICE_CDN_CONNECTION_DATA = "EVENT_VOICE_CDN_CONNECTION_DATA";
    public static final String EVENT_LIVE_PUSH_START = "EVENT_LIVE_PUSH_START";// Push流开始
    public static final String EVENT_LIVE_PUSH_SUCCESS = "EVENT_LIVE_PUSH_SUCCESS";// Push流成功
    public static final String EVENT_LIVE_PULL_START = "EVENT_LIVE_PULL_START";// Pull流开始
    public static final String EVENT_LIVE_PULL_SUCCESS = "EVENT_LIVE_PULL_SUCCESS";// Pull流成功
    public static final String EVENT_LIVE_HOMEPAGE_START = "EVENT_LIVE_HOMEPAGE_START";// 首页直播流UI请求开始
    public static final String EVENT_LIVE_HOMEPAGE_SUCCESS = "EVENT_LIVE_HOMEPAGE_SUCCESS";// 首页直播流UI请求成功
    public static final String EVENT_LIVE_WIDGET_START = "EVENT_LIVE_WIDGET_START";// Widget直播流UI请求开始
    public static final String EVENT_LIVE_WIDGET_SUCCESS = "EVENT_LIVE_WIDGET_SUCCESS";// Widget直播流UI请求成功
    /**
     * The stream connection keys form start, result and quit-room triples for both push and pull,
     * which callers are expected to pair up.
     */
    public static final String EVENT_LIVE_STREAM_PUSH_CONN_START = "EVENT_LIVE_STREAM_PUSH_CONN_START";// Push连接开始
    public static final String EVENT_LIVE_STREAM_PUSH_CONN_RESULT = "EVENT_LIVE_STREAM_PUSH_CONN_RESULT";// Push连接结果
    public static final String EVENT_LIVE_STREAM_PUSH_QUIT_ROOM_DATA = "EVENT_LIVE_STREAM_PUSH_QUIT_ROOM_DATA";// Push连接退出数据
    public static final String EVENT_LIVE_STREAM_PULL_CONN_START = "EVENT_LIVE_STREAM_PULL_CONN_START";// Pull连接开始
    public static final String EVENT_LIVE_STREAM_PULL_CONN_RESULT = "EVENT_LIVE_STREAM_PULL_CONN_RESULT";// Pull连接结果
    public static final String EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA = "EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA";// Pull连接退出数据
    /**
     * The PAK keys cover unzip success, use failure and download start only.
     */
    public static final String EVENT_LIVE_PAK_UNZIP_SUCCESS = "EVENT_LIVE_PAK_UNZIP_SUCCESS";// 解压PAK成功
    public static final String EVENT_LIVE_PAK_USE_FAIL = "EVENT_LIVE_PAK_USE_FAIL";// 使用PAK失败
    public static final String EVENT_LIVE_PAK_DOWNLOAD_START = "EVENT_LIVE_PAK_DOWNLOAD_START";// 下载PAK开始
}
