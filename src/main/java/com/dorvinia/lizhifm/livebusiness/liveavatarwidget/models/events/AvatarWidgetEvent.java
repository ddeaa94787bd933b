package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.models.events;

import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar widgets changed for some users: type 7 updates the widgets of one widget type, type 8
 * ends the widgets shown on chat comments.
 */
public class AvatarWidgetEvent {
    private final int eventType;
    public int widgetType;
    public List<Long> userIds;

    /**
     * The users are the authors of the comments.
     */
    public AvatarWidgetEvent(int eventType, List<LiveComment> comments) {
        this.eventType = eventType;
        this.userIds = new ArrayList<>();
        for (LiveComment comment : comments) {
            if (comment != null && comment.user != null) {
                userIds.add(comment.user.id);
            }
        }
    }

    private AvatarWidgetEvent(int eventType, int widgetType, List<Long> userIds) {
        this.eventType = eventType;
        this.widgetType = widgetType;
        this.userIds = userIds;
    }

    public static AvatarWidgetEvent create(int eventType, int widgetType, List<Long> userIds) {
        return new AvatarWidgetEvent(eventType, widgetType, userIds);
    }

    public int getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "AvatarWidgetEvent{type=" + eventType + ", widgetType=" + widgetType + ", userIds=" + userIds + "}";
    }
}
