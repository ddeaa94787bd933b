package com.dorvinia.lizhifm.common.base.holder.events;

/**
 * Posted when the user subscribes to (subscribed 1) or unsubscribes from a live host. The static
 * fields describe where the latest subscribe button was pressed, for reporting.
 */
public class LiveSubscribeSuccessEvent {

    public static boolean enabled;
    public static int source;
    public static int subscribeFrom;
    public static boolean needCheckAccount;

    public long userId;
    public int subscribed;

    public LiveSubscribeSuccessEvent(long userId, int subscribed) {
        this.userId = userId;
        this.subscribed = subscribed;
    }
}
