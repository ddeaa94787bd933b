/*
 * Plain chat-room button data: name, action, flag and icon url.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

public class ChatRoomButton {
    public String name;
    public String action;
    public int flag;
    public String iconUrl;
}
