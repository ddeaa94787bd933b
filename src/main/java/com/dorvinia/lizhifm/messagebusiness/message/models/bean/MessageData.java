package com.dorvinia.lizhifm.messagebusiness.message.models.bean;

/**
 * The text one message row shows.
 */
public class MessageData {
    public String text;
}
