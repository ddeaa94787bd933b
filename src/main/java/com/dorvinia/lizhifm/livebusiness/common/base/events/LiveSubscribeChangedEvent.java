/*
 * Event carrying a subscription state as an int, stored both in Holder's value and in the
 * subscribed field; EventType is a source-only annotation with no members.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveSubscribeChangedEvent extends Holder<Integer> {
    public int subscribed;
    public LiveSubscribeChangedEvent(int subscribed) {
        super(subscribed);
        this.subscribed = subscribed;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }
}
