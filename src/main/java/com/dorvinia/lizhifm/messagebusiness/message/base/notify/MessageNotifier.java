/*
 * Posts a status-bar notification for an incoming IM message and refreshes the launcher badge.
 * showNotification does nothing while recording or live, and skips private and group messages with
 * content codes 1 and 3. Otherwise it asks ConversationBuilder for a Conversation and notifies
 * only for types 6 and 5, suppressing it when the matching chat screen already shows that
 * conversation. Each notification opens the host entry activity and names the target chat screen
 * in the component_name extra. Badge updates run 200 ms later on a background thread.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IAppShortcutBadgeUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.OnlineServiceChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunChatActivity;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class MessageNotifier {

    /**
     * 根据消息在通知栏显示提醒
     *
     * @param message 消息
     */

    public static void showNotification(Message message) {
        // Content code as used by ConversationBuilder's switch, where 1 casts to an information
        // notification and 3 is the recall case.
        int userType = RongMessageUtil.getMessageType(message);
        IMessageModuleDBService db = ServiceLocator.MessageServices.messageModuleDB;
        ILivePlayerService livePlayer = ServiceLocator.LiveServices.livePlayer;
        // 正在录单或者正在直播时不展示通知栏提醒
        if (ServiceLocator.RecordServices.recordManager.isRecordActivityCreated() || (livePlayer != null && livePlayer
                .isLiving())) {
            return;
        }

        if (message.getConversationType() == Conversation.ConversationType.PRIVATE || message.getConversationType() ==
                Conversation.ConversationType.GROUP) {
            if (userType == 1 || userType == 3) {
                return;
            }
        }

        Context context = AppContext.getContext();
        com.dorvinia.lizhifm.common.base.models.bean.Conversation conversation = ConversationBuilder.buildConversation(message);
        if (conversation != null) {
            IAppShortcutBadgeUtilService appShortcutBadgeService = ServiceLocator.HostServices
                    .appShortcutBadgeUtil;
            Notification notification = null;
            // Type 7 (unfollowed private) and any other type match no case, so nothing is posted
            // and the badge is not updated.
            switch (conversation.messageType) {
                case 6:
                    // A target on the configured service list gets a notification with an empty
                    // title, and only while no online-service chat screen is on top; its intent
                    // carries user id 0.
                    if (ConfigListChecker.containsInConfigList(message.getTargetId())) {
                        if (OnlineServiceChatActivity.mTopInstance == null) {
                            // Request code is the hash of the conversation id, so a later message
                            // in the same conversation reuses this PendingIntent, and
                            // FLAG_UPDATE_CURRENT refreshes its extras.
                            notification = buildNotification(context, "", conversation.content, PendingIntent
                                    .getActivity(context, Long.valueOf(conversation.id).hashCode(),
                                            createOnlineServiceIntent(context, 0), PendingIntent.FLAG_UPDATE_CURRENT));
                            updateBadge(notification,appShortcutBadgeService,db,context);
                        }
                        //客服处理
                    } else {
                        // Returning here also skips the badge update for a message in the private
                        // chat already on screen.
                        if (PrivateChatActivity.topInstance != null && PrivateChatActivity.topInstance
                                .getTargetUserId() == conversation.id) {
                            return;
                        }
                        notification = buildNotification(context, conversation.title, conversation.content,
                                PendingIntent
                                        .getActivity(context, Long.valueOf(conversation.id).hashCode(),
                                                createPrivateChatIntent(context, conversation.id),
                                                PendingIntent.FLAG_UPDATE_CURRENT));
                        updateBadge(notification,appShortcutBadgeService,db,context);
                    }
                    break;
                case 5:
                    // Same suppression for the group chat currently on screen, badge update
                    // included.
                    if (QunChatActivity.topInstance != null && QunChatActivity.topInstance
                            .getQunId() == conversation.id) {
                        return;
                    }
                    notification = buildNotification(context, conversation.title, conversation.content,
                            PendingIntent
                                    .getActivity(context, Long.valueOf(conversation.id).hashCode(),
                                            createQunChatIntent(context, conversation.id),
                                            PendingIntent.FLAG_UPDATE_CURRENT));
                    updateBadge(notification,appShortcutBadgeService,db,context);
                    break;
            }
            // The built notification is posted under the id its PendingIntent's request code uses.
            if (notification != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .notify(Long.valueOf(conversation.id).hashCode(), notification);
            }
        }
    }

    /**
     * 延迟200ms后在后台线程更新角标未读数
     */
    private static void updateBadge(final Notification notification , final IAppShortcutBadgeUtilService appShortcutBadgeService ,
            final IMessageModuleDBService db , final Context context){
        // The task captures its arguments and computes the badge 200 ms later from storage as it
        // is then; any null argument makes it do nothing.
        ThreadExecutor.BACKGROUND.schedule( new Runnable() {
            @Override
            public void run() {
                if (appShortcutBadgeService != null && notification != null && db != null) {
                    // Asks the conversation storage for an unread count with arguments 5 and 6,
                    // the same values as the group and followed-private types notified above.
                    int groupCount = db.getConversationStorage().getUnreadCount(5, 6);
                    appShortcutBadgeService.updateNumShortCut(notification, context, true, groupCount, false);
                }
            }
        },200L);
    }

    /**
     * Wraps NotificationHelper: ORs default lights into the push-status flags, passes content for
     * two arguments, and stamps the current time and small app icon.
     */
    private static Notification buildNotification(Context context, CharSequence title, CharSequence content,
            PendingIntent pendingIntent) {
        return NotificationHelper.buildNotification(context, NotificationHelper
                        .getPushStatus() | Notification.DEFAULT_LIGHTS, content, content,
                System.currentTimeMillis(), R.drawable.icon_small, true, title, pendingIntent).build();
    }

    /**
     * Opens the host entry activity in a new task and clears activities above it. The
     * component_name extra names the group chat screen, and the group id travels in a separate
     * extra.
     */
    public static Intent createQunChatIntent(Context context, long qunId) {
        IntentBuilder builder = new IntentBuilder(context, ServiceLocator.HostServices.hostModule
                .getEntryPointActivityClass());
        builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.putExtra("component_name", new ComponentName(AppContext.getPackageName(), QunChatActivity.class.getName()));
        builder.putExtra("", qunId);
        return builder.getIntent();
    }

    /**
     * Same routing as the group intent, pointing at the private chat screen with the id under
     * "user_id".
     */
    public static Intent createPrivateChatIntent(Context context, long userId) {
        IntentBuilder builder = new IntentBuilder(context, ServiceLocator.HostServices.hostModule
                .getEntryPointActivityClass());
        builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.putExtra("component_name", new ComponentName(AppContext.getPackageName(), PrivateChatActivity.class.getName()));
        builder.putExtra("user_id", userId);
        return builder.getIntent();
    }

    /**
     * Same routing again for the online-service chat screen; showNotification passes 0 as the id.
     */
    public static Intent createOnlineServiceIntent(Context context, long userId) {
        IntentBuilder builder = new IntentBuilder(context, ServiceLocator.HostServices.hostModule
                .getEntryPointActivityClass());
        builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.putExtra("user_id", userId);
        builder.putExtra("component_name", new ComponentName(AppContext.getPackageName(), OnlineServiceChatActivity.class.getName()));
        return builder.getIntent();
    }
}
