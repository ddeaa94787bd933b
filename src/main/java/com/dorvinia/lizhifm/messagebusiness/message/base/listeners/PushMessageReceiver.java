/*
 * Handles push notifications delivered through the Rong push library. On arrival the payload is
 * only logged. On a click it opens a group chat or a private chat for the notification's target
 * id, chosen by its conversation type. Other conversation types are logged and otherwise ignored.
 * Both handlers return true.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.listeners;

import android.content.Context;

import com.dorvinia.lizhifm.messagebusiness.message.base.notify.MessageNotifier;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

public class PushMessageReceiver extends io.rong.push.notification.PushMessageReceiver {

    public PushMessageReceiver() {
        super();
        // The log line shows when the push library creates this receiver.
        LogUtils.info("PushMessageReceiver constructor....");

    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        // Logging the push id, content, data, flag, extra and target id is the only work done when
        // a notification arrives.
        LogUtils.info("PushMessageReceiver onNotificationMessageArrived PushNotificationMessage = [%s, %s, %s, %s, %s, %s]",
                pushNotificationMessage.getPushId(), pushNotificationMessage.getPushContent(),
                pushNotificationMessage.getPushData(), pushNotificationMessage.getPushFlag(),
                pushNotificationMessage.getExtra(), pushNotificationMessage.getTargetId());
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtils.info("PushMessageReceiver onNotificationMessageClicked PushNotificationMessage = [%s, %s, %s, %s, %s, %s]",
                pushNotificationMessage.getPushId(), pushNotificationMessage.getPushContent(),
                pushNotificationMessage.getPushData(), pushNotificationMessage.getPushFlag(),
                pushNotificationMessage.getExtra(), pushNotificationMessage.getTargetId());

        // The target id is parsed as a long for both GROUP and PRIVATE, and the matching chat
        // intent is started from the given context.
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.GROUP) {
            long groupId = Long.parseLong(pushNotificationMessage.getTargetId());
            context.startActivity(MessageNotifier.createQunChatIntent(context, groupId));
        }
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
            long targetId = Long.parseLong(pushNotificationMessage.getTargetId());
            context.startActivity(MessageNotifier.createPrivateChatIntent(context, targetId));
        }
        return true;
    }

}
