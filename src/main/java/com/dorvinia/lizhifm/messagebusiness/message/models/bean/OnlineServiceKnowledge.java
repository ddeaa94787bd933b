package com.dorvinia.lizhifm.messagebusiness.message.models.bean;

/**
 * One entry of the online-service knowledge list: a question (its title) and its answer (its
 * content).
 */
public class OnlineServiceKnowledge {

    private final long id;
    private final String title;
    private final String content;

    public OnlineServiceKnowledge(long id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
