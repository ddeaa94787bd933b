/*
 * Requests a live room's share info as an Observable, sending one ITLiveShareInfoScene per
 * subscription. On subscribe, loadShareInfo cancels the scene held in liveShareScene, stores a new
 * one, registers an end listener under 4621 and sends it. The listener reacts only to that exact
 * scene. It emits the response when the response carries an rcode, always completes and never
 * calls onError, then unregisters itself.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.ITLiveShareInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveShareInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveShareInfoModel extends BaseModel implements LiveShareInfoComponent.IModel {
    /**
     * Includes this instance's toString, so log lines from different model instances can be told
     * apart.
     */
    private final String logTag = "LiveShareInfoModel " + this;
    /**
     * The last scene sent. Each subscription replaces it, and cancelLastRequest reads it.
     */
    private ITLiveShareInfoScene liveShareScene;

    @Override
    public void cancelLastRequest() {
        if (liveShareScene != null) {
            liveShareScene.cancelTask();
            NetworkState.getNetCore().cancel(liveShareScene);
        }
    }

    @Override
    public Observable<ResponseLiveShareInfo> getLiveShareInfo(final long liveId) {
       return Observable.create(new ObservableOnSubscribe<ResponseLiveShareInfo>(){

            @Override
            public void subscribe(@NonNull ObservableEmitter<ResponseLiveShareInfo> emitter) throws Exception {
                loadShareInfo(emitter, liveId);
            }
        });
    }

    private void loadShareInfo(@NonNull final ObservableEmitter<ResponseLiveShareInfo> emitter, final long liveId) {
        // Cancels the previous subscription's request before this one's scene is created and
        // stored.
        cancelLastRequest();
        liveShareScene = new ITLiveShareInfoScene(liveId);
        // A final copy, so the identity check below compares against this call's scene and not
        // against a newer value of the field.
        final ITLiveShareInfoScene currentScene = liveShareScene;
        NetworkState.getNetCore().addNetSceneEndListener(4621, new SceneLifeCycle(liveShareScene, this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errType, errCode, errMsg, scene);
                if (currentScene == scene) {
                    ITLiveShareInfoScene shareInfoScene = (ITLiveShareInfoScene) scene;
                    LogUtils.error(logTag, "errType = %d, errMsg = %s, errCode = %d", errType, errMsg, errCode);
                    // A result is accepted when errType is 0 or 4 and errCode is below 246. A
                    // failed request completes the stream empty instead of calling onError.
                    if ((errType == 0 || errType  == 4) && errCode < 246) {
                        ResponseLiveShareInfo response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveShareInfoScene) shareInfoScene.packet.getResponse()).response;
                        if (null != response && response.hasRcode()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            emitter.onComplete();
                        }
                    } else {
                        emitter.onComplete();
                    }
                    // Reached only for this listener's own scene, so end events of other scenes
                    // leave it registered.
                    NetworkState.getNetCore().removeNetSceneEndListener(4621, this);
                }
            }
        });
        NetworkState.getNetCore().send(liveShareScene);
    }
}
