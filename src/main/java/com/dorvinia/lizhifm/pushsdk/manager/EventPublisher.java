package com.dorvinia.lizhifm.pushsdk.manager;

import com.dorvinia.lizhifm.pushsdk.event.PushEntryEvent;
import com.dorvinia.lizhifm.pushsdk.event.PushInitEvent;
import com.dorvinia.lizhifm.pushsdk.event.PushMessageEvent;
import com.dorvinia.lizhifm.pushsdk.event.PushStatusEvent;
import com.dorvinia.lizhifm.pushsdk.util.ToastUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送数据事件封装
 */
public class EventPublisher {

    /**
     * toke回调事件
     *
     * @param token token值
     */
    public static void postToken(String token) {
        // Subscribers receive the token as a PushInitEvent.
        EventBus.getDefault().post(new PushInitEvent(token));
    }

    /**
     * 推送数据回调事件
     *
     * @param channel 推送渠道
     * @param title   title
     * @param content 推送真实内容
     * @param url     推送url
     * @param type    消息类型
     * @param extra   extra
     */
    public static void postMessage(String channel, String title, String content, String url, int type, String extra) {
        EventBus.getDefault().post(new PushMessageEvent(channel, title, content, url, type, extra));

    }

    /**
     * 推送状态回调事件
     *
     * @param channel       推送渠道
     * @param created_at    创建时间
     * @param registrationId registrationId
     * @param deviceId       设备Id
     * @param isEnable       是否可用
     */
    public static void postStatus(String channel, long created_at, String registrationId, String deviceId, int isEnable) {
        EventBus.getDefault().post(new PushStatusEvent(channel, created_at, registrationId, deviceId, isEnable));
        // The toast shows the channel after the event has been posted.
        ToastUtil.showToast(AppContext.getContext(), channel, 0);
    }

    //打开推送渠道数据事件
    public static void postPushEvent(String channel, int isEnable) {
        // Posted whatever isEnable is and whether or not a network is available.
        EventBus.getDefault().post(new PushEntryEvent(channel, isEnable));
        // A restart happens only for a nonzero isEnable with a network available. The fixed type
        // 10 replaces PushConfig.getDevicePushType(), and nothing starts while the manager is disabled.
        if (isEnable != 0 && NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            PushSdkManager.getInstance().startPushByType(AppContext.getContext(), 10);
        }
    }
}
