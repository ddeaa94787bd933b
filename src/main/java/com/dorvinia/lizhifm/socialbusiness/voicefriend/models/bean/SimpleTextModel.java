package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean;

/**
 * A line of plain text in a list, such as the songs list's bottom line.
 */
public class SimpleTextModel {
    public String title;

    public SimpleTextModel(String title) {
        this.title = title;
    }
}
