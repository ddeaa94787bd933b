/*
 * A process-wide event bus over a serialized PublishProcessor, so posts from several threads reach
 * subscribers one at a time. post drops any event sent while nobody is subscribed, and a
 * subscriber receives only events posted after it joins.
 */
package com.dorvinia.lizhifm.common.base.utils.rx;

import io.reactivex.processors.PublishProcessor;

public class EventBus2 {

    // 可以重复订阅
    private final io.reactivex.processors.FlowableProcessor<Object> subject;

    private static class SingletonHolder {
            private static final EventBus2 INSTANCE = new EventBus2();
    }

    private EventBus2() {
        subject = PublishProcessor.create().toSerialized();
    }

    public static EventBus2 getInstance() {
      return SingletonHolder.INSTANCE;
    }

    public void post(Object o) {
        if (hasSubscribers()) {
            subject.onNext(o);
        }
    }

    public boolean hasSubscribers() {
        return subject.hasSubscribers();
    }
}
