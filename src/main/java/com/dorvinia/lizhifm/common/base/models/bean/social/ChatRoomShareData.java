/*
 * Holds the title, text, image and link that a chat room shares.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

public class ChatRoomShareData {
    public String title;
    public String content;
    public String imageUrl;
    public String shareUrl;
}
