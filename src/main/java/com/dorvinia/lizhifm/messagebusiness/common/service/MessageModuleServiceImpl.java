/*
 * Implements the message module's public service for other modules. It turns trend updates into
 * conversations and handles qun system messages by storing them, posting a status-bar notification
 * and, for type 3, clearing the user's role rows and the conversation. It also builds network
 * scenes, fragments and listeners for callers. It counts unread chats, and it opens private or qun
 * chat screens on the main thread after 200 ms, replacing a screen open for a different target.
 */
package com.dorvinia.lizhifm.messagebusiness.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunSystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.messagebusiness.message.base.listeners.SessionMessageListener;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConversationBuilder;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendMessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunSystemMessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetJoinedQunsScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.JoinOrExitQunScene;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.ConversationsActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunSystemMessagesActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.fragments.SysMessageFragment;
import com.dorvinia.lizhifm.messagebusiness.message.views.fragments.WereWolfMsgFragment;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class MessageModuleServiceImpl implements IMessageModuleService {

    @Override
    public Conversation from(TrendMessageUpdate update){
        return ConversationBuilder.buildTrendConversation(update);
    }

    @Override
    public void handleQunSystemMsg(LZModelsPtlbuf.msg msg) {
        // Converts the protocol message into the local bean that is stored and shown.
        QunSystemMessage qunSystemMessage = QunSystemMessage.copyFrom(msg);
        LogUtils.info("MsgUtils handleQunSystemMsg content = %s, rawData = %s", qunSystemMessage.content,
                msg.getRawData().toStringUtf8());
        // The message is stored before the notification is built, so it is kept even if notifying
        // throws.
        QunSystemMessageStorage.getInstance().insertMessage(qunSystemMessage);
        Context context = AppContext.getContext();
        // Request code 1001 with FLAG_UPDATE_CURRENT means later calls update the extras of the
        // same PendingIntent instead of creating another one.
        PendingIntent contentIntent = PendingIntent.getActivity(AppContext.getContext(), 1001,
                QunSystemMessagesActivity.intentFor(context), PendingIntent.FLAG_UPDATE_CURRENT);
        // The message content is passed twice, and the title string comes from resources.
        Notification statusBarNotification = NotificationHelper.buildNotification(context, -1,
                qunSystemMessage.content, qunSystemMessage.content, System.currentTimeMillis(), R.drawable.icon_small,
                true, context.getString(R.string.qun_system_message), contentIntent).build();
        if (Build.VERSION.SDK_INT >= 26) {
            com.dorvinia.lizhifm.common.base.utils.NotificationHelper.getChannelId(1);
        }
        ((NotificationManager) context.getSystemService("notification")).notify(24577, statusBarNotification);
        // Type 3 removes the current session user's role rows for that qun, then the qun's
        // conversation; other types only store and notify.
        if (qunSystemMessage.type == 3) {
            QunUserRoleStorage.getInstance().clearByQunIdAndRole(qunSystemMessage.qun.id,
                    SessionDbHolder.getSessionDb().getUid());
            ConversationStorage.getInstance().deleteConversation(qunSystemMessage.qun.id);
        }
    }

    @Override
    public void createNewMsgWhenAcceptNewFriend(long friendUserId) {
        // Delegates fully to FriendMessageStorage.acceptFriend with the friend's id.
        FriendMessageStorage.getInstance().acceptFriend(friendUserId);
    }

    @Override
    public boolean isHasStoragerNewMessage() {
        return ConversationBuilder.hasUnreadNewMessage();
    }

    @Override
    public NetScene getITJoinOrExitQunScene(long qunId, int action) {
        // The scene is only built here; the caller must send it.
        return new JoinOrExitQunScene(qunId, action);
    }

    @Override
    public NetScene getITJoinedQunsScene() {
        return new GetJoinedQunsScene();
    }

    @Override
    public Fragment getSysMessageFragment() {
        return new SysMessageFragment();
    }

    @Override
    public Class getConversationsActivityClass() {
        return ConversationsActivity.class;
    }

    @Override
    public SessionDBHelper.OnSessionUserChangedListener getOnSessionUserChangedListenerImpl() {
        return new SessionMessageListener();
    }

    @Override
    public int getAllUnreadCount() {
        // The total unread count is the chat unread count; nothing else is added.
        return getUnreadChatCount();
    }

    @Override
    public int getUnreadChatCount() {
        int result = 0;
        // If the DB service is not available, the result stays 0.
        IMessageModuleDBService service = ServiceLocator.MessageServices.messageModuleDB;
        if (service != null) {
            result = service.getConversationStorage().getUnreadCount(5, 6);
        }
        return result;
    }

    @Override
    public void startPrivateChatActivity(final Context context, final long userId) {
        // The work is posted to the main looper with a 200 ms delay, so callers on any thread get
        // the activity started from the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the open screen already shows this user, nothing happens; if it shows another
                // user, that screen is finished before the new one starts.
                if (PrivateChatActivity.topInstance != null) {
                    if (PrivateChatActivity.topInstance.getTargetUserId() != userId) {
                        PrivateChatActivity.topInstance.finish();
                        context.startActivity(PrivateChatActivity.intentFor(context, userId));
                    }
                } else {
                    context.startActivity(PrivateChatActivity.intentFor(context, userId));
                }
            }
        }, 200L);
    }

    @Override
    public void startQunChatActivity(final Context context, final long qunId) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same rule as the private chat: an open screen for the same qun is kept, and one
                // for a different qun is finished and replaced.
                if (QunChatActivity.topInstance != null) {
                    if (QunChatActivity.topInstance.getQunId() != qunId) {
                        QunChatActivity.topInstance.finish();
                        context.startActivity(QunChatActivity.intentFor(context, qunId));
                    }
                } else {
                    context.startActivity(QunChatActivity.intentFor(context, qunId));
                }
            }
        }, 200L);
    }

    @Override
    public Fragment getWereWolfMsgView(String channel) {
        // Each call returns a new fragment that carries the channel under the "roomChannel"
        // argument key.
        Fragment fragment = new WereWolfMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomChannel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }
}
