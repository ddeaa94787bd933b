/*
 * Lets other modules drive the user's own live broadcast. exitLive clears music, PK and push state
 * when the push controller's mix flag is set, ends the fun-mode call and reports a disconnect.
 * sendMyLivesScene and handleMyLivesScene work as a pair: the first registers the caller for scene
 * 372 and sends the request, and the second reads the reply and reopens the studio when the first
 * returned live matches. The remaining methods wrap stored preferences and activity intents.
 */
package com.dorvinia.lizhifm.livebusiness.common.provider;

import android.content.Context;
import android.content.Intent;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.provider.live.IMyLiveModuleService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.MyLiveService;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.BackgroundMusicManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.MyLivesScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLivesResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkContainerFragment;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.ReadOrWriteLiveInfoActivity;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;

public class MyLiveModuleServiceImpl implements IMyLiveModuleService {

    @Override
    public void exitLive() {
        // State is cleared only while the mix flag is set, but the call teardown and disconnect
        // report below run in every case.
        if (LivePushController.getInstance().isMixFlag()) {
            clearLiveState();
        }
        LiveFunJoinCallManager.getInstance().destroyCall();
        // The reason passed is the fun-mode unique id for the state manager's current live id.
        LivePushController.getInstance().onConnectStatusChanged(false, FunModeManager.getInstance().getUniqueId(LiveStateManager.getInstance().getLiveId()));
    }

    @Override
    public Intent getIntent(Context context, long myLiveId, boolean isPushStream, boolean isFromPush) {
        return MyLiveStudioActivity.intentFor(context, myLiveId, isPushStream, isFromPush);
    }

    @Override
    public Class<?> getMyPlayerServiceClass() {
        return MyLiveService.class;
    }

    @Override
    public void sendMyLivesScene(Context context, ITNetSceneEnd iTNetSceneEnd) {
        // The caller, not this class, is registered for scene 372, so the caller receives the
        // reply and should hand it to handleMyLivesScene. Nothing here removes that listener.
        NetworkState.getNetCore().addNetSceneEndListener(372, iTNetSceneEnd);
        NetworkState.getNetCore().send(new MyLivesScene(2));
        UmsAgent.b(context, "EVENT_LIVE_CRASH_CONTINUE");
    }

    /**
     * Only the first entry of the reply is checked. If it exists and its id equals mLiveId, the
     * studio is reopened with the extra true flag; otherwise errTips is shown as a long toast, for
     * example when the reply lists no lives. A failed request, or a reply without rcode, does
     * nothing.
     */
    @Override
    public void handleMyLivesScene(int errType, int errCode, String errMsg, NetScene scene, Context context, long mLiveId, int errTips, boolean isFromPush) {
        MyLivesScene myLivesScene = (MyLivesScene) scene;
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZLivePtlbuf.ResponseMyLives responseMyLives = ((MyLivesResponse) myLivesScene.request.getResponse()).response132;
            if (responseMyLives != null && responseMyLives.hasRcode()) {
                Live live = null;
                if (responseMyLives.getMyLivesCount() != 0) {
                    live = new MyLive(responseMyLives.getMyLives(0)).live;
                }
                if (live != null && live.id == mLiveId) {
                    context.startActivity(MyLiveStudioActivity.intentFor(context, mLiveId, false, isFromPush, true));
                } else {
                    ToastUtils.showLongToast(context, errTips);
                }
            }
        }
    }

    @Override
    public long getPubLivingId() {
        return LivePreferences.getPubLivingId();
    }

    @Override
    public void setPubLivingId(long liveId) {
        LivePreferences.setPubLivingId(liveId);
    }

    /**
     * Clears in this order: the music list and its four stored keys, then the PK state, then the
     * push controller is released and exits the live, and finally the stored public living id is
     * reset to 0.
     */
    private void clearLiveState() {
        BackgroundMusicManager.getInstance().clearMusicList();
        ShareStorage.getInstance().removeByKey("live_bg_music_info");
        ShareStorage.getInstance().removeByKey("live_bg_music_is_play");
        ShareStorage.getInstance().removeByKey("live_bg_music_position");
        ShareStorage.getInstance().removeByKey("live_bg_music_volume");

        PkContainerFragment.resetAll();
        LivePkManager.getInstance().release();

        LivePushController.getInstance().release(AppContext.getContext());
        LivePushController.getInstance().exitLive();
        LivePreferences.setPubLivingId(0);
    }

    @Override
    public void startReadOrWriteLiveInfoActivity(Context context) {
        // A null context is ignored instead of starting the activity.
        if (context != null) {
            context.startActivity(ReadOrWriteLiveInfoActivity.intentFor(context));
        }
    }
}
