/*
 * Plain holder for a topic's id, title, URL and action string, with getters for the first three.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * 专题数据
 */
@Deprecated
public class TopicData {
    public String id;

    public String title;

    public String url;

    public String action;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
