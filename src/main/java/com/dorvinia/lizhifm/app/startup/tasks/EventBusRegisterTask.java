/*
 * Registers a subscriber on the default EventBus that handles WeChat request events by opening the
 * entry activity when no navigation-bar activity is open.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.content.Intent;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.LZPaiNavBarActivity;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.wxapi.WXRequestEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * {@link EventBus 事件总线}注册
 */
public class EventBusRegisterTask extends Task {


    public EventBusRegisterTask() {
        super("EventBusRegisterTask");
    }

    /**
     * Each run registers a new WxEventSubscriber instance on the default bus.
     */
    @Override
    public void run() {
        //监听微信事件
        EventBus.getDefault().register(new WxEventSubscriber());
    }

    @Override
    public int getPriority() {
        return 1;
    }

    public static class WxEventSubscriber {

        /**
         * With sticky = true, EventBus delivers the latest sticky WXRequestEvent as soon as the
         * subscriber registers, so an event posted before this task ran is still handled.
         */
        @Subscribe(sticky = true)
        public void onReq(WXRequestEvent event) {
            // EntryPointActivity is started only when ActivityTracker lists no LZPaiNavBarActivity
            // instance; otherwise the event is not acted on here.
            if (ActivityTracker.getInstance().getActivitiesByClass(LZPaiNavBarActivity.class).isEmpty()) {
                com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext().startActivity(new Intent(com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(), EntryPointActivity.class));
            }
        }
    }

}
