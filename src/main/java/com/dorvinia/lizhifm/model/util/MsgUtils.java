/*
 * Routes each synced protobuf message to a handler chosen by its numeric type. The handlers store
 * the payload through the app's database helpers, write counters into session settings, announce
 * changes to the UI through NotificationCenter keys and EventBus events, and sometimes show a
 * system notification. All members are static and share three pieces of state: a timestamp that
 * throttles notifications, a flag that gates subscription-update processing, and one debounced
 * runnable that refreshes message state. handleMsg always runs the type handler first and then,
 * for chat-like and comment types, raises the new-message flag.
 */
package com.dorvinia.lizhifm.model.util;

import android.app.NotificationManager;
import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.holder.visibility.VisibilityFlag;
import com.dorvinia.lizhifm.common.base.models.bean.AudioStateMessage;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.models.bean.NotificationMessage;
import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.message.NewMessageNotify;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.models.storage.SubProgramUpdateStore;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.core.model.trend.TrendCoverInfo;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.GeneralCommentLaudMessage;
import com.dorvinia.lizhifm.model.MomentMessage;
import com.dorvinia.lizhifm.model.OrderMessage;
import com.dorvinia.lizhifm.pay.order.modle.EventPaySuc;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.msg;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.model.QiniuUploadEngine;
import com.dorvinia.lizhifm.util.NotificationUtils;
import com.dorvinia.lizhifm.util.db.NewMessageSwitchStorage;

import com.wbtech.ums.UmsAgent;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static members only and is never instantiated here; callers use the type constants and the
 * public handlers directly.
 */
@NBSInstrumented
public class MsgUtils {
    /**
     * Each constant is a value compared with msg.getType() in handleMsg, so changing one changes
     * which handler a synced message reaches.
     */
    public static final int MSG_TYPE_TEXT = 1;//文本
    public static final int MSG_TYPE_PHOTO = 2;//图片
    public static final int MSG_TYPE_LOCATION = 3;//地理位置
    public static final int MSG_TYPE_STICKER = 4;//表情符
    public static final int MSG_TYPE_VOICE = 5;//语音
    public static final int MSG_TYPE_LINK_CARD = 6;//链接卡片
    public static final int MSG_TYPE_SYS = 0x70;//系统消息
    public static final int MSG_TYPE_SHARE = 0x90;//电台分享
    public static final int MSG_TYPE_CONTRIBUTION = 0x42;//投稿
    public static final int MSG_TYPE_SUB_UPDATE = 0x400;//电台更新
    public static final int MSG_TYPE_PROP = 0x99;//道具
    public static final int MSG_TYPE_NOTIFICATION = 0xa0;//通知
    public static final int MSG_TYPE_PAYMENT = 0xb0;//支付
    public static final int MSG_TYPE_SNS = 0xd0;//朋友圈
    public static final int MSG_TYPE_MOMENT = 0x160;//微享
    public static final int MSG_TYPE_AUDIO_TRANSCODE = 0x20;//音频转码
    public static final int MSG_TYPE_AUDIO_STATE = 0x21;//音频状态

    public static final int MSG_TYPE_TREND_TIMELINE_UPDATE = 0x360;//动态

    public static final int MSG_TYPE_TREND_MESSAGE_UPDATE = 0x362;
    public static final int MSG_TYPE_QUN_SYSTEM = 0x600;
    public static final int MSG_TYPE_LIVE = 0x170;//直播

    public static final int MSG_TYPE_GENERAL_COMMENT = 0x94;// 声音的评论消息

    public static final int MSG_TYPE_GENERAL_COMMENT_LAUD = 0x940091;// 声音评论的点赞消息

    public static final int MSG_TYPE_PK_LIST = 0x17c;//排行榜

    /**
     * Gates handleSubUpdateMessage: while false, subscription updates are checked against local
     * data before being stored; reSetInitDataFlag puts it back to false.
     */
    private static boolean mIsFinishInitData = false;
    /**
     * These three service references are read from ServiceLocator once, when the class
     * initializes, so later reassignment of the locator's fields is not seen here.
     */
    private static IMessageModuleDBService messageModuleDBService = ServiceLocator.MessageServices.messageModuleDB;
    private static IMessageModuleService messageModuleService = ServiceLocator.MessageServices.messageModule;
    private static IRYMessageUtilService ryMessageUtilService = ServiceLocator.MessageServices.rYMessageUtil;

