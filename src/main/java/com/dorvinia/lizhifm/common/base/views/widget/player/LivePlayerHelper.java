/*
 * Keeps a LivePlayerView in step with the live-player service: it picks the view's cover image and
 * starts or stops its spectrum animation based on the engine's reported state. The state is
 * fetched asynchronously through BaseCallback on construction, on resume, and whenever the live
 * module fires an event. Redundant updates are skipped while paused or when state and live ID are
 * unchanged. The listener is told whether the state counts as idle. A "update_live_state"
 * notification tears the player down.
 */
package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

public class LivePlayerHelper implements EventHandler, NotificationObserver {
    private ILivePlayerService livePlayerService;
    private ILiveCommonModuleService liveCommonService;
    private LivePlayerView playerView;
    /**
     * Last applied state and live ID, compared in refreshState so repeated events with the same
     * values do nothing.
     */
    private int playerState;
    private long liveId;
    private LivePlayHelperListener listener;
    private boolean paused;

    public LivePlayerHelper(LivePlayerView playerView, LivePlayHelperListener listener) {
        liveCommonService = ServiceLocator.LiveServices.liveCommonModule;
        livePlayerService = ServiceLocator.LiveServices.livePlayer;
        this.playerView = playerView;
        this.listener = listener;
        NotificationCenter.getInstance().addObserver("update_live_state", this);
        if (liveCommonService != null) {
            liveCommonService.addEventHandler(this);
        }
        if (livePlayerService != null) {
            // When the service already knows a positive live ID it is used directly; otherwise the
            // engine is asked asynchronously and non-positive IDs are ignored.
            long liveId = livePlayerService.getLiveId();
            if (liveId > 0L) {
                refreshState(liveId);
            } else {
                livePlayerService.getLiveEngine().getLiveId(new BaseCallback() {
                    @Override
                    public void onResponse(Object o) {
                        onLiveId((Long) o);
                    }

                    public void onLiveId(Long id) {
                        if (id > 0L) {
                            refreshState(id);
                        }
                    }
                });
            }
        }

    }

    public void onActivityResume() {
        // Stops the animation first; the state callback below restarts it only if the engine
        // reports state 1.
        onActivityPause();
        LogUtils.debug("hoopa play LivePlayerView onActivityResume");
        paused = false;
        if (livePlayerService != null) {
            updateCover(livePlayerService.getLiveId());
            livePlayerService.getLiveEngine().getState(new BaseCallback() {
                @Override
                public void onResponse(Object o) {
                    onState((Integer) o);
                }

                public void onState(Integer integer) {
                    // Applied without updating playerState or liveId, so a later refreshState with
                    // the same values can still re-apply them.
                    setPlayerState(integer);
                }
            });
        }
    }

    public void onActivityPause() {
        paused = true;
        if (playerView != null) {
            playerView.stopSpectrumAnim();
        }
    }

    public void onActivityStop() {
        LogUtils.debug("hoopa play LivePlayerView onActivityStop");
        if (liveCommonService != null) {
            // Unregisters both sources added in the constructor, so no events reach this helper
            // afterwards.
            liveCommonService.removeEventHandler(this);
        }
        NotificationCenter.getInstance().removeObserver("update_live_state", this);
    }

    @Override
    public void fireEvent(int whatId, long liveId, String userName, Bundle data) {
        refreshState(liveId);
    }

    private void refreshState(final long id) {
        try {
            // Skipped entirely while paused; onActivityResume fetches the state itself instead.
            if (!paused && livePlayerService != null) {
                livePlayerService.getLiveEngine().getState(new BaseCallback() {
                    @Override
                    public void onResponse(Object o) {
                        onState((Integer) o);
                    }

                    public void onState(Integer integer) {
                        // Only a changed state or live ID updates the view and cover.
                        if (integer != playerState || id != liveId) {
                            playerState = integer;
                            liveId = id;
                            setPlayerState(playerState);
                            updateCover(id);
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void updateCover(long liveId) {
        LogUtils.debug("LivePlayerView setLiveImgUrl liveId=%s", liveId);
        if (ServiceLocator.LiveServices.liveCommonModule != null) {
            Live live = ServiceLocator.LiveServices.liveCommonModule.liveCacheGetLive(liveId);
            String liveImgUrl = "";
            // Prefers the live's thumbnail and falls back to the host's portrait thumbnail when
            // the live image is blank.
            if (live != null && live.image != null && live.image.thumb != null && live.image.thumb.file != null) {
                liveImgUrl = live.image.thumb.file;
            }
            if (StringUtils2.isBlankOrNull(liveImgUrl) && live != null) {
                User user = UserStorage.getInstance().getUser(live.jockey);
                if (user != null && user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                    liveImgUrl = user.portrait.thumb.file;
                }
            }
            // The view's tag holds the last URL shown, so the same URL is not loaded twice.
            if (!StringUtils2.isBlankOrNull(liveImgUrl) && playerView != null && !liveImgUrl.equals(playerView.getTag())) {
                playerView.setLiveImgUrl(liveImgUrl);
                playerView.setTag(liveImgUrl);
            }
        }
    }

    private void setPlayerState(int playerState) {
        LogUtils.debug("hoopa play LivePlayerView setLivePlayerState state=%s", playerState);
        switch (playerState) {
            case 1:
                if (playerView != null) {
                    playerView.startSpectrumAnim();
                }
                break;
            default:
                if (playerView != null) {
                    playerView.stopSpectrumAnim();
                }
                break;
        }
        if(listener!=null){
            // Only state 4 is reported as idle; every other value reports not idle.
            if(playerState==4){
                listener.LivePlayerIDLE(true);
            }else{
                listener.LivePlayerIDLE(false);
            }

        }
    }

    @Override
    public Context getObserverContext() {
        return AppContext.getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        if ("update_live_state".equals(key)) {
            if (livePlayerService != null) {
                // The player is destroyed now and its service 500ms later on the main handler,
                // followed by a stop of the data polling.
                livePlayerService.getLiveEngine().destroyLivePlayer(false);
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        livePlayerService.getLiveEngine().destroyLivePlayerService();
                    }
                }, 500);
                if (ServiceLocator.LiveServices.liveCommonModule != null) {
                    ServiceLocator.LiveServices.liveCommonModule.liveDataManagerStopLiveDataMiniPolling();
                }
            }
        }
    }
    public interface LivePlayHelperListener{
        void LivePlayerIDLE(boolean isIdle);
    }
}
