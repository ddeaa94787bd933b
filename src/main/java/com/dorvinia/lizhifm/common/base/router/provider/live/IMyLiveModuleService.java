/*
 * Service contract that builds an Intent from a live id and push flags, exposes a service Class,
 * sends a scene whose end goes to an ITNetSceneEnd, handles a NetScene with its error type, code
 * and message, and keeps a published living id through a getter and setter.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;
import android.content.Intent;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 由 MyLiveModuleServiceImpl 实现
 */
public interface IMyLiveModuleService extends IBaseService {
    void exitLive();

    Intent getIntent(Context context, long myLiveId, boolean isPushStream, boolean isFromPush);

    Class<?> getMyPlayerServiceClass();

    void sendMyLivesScene(Context context, ITNetSceneEnd iTNetSceneEnd);

    void handleMyLivesScene(int errType, int errCode, String errMsg, NetScene scene, Context context, long mLiveId, int errTips, boolean isFromPush);

    long getPubLivingId();

    void setPubLivingId(long liveId);

    void startReadOrWriteLiveInfoActivity(Context context);
}
