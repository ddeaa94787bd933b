/*
 * Implements the live module's common service by handing each call to a live-business singleton,
 * cache, helper or screen factory. Push handlers decode incoming data and update shared state: a
 * live-state message updates LiveCache and may post a delayed "live_state" notification, a PK list
 * message cancels a PK, and sync pushes are routed by op code to LiveSyncPushHandler. Location
 * requests report to the caller first and then persist the result through LivePreferences, which
 * getLiveLocationData reads back. Most other methods return the singleton's result directly.
 */
package com.dorvinia.lizhifm.livebusiness.common.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.live.ILiveLocationListenter;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveLocation;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILizhiHandlePopuService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.livebusiness.LiveBusinessManager;
import com.dorvinia.lizhifm.livebusiness.common.httpdns.HttpDnsManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveStatusMessage;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveSyncPushHandler;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.views.LizhiHandlePopu;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.LiveWebAnimActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.LiveHomeFragment;
import com.dorvinia.lizhifm.livebusiness.gift.storage.LiveGiftProductDao;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.scene.PodcastVoiceLiveCardScene;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.scene.VoiceSimilarLiveCardListScene;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.scene.GetUsersWidgetScene;
import com.dorvinia.lizhifm.livebusiness.live.managers.LiveGuideManager;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkLatestResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.location.LizhiLocationManager;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.List;

@NBSInstrumented
public class LiveCommonModuleServiceImpl implements ILiveCommonModuleService {

    @Override
    public void handleWidgetPush(int op, byte[] bytes) {
        GetUsersWidgetScene scene = new GetUsersWidgetScene(null, 0L);
        scene.send(bytes);
        NetworkState.getNetCore().end(0,0,"",scene);
    }

    @Override
    public void handlePkListMsg(LZModelsPtlbuf.msg msg) {
        // Messages without raw data are ignored; the raw data is UTF-8 JSON parsed into a
        // PkLatestResponse.
        if (msg != null && msg.hasRawData()) {
            Gson gson = new Gson();
            String content = msg.getRawData().toStringUtf8();
            PkLatestResponse response = gson.fromJson(content, PkLatestResponse.class);
            // The message time overrides the time inside the parsed PK info before the PK is
            // cancelled.
            response.pkInfo.time = msg.getTime();
            LivePkManager.getInstance().cancelPk(response.pkInfo);
        }
    }

