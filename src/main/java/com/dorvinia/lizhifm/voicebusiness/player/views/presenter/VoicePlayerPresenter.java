/*
 * Loads details for the voice on the player screen and pushes them to the view, following group
 * changes, voice changes and network-restore events. Requests flow loadVoiceInfo →
 * dispatchVoiceInfo, which either shows a local voice for play source type 5 or calls
 * loadVoiceDetail → requestVoiceInfo. pendingVoiceId marks the latest requested voice so that
 * responses for older requests are dropped. currentVoiceId, lastGroupId and loadFailed let a
 * network-restore event retry the last failed load. The constructor registers with EventBus, so
 * onDestroy must be called to unregister it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.event.PositionHolder;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.player.request2.PodcastConfigScene;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoicePlayerComponent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoicePlayerPresenter implements IVoicePlayerComponent.IPresenter {

    private IVoicePlayerComponent.IView view;
    private long pendingVoiceId;
    private long lastGroupId;
    private boolean loadFailed;
    private long currentVoiceId;

    /**
     * Static and public, so all instances share it. Every loadVoiceInfo call adds the requested id
     * before any check on it.
     */
    public static Set<Long> loadingVoiceIds = new HashSet<>();

    public VoicePlayerPresenter(IVoicePlayerComponent.IView view) {
        this.view = view;
        // The check avoids a second EventBus registration of the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void doInReady() {
        // On the IO executor, the play list is expanded when it holds one voice or none.
        // PodcastConfigScene(1) is then sent through the net core.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                int listSize = PlayListManager.getPlayList().getVoiceIdList().size();
                if (listSize <= 1) {
                    PlayListManager.expandVoiceList(true, false);
                }
                NetworkState.getNetCore().send(new PodcastConfigScene(1));
            }
        });
    }


    /**
     * 获取声音信息
     */
    @Override
    public void loadVoiceInfo(long voiceId, long groupId, boolean mediaChanged, boolean fromPlay, int changeType) {
        // The id is recorded even when it is not positive and no request follows.
        loadingVoiceIds.add(voiceId);
        dispatchVoiceInfo(voiceId, groupId, mediaChanged, fromPlay, changeType);
    }

    /**
     * Emits once after delay milliseconds on the io scheduler and then asks PlayListManager to
     * play voiceId. Errors are ignored. The subscription is not kept, so nothing here cancels it.
     */
    private void playAfterDelay(long voiceId, long delay) {
        LzLogger.log("");
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    PlayListManager.playVoice(voiceId);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void loadVoiceInfo(long voiceId, long groupId, boolean mediaChanged, int changeType) {
        // Same as the five-argument overload, with fromPlay set to false.
        loadVoiceInfo(voiceId, groupId, mediaChanged, false, changeType);
    }

    private void dispatchVoiceInfo(long voiceId, long groupId, boolean mediaChanged, boolean fromPlay, int changeType) {
        LzLogger.log("" + voiceId);
        // For play source type 5 no request is made. The voice comes from VoiceDao, or else the
        // play list's played voice, gets state 10, and is shown with no user.
        if (PlayListManager.getPlayVoiceSource().getType() == 5) {
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            if (voice == null) {
                voice = PlayListManager.getPlayList().getPlayedVoice();
            }
            if (voice != null) {
                voice.state = 10;
            }
            if (view != null) {
                view.updateVoiceInfo(groupId, voice, null, fromPlay, true, changeType);
            }
        } else {
            loadVoiceDetail(voiceId, groupId, mediaChanged, fromPlay, changeType);
        }
    }

    private void loadVoiceDetail(long voiceId, long groupId, boolean mediaChanged, boolean fromPlay, int changeType) {
        LzLogger.log("" + voiceId);
        // pendingVoiceId is set before anything else, so a response for an earlier voice that
        // arrives later fails the id check in requestVoiceInfo.
        pendingVoiceId = voiceId;
        // With no usable id, the played voice is shown at once with change type 0 and then
        // reloaded by its own id with fromPlay true. If there is no played voice, nothing happens.
        if (voiceId <= 0) {
            Voice v = PlayListManager.getPlayList().getPlayedVoice();
            if (v != null) {
                UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(v.jockeyId);
                view.updateVoiceInfo(groupId, v, userPlus, fromPlay, true, 0);
                loadVoiceInfo(v.voiceId, groupId, false, true, changeType);
            }
        } else {
            // When the media changed, a cached copy from VoiceDao is shown before the network
            // result arrives.
            if (mediaChanged) {
                Voice v = VoiceDao.getInstance().getVoice(voiceId);
                if (v != null) {
                    UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(v.jockeyId);
                    view.updateVoiceInfo(groupId, v, userPlus, fromPlay, true, changeType);
                }
            }

            currentVoiceId = voiceId;
            lastGroupId = groupId;

            // The device counts as offline only when the view and its context exist. Offline, the
            // load fails without a request and sets loadFailed, so a later reconnect event
            // retries.
            if (view != null && view.getContext() != null && !NetworkUtils.isNetworkAvailable(view.getContext())) {

                view.showConnectFailed();
                view.onLoadVoiceFail(currentVoiceId);
                loadFailed = true;
            } else {
                requestVoiceInfo(voiceId, groupId, fromPlay, changeType);
            }
        }
    }

    private void requestVoiceInfo(long voiceId, long groupId, boolean fromPlay, int changeType) {
        VoiceBusinessScenes.getInstance().requestVoiceInfo(voiceId, 1L)
            .bindActivity(this.view, ActivityEvent.DESTROY).execute()
            .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {

                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> it) {
                    // A response without a user voice returns quietly, leaving both loadFailed and
                    // the view unchanged.
                    if (it.getResponse() == null || it.getResponse().getUserVoice() == null) {
                        return;
                    }

                    // For a non-zero rcode, the view hears of the failure only if the scene's
                    // voice is still pending. loadFailed is set either way.
                    if (it.getResponse().getRcode() != 0) {
                        if (it.scene instanceof VoiceInfoScene) {
                            VoiceInfoScene scene = (VoiceInfoScene) it.scene;
                            if (scene.voiceId == pendingVoiceId) {
                                view.onLoadVoiceFail(pendingVoiceId);
                            }
                        }
                        loadFailed = true;
                    } else {
                        Voice v = new Voice(it.getResponse().getUserVoice().getVoice());
                        // A response for a voice other than the pending one is dropped.
                        if (v.voiceId == pendingVoiceId) {
                            UserPlus user = UserPlus.copyFrom(it.getResponse().getUserVoice().getUser());
                            // The flag is true when a pay property is stored for the voice or when
                            // the load came from play.
                            boolean fromPlayOrPaid = VoicePayPropertyDao.getInstance().getProperty(voiceId) != null | fromPlay;
                            view.updateVoiceInfo(groupId, v, user, fromPlayOrPaid, false, changeType);
                            loadFailed = false;

                            // When the loaded voice is not the one playing, and the play list's
                            // next id from it differs from its own id, playback of it is scheduled
                            // for 3 seconds later.
                            if (!PlayListManager.isPlayingVoice(v)) {
                                if (PlayListManager.getNextVoiceId(true, PlayListManager.getPlayList().getVoiceIdList(), voiceId)
                                    != voiceId) {
                                    playAfterDelay(v.voiceId, 3000);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    super.onFailed(e);
                    // A request failure is handled like a non-zero rcode: only a still-pending
                    // voice is reported, and loadFailed is always set.
                    if (e.scene instanceof VoiceInfoScene) {
                        VoiceInfoScene scene = (VoiceInfoScene) e.scene;
                        if (scene.voiceId == pendingVoiceId) {
                            view.onLoadVoiceFail(pendingVoiceId);
                        }
                    }
                    loadFailed = true;
                }
            });
    }

    @Override
    public void fireGroupChange(boolean fromPlay, long groupId, Voice voice, String bgImg, int changeType) {
        LzLogger.log("");
        if (voice != null) {
            LzLogger.log("" + voice.voiceId);
            // Source type 5 reuses lastGroupId rather than the groupId passed in, shows no user,
            // and uses change type 0.
            if (PlayListManager.getPlayVoiceSource().getType() == 5) {
                voice.state = 10;
                view.updateVoiceInfo(lastGroupId, voice, null, 0);
            } else {
                // The user is loaded asynchronously while the voice is reloaded. loadVoiceDetail
                // then stores groupId as lastGroupId.
                fetchUserAndUpdate(groupId, voice, bgImg, 0);
                loadVoiceInfo(voice.voiceId, groupId, false, 0);
                if (view != null) {
                    view.dismissAllDialog(voice);
                }
            }
        }
    }

    /**
     * Does nothing unless the view is ready. RxDB runs getData to read the jockey's UserPlus, then
     * updates the view with it, or with a null user when onFail is called.
     */
    public void fetchUserAndUpdate(long groupId, Voice voice, String bgImg, int changeType) {
        LzLogger.log("");
        if (view != null && view.isReady()) {
            LzLogger.log("" + voice.voiceId);
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return queryUserPlus();
                }

                @Override
                public void onSucceed(Object obj) {
                    UserPlus user = (UserPlus) obj;
                    updateUser(user);
                }

                public UserPlus queryUserPlus() {
                    UserPlus user = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
                    return user;
                }

                public void updateUser(UserPlus user) {
                    view.updateVoiceInfo(groupId, voice, user, changeType);
                }

                @Override
                public void onFail() {
                    view.updateVoiceInfo(groupId, voice, null, changeType);
                }
            });
        }
    }

    @Override
    public void fireVoiceChange(boolean fromPlay, Voice voice, int duration, boolean preview) {
        LzLogger.log("" + (voice == null ? -1 : voice.voiceId));
        if (voice != null) {
            // auto is true when the play list holds at most one voice. In that case even the
            // current voice is reloaded, and auto is passed on as fromPlay.
            boolean auto = PlayListManager.getPlayList().getVoiceCount() <= 1;
            // Repeated notifications for the voice already loaded are skipped, unless the list is
            // that small.
            if ((currentVoiceId > 0 && currentVoiceId == voice.voiceId) && !auto) {
                return;
            }
            // The change type is 1 when the change came from play and 2 otherwise.
            int playChanged = fromPlay ? 1 : 2;
            if (PlayListManager.getPlayVoiceSource().getType() == 5) {
                voice.state = 10;
                view.updateVoiceInfo(lastGroupId, voice, null, playChanged);
            } else {
                // The cached user is shown at once, before dispatchVoiceInfo requests fresh
                // details.
                UserPlus user = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
                view.updateVoiceInfo(lastGroupId, voice, user, playChanged);
                dispatchVoiceInfo(voice.voiceId, lastGroupId, false, auto, playChanged);
                view.dismissAllDialog(voice);
            }
        }
    }

    @Override
    public void onDestroy() {
        LzLogger.log("");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. When netState is 1 and the last load failed, the current voice is
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyNetConnStateAndRefresh(PositionHolder event) {
        if (event != null) {
            if (event.value != null) {
                int netState = event.value.getValue();
                if (netState == 1 && loadFailed) {
                    if (currentVoiceId > 0) {
                        loadVoiceInfo(currentVoiceId, lastGroupId, false, 0);
                    }
                }
                // Whether or not a retry happened, the play list is re-notified. The voice is
                // looked up by currentVoiceId, which may still be 0, with the played voice as the
                // fallback.
                Voice voice = VoiceDao.getInstance().getVoice(currentVoiceId);
                if (voice == null) {
                    voice = PlayListManager.getPlayList().getPlayedVoice();
                }
                PlayListManager.notifyVoiceChanged(voice, PlayListManager.getPlayList().hasNextVoice(true),
                    PlayListManager.getPlayList().hasNextVoice(false), 0);
            }
        }
    }

}
