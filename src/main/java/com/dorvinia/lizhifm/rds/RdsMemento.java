/*
 * Records calls made to RDSAgent before it is ready and replays them later. add stores
 * SaveInstance objects. notifyInit runs each one's event(), which calls the matching RDSAgent
 * method again with the saved arguments, and then clears the list. An AtomicBoolean lets only one
 * replay run at a time.
 */
package com.dorvinia.lizhifm.rds;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 记忆初始化没有做的工作
 */
class RdsMemento {
    private List<SaveInstance> mementoList = new ArrayList<RdsMemento.SaveInstance>();
    /**
     * While this is true, add ignores new instances, and a second notifyInit returns without
     * replaying.
     */
    private AtomicBoolean isTraversing = new AtomicBoolean(false);
    void add(SaveInstance instance) {
        if(!isTraversing.get()) {
            mementoList.add(instance);
        }
    }

    void notifyInit() {
        LogUtils.debug("RdsMemento notifyInit:" + mementoList.size());
        // A later notifyInit, after this one has cleared the list, replays nothing.
        if(isTraversing.compareAndSet(false, true)) {
            // notifyInit is only called once RDSAgent is ready, so each re-call is posted to its
            // handler rather than stored again.
            for (SaveInstance instance : mementoList) {
                instance.event();
            }
            mementoList.clear();
            isTraversing.set(false);
        }
    }

    static abstract class SaveInstance {
        /**
         * Kept until replay, because the RDSAgent call needs it.
         */
        final Context context;
        private SaveInstance(Context context) {
            this.context = context;
        }
        abstract void event();
    }

    static class PostEvent extends SaveInstance {
        final String eventId;
        final String label;
        final int policy;
        PostEvent(Context context, String eventId, String label, int policy) {
            super(context);
            this.eventId = eventId;
            this.label = label;
            this.policy = policy;
        }

        @Override
        void event() {
            RDSAgent.postEvent(context, eventId, label, policy);
        }
    }

    static class PostArchived extends SaveInstance {
        PostArchived(Context context) {
            super(context);
        }

        @Override
        void event() {
            RDSAgent.postArchivedData(context);
        }
    }

    static class PostClientData extends SaveInstance {
        PostClientData(Context context) {
            super(context);
        }

        @Override
        void event() {
            RDSAgent.postClientData(context);
        }
    }
}