    /**
     * 消息
     */
    @Override
    public void handleLiveMsg(LZModelsPtlbuf.msg msg) {
        LiveStatusMessage msgObj = LiveStatusMessage.fromProto(msg);
        if (msgObj != null) {
            // updateState returns whether the cached state actually changed, and that result
            // controls the notification below.
            boolean cachedChanged = LiveCache.getInstance().updateState(msgObj.liveId, msgObj.state);
            LogUtils.debug("handleLiveMsg state=%s,result=%s,id=%s", msgObj.state, cachedChanged, msgObj.liveId);

            Live live = LiveCache.getInstance().getLive(msgObj.liveId);
            if (live != null) {
                LogUtils.debug("handleLiveMsg state=%s", live.state);
            }
            // Copied into a final local so the delayed Runnable can capture it.
            final long liveId = msgObj.liveId;

            // Only type 1 messages that changed the cache notify listeners, and the notification
            // is posted to the main thread 1000 ms later. A repeated message with the same state
            // posts nothing.
            if (msgObj.type == 1 && cachedChanged) {
                ThreadUtils.MainHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().postNotificationWithObject("live_state", liveId);
                            }
                        }, 1000L);
            }
        }
    }

    @Override
    public void liveTalkOperatorHangup(){
        LiveTalkManager.getOperator(AppContext.getContext()).operatorHangup();
    }

    @Override
    public Live liveCacheGetLive(long liveId) {
        return LiveCache.getInstance().getLive(liveId);
    }

    @Override
    public Long getUserLiveIds(long userId) {
        return LiveCache.getInstance().getUserLiveId(userId);
    }

    @Override
    public void liveFollowGuideStartTimer() {
        // The guide timer is started for whatever live id the player helper currently holds.
        LiveGuideManager.getInstance().startTimer(LivePlayerHelper.getInstance().getLiveId());
    }

    @Override
    public void liveDataManagerStopLiveDataMiniPolling() {
        LiveDataManager.getInstance().stopMiniPolling();
    }

    @Override
    public void addEventHandler(EventHandler eventHandler) {
        LivePlayerEventDispatcher.getInstance().addEventHandler(eventHandler);
    }

    @Override
    public void removeEventHandler(EventHandler eventHandler) {
        LivePlayerEventDispatcher.getInstance().removeEventHandler(eventHandler);
    }

    @Override
    public LiveGiftProduct getLiveGiftProductStorageProduct(long giftId) {
        return LiveGiftProductDao.getInstance().getProduct(giftId);
    }

    @Override
    public boolean isLowVersion() {
        return EnergyOptimization.isBelowAndroidLollipop();
    }

    @Override
    public boolean isOpenOptimization() {
        return EnergyOptimization.isOptimizationEnabled();
    }

    @Override
    public void closeOptimization() {
        EnergyOptimization.disableOptimization();
    }

    @Override
    public void openOptimization() {
        EnergyOptimization.enableOptimization();
    }

    @Override
    public void handleWrapDispatcher(int op, byte[] body) {
        // Each listed op code calls its matching LiveSyncPushHandler method with the unparsed
        // body. Codes not listed are dropped without logging.
        switch (op) {
            case 61461:
                LiveSyncPushHandler.onPushMyRole(body);
                break;
            case 61467:
                LiveSyncPushHandler.onPushMyStatus(body);
                break;
            case 61468:
                LiveSyncPushHandler.onPushNotice(body);
                break;
            case 61474:
                LiveSyncPushHandler.onPushLiveGeneralData(body);
                break;
            case 61475:
                LiveSyncPushHandler.onSyncMyWallet(body);
                break;
            case 61477:
                LiveSyncPushHandler.onPushLiveDataUpdate(body);
                break;
            default:
                break;
        }
    }

    @Override
    public Intent getWebAnimActivityIntent(Context context) {
        return LiveWebAnimActivity.intentFor(context);
    }

    @Override
    public ILizhiHandlePopuService getLizhiHandlePopu(Context context) {
        return new LizhiHandlePopu(context);
    }

    @Override
    public void liveModuleInit() {
        LiveBusinessManager.getInstance().releaseAsync();
    }

    @Override
    public long getLiveIdByActivity(Activity activity) {
        // Stays -1 unless the activity is one of the two studio types.
        long liveId = -1;
        if (activity instanceof LiveStudioActivity) {
            liveId = (((LiveStudioActivity) activity).getLiveId());
        } else if (activity instanceof MyLiveStudioActivity) {
            liveId = (((MyLiveStudioActivity) activity).getLiveId());
        }
        return liveId;
    }


    @Override
    public NetScene getITPodcastVoiceLiveCardScene(List<String> list, boolean needPush, String pageName) {
        return new PodcastVoiceLiveCardScene(list, needPush, pageName);
    }

    @Override
    public NetScene getITVoiceSimilarLiveCardListScene(long programId, String pageName) {
        return new VoiceSimilarLiveCardListScene(programId, pageName);
    }

    @Override
    public int getITGetPersonalSocialSettingsSceneOP() {
        // Returns a fixed op code instead of asking a scene for it.
        return 4770;
    }

    @Override
    public void requestLiveLocationData(ILiveLocationListenter listener) {
        // Requests a location through LizhiLocationManager with both boolean options false. The
        // callbacks below report to the listener, which may be null.
        LizhiLocationManager.getInstance().requestLocation(false, false, new LizhiLocationManager.LizhiLocationListener() {
            @Override
            public void onLocationChanged(LizhiLocationManager.LizhiLocation location) {
                // A null location produces no callback at all, so the listener receives neither
                // success nor failure in that case.
                if (location != null) {
                    // The constructor takes longitude first and then latitude.
                    final LiveLocation liveLocation = new LiveLocation(location.getLongitude(), location.getLatitude());
                    if (listener != null) {
                        listener.onComplete(true, liveLocation);
                    }
                    // The listener is answered before the location is saved, and the save runs on
                    // the async executor. A getLiveLocationData call made right after onComplete
                    // may therefore still return the previous value.
                    ThreadExecutor.ASYNC.execute(new Runnable() {
                        @Override
                        public void run() {
                            LivePreferences.saveLocation(liveLocation);
                        }
                    });
                }

            }

            @Override
            public void onLocationFailed(int errorCode, String errorType, String errorDetail) {
                LogUtils.debug("onLocationFailed: %d %s %s", errorCode, errorType, errorDetail);
                if (listener != null) {
                    listener.onComplete(false, null);
                }
            }
        });
    }

    @Override
    public LiveLocation getLiveLocationData() {
        // Reads the value last saved by requestLiveLocationData.
        return LivePreferences.getLocation();
    }

    @Override
    public void requestLiveHttpDns(boolean haveImei) {
        // Starts the DNS request the same way whether haveImei is true or false.
        HttpDnsManager.getInstance().startDnsRequest();
    }

    @Override
    public Fragment getLiveHomeFragment(String tag) {
        return LiveHomeFragment.newInstance(tag);
    }
}
