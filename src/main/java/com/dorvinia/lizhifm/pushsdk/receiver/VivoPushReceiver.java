/*
 * Receives vivo push callbacks. A notification click is published as a status event carrying the
 * message text, id, title and content. A new registration id is handed to the push manager and
 * saved to preferences. Both paths tag the data with the same code, 34.
 */
package com.dorvinia.lizhifm.pushsdk.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.dorvinia.lizhifm.pushsdk.manager.EventPublisher;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.pushsdk.util.PushPreferences;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // The skip content is only logged and is not passed on.
        String customContentString = message.getSkipContent();
        LogUtils.debug("VivoPushReceiver通知点击 msgId " + message.getMsgId() + " ;customContent=" + customContentString);
        EventPublisher.postStatus(message.toString(), message.getMsgId(), message.getTitle(), message.getContent(), 34);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtils.debug("VivoPushReceiver接收 regId = " + regId);
        PushSdkManager.getInstance().setOpenPushEntry(34, regId);
        PushPreferences.saveToken(regId);
    }
}
