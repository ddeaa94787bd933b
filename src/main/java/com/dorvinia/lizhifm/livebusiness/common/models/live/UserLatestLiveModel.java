/*
 * Fetches a user's latest live as an Observable, for a user id and a model string. Each
 * subscription runs loadLatestLive, which builds a UserLatestLiveScene, registers an end listener
 * under 4613 and sends the scene. No field holds the scene, so earlier requests are not cancelled.
 * The listener accepts results through LiveUtils.isRetryableError and emits only when the checks
 * in the end handler pass. When that test fails, it calls onError with errMsg.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.UserLatestLiveScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseUserLatestLive;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class UserLatestLiveModel extends BaseModel {

    private void loadLatestLive(@NonNull final ObservableEmitter<ResponseUserLatestLive> emitter, final long userId, String model) {
        // A local final scene. The listener compares against it to pick out its own end event.
        final UserLatestLiveScene userLatestLiveScene = new UserLatestLiveScene(userId, model);
        NetworkState.getNetCore().addNetSceneEndListener(4613, new SceneLifeCycle(userLatestLiveScene, this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                // Returning before super.end means the base lifecycle handling runs only for this
                // listener's own scene, not for every event under the key.
                if (scene != userLatestLiveScene) {
                    return;
                }
                super.end(errType, errCode, errMsg, scene);
                // The branch that reads the response is taken when LiveUtils.isRetryableError
                // returns true for this errType and errCode. When it returns false, the stream
                // errors.
                if (LiveUtils.isRetryableError(errType, errCode)) {
                    UserLatestLiveScene userLatestLiveScene = (UserLatestLiveScene) scene;
                    // The response is read through the scene's getLatestLive.
                    ResponseUserLatestLive live = userLatestLiveScene.getLatestLive();
                    // An item is emitted only when every check here passes. Otherwise the stream
                    // completes without an item.
                    if (userLatestLiveScene.userId == LivePlayerHelper.getInstance().getPauseTime() && null != live && live.hasRcode()) {
                        if (null != live && live.hasRcode()) {
                            emitter.onNext(live);
                            emitter.onComplete();
                        }
                    } else {
                        emitter.onComplete();
                    }
                } else if (!emitter.isDisposed()) {
                    // Reached only on the error branch while the emitter is live. The Exception
                    // carries errMsg.
                    emitter.onError(new Exception(errMsg));
                }
                // Removed on the end event of our own scene.
                NetworkState.getNetCore().removeNetSceneEndListener(4613, this);
            }
        });
        // Sent after the listener is registered, so the listener is in place for the scene's end
        // event.
        NetworkState.getNetCore().send(userLatestLiveScene);
    }

    /**
     * Public entry point. Nothing is sent until a subscriber attaches, and each subscriber
     * triggers its own request.
     */
    public Observable<ResponseUserLatestLive> getUserLatestLive(final long userId, String model) {
        return Observable.create(new ObservableOnSubscribe<ResponseUserLatestLive>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ResponseUserLatestLive> emitter) throws Exception {
                loadLatestLive(emitter, userId, model);
            }
        });

    }
}
