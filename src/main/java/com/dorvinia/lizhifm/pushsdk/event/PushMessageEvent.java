/*
 * Carries one push message as public mutable fields, each set by the constructor in argument
 * order. Nothing is validated, so any value, including null strings, is kept unchanged.
 */
package com.dorvinia.lizhifm.pushsdk.event;

/**
 * 推送消息事件
 */
public class PushMessageEvent {

    /**
     * 推送渠道
     */
    public String channel;
    /**
     * Title
     */
    public String title;
    /**
     * 推送文案
     */
    public String content;
    /**
     * 推送跳转链接
     */
    public String url;
    /**
     * 消息类型
     */
    public int type;

    public String extra;

    public PushMessageEvent(String channel, String title, String content, String url, int type, String extra) {
        this.channel = channel;
        this.title = title;
        this.content = content;
        this.url = url;
        this.type = type;
        this.extra = extra;
    }
}
