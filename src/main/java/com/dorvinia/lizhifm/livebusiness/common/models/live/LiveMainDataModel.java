/*
 * Fetches the main data of a live room as an RxJava Observable. It reuses a matching preloaded
 * request when PreloadManager holds one, and otherwise sends a fresh LiveMainDataScene.
 * getMainRemoteLiveData does no work until subscription. At that point loadMainData cancels the
 * request held in liveMainScene, then either listens on the preloaded scene or registers a net
 * core end listener and sends a new scene. Every callback path ends the stream with onComplete and
 * never onError, and an item is emitted only when the response exists and carries an rcode.
 * remoteData sends a scene it does not track, and the getStorage methods only read local caches.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.listeners.live.Filter;
import com.dorvinia.lizhifm.common.base.models.bean.PreloadScene;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.managers.PreloadManager;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveMainDataScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveMainData;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveMainDataModel extends BaseModel implements LiveDataComponent.ILiveMainDataModel {

    /**
     * 直播main请求scene;
     */
    private LiveMainDataScene liveMainScene;

    /**
     * 请求直播主要的业务数据信息;优先使用预加载的scene
     */
    private void loadMainData(@NonNull final ObservableEmitter<ResponseLiveMainData> emitter, final long liveId,
                              final String channel, final long userId, int appId, int seq) {
        // Runs before the preload lookup, so a new subscription stops the previous network request
        // even when the new data then comes from a preload.
        cancelLastRequest();
        // The filter accepts only a LiveMainDataScene whose isSameLive returns true for this
        // liveId, appId and seq. A preload made with other values is skipped, and a new request is
        // sent instead.
        PreloadScene preloadScene = PreloadManager.getInstance().getValidScene(4616, new Filter<PreloadScene>() {
            @Override
            public boolean isValid(PreloadScene preloadScene) {
                if (preloadScene != null && preloadScene.getScene() instanceof LiveMainDataScene) {
                    return ((LiveMainDataScene) preloadScene.getScene()).isSameLive(liveId, appId, seq);
                }
                return false;
            }
        });
        if (preloadScene == null) {
            liveMainScene = new LiveMainDataScene(liveId, channel, userId, appId, seq);
            // Kept in a final local so that the listener matches only this call's scene, even
            // after a later call replaces liveMainScene.
            final LiveMainDataScene currentScene = liveMainScene;
            // The listener is registered under 4616 before the scene is sent, and it is removed
            // under the same key once its own scene has ended.
            NetworkState.getNetCore().addNetSceneEndListener(4616, new SceneLifeCycle(liveMainScene, this) {
                @Override
                public void end(int errType, int errCode, String errMsg, NetScene scene) {
                    super.end(errType, errCode, errMsg, scene);
                    // End events of other scenes under the same key fall through here and leave
                    // this listener registered.
                    if (currentScene == scene) {
                        // A result is accepted when errType is 0 or 4 and errCode is below 246.
                        // For example, errType 4 with errCode 245 reads the response, while
                        // errCode 246 or errType 1 completes without an item.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            LiveMainDataScene liveMainDataScene = (LiveMainDataScene) scene;
                            // The packet's response is cast to the responses-package
                            // LiveMainDataScene, which is a different class from the scene type
                            // with the same simple name. Its response field holds the parsed
                            // protobuf message.
                            ResponseLiveMainData response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveMainDataScene) liveMainDataScene.packet.getResponse()).response;
                            if (null != response && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            emitter.onComplete();
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(4616, this);
                    }
                }
            });
            LogUtils.error("responseLiveData  onStartRequest %s", liveId);
            NetworkState.getNetCore().send(liveMainScene);
        } else {
            // On this path the result arrives through the preload listener rather than a net core
            // end listener, and no new scene is sent.
            preloadScene.setPreloadListener(new PreloadScene.PreloadSceneListener() {
                @Override
                public void onFailure() {
                    LogUtils.debug("LiveStudioActivity Task: preloadScene onFailure");
                    // On failure the stream completes without an item, as on the network path, and
                    // the scene is dropped from the manager.
                    emitter.onComplete();
                    PreloadManager.getInstance().removeScene(4616);
                }

                @Override
                public void onSucceed(NetScene scene) {
                    LogUtils.debug("LiveStudioActivity Task: preloadScene onSucceed");
                    ResponseLiveMainData response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveMainDataScene) ((LiveMainDataScene) scene).packet.getResponse()).response;
                    if (null != response && response.hasRcode()) {
                        emitter.onNext(response);
                    }
                    // The stream completes whether or not an item was emitted, and the preload is
                    // then removed from the manager under 4616.
                    emitter.onComplete();
                    PreloadManager.getInstance().removeScene(4616);
                }
            });
        }
    }

    @Override
    public void remoteData(long liveId, String channel, long userId, int appId, int seq) {
        // Records the live status before sending. The scene is not stored in liveMainScene and no
        // listener is attached, so cancelLastRequest cannot stop it and this model never reads its
        // result.
        LiveDataManager.getInstance().putLiveStatus(liveId, appId);
        NetworkState.getNetCore().send(new LiveMainDataScene(liveId, channel, userId, appId, seq));
    }

    @Override
    public void cancelLastRequest() {
        // The field is null until the first network-path load. Both cancelTask and the net core
        // cancel are called on the same scene.
        if (liveMainScene != null) {
            liveMainScene.cancelTask();
            NetworkState.getNetCore().cancel(liveMainScene);
        }
    }

    @Override
    public Observable<ResponseLiveMainData> getMainRemoteLiveData(final long liveId, final String channel, final long userId, final int appId, final int seq) {
        // Observable.create runs loadMainData once per subscriber, so each new subscription
        // cancels the request of the one before it.
        return Observable.create(new ObservableOnSubscribe<ResponseLiveMainData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ResponseLiveMainData> emitter) throws Exception {
                loadMainData(emitter, liveId, channel, userId, appId, seq);
            }
        });
    }

    @Override
    public Live getStorageLive(long liveId) {
        // This and the two getters below are synchronous cache lookups that send no request.
        return LiveCache.getInstance().getLive(liveId);
    }

    @Override
    public MyLive getStorageMyLive(long liveId) {
        return MyLiveCache.getInstance().getMyLive(liveId);
    }

    @Override
    public UserPlus getStorageUserPlus(long userId) {
        return UserPlusStorage.getInstance().getByUserId(userId);
    }
}
