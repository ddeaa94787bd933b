/*
 * Exposes live playback and push state to other modules by forwarding each ILivePlayerService call
 * to a process-wide singleton. The player helper supplies the engine, the current live id and the
 * dialog flags. The fun-mode manager supplies the user's seat and queue state, and the PK and talk
 * managers supply their own state. The push controller handles music and connection status, the
 * state manager supplies its live id, and the properties cache takes property updates. The class
 * holds no state of its own, so every result depends only on those singletons.
 */
package com.dorvinia.lizhifm.livebusiness.common.provider;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.listeners.live.CallInfo;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveEngineService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LivePropertiesManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

public class LivePlayerServiceImpl implements ILivePlayerService {

    @Override
    public ILiveEngineService getLiveEngine() {
        return LivePlayerHelper.getInstance().getEngine();
    }

    @Override
    public long getLiveId() {
        return LivePlayerHelper.getInstance().getLiveId();
    }

    @Override
    public void cancelPlay(long liveId, String msg) {
        LivePlayerHelper.getInstance().dispatchCancelPlay(liveId, msg);
    }

    /**
     * The confirm-flow flag is passed to the helper's setMuted, and the cancel-flow flag below
     * goes to setSpeaking; what each does to playback is decided in the helper.
     */
    @Override
    public void setHasConfirmFlowDialog(boolean hasConfirmFlowDialog) {
        LivePlayerHelper.getInstance().setMuted(hasConfirmFlowDialog);
    }

    @Override
    public void setHasCancelFlowDialog(boolean hasCancelFlowDialog) {
        LivePlayerHelper.getInstance().setSpeaking(hasCancelFlowDialog);
    }

    @Override
    public boolean isfunModeMyselfOnLine(long liveId) {
        return FunModeManager.getInstance().isSelfInRoom(liveId);
    }

    @Override
    public boolean isfunModeOnLineWaiting(long liveId) {
        return FunModeManager.getInstance().isSelfInFunList(liveId);
    }

    @Override
    public boolean isPking() {
        return LivePkManager.getInstance().isPkActive();
    }

    @Override
    public boolean isPkVoiceEnable() {
        return LivePkManager.getInstance().isPkMatchOnly();
    }

    @Override
    public CallInfo getInstanceAsInfo(Context context) {
        return LiveTalkManager.getCallInfo(context);
    }

    @Override
    public boolean isPlayingMusic() {
        return LivePushController.getInstance().isPlayingMusic();
    }

    @Override
    public boolean isTheSameMusic(String musicPath) {
        return LivePushController.getInstance().isCurrentMusicPath(musicPath);
    }

    /**
     * Living status is read from the push controller's mix flag, the same flag exitLive in the
     * module service checks.
     */
    @Override
    public boolean isLiving() {
        return LivePushController.getInstance().isMixFlag();
    }

    @Override
    public void connectStatusChanged(boolean isConnect, int reason) {
        LivePushController.getInstance().onConnectStatusChanged(isConnect, reason);
    }

    @Override
    public void setCancelDialog(boolean isShowing) {
        LivePushController.getInstance().setPaused(isShowing);
    }

    /**
     * The runnable is stored with the push controller as a pending callback, and when it runs is
     * decided there.
     */
    @Override
    public void setNetworkInterruptRunnable(Runnable networkInterruptRunnable) {
        LivePushController.getInstance().setPendingCallback(networkInterruptRunnable);
    }

    /**
     * Reads LiveStateManager rather than the player helper, so it can differ from getLiveId.
     */
    @Override
    public long getJockeyLiveId() {
        return LiveStateManager.getInstance().getLiveId();
    }

    @Override
    public void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> properties) {
        LivePropertiesManager.getInstance().updateProperties(properties);
    }

}