    /**
     * 处理Sync到的msg
     *
     * @param msg 处理的msg
     * @return 是否处理成功
     */
    public static boolean handleMsg(msg msg) {
        // Stays false only for MSG_TYPE_NOTIFICATION, whose case never sets it; every other case,
        // including unknown types through default, returns true.
        boolean result = false;
        LzLogger.log("hoopa push handleMsg id=%s,type=%s,content = %s", msg.getMsgId(), msg.getType(), msg.getRawData().toStringUtf8());

        // Types with no work here (text, photo, sticker, voice, location, share, link card,
        // contribution, subscription update, moment) are acknowledged with true but otherwise
        // ignored in this switch.
        switch (msg.getType()) {
            case MsgUtils.MSG_TYPE_LIVE:
                ServiceLocator.LiveServices.liveCommonModule.handleLiveMsg(msg);
                result = true;
                break;

            case MsgUtils.MSG_TYPE_PK_LIST:
                ServiceLocator.LiveServices.liveCommonModule.handlePkListMsg(msg);
                result = true;
                break;

            case MsgUtils.MSG_TYPE_MOMENT:
                result = true;
                break;

            case MsgUtils.MSG_TYPE_AUDIO_TRANSCODE:
                handleAudioTranscodeMessage(msg);
                result = true;
                break;

            case MsgUtils.MSG_TYPE_SNS:
                handleFriendMesage(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_AUDIO_STATE:
                handleAudioState(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_PAYMENT:
                handlePaymentMsg(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_SYS:
                handleSysMessage(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_CONTRIBUTION:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_LOCATION:
            case MsgUtils.MSG_TYPE_SHARE:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_TEXT:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_STICKER:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_NOTIFICATION:
                handleNotificationMsg(msg);
                break;
            case MsgUtils.MSG_TYPE_PHOTO:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_VOICE:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_SUB_UPDATE:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_TREND_TIMELINE_UPDATE:
                handleTrendTimeLineUpdateMsg(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_TREND_MESSAGE_UPDATE:
                handleTrendMessageUpdateMsg(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_LINK_CARD:
                result = true;
                break;
            case MsgUtils.MSG_TYPE_QUN_SYSTEM:
                handleQunSystemMsg(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_GENERAL_COMMENT:
                handleProgramCommentMessage(msg);
                result = true;
                break;
            case MsgUtils.MSG_TYPE_GENERAL_COMMENT_LAUD:
                handleGeneralCommentLaudMessage(msg);
                result = true;
                break;
            default:
                result = true;
                break;
        }

        // Runs after the type handler, so the new-message flag and the delayed refresh follow any
        // storage the handler did; for example a MSG_TYPE_SYS message is stored by
        // handleSysMessage and then triggers createNewMsgFlag.
        if (msg.getType() == MSG_TYPE_QUN_SYSTEM || msg.getType() == MSG_TYPE_SYS || msg.getType() == MSG_TYPE_TEXT
                || msg.getType() == MSG_TYPE_PHOTO || msg.getType() == MSG_TYPE_LOCATION || msg.getType() == MSG_TYPE_STICKER
                || msg.getType() == MSG_TYPE_VOICE ||
                msg.getType() == MsgUtils.MSG_TYPE_LINK_CARD
                || msg.getType() == MSG_TYPE_SHARE || msg.getType() == MSG_TYPE_GENERAL_COMMENT
                || msg.getType() == MSG_TYPE_GENERAL_COMMENT_LAUD) {
            createNewMsgFlag();
        }
        return result;
    }

    /**
     * Starts at 0, so the first showNotification call always passes, because the current time is
     * far more than 50 ms past the epoch.
     */
    private static long lastShowNotificationTime;//上次显示通知的时间戳

    /**
     * Copies three unread counts into session settings keys 2001, 2002 and 2003 and posts
     * "trend_message_update"; nothing is written when parsing yields null or no user is logged in.
     */
    private static void handleTrendMessageUpdateMsg(msg msg) {
        TrendMessageUpdate update = TrendMessageUpdate.copyFrom(msg);
        if (update != null) {
            SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (sessionDBHelper.isLoggedIn()) {
                sessionDBHelper.setValue2(2001, update.commentMsgCount);
                sessionDBHelper.setValue2(2002, update.shareMsgCount);
                sessionDBHelper.setValue2(2003, update.likeMsgCount);
                LogUtils.debug("handleTrendMessageUpdateMsg commentMsgCount=%s，shareMsgCount=%s，likeMsgCount=%s",
                        update.commentMsgCount, update.shareMsgCount, update.likeMsgCount);
                NotificationCenter.getInstance().postNotification("trend_message_update");
            }
        }
    }


    /**
     * Stores the cover under session key 67 and posts a VisibilityFlag event that is true when the
     * cover has text and false when it is blank or null, so listeners can show or hide an
     * indicator from one message.
     */
    private static void handleTrendTimeLineUpdateMsg(msg msg) {
        TrendCoverInfo trendCoverInfo = TrendCoverInfo.parse(msg);
        if (trendCoverInfo != null) {
            SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (sessionDBHelper.isLoggedIn()) {
                sessionDBHelper.setValue2(67, trendCoverInfo.cover);
                LogUtils.debug("handleTrendTimeLineUpdateMsg cover=%s, time=%d", trendCoverInfo.cover, System.currentTimeMillis());
                EventBus.getDefault().post(new VisibilityFlag(!StringUtils2.isBlankOrNull(trendCoverInfo.cover)));
            }
        }
    }

    /**
     * 限制通知的显示频率，距上次显示超过50毫秒才允许再次显示
     *
     * @return 是否可以显示通知
     */
    private static boolean showNotification() {
        // Worked example: with the last display at 1000 ms, a call at 1030 gives diff 30 and
        // returns false without moving the timestamp; a call at 1051 gives 51, returns true and
        // records 1051 as the new last time.
        boolean result = false;
        long diff = System.currentTimeMillis() - lastShowNotificationTime;
        if (diff > 50) {
            lastShowNotificationTime = System.currentTimeMillis();
            result = true;
        }

        return result;
    }

    /**
     * 处理付款成功的通知
     */
    private static void handlePaymentMsg(msg msg) {
        OrderMessage orderMessage = OrderMessage.copyFrom(msg);
        if (orderMessage != null && orderMessage.order != null) {
            LzLogger.log("handlePaymentMsg msg.content=%s", orderMessage.content);
            // A message whose status is not 2 is not stored, so a later status-2 message for the
            // same order id still passes this check and is handled.
            if (AppDbManager.getInstance().getDatabase().getProgramStorage().getByOrderId(orderMessage.order.id) == null) {
                if (orderMessage.order.status == 2) {
                    AppDbManager.getInstance().getDatabase().getProgramStorage().insert(orderMessage);
                    // Success is announced on two channels, a NotificationCenter key with the
                    // order id as payload and an EventPaySuc on the default EventBus, so listeners
                    // of either mechanism are reached.
                    NotificationCenter.getInstance().postNotificationWithObject("pay_success", orderMessage.order.id);
                    EventBus.getDefault().post(new EventPaySuc("pay_success", orderMessage.order.id));
                    UmsAgent.b(AppContext.getContext(), "EVENT_BARRAGE_EFFECT_PAY_SUCCESS");
                }
            }
        } else {
            // Logs an empty string for the order when the parsed message itself is null, so the
            // ternary avoids dereferencing null in the log call.
            LzLogger.log("handlePaymentMsg msg=%s,order=%s", orderMessage, orderMessage == null ? "" : orderMessage.order);
        }
    }

    /**
     * Applies the audio state to the matching upload record and then posts an analytics event
     * carrying the upload id and the current time as vTime.
     */
    private static void handleAudioState(msg msg) {
        AudioStateMessage audioState = AudioStateMessage.copyFrom(msg);
        LogUtils.error("handleAudioState label = %s", audioState.label);
        handleAudioStateMessage(audioState);

        if (audioState != null) {
            // JSONObject.put only throws for keys or values it cannot accept, which here would
            // just skip the analytics event after printing the stack trace.
            JSONObject customParams = new JSONObject();
            try {
                customParams.put("uploadId", audioState.uploadId);
                customParams.put("vTime", System.currentTimeMillis());
                RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_UPLOAD_VERIFY", customParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public so that other callers can apply an AudioStateMessage they already hold; does nothing
     * when no upload record matches the message's uploadId.
     */
    public static void handleAudioStateMessage(final AudioStateMessage audioStateMessage) {
        final VoiceUpload voiceUpload = AppDbManager.getInstance().getDatabase().getBuildTableLoader()
                .getUploadByProgramId(audioStateMessage.uploadId);
        if (voiceUpload != null) {
            // Uploads on platforms other than 1 also trigger a refresh event on the upload engine,
            // so its status is queried again when an encode state arrives.
            if (voiceUpload.platform != 1) {
                //当sync编码状态返回时，强制查询七牛上传
                LogUtils.error("handleAudioState syncQuery");
                QiniuUploadEngine.postRefreshEvent();
            }
            // The label is written into the stored record before the event is posted, so listeners
            // that reload the upload see the new state.
            voiceUpload.label = audioStateMessage.label;
            AppDbManager.getInstance().getDatabase().getBuildTableLoader().updateUploadRecord(voiceUpload);
            // The VoiceUploadEvent with state 0 is posted on the main handler 500 ms later rather
            // than at once; the captured voiceUpload is the instance that was just updated.
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("chq VoiceUpload post UPLOAD_STATE_ENCODE");
                    EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload, 0));
                }
            }, 500);
        }
    }

    /**
     * 处理消息通知
     *
     * @param msg 推送来的消息
     */
    private static void handleChatMessage(msg msg) {
        ChatMessage chatMessage = ChatMessage.copyFrom(msg);

        LogUtils.debug("hubujun handleChatMessage content = %s", chatMessage.rawData);
        long result = messageModuleDBService.getMessageListStorage().addMsg(chatMessage);

        if (result <= 0) {
            LogUtils.debug("yks handleChatMessage return msg has handle");
            return;
        } else {
            LogUtils.debug("yks add chatMessage result code = %s", result);
        }

        // 当前会话在录音和电台生中
        if (ServiceLocator.RecordServices.recordManager.isRecording()
                || ServiceLocator.LiveServices.livePlayer.isLiving()) {
            return;// 不显示通知
        }

        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        NewMessageSwitchStorage newMessageSwitchStorage = AppDbManager.getInstance().getDatabase().getSettingStorage();

        // Each step needs a storage object and a logged-in session; if any is missing the message
        // stays stored but silent.
        if (sessionDBHelper != null && newMessageSwitchStorage != null && sessionDBHelper.isLoggedIn()) {

            int chatMsgSwitch = newMessageSwitchStorage.getChatMsgSwitch(sessionDBHelper.getUid());
            // Setting 0 notifies only for friends and 2 notifies for everyone; any other value
            // shows nothing. Both paths go through the 50 ms throttle.
            switch (chatMsgSwitch) {
                case 0:
                    //只通知好友的消息
                    if (messageModuleDBService.getFriendStorage().isFriendRelationWithSessionUser(chatMessage.sender.userId)
                            && showNotification()) {
                        NotificationUtils.notifyChatMessage(AppContext.getContext(), chatMessage);
                    }
                    break;
                case 2:
                    //消息设置通知为on
                    if (showNotification()) {
                        NotificationUtils.notifyChatMessage(AppContext.getContext(), chatMessage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理收到的系统消息
     */
    public static void handleSysMessage(msg msg) {
        SystemMessage systemMessage = SystemMessage.copyFrom(msg);
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            messageModuleDBService.getNotifyListStorage().addNotify(systemMessage);
        }
        // Only messages marked isNotify can show a notification, and then only if the throttle
        // allows one.
        if (systemMessage.isNotify) {
            if (showNotification()) {
                NotificationUtils.notifySystemMessage(systemMessage, AppContext.getContext());
            }
        }
        NotificationCenter.getInstance().postNotification("updateNotifyState");
    }


    /**
     * 重新设置网络订阅成功的标志
     */
    public static void reSetInitDataFlag() {
        mIsFinishInitData = false;
    }

    private static void handleAudioTranscodeMessage(msg msg) {
        SystemMessage notify = SystemMessage.copyFrom(msg);
        // A message that cannot be parsed is dropped here, so handleAudioTranscodeSystemMessage
        // never receives null from this path.
        if(notify != null){
            handleAudioTranscodeSystemMessage(notify, true);
        }
    }

    /**
     * Public entry point for a transcode result: needRecordToNotifypage controls both whether the
     * notice is stored in the notify list and whether the notify page and album refresh keys are
     * posted. From handleAudioTranscodeMessage it is always true.
     */
    public static void handleAudioTranscodeSystemMessage(final SystemMessage notify, boolean needRecordToNotifypage) {
        LogUtils.error("LzUploadManager handleProgramPublishMessage content = %s,notify.voice=%s,type=%s,uploadId=%s",
                notify.content,notify.voice,notify.type,notify.uploadId);
        if (needRecordToNotifypage) {
            messageModuleDBService.getNotifyListStorage().addNotify(notify);
        }

        // Type 1 handles an upload result, including sharing or saving share info for the
        // published voice; type 2 handles a contribution result; other types only produce the
        // analytics event at the end.
        switch (notify.type) {
            case 1:
                final long localId;
                // Read before onUploadSuccess runs, so the share step below uses the upload record
                // as it was when the message arrived.
                final VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByProgramId(notify.uploadId);
                if (notify.success) {
                    // onUploadSuccess returns the local id used one second later for the
                    // upload-start event; the delay leaves time for the success handling to finish
                    // before listeners react.
                    localId = ServiceLocator.VoiceServices.voiceUpload.onUploadSuccess(notify.uploadId);
                    ThreadUtils.MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceUploadEvent.postUploadStart(localId);
                        }
                    }, 1000);
                    NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    // Cancels the fixed notification id 3858 in the system NotificationManager
                    // once the upload succeeds.
                    nm.cancel(3858);
                } else {
                    // On failure the end event is posted with the local id only when a record
                    // exists; onUploadFail is called whether or not one was found.
                    VoiceUpload failedUpload = VoiceUploadStorage.getInstance().getUploadByProgramId(notify.uploadId);
                    if (failedUpload != null) {
                        VoiceUploadEvent.postUploadEnd(failedUpload.localId);
                    }
                    ServiceLocator.VoiceServices.voiceUpload.onUploadFail(0, notify.uploadId);
                }

                if (needRecordToNotifypage) {// 处理界面消息
                    NotificationCenter.getInstance().postNotification("updateNotifyState");
                    NotificationCenter.getInstance().postNotification("add_or_delete_album");
                }

                // A published voice is saved to draft storage first, then either shared right away
                // or queued as share info.
                if (notify.voice != null && notify.success) {
                    AppDbManager.getInstance().getDatabase().getDraftStorage().addVoice(notify.voice);

                    // Sharing right away needs a context, an activated app and no recording or
                    // live session; otherwise the share details are saved for later.
                    if (AppContext.getContext() != null &&
                            AppManager.getInstance().isActivated() &&
                            !ServiceLocator.RecordServices.recordManager.isRecording()
                            && !ServiceLocator.LiveServices.livePlayer.isLiving()) {
                        if (notify.voice.voiceId > 0) {
                            final long programId = notify.voice.voiceId;
                            // The share call is posted to the main handler and uses the activity
                            // that is resumed at the moment the runnable runs, cast to
                            // BaseActivity.
                            ThreadUtils.MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceLocator.VoiceServices.programOperator.share(
                                            (BaseActivity) ActivityTracker.getInstance().getResumedActivity(),
                                            programId, true, voiceUpload);
                                }
                            });
                        }
                    } else {
                        if (notify.voice.voiceId > 0) {
                            // The saved share info depends on the upload's voiceRecordType: 1
                            // stores the image, text and duration as well, 2 stores the record
                            // type, and any other value or a missing upload stores only the voice
                            // id.
                            if (voiceUpload != null && voiceUpload.voiceRecordType == 1) {
                                ServiceLocator.VoiceServices.programOperator.saveShareYXSProgramInfo(notify.voice.voiceId, true, voiceUpload.voiceRecordType, voiceUpload.imageUri, voiceUpload.text, voiceUpload.duration);
                            } else if (voiceUpload != null && voiceUpload.voiceRecordType == 2) {
                                ServiceLocator.VoiceServices.programOperator.saveShareStationProgramInfo(notify.voice.voiceId, true, voiceUpload.voiceRecordType);
                            } else {
                                ServiceLocator.VoiceServices.programOperator.saveShareProgramInfo(notify.voice.voiceId, true);
                            }
                        }
                    }
                }
                break;
            case 2:
                if (notify.success) {
                    // After a successful contribution, the upload is looked up again inside the
                    // delayed runnable, so the start event uses the record as it is one second
                    // later and is skipped if none exists by then.
                    ServiceLocator.VoiceServices.voiceUpload.onContributeSuccess(0, notify.uploadId, 0, true);
                    ThreadUtils.MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceUpload voiceUpload = AppDbManager.getInstance().getDatabase()
                                    .getBuildTableLoader().getUploadByProgramId(notify.uploadId);
                            if (voiceUpload != null) {
                                VoiceUploadEvent.postUploadStart(voiceUpload.localId);
                            }
                        }
                    }, 1000);
                } else {
                    ServiceLocator.VoiceServices.voiceUpload.onContributeFail(0, notify.uploadId);
                }
                break;
            default:
                break;
        }
        // Runs for every type, including unknown ones, recording the upload id with a tTime
        // timestamp.
        JSONObject customParams = new JSONObject();
        try {
            customParams.put("uploadId", notify.uploadId);
            customParams.put("tTime", System.currentTimeMillis());
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_UPLOAD_TRANSACTION", customParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理订阅电台的更新消息
     */
    private static void handleSubUpdateMessage(msg msg) {
        if (!mIsFinishInitData) {
            SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (sessionDBHelper.isLoggedIn()) {
                // If stored updates already exist, the flag is set so later messages skip this
                // check. Otherwise the message is dropped when the user has favourites or isFlag53
                // is false, and is processed only when neither holds.
                if (AppDbManager.getInstance().getDatabase().getCommentStorage()
                        .getUpdates(sessionDBHelper.getUid()).size() > 0) {
                    mIsFinishInitData = true;
                    LogUtils.debug("yks mIsFinishInitData = true");
                } else if (ServiceLocator.VoiceServices.voiceModuleDB.getFavoriteStorage()
                        .getUserFavoriteCount(sessionDBHelper.getUid()) > 0
                        || !AppDbManager.getInstance().getDatabase().getSessionDBHelper().isFlag53()) {
                    LogUtils.debug("yks mIsFinishInitData = false");
                    return;
                }
            }
        }
        LogUtils.debug("ykss handleSubUpdateMessage ");
        try {
            // The raw data is parsed as JSON; any parse or field error is caught by the final
            // catch, so a bad payload only logs and changes nothing.
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            LogUtils.debug("ykss handleSubUpdateMessage json = %s", json.toString());
            if (json != null) {
                SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                if (sessionDBHelper.isLoggedIn()) {
                    // Missing fields default to 0, so a message without radioId updates counters
                    // for radio id 0.
                    long radioId = json.has("radioId") ? json.getLong("radioId") : 0;
                    int count = json.has("count") ? json.getInt("count") : 0;
                    int publish = json.has("publish") ? json.getInt("publish") : 0;
                    long type = json.has("type") ? json.getLong("type") : 0;
                    if (json.has("jockey")) {
                        User user = User.parseJson(json.getJSONObject("jockey"));
                        AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(user);
                    }
                    if (json.has("program")) {
                        Voice voice = Voice.parseJson(json.getJSONObject("program"));
                        LogUtils.debug("yks update program name = %s", voice.name);
                        if (voice != null) {
                            AppDbManager.getInstance().getDatabase().getDraftStorage().addVoice(voice);
                            // Promotion-type updates are ordered by the message's own time; normal
                            // updates use the voice's creation time.
                            if (SubProgramUpdateStore.isPromotionType(type)) {
                                // 推广类更新使用消息时间
                                AppDbManager.getInstance().getDatabase().getCommentStorage()
                                        .addUpdate(sessionDBHelper.getUid(), voice.voiceId, msg.getTime(), type, true);
                                LogUtils.debug("yks add promotion subscribe update name = %s ", voice.name);
                            } else {
                                AppDbManager.getInstance().getDatabase().getCommentStorage()
                                        .addUpdate(sessionDBHelper.getUid(), voice.voiceId, voice.createTime, type, true);
                            }
                        }
                    }
                    // Counters and flags are written only inside the logged-in branch: the
                    // favourite update count grows by count and publish, session keys 19 and 34
                    // are set to 1, and each change is followed by its refresh key.
                    ServiceLocator.VoiceServices.voiceModuleDB.getFavoriteStorage()
                            .incrementFavoriteUpdateCount(sessionDBHelper.getUid(), radioId, count, publish);
                    NotificationCenter.getInstance().postNotification(Radio.favorNotificationKey(radioId));
                    sessionDBHelper.setValue2(19, 1);
                    NotificationCenter.getInstance().postNotification("updateFavorState");
                    sessionDBHelper.setValue2(34, 1);
                    NotificationCenter.getInstance().postNotification("updateTotalMessageState");
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 处理好友消息
     */
    private static void handleFriendMesage(msg msg) {
        FriendMessage friendMessage = FriendMessage.copyFromPbMsg(msg);
        LogUtils.debug("handleFriendMesage type=%s,content=%s", friendMessage.type, friendMessage.content);
        if (msg.hasSender()) {
            User user = User.createUserFromPbSimpleUser(msg.getSender());
            AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(user);
        }
        switch (friendMessage.type) {
            case 0:// 请求添加好友
                handRequestAddFriendMsg(friendMessage);
                break;
            case 1:// 接受添加好友
                handAccentAddFriendMsg(friendMessage);
                break;
            case 2:// 删除好友
                handDeleteFriendMsg(friendMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 处理加好友消息通知
     */
    private static void handRequestAddFriendMsg(FriendMessage mFriendMessage) {
        LogUtils.error("hubujun handRequestAddFriendMsg ");
        // The request is stored first, then both the add-friend and friend-message refresh keys
        // are posted.
        messageModuleDBService.getFriendMessageStorage().addFriendMsg(mFriendMessage);
        NotificationCenter.getInstance().postNotification("updateAddFriendState");
        //通知我的消息界面刷新
        NotificationCenter.getInstance().postNotification("updateFriendMessageState");
    }


    /**
     * 处理接受加好友通知
     */
    private static void handAccentAddFriendMsg(FriendMessage mFriendMessage) {
        LogUtils.error("hubujun handAccentAddFriendMsg ");
        //添加好友
        messageModuleDBService.getFriendStorage().addFriend(mFriendMessage.senderId);
        //插入一个通知消息
        ryMessageUtilService.insertInformationNotificationMessage(Conversation.ConversationType.PRIVATE, String.valueOf(mFriendMessage.senderId), AppContext.getContext().getResources().getString(R.string.accept_friend_add_new_friend_message_content));
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setSetting20(1);
        NotificationCenter.getInstance().postNotification("updateAddFriendState");
    }

    /**
     * 处理删除好友消息通知
     */
    private static void handDeleteFriendMsg(FriendMessage mFriendMessage) {
        LogUtils.error("hubujun handDeleteFriendMsg ");
        //删除好友
        messageModuleDBService.getFriendStorage().removeRelation(mFriendMessage.senderId);
    }

    /**
     * 处理通知消息
     */
    private static void handleNotificationMsg(msg msg) {
        NotificationMessage notificationMessage = NotificationMessage.copyFrom(msg);
        // The throttle is checked before the live-session check, so a notification suppressed
        // during a live session still uses up the 50 ms window.
        if (notificationMessage != null) {
            if (showNotification()) {
                if (!ServiceLocator.LiveServices.livePlayer.isLiving()) {
                    LogUtils.error("hubujun handleNotificationMsg content=%s", notificationMessage.content != null ? notificationMessage.content : "null");
                    NotificationUtils.notifyNotificationMessage(notificationMessage, AppContext.getContext());
                }
            }
        }
    }

    /**
     * 通知 - 微享
     */
    private static void handleMomentMsg(msg msg) {
        // Stores the moment message through the storage builder and shows nothing to the user.
        MomentMessage momentMessage = MomentMessage.copyFrom(msg);
        LogUtils.error("hubujun handleMomentMsg content=%s", momentMessage.content);
        //把微享消息写入数据库
        AppDbManager.getInstance().getDatabase().getStorageBuilder().insert(momentMessage);
    }


    /**
     * 投稿
     */
    private static void handleContributionMsg(msg msg) {
        ChatMessage chatMessage = ChatMessage.copyFrom(msg);
        LogUtils.error("hubujun handleContributionMsg content=%s", chatMessage.rawData);
        // The message is stored for every sender; only a friend's message can go on to produce a
        // system notification, and not while recording or live.
        messageModuleDBService.getMessageListStorage().addMsg(chatMessage);

        //如果是好友则发出通知
        if (messageModuleDBService.getFriendStorage().isFriendRelationWithSessionUser(chatMessage.sender.userId)) {
            // 当前会话在录音和电台生中
            if (ServiceLocator.RecordServices.recordManager.isRecording()
                    || ServiceLocator.LiveServices.livePlayer.isLiving()) {
                return;// 不显示通知
            }

            boolean flag = true;

            if (messageModuleDBService.getFriendStorage().isFriendRelationWithSessionUser(chatMessage.sender.userId)) {
                flag = true;
            } else {
                flag = false;
            }


            if (flag) {
                if (showNotification()) {
                    NotificationUtils.notifyChatMessage(AppContext.getContext(), chatMessage);
                }
            }
        }
    }

    /**
     * 分享消息
     */
    private static void handleShareMessage(msg msg) {
        // Share messages go through the same storage and notification rules as chat messages.
        LogUtils.error("hubujun handleShareMessage");
        handleChatMessage(msg);
    }


    private static void handleProgramCommentMessage(msg msg) {
        GeneralCommentMessage commentMessage = new GeneralCommentMessage();
        // Parsed with mode 0 into a fresh GeneralCommentMessage and always stored, whether or not
        // a notification follows.
        commentMessage.copyFrom(msg, 0);
        LogUtils.debug("yks handleProgramCommentMessage content = %s,originContent=%s", commentMessage.content, commentMessage.originContent);
        messageModuleDBService.getProgramMessageStorage().addProgramMessage(commentMessage);

        NewMessageSwitchStorage newMessageSwitchStorage = AppDbManager.getInstance().getDatabase().getSettingStorage();
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // Needs a logged-in session, and the comment switch on unless the settings storage is
        // null. Because showNotification is evaluated before commentMessage.notify, a comment that
        // does not ask to notify can still reset the throttle timestamp.
        if (sessionDBHelper != null && sessionDBHelper.isLoggedIn()
                && (newMessageSwitchStorage == null || newMessageSwitchStorage.isGeneralCommentOn(sessionDBHelper.getUid()))
                && showNotification() && commentMessage.notify) {
            NotificationUtils.notifyComment(commentMessage, AppContext.getContext());
        }

    }


    /**
     * Like-on-comment messages are stored with the comment messages and never show a system
     * notification; handleMsg still raises the new-message flag for them.
     */
    private static void handleGeneralCommentLaudMessage(msg msg) {
        GeneralCommentLaudMessage laudMessage = new GeneralCommentLaudMessage();
        laudMessage.createGeneralCommentMessage(msg);
        LogUtils.debug("yks handleProgramCommentLaudMessage content = %s", laudMessage.getGeneralCommentMessage().content);
        messageModuleDBService.getProgramMessageStorage().addProgramMessage(laudMessage.getGeneralCommentMessage());
    }

    /**
     * 处理圈子消息
     */
    private static void handleQunSystemMsg(msg msg) {
        // All circle system-message logic is delegated to the message module service.
        messageModuleService.handleQunSystemMsg(msg);
    }

    /**
     * Debounces the refresh: each call sets the flag and restarts a 500 ms delay. For example,
     * messages at 0, 200 and 400 ms produce a single "updateMessageState" post at about 900 ms.
     */
    private static void createNewMsgFlag() {

        AppDbManager.getInstance().getDatabase().getSessionDBHelper().setSetting20(1);
        // removeCallbacks works because notifyMsgStateRunnable is one shared static instance; a
        // new Runnable per call would not cancel the earlier one.
        ThreadUtils.MainHandler.removeCallbacks(notifyMsgStateRunnable);
        ThreadUtils.MainHandler.postDelayed(notifyMsgStateRunnable, 500);
    }


    /**
     * 通知刷新消息状态
     */
    private static Runnable notifyMsgStateRunnable = new Runnable() {

        @Override
        public void run() {
            NotificationCenter.getInstance().postNotification("updateMessageState");
        }
    };


    /**
     * 处理推送消息数据
     *
     * @param newMessageNotifies 推送来的消息数据
     */
    public static void handleMessageCountUpdate(ArrayList<NewMessageNotify> newMessageNotifies) {
        // A null or empty list does nothing, not even the refresh post; otherwise the refresh key
        // is posted once after the loop, even if no entry had a known type.
        if (!ListUtils.isEmpty(newMessageNotifies)) {
            LzLogger.info("lihb msg count update, %s", newMessageNotifies.toString());
            for (NewMessageNotify messageCount : newMessageNotifies) {
                // Types 1 to 4 map to session keys 3001 to 3004 (for example, type 3 with badge 7
                // stores 7 under 3003); any other type is skipped.
                if (messageCount.type == 1) {
                    updateDBMessageCount(3001, messageCount.badge);
                } else if (messageCount.type == 2) {
                    updateDBMessageCount(3002, messageCount.badge);
                } else if (messageCount.type == 3) {
                    updateDBMessageCount(3003, messageCount.badge);
                } else if (messageCount.type == 4) {
                    updateDBMessageCount(3004, messageCount.badge);
                }
            }
            NotificationCenter.getInstance().postNotification("notification_key_new_message_update");
        }
    }

    /**
     * 更新不同类型消息总数
     *
     * @param key   消息类型对应的设置键
     * @param count 消息总数
     */
    private static void updateDBMessageCount(int key, int count) {
        // The count overwrites the stored value rather than adding to it, and it is dropped when
        // no user is logged in.
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDBHelper.isLoggedIn()) {
            sessionDBHelper.setValue2(key, count);
        }
    }
}
