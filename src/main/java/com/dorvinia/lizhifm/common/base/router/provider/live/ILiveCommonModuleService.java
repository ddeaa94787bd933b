/*
 * Declares live-room operations that other modules call through one IBaseService. They include
 * fragment and Intent factories, cache and storage lookups, NetScene builders, event handler and
 * location registration, and an optimization on/off switch. Some entry points take raw protocol
 * messages or byte payloads.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.live.ILiveLocationListenter;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveLocation;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILizhiHandlePopuService;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * 直播模块子模块暴露接口,提供给意外的模块用的接口
 */
public interface ILiveCommonModuleService extends IBaseService{
    boolean isLowVersion();

    /**
     * 获取用户直播间列表（游戏活动专用）
     *
     * @param userId
     * @return 如果已开播，返回直播间ID;未开播返回空 {@link Long}
     */
    Long getUserLiveIds(long userId);

    Fragment getLiveHomeFragment(String fragmentType);

    ILizhiHandlePopuService getLizhiHandlePopu(Context context);

    int getITGetPersonalSocialSettingsSceneOP();

    void closeOptimization();

    void openOptimization();

    /**
     * Query counterpart of openOptimization and closeOptimization, which take and return nothing.
     */
    boolean isOpenOptimization();
    /** 创建直播中->我正在直播--折叠直播间ICON */
    void liveDataManagerStopLiveDataMiniPolling();

    Live liveCacheGetLive(long liveId);

    LiveGiftProduct getLiveGiftProductStorageProduct(long gift_id);

    NetScene getITPodcastVoiceLiveCardScene(List<String> arrayList, boolean needAllParam, String podcastVoiceCardCheckData);

    /**
     * Receives an op code with a raw byte body, as handleWrapDispatcher does, so decoding the
     * payload is left to the implementation rather than the caller.
     */
    void handleWidgetPush(int op,byte[] body);

    Intent getWebAnimActivityIntent(Context activity);

    void liveFollowGuideStartTimer();

    long getLiveIdByActivity(Activity activity);

    LiveLocation getLiveLocationData();

    /**
     * Returns nothing and reports through the listener, whereas getLiveLocationData returns a
     * LiveLocation directly.
     */
    void requestLiveLocationData(ILiveLocationListenter listener);

    /**
     * Paired with removeEventHandler, so keep the added EventHandler instance in order to remove
     * it later.
     */
    void addEventHandler(EventHandler eventHandler);

    void removeEventHandler(EventHandler eventHandler);

    void liveModuleInit();

    NetScene getITVoiceSimilarLiveCardListScene(long live_id,String position_source);

    void liveTalkOperatorHangup();

    void requestLiveHttpDns(boolean requestUI);

    void handlePkListMsg(LZModelsPtlbuf.msg msg);

    void handleWrapDispatcher(int resultId,byte[] resultByte);

    void handleLiveMsg(LZModelsPtlbuf.msg msg);
}
