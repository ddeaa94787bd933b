package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * One slot of an entrance card: its title, its icon and the action (JSON) a tap runs.
 */
public class CardEntrance {
    private final String title;
    private final String iconUrl;
    private final String action;

    public CardEntrance(String title, String iconUrl, String action) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAction() {
        return action;
    }
}
