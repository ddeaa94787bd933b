/*
 * Service contract that hands out the ILiveEngineService and otherwise offers boolean queries,
 * long ids, flag setters and a status callback. Several queries take a live id,
 * updateLiveProperties takes a list of protobuf liveProperty entries, and
 * setNetworkInterruptRunnable takes a Runnable.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.listeners.live.CallInfo;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveEngineService;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * 由 LivePlayerServiceImpl 实现
 */
public interface ILivePlayerService extends IBaseService {
    /**
     * The engine answers its own queries through BaseCallback rather than return values.
     */
    ILiveEngineService getLiveEngine();

    long getLiveId();

    void cancelPlay(long liveId, String msg);

    void setHasConfirmFlowDialog(boolean hasConfirmFlowDialog);

    void setHasCancelFlowDialog(boolean hasCancelFlowDialog);

    boolean isfunModeMyselfOnLine(long liveId);

    boolean isfunModeOnLineWaiting(long liveId);

    boolean isPking();

    boolean isPkVoiceEnable();

    CallInfo getInstanceAsInfo(Context context);

    boolean isPlayingMusic();

    boolean isTheSameMusic(String musicPath);

    boolean isLiving();

    void connectStatusChanged(boolean isConnect, int reason);

    void setCancelDialog(boolean isShowing);

    void setNetworkInterruptRunnable(Runnable networkInterruptRunnable);

    long getJockeyLiveId();

    void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> properties);
}
