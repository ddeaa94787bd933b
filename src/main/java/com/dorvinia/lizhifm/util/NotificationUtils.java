/*
 * Builds and posts the app's system notifications: system messages, comments, chat messages,
 * server notification messages, a background-push prompt, and the audio player notification with
 * its control buttons. Each notify* method posts its work to the handler of
 * NotificationHandlerThread, so building and posting run there and not on the caller's thread.
 * Message notifications are built through createBuilder, with sound and vibration defaults taken
 * from NotifySettings. Their tap intent depends on whether a session is logged in, and
 * notifyWithTag posts them. Comment and chat notifications share id lists with NotificationHelper
 * and collapse into one summary once more than three are recorded.
 */
package com.dorvinia.lizhifm.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.models.bean.NotificationMessage;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.base.models.model.NotifySettings;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHandlerThread;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.commonbusiness.common.base.utils.NotificationIntentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

@NBSInstrumented
public class NotificationUtils {
    /**
     * These are the same list objects that NotificationHelper holds, not copies, so ids added here
     * are visible there and the reverse.
     */
    private static List<Integer> chatNotificationIds = NotificationHelper.chatNotificationIds;
    private static List<Integer> commentNotificationIds = NotificationHelper.commentNotificationIds;
    /**
     * The handler is taken once at class load. Every notify* runnable is posted to it, so they run
     * one at a time, in posting order, on that handler's thread.
     */
    private static Handler mainHandler = NotificationHandlerThread.getInstance().getHandler();

    static IMessageModuleDBService messageDbService = ServiceLocator.MessageServices.messageModuleDB;
    static IMessageModuleService messageService = ServiceLocator.MessageServices.messageModule;

    /**
     * 消息通知
     * @param id
     * @param notification
     */
    private static final void notifyWithId(Context context, int id, Notification notification) {
        // A null tag makes the id alone identify the notification for later replacement or
        // cancellation.
        notifyWithTag(context, null, id, notification);
    }

