/*
 * Plain holder for one conversation list entry, with its id, title, type, preview content, time,
 * direction, unread count and flags, plus constant tables for reserved conversation ids, message
 * types and directions.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

public class Conversation {

    /**
     * Reserved ids for built-in conversations; each shares its number with the matching
     * MESSAGE_TYPE constant, for example friend requests are 1 in both tables and strangers 7.
     */
    public static final long CONVERSATION_ID_FOR_FRIEND_REQUEST = 0x01;
    public static final long CONVERSATION_ID_FOR_SYSTEM_NOTIFICATION = 0x02;
    public static final long CONVERSATION_ID_FOR_COMMENT_MESSAGE = 0x03;
    public static final long CONVERSATION_ID_FOR_QUN_SYSTEM_MESSAGE = 0x04;
    public static final long CONVERSATION_ID_FOR_PERSONAL_MESSAGE_STRANGER = 0x07;
    public static final long CONVERSATION_ID_FOR_TREND_UPDATE_MESSAGE = 0x08;

    public static final String CONVERSATION_PORTRAIT_FOR_FRIEND_REQUEST = "";
    public static final String CONVERSATION_PORTRAIT_FOR_SYSTEM_NOTIFICATION = "";
    public static final String CONVERSATION_PORTRAIT_FOR_COMMENT_MESSAGE = "";
    public static final String CONVERSATION_PORTRAIT_FOR_QUN_SYSTEM_MESSAGE = "";

    public static final int MESSAGE_TYPE_FOR_FRIEND_REQUEST = 1;
    public static final int MESSAGE_TYPE_FOR_SYSTEM_NOTIFICATION = 2;
    public static final int MESSAGE_TYPE_FOR_COMMENT_MESSAGE = 3;
    public static final int MESSAGE_TYPE_FOR_QUN_SYSTEM_MESSAGE = 4;
    public static final int MESSAGE_TYPE_FOR_QUN_MESSAGE = 5;
    public static final int MESSAGE_TYPE_FOR_PERSONAL_MESSAGE_FRIEND = 6;
    public static final int MESSAGE_TYPE_FOR_PERSONAL_MESSAGE_STRANGER = 7;
    public static final int MESSAGE_TYPE_TREND_UPDATE_MESSAGE = 8;

    /**
     * Values meant for the direction field.
     */
    public static final int DIRECTION_SEND = 1;
    public static final int DIRECTION_RECEIVE = 2;

    public long id;
    public String title;
    public int messageType;
    public String portrait;
    public String content;
    public int time;
    public int direction;
    public int unreadCount;
    public boolean isTopped;
    public boolean isService;
    public boolean isMessageFree;

    public int sendState = 208;

    /** 私聊对方的id */
    public long userId;
}
