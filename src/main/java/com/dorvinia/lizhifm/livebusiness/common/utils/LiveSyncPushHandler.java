/*
 * Decodes protobuf payloads pushed over the user sync channel and turns them into local state
 * changes or posts on the default EventBus. Each public handler parses its own message type and
 * drops the push when the expected field is absent. The role handler forwards to RoleManager, the
 * status handler to CacheRegistry, and the wallet handler writes to the session database.
 * onPushLiveGeneralData is the odd one: it parses an envelope on the calling thread, unzips its
 * body on an IO thread, and then, on the main thread, passes the inner bytes and a type code to
 * dispatchEventBusData. That method selects the concrete message type by the code. A parse failure
 * is caught and logged, so a bad payload is dropped without reaching the caller.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.common.base.holder.events.WebPackageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebPackage;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveIdEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LivePromptEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.managers.CacheRegistry;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveNotice;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunDataEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunWaitingUsersEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunData;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftEffectsEvent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideMsgEvent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveRefreshEvent;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.events.StringEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.LivePkMsg;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkEventFactory;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLineUpStatus;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLineUpStatusEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveDataEvent;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;

public class LiveSyncPushHandler {
    /**
     * Used as the leading argument in the dispatch debug logs so those lines can be filtered
     * together.
     */
    public static final String TAG = LiveSyncPushHandler.class.getSimpleName();

    /**
     * The notice is posted to EventBus before its text is logged. A parse failure is only printed
     * to the stack trace here, not sent through LogUtils as in the other handlers.
     */
    public static void onPushNotice(byte[] data) {
        try {
            LZUserSyncPtlbuf.pushLiveNotice lzPushLiveNotice = LZUserSyncPtlbuf.pushLiveNotice.parseFrom(data);
            LiveNotice liveNotice = new LiveNotice(lzPushLiveNotice);
            EventBus.getDefault().post(liveNotice);
            LogUtils.error("pushNotice : text " + lzPushLiveNotice.getTextFormat());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void onPushMyRole(byte[] data) {
        LogUtils.debug(" pushMyRole data length=%s", data.length);
        try {
            LZUserSyncPtlbuf.pushMyRole myRole = LZUserSyncPtlbuf.pushMyRole.parseFrom(data);
            // A message without a user role is ignored, so RoleManager is only told about a role
            // that was actually sent.
            if (myRole.hasUserRole()) {
                UserRole userRole = new UserRole(myRole.getUserRole());
                RoleManager.getInstance().dispatchRole(userRole);
            }
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
    }

    public static void onSyncMyWallet(byte[] data) {
        // A null payload returns silently before anything is logged or parsed.
        if (null == data) {
            return;
        }
        LogUtils.debug("syncMyWallet data length=%s", data.length);
        try {
            LZUserSyncPtlbuf.SyncMyWallet myWallet = LZUserSyncPtlbuf.SyncMyWallet.parseFrom(data);
            if (myWallet.hasWallet()) {
                Wallet wallet = new Wallet(myWallet.getWallet());
                SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
                // The balance is stored, and the refresh event posted, only while a user is logged
                // in. A wallet push that arrives after logout therefore leaves both the database
                // and the UI unchanged.
                if (sessionDbHelper.isLoggedIn()) {
                    LogUtils.debug("syncMyWallet wallet.coin=%s", wallet.coin);
                    // 60 is the session key of the coin balance
                    sessionDbHelper.setValue2(60, wallet.coin);
                    // The refresh event carries no data, so subscribers have to re-read the
                    // balance that was just stored.
                    EventBus.getDefault().post(new LiveRefreshEvent());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
    }

    // 推送直播信息变更
    public static void onPushLiveDataUpdate(byte[] data) {
        try {
            LZUserSyncPtlbuf.pushLiveDataUpdate pushLiveDataUpadte = LZUserSyncPtlbuf.pushLiveDataUpdate.parseFrom(data);
            // A push that carries no live id is dropped, because the id is the only value compared
            // below.
            if (pushLiveDataUpadte == null || !pushLiveDataUpadte.hasLiveId())
                return;
            // The event fires only for the live room that LivePlayerHelper currently holds. For
            // example, a push for room 42 posts a LiveIdEvent while room 42 is playing, and a push
            // for room 43 is ignored.
            if (pushLiveDataUpadte.getLiveId() == (LivePlayerHelper.getInstance().getLiveId())) {
                LiveIdEvent liveIdEvent = new LiveIdEvent();
                liveIdEvent.liveId = pushLiveDataUpadte.getLiveId();
                EventBus.getDefault().post(liveIdEvent);
            }
        } catch (Exception e) {
            // This catch takes any exception, not only parse errors, so a failure inside
            // LivePlayerHelper is also logged and swallowed.
            LogUtils.error(e);
        }
    }

    /**
     * live common data push handler, 1、need rxjava thread switch 2、common data provide ungzip tool
     * @param data byte
     */
    public static void onPushLiveGeneralData(byte[] data) {
        try {
            // Only the outer envelope is parsed on the calling thread. Unzipping the body is
            // deferred to the Observable below.
            LZUserSyncPtlbuf.pushLiveGeneralData pushData = LZUserSyncPtlbuf.pushLiveGeneralData.parseFrom(data);
            // subscribeOn moves the unzip onto an IO thread, and observeOn delivers the result on
            // the Android main thread. As a result, dispatchEventBusData always posts its events
            // from the main thread.
            io.reactivex.Observable.create(new ObservableOnSubscribe<LiveGeneralData>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<LiveGeneralData> e) throws Exception {
                    e.onNext(LiveGeneralData.getUnGzipData(pushData.getLiveGeneralData()));
                    e.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<LiveGeneralData>() {

                        @Override
                        public void onResult(LiveGeneralData liveGeneralData) {
                            // The dispatch is skipped when unzipping produced no object or no
                            // inner data, so an empty body posts nothing.
                            if (liveGeneralData != null && pushData != null && liveGeneralData.data != null) {
                                // The unzipped payload is turned back into bytes because
                                // dispatchEventBusData parses it again into the message type named
                                // by the envelope's type code.
                                dispatchEventBusData(pushData.getType(), liveGeneralData.data.toByteArray());
                            }
                        }
                    });
        } catch (Exception e) {
            // Only synchronous failures, such as the envelope parse, land here. Exceptions thrown
            // while unzipping inside subscribe are routed by RxJava to the observer's error path
            // instead.
            LogUtils.error(e);
        }
    }

    private static void dispatchEventBusData(int type, byte[] data) {
        LogUtils.debug("%s pusEventBusData, type %d", TAG, type);
        try {
            // Codes 1 to 11 each map to one message type. Any other code matches no case and is
            // ignored without a log beyond the line above.
            switch (type) {
                case 1: {
                    com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.liveFunData liveFunData = com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.liveFunData.parseFrom(data);
                    // Fun-mode data whose live id is not positive is dropped entirely, and that
                    // includes any mode switch it carries.
                    if (liveFunData != null && liveFunData.getLiveId() > 0) {

                        // When a mode switch is present, its change event is posted before the
                        // FunDataEvent for the same push.
                        if (liveFunData.hasFunSwitch()) {
                            final LiveFunSwitch funSwitch = LiveFunSwitch.from(liveFunData.getFunSwitch());
                            if (funSwitch != null) {
                                // The switch is stamped with the enclosing message's live id
                                // before it is logged and posted.
                                funSwitch.liveId = liveFunData.getLiveId();
                                LogUtils.info("FunModeBonus - SyncWrapDispatcher 收到推送 funSwitch = %s", funSwitch.toString());
                                EventBus.getDefault().post(new FunModeChangeEvent(funSwitch));
                            }
                        }
                        LogUtils.debug("%s pusEventBusData, FUN_DATA, data: %s", TAG, liveFunData);
                        EventBus.getDefault().post(new FunDataEvent(liveFunData));
                    }
                    break;
                }
                case 2: {
                    LZModelsPtlbuf.liveFunWaitingUsers liveFunWaitingUsers = LZModelsPtlbuf.liveFunWaitingUsers.parseFrom(data);
                    FunData funData = FunData.fromProto(liveFunWaitingUsers);
                    // The waiting-users event is posted only when FunModeManager's update call
                    // returns true. The manager is updated first, so subscribers read data that is
                    // already stored.
                    if (FunModeManager.getInstance().updateFunData(funData)) {
                        EventBus.getDefault().post(new FunWaitingUsersEvent(funData));
                    }
                    break;
                }
                case 3: {
                    LZModelsPtlbuf.liveGiftEffects liveGiftEffects = LZModelsPtlbuf.liveGiftEffects.parseFrom(data);
                    EventBus.getDefault().post(new GiftEffectsEvent(liveGiftEffects.getEffectsList()));
                    break;
                }
                case 4: {
                    LZModelsPtlbuf.liveWebPackage pukData = LZModelsPtlbuf.liveWebPackage.parseFrom(data);
                    LiveWebPackage webPackage = LiveWebPackage.from(pukData);
                    EventBus.getDefault().post(new WebPackageEvent(webPackage));
                    break;
                }
                case 5: {
                    LZModelsPtlbuf.livePrompt livePrompt = LZModelsPtlbuf.livePrompt.parseFrom(data);
                    LogUtils.debug("%s pusEventBusData, prompt", TAG);
                    EventBus.getDefault().post(new LivePromptEvent(livePrompt));
                    break;
                }
                case 6: {
                    LogUtils.debug("%s pusEventBusData, LivePkMsg", TAG);
                    final LivePkMsg livePkMsg = LivePkMsg.from(LZModelsPtlbuf.livePkMsg.parseFrom(data));
                    // If LivePkMsg.from returns null, no PK event is posted for the push.
                    if (null != livePkMsg) {
                        LogUtils.debug("%s pusEventBusData, LivePkMsg %s ", TAG, livePkMsg);
                        EventBus.getDefault().post(new PkEventFactory().setValue(livePkMsg));
                    }
                    break;
                }
                case 7: {
                    LogUtils.debug("%s pusEventBusData, LIVE_GUIDE_MSG", TAG);
                    LZModelsPtlbuf.liveGuideMsg liveGuideMsg = LZModelsPtlbuf.liveGuideMsg.parseFrom(data);
                    LiveGuide liveGuide = new LiveGuide(liveGuideMsg);
                    EventBus.getDefault().post(new LiveGuideMsgEvent().setValue(liveGuide));
                    break;
                }
                case 8: {
                    LogUtils.debug("%s pusEventBusData, CHANNEL_LIVE_DATA", "handleWrapDispatcher");
                    LZModelsPtlbuf.channelLiveData liveGuideMsg = LZModelsPtlbuf.channelLiveData.parseFrom(data);
                    ChannelLiveData channelLiveData = new ChannelLiveData(liveGuideMsg);
                    EventBus.getDefault().post(new ChannelLiveDataEvent().setValue(channelLiveData));
                    break;
                }
                case 9: {
                    LogUtils.debug("%s pusEventBusData, LIVE_GIFT_UPDATE", "handleWrapDispatcher");
                    // Code 9 never parses its payload. The push only signals that gift data should
                    // be refreshed.
                    EventBus.getDefault().post(new GiftUpdateEvent(true));
                    break;
                }
                case 10: {
                    LogUtils.debug("%s pusEventBusData, CHANNEL_LIVE_LINEUP_STATUS", TAG);
                    LZModelsPtlbuf.channelLiveLineUpStatus status = LZModelsPtlbuf.channelLiveLineUpStatus.parseFrom(data);
                    ChannelLineUpStatus lineUpStatus = new ChannelLineUpStatus(status);
                    EventBus.getDefault().post(new ChannelLineUpStatusEvent().setValue(lineUpStatus));
                    break;
                }
                // This case has no braces, so status and event are scoped to the whole switch. A
                // case added after it cannot declare those names again.
                case 11:
                    LogUtils.debug("%s pusEventBusData, LIVE_COVER_STATUS", TAG);
                    LZModelsPtlbuf.myLiveCoverStatus status = LZModelsPtlbuf.myLiveCoverStatus.parseFrom(data);
                    StringEvent event = new StringEvent(status.getContent());
                    EventBus.getDefault().post(event);
                    break;
            }
        } catch (Exception e) {
            // A parse failure in any case is logged here, and nothing is posted for that push.
            LogUtils.error(e);
        }
    }

    public static void onPushMyStatus(byte[] data) {
        LogUtils.debug(" pushMyStatus data length=%s", data.length);
        try {
            LZUserSyncPtlbuf.pushMyStatus status = LZUserSyncPtlbuf.pushMyStatus.parseFrom(data);
            // As with the role push, a message without a user status is ignored. Otherwise the
            // status is handed to CacheRegistry.
            if (status.hasUserStatus()) {
                UserStatus userRole = new UserStatus(status.getUserStatus());
                CacheRegistry.getInstance().dispatchRecord(userRole);
            }
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
    }

}