    /**
     * 消息通知
     * @param tag
     * @param id
     * @param notification
     */
    private static final void notifyWithTag(Context context, String tag, int id, Notification notification) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later, getChannelId(1) is called first for its side effect on channel
        // setup; its return value is not used.
        if (Build.VERSION.SDK_INT >= 26) {
            com.dorvinia.lizhifm.common.base.utils.NotificationHelper.getChannelId(1);
        }
        // Posting with a tag and id that are already shown replaces that notification instead of
        // adding one.
        notificationManager.notify(tag, id, notification);
    }

    /**
     * 创建通知类
     * @param context
     * @param tickerText
     * @param contentText
     * @param when
     * @param icon
     * @param autoCancel
     * @param contentTitle
     * @return
     */
    private static final NotificationCompat.Builder buildNotification(Context context, CharSequence tickerText, CharSequence contentText, long when, int icon, boolean autoCancel, CharSequence contentTitle) {
        // The flags are read from NotifySettings at the moment of building, so a settings change
        // affects only notifications built later.
        return createBuilder(context,getNotificationFlags(), tickerText, contentText, when, icon, autoCancel, contentTitle, null);
    }

    /**
     * 创建通知类
     * @param context
     * @param tickerText
     * @param contentText
     * @param when
     * @param icon
     * @param autoCancel
     * @param contentTitle
     * @param contentIntent
     * @return
     */
    private static final NotificationCompat.Builder buildNotificationWithIntent(Context context, CharSequence tickerText, CharSequence contentText, long when, int icon, boolean autoCancel, CharSequence contentTitle, PendingIntent contentIntent) {
        return createBuilder(context,getNotificationFlags(), tickerText, contentText, when, icon, autoCancel, contentTitle, contentIntent);
    }

    /**
     * 创建通知类
     * @param context
     * @param flags
     * @param tickerText
     * @param contentText
     * @param when
     * @param icon
     * @param autoCancel
     * @param contentTitle
     * @return
     */
    private static final NotificationCompat.Builder buildNotificationWithFlags(Context context, int flags, CharSequence tickerText, CharSequence contentText, long when, int icon, boolean autoCancel, CharSequence contentTitle) {
        // The caller supplies the defaults flags instead of having them read from the current
        // settings.
        return createBuilder(context,flags, tickerText, contentText, when, icon, autoCancel, contentTitle, null);
    }

    /**
     * 创建通知类
     * @param context
     * @param flags
     * @param tickerText
     * @param contentText
     * @param when
     * @param icon
     * @param autoCancel
     * @param contentTitle
     * @param contentIntent
     * @return
     */
    public static final NotificationCompat.Builder createBuilder(Context context, int flags, CharSequence tickerText, CharSequence contentText, long when, int icon, boolean autoCancel, CharSequence contentTitle, PendingIntent contentIntent) {
        // Every builder made here targets the "lz_channel_default" channel. contentIntent may be
        // null, and callers then set it themselves.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"lz_channel_default");
        builder.setDefaults(flags);
        builder.setTicker(tickerText);
        builder.setContentText(contentText);
        builder.setWhen(when);
        builder.setSmallIcon(icon);
        builder.setAutoCancel(autoCancel);
        builder.setContentTitle(contentTitle);
        builder.setContentIntent(contentIntent);
        return builder;
    }

    /**
     * 获取当前的notification的默认设置类型
     * 0:无
     * 1:响铃
     * 2:震动
     * 3:响铃并震动
     * @return
     */
    public static final int getNotificationFlags() {
        // The values match the bits that setDefaults reads, Notification.DEFAULT_SOUND (1) and
        // DEFAULT_VIBRATE (2). The checks run in order and later ones overwrite earlier ones:
        // voice only gives 1, vibrate only gives 2, and both give 2 and then 3. Inside the
        // no-disturb period the result is always 0.
        int flags = 0;
        if(!NotifySettings.isInNoDisturbPeriod()) {
            if(NotifySettings.isVoiceNotifyEnabled()) {
                flags = 1;
            }
            if(NotifySettings.isVibrateNotifyEnabled()) {
                flags = 2;
            }
            if(NotifySettings.isVoiceNotifyEnabled() && NotifySettings.isVibrateNotifyEnabled()){
                flags = 3;
            }
        }
        return flags;
    }

    /**
     * 根据播放状态填充自定义通知布局
     * @param context
     * @param remoteViews
     * @param playingData
     * @param playStatus
     */
    private static void fillPlayerViews(Context context, RemoteViews remoteViews, PlayingData playingData, int playStatus) {
        // With no playing data, the view shows the default cover, the no-history string and a
        // dashed placeholder line.
        if (playingData == null) {
            remoteViews.setImageViewResource(R.id.noti_radio_cover, R.drawable.voice_player_default_cover);
            remoteViews.setTextViewText(R.id.noti_program_name, context.getString(R.string.notification_no_play_his));
            remoteViews.setTextViewText(R.id.noti_radioinfo, "--------------------------");
        } else {
            // An empty cover path goes straight to the default cover; otherwise loadRadioCover
            // tries the file and falls back to the default cover itself.
            if (StringUtils2.isEmpty(playingData.coverPath)) {
                remoteViews.setImageViewResource(R.id.noti_radio_cover, R.drawable.voice_player_default_cover);
            } else {
                loadRadioCover(remoteViews, playingData.coverPath);
            }
            remoteViews.setTextViewText(R.id.noti_radioinfo, playingData.jockeyName);
            remoteViews.setTextViewText(R.id.noti_program_name, playingData.programName);
        }

        // 状态为3、4、5时显示暂停按钮
        if (playStatus != 5 && playStatus != 4 && playStatus != 3) {
            // Only statuses 3, 4 and 5 get the pause image; any other value, including unknown
            // ones, gets the play image.
            remoteViews.setImageViewResource(R.id.noti_btn_play, R.drawable.bottom_player_play_selector);
        } else {
            remoteViews.setImageViewResource(R.id.noti_btn_play, R.drawable.bottom_player_pause_selector);
        }
    }

    /**
     * 确定下对fmradio填充
     * @param remoteViews
     * @param playingData
     */
    private static void fillFmRadioViews(Context context, RemoteViews remoteViews, PlayingData playingData) {
        // This layout gets text only: no cover image is set, and buildPlayerNotification binds no
        // buttons for it.
        if (playingData == null) {
            remoteViews.setTextViewText(R.id.noti_waveband, context.getString(R.string.notification_no_play_his));
            remoteViews.setTextViewText(R.id.noti_radio_name, "");
            remoteViews.setTextViewText(R.id.noti_program_jockey, "--------------------------");
            remoteViews.setTextViewText(R.id.noti_program_name, "--------------------------");
        } else {
            remoteViews.setTextViewText(R.id.noti_waveband, "");
            // Jockey and program names are inserted into formatted title strings rather than set
            // raw.
            remoteViews.setTextViewText(R.id.noti_program_jockey, context.getString(R.string.fmradio_jacker_title, playingData.jockeyName));
            remoteViews.setTextViewText(R.id.noti_program_name, context.getString(R.string.fmradio_program_title, playingData.programName));
        }
    }

    /**
     * 构建通知栏
     * @param context
     * @param remoteViews
     * @param playingData
     * @param playStatus
     */
    private static void setupPlayerViews(Context context, RemoteViews remoteViews, PlayingData playingData, int playStatus) {
        // Content is filled first; then each of the four buttons gets its own click PendingIntent.
        fillPlayerViews(context, remoteViews, playingData, playStatus);
        bindControlClick(context, remoteViews, R.id.noti_btn_close);
        bindControlClick(context, remoteViews, R.id.noti_btn_fwd);
        bindControlClick(context, remoteViews, R.id.noti_btn_play);
        bindControlClick(context, remoteViews, R.id.noti_btn_rwd);
        // Forward is disabled when nothing is playing, and so is rewind on API 16 and later.
        // RemoteViews applies setBoolean by calling the named setEnabled method on the view.
        remoteViews.setBoolean(R.id.noti_btn_fwd, "setEnabled", playingData != null);

        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setBoolean(R.id.noti_btn_rwd, "setEnabled", playingData != null);
        }
    }

    /**
     * NotificationUtils点击监听
     * @param remoteViews
     * @param sourceId
     */
    private static void bindControlClick(Context context, RemoteViews remoteViews, int sourceId) {
        // The view id doubles as the request code, so each button keeps a distinct PendingIntent
        // even if the service intents compare equal. FLAG_UPDATE_CURRENT refreshes the extras of
        // an existing PendingIntent with that code.
        remoteViews.setOnClickPendingIntent(sourceId, PendingIntent.getService(context, sourceId,ServiceLocator.VoiceServices.voiceModule.getRemoteViewsClickServiceIntent(context, sourceId), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * 加载封面图片
     * @param remoteViews
     * @param path
     */
    private static void loadRadioCover(RemoteViews remoteViews, String path) {
        // Throwable is caught, so decode failures of any kind, including out-of-memory errors, end
        // in the default cover instead of propagating. A blank path is not decoded at all.
        Bitmap bitmap = null;
        try {
            if (!StringUtils2.isBlankOrNull(path)) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
            }
        } catch (Throwable e) {
            LogUtils.error( e);
        }
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.noti_radio_cover, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.noti_radio_cover, R.drawable.voice_player_default_cover);
        }
    }

    /**
     * 构建各版本需要的通知栏样式
     * @param notification
     * @param playingData
     * @param playStatus
     */
    @TargetApi(16)
    private static void setBigContentView(Context context, Notification notification, PlayingData playingData, int playStatus) {
        try {
            // Maximum priority and the expanded layout are set directly on the built Notification
            // object. The expanded view gets the same player content and button bindings as the
            // small one.
            notification.priority = Notification.PRIORITY_MAX;
            notification.bigContentView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
            setupPlayerViews(context, notification.bigContentView, playingData, playStatus);
        } catch (Exception e) {
            // Failures are logged at debug level and swallowed, so the caller still gets the
            // notification back.
            LogUtils.debug( e);
        }
    }

    /**
     * 弹出系统通知栏
     *
     * @param message
     * @param context
     */
    public static void notifySystemMessage(final SystemMessage message, final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is posted while the record manager reports recording or the live player
                // reports living.
                if (!ServiceLocator.RecordServices.recordManager.isRecording() && !ServiceLocator.LiveServices.livePlayer.isLiving()) {
                    long time = System.currentTimeMillis();
                    // Ticker and content text are both the message text, and the title is the app
                    // name; auto-cancel removes the notification when it is tapped.
                    NotificationCompat.Builder builder = buildNotificationWithFlags(context,getNotificationFlags(), message.content, message.content, time, R.drawable.icon_small, true, context.getResources().getString(R.string.app_name));
                    // With a logged-in session, the intent opens EntryPointActivity with extras:
                    // the voice module's notify-message activity as a component name, pager 0, and
                    // the push type and title. Otherwise a plain launcher intent starts the app.
                    if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                        IntentBuilder intent = new IntentBuilder(context, EntryPointActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("component_name", new ComponentName(AppContext.getPackageName(), ServiceLocator.VoiceServices.voiceModule.getNotifyMsgActivityClassName()));
                        intent.putExtra("current_pager", 0);
                        intent.putExtra("has_rendered", true);
                        intent.putExtra("push_notification_type", message.type);
                        intent.putExtra("push_notification_title", message.content);
                        // The same folded notifyId serves as request code here and as notification
                        // id below. Long.hashCode computes (int)(v ^ (v >>> 32)), so notifyId 5
                        // gives 5. Two notifyIds that fold to the same int share a PendingIntent
                        // and replace each other's notification.
                        builder.setContentIntent(PendingIntent.getActivity(context, Long.valueOf(message.notifyId).hashCode(), intent.getIntent(),
                                PendingIntent.FLAG_UPDATE_CURRENT));
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setClassName(context, EntryPointActivity.class.getName());
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        builder.setContentIntent(PendingIntent.getActivity(context, Long.valueOf(message.notifyId).hashCode(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                    notifyWithId(context, Long.valueOf(message.notifyId).hashCode(), builder.build());
                }
            }
        });
    }

    /**
     * 弹出评论通知栏
     *
     * @param message 消息体
     * @param context 上下文
     */
    public static void notifyComment(final GeneralCommentMessage message, final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ServiceLocator.RecordServices.recordManager.isRecording() && !ServiceLocator.LiveServices.livePlayer.isLiving()) {
                    // This id starts as message.id folded to an int by Long.hashCode; it is
                    // replaced by the fixed merge id once merging begins.
                    int id = Long.valueOf(message.id).hashCode();
                    String tickerText = "";
                    // The ticker says comment or reply depending on whether toUser is set; without
                    // a sender it stays empty.
                    if (message != null && message.fromUser != null) {
                        if (message.toUser == null) {
                            tickerText = message.fromUser.name + context.getResources().getString(R.string.msg_notification_program_comment_content);
                        } else {
                            tickerText = message.fromUser.name + context.getResources().getString(R.string.msg_notification_program_comment_replay_content);
                        }
                    }

                    NotificationManager notificationManager = (NotificationManager)AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Ids accumulate in the shared list, and nothing here clears it. Once the list
                    // holds more than three ids, the first three stored are cancelled and this
                    // notification goes out under the fixed id 12289 with the total count.
                    // Example: the fourth comment makes the size 4, cancels entries 0 to 2 and
                    // posts a merged notice reading 4. The fifth cancels the same three again and
                    // replaces that notice with one reading 5. The id that triggers the merge is
                    // never shown on its own.
                    commentNotificationIds.add(id);
                    if (commentNotificationIds.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            notificationManager.cancel(commentNotificationIds.get(i));
                        }
                        id = 12289;
                        tickerText = String.format(context.getString(R.string.comment_notify_merge_content), String.valueOf(commentNotificationIds.size()));
                    }

                    long time = System.currentTimeMillis();
                    NotificationCompat.Builder builder = buildNotification(context, tickerText, tickerText, time, R.drawable.icon_small, true,context.getResources().getString(R.string.app_name));
                    if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                        IntentBuilder intent = new IntentBuilder(context, EntryPointActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("component_name", new ComponentName(AppContext.getPackageName(), ServiceLocator.VoiceServices.voiceModule.getNotifyMsgActivityClassName()));
                        // Pager index 2 is passed, and the push type is 7 when toUser is set and 5
                        // otherwise.
                        intent.putExtra("current_pager", 2);
                        intent.putExtra("has_rendered", false);
                        intent.putExtra("from_notification", true);
                        intent.putExtra("push_notification_type", 14);
                        intent.putExtra("push_notification_title", message.content);
                        intent.putExtra("push_notification_push_type", (message.toUser != null ? 7 : 5));
                        // The request code comes from message.id, not from the merged id, so each
                        // comment keeps its own PendingIntent.
                        builder.setContentIntent(PendingIntent.getActivity(context, Long.valueOf(message.id).hashCode(), intent.getIntent(),
                                PendingIntent.FLAG_UPDATE_CURRENT));
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setClassName(context, EntryPointActivity.class.getName());
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        builder.setContentIntent(PendingIntent.getActivity(context, Long.valueOf(message.id).hashCode(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                    notifyWithId(context, id, builder.build());
                }
            }
        });
    }

    /**
     * 弹出聊天通知栏
     * @param context
     * @param chatMessage
     */
    public static void notifyChatMessage(final Context context, final ChatMessage chatMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The id is msgId folded to an int by Long.hashCode, as for comments.
                int id = Long.valueOf(chatMessage.msgId).hashCode();

                String content = "";
                // A type 6 message carries a link card. It is parsed from rawData only if not
                // already present and is stored on the message, so later calls reuse it. Other
                // types use rawData directly as the text.
                if (chatMessage.type == 6) {
                    if (chatMessage.mChatLinkCard == null) {
                        chatMessage.mChatLinkCard = ChatLinkCard.parseJson(chatMessage.rawData);
                    }
                    if (chatMessage.mChatLinkCard != null) {
                        content = chatMessage.mChatLinkCard.text;
                    }
                } else {
                    content = chatMessage.rawData;
                }

                // Blank content posts nothing and leaves the id out of the merge list.
                if (!StringUtils2.isBlankOrNull(content)) {
                    // Content longer than 20 characters is cut to 20 followed by "...": a
                    // 25-character text shows its first 20 characters and then "...". Shorter text
                    // is used whole.
                    String tickerText = chatMessage.sender.name + ":" + (content != null && content.length() > 20 ? content.substring(0, 20) + "..." : content);

                    NotificationManager notificationManager = (NotificationManager)AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    chatNotificationIds.add(id);
                    // The merge rule is the same as for comments, with the fixed id 12290 and the
                    // chat summary string.
                    if (chatNotificationIds.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            notificationManager.cancel(chatNotificationIds.get(i));
                        }
                        id = 12290;
                        tickerText = String.format(context.getString(R.string.chat_msg_notify_merge_content), String.valueOf(chatNotificationIds.size()));
                    }

                    long time = System.currentTimeMillis();
                    // The ticker gets the sender and the full content, while the content text gets
                    // tickerText, which is truncated or merged.
                    NotificationCompat.Builder builder = buildNotification(context, chatMessage.sender.name + ":" + content, tickerText, time, R.drawable.icon_small, true,context.getResources().getString(R.string.app_name));
                    if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                        IntentBuilder intent = new IntentBuilder(context, EntryPointActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Only in the merged case does the intent name the conversations activity;
                        // a single message carries only the push type and title.
                        if(chatNotificationIds.size() > 3){
                            intent.putExtra("component_name", new ComponentName(AppContext.getPackageName(), messageService.getConversationsActivityClass().getName()));
                            intent.putExtra("has_rendered", false);
                        }
                        intent.putExtra("push_notification_type", 11);
                        intent.putExtra("push_notification_title", content);

                        // The push type is 9 when the sender is a friend of the session user and 8
                        // otherwise.
                        if(messageDbService.getFriendStorage().isFriendRelationWithSessionUser(chatMessage.sender.userId)){
                            intent.putExtra("push_notification_push_type", 9);
                        } else {
                            intent.putExtra("push_notification_push_type", 8);
                        }

                        builder.setContentIntent(PendingIntent.getActivity(context, Long.valueOf(chatMessage.msgId).hashCode(), intent.getIntent(),
                                PendingIntent.FLAG_UPDATE_CURRENT));
                    } else {
                        // When logged out, every chat notification uses request code 0 with the
                        // launch intent, so they share one PendingIntent, updated in place.
                        builder.setContentIntent(PendingIntent.getActivity(context, 0, EntryPointActivity.getLauchIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                    notifyWithId(context, id, builder.build());
                }
            }
        });
    }

    /**
     * 通知消息
     *
     * @param message
     * @param context
     */
    public static void notifyNotificationMessage(final NotificationMessage message, final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // The tap intent comes from NotificationIntentFactory. message.id folded by
                // Long.hashCode is both the request code and the notification id, so posting again
                // with the same id replaces the earlier notification.
                NotificationCompat.Builder builder = buildNotificationWithIntent(context, message.content, message.content, time, R.drawable.icon_small, true, context.getResources().getString(R.string.app_name),
                 PendingIntent.getActivity(context,  Long.valueOf(message.id).hashCode(), NotificationIntentFactory.createNotificationIntent(message, context), PendingIntent.FLAG_UPDATE_CURRENT));
                notifyWithId(context, Long.valueOf(message.id).hashCode(), builder.build());

                // 埋点统计
                StatsReporter.reportPushNotificationExposure(context,
                        message.groupId, message.channel, "", 1, 1);
            }
        });
    }

    /**
     * 弹出后台push的请求通知栏
     *
     * @param context
     */
    public static void notifySystemPush(final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fixed id also serves as the request code, so repeated calls replace a
                    // single prompt instead of stacking several.
                    int id = 12293;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setClassName(context, EntryPointActivity.class.getName());
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    String content = "";

                    // Logged-in and logged-out users get different prompt text.
                    if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                        content = context.getString(R.string.login_user_push_content);
                    } else {
                        content = context.getString(R.string.unlogin_user_push_content);
                    }

                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_sys_push);
                    remoteViews.setTextViewText(R.id.noti_sys_push_msg, content);

                    // A custom layout holds the text. Only the sound default is requested,
                    // whatever NotifySettings says.
                    NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context,"lz_channel_default")
                            .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon_small).setContentIntent(pendingIntent)
                            .setCustomContentView(remoteViews).setTicker(content).setDefaults(Notification.DEFAULT_SOUND);

                    Notification notification = notiBuilder.build();
                    // The assignment replaces every flag the builder set with FLAG_AUTO_CANCEL
                    // alone, which clears the prompt when it is tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notifyWithId(context, id, notification);
                } catch (Exception e) {
                    LogUtils.debug(e);
                }
            }
        });
    }

    public static void initNotificationChannel() {
        // getChannelId creates each channel it names: incoming, chat, muted chat and player.
        for (int type = 1; type <= 4; type++) {
            com.dorvinia.lizhifm.common.base.utils.NotificationHelper.getChannelId(type);
        }
    }


    public static Notification buildPlayerNotification(Context context, PlayingData data, int playStatus) {
        // 点中通知，打开程序
        Intent startIntent = EntryPointActivity.getLauchIntent(context);
        // Tapping the notification body fires the app's launch intent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews;
        // API 14 and later get the layout filled by setupPlayerViews, with cover and bound
        // buttons. Older versions get the text-only layout.
        if(Build.VERSION.SDK_INT >= 14) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_small);
            setupPlayerViews(context, remoteViews, data, playStatus);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_small_version_lower);
            fillFmRadioViews(context, remoteViews, data);
        }
        // Create the notification
        NotificationCompat.Builder builder;
        // On Android 8 and later, getChannelId(4) runs before building, for its side effect; the
        // builder then names "lz_channel_player" directly.
        if (Build.VERSION.SDK_INT >= 26) {
            com.dorvinia.lizhifm.common.base.utils.NotificationHelper.getChannelId(4);
        }
        // setOnlyAlertOnce, no defaults, a zero vibration pattern and a null sound keep repeated
        // updates of the playing state from sounding or vibrating.
        builder = new NotificationCompat.Builder(context,"lz_channel_player").setSmallIcon(R.drawable.icon_small)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(remoteViews)
                .setOnlyAlertOnce(true).setDefaults(0).setVibrate(new long[]{0L}).setSound(null);
        Notification notification = builder.build();

        // The expanded view is attached after build, directly on the Notification, and only on API
        // 16 and later.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBigContentView(context, notification, data, playStatus);
        }
        // The icon field is assigned after build and overrides what setSmallIcon put in that
        // field.
        notification.icon = R.drawable.notify_lizhi;

        return notification;
    }

    /**
     * 判断当前手机Notification设备，是否设置弹出
     *
     * @param context {@link Context}
     */
    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled(Context context) {
        // Delegates to NotificationHelper.areNotificationsEnabled3 and returns its result
        // unchanged.
        return NotificationHelper.areNotificationsEnabled3(context);
    }

    /**
     * 检测通知权限
     */
    public static boolean checkNotificationPermission(Activity activity) {
        // Returns whatever NotificationHelper.openNotificationSettings returns for this activity.
        return NotificationHelper.openNotificationSettings(activity);
    }
}
