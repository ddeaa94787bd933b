package com.dorvinia.lizhifm.activities.settings.events;

/**
 * A user's identity badge changed (posted by the web page's updateUserInfo): the user, the badge icon url
 * and the badge title.
 */
public class ChangeUserAuthEvent {

    public long userId;
    public String url;
    public String title;

    public ChangeUserAuthEvent(long userId, String url, String title) {
        this.userId = userId;
        this.url = url;
        this.title = title;
    }
}
