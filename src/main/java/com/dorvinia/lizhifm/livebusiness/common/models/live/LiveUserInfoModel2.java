/*
 * Requests a user's info inside a live room as an Observable, for a user id, a live id and a list
 * of operator ids. Each subscription builds its own LiveUserInfoScene and keeps no field, so
 * earlier requests are neither cancelled nor replaced. An end listener under 4614 waits for that
 * scene. An accepted result emits the built response and completes, and a rejected one calls
 * onError with a Throwable that carries no message.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveUserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class LiveUserInfoModel2 extends BaseModel implements LiveUserInfoComponent.IModel {

    @Override
    public Observable<ResponseLiveUserInfo> requestLiveUserInfo(final long userId, final long liveId, final List<Long> operatorIdsList) {
        return Observable.create(new ObservableOnSubscribe<ResponseLiveUserInfo>() {
            @Override
            public void subscribe(final @NonNull ObservableEmitter<ResponseLiveUserInfo> emitter) throws Exception {
                // A new scene per subscriber. Two subscriptions send two independent requests.
                final LiveUserInfoScene userInfoScene = new LiveUserInfoScene(userId, liveId, operatorIdsList);
                // The listener is keyed by 4614, the same value compared with the scene's command
                // id below.
                NetworkState.getNetCore().addNetSceneEndListener(4614, new SceneLifeCycle(userInfoScene, LiveUserInfoModel2.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Matches on both the scene instance and its command id. Events from other
                        // scenes leave the listener registered.
                        if (scene == userInfoScene && scene.getCmdId() == 4614) {
                            // Accepted when errType is 0 or 4 and errCode is below 246. For
                            // example, errType 0 with errCode 0 emits, while errType 0 with
                            // errCode 300 fails.
                            if ((errType == 0 || errType == 4) && errCode < 246) {
                                // Unlike the other models here, the response is obtained by
                                // calling buildResponse on the scene's reqResp.
                                ResponseLiveUserInfo response69 = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene) userInfoScene.reqResp.buildResponse()).response;
                                emitter.onNext(response69);
                                emitter.onComplete();
                            } else {
                                // Skipping onError after disposal keeps the error from going to
                                // RxJava's global error handler.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable());
                                }
                            }
                            // Removed only after this listener's own scene ends, whichever branch
                            // ran.
                            NetworkState.getNetCore().removeNetSceneEndListener(4614, this);
                        }
                    }
                });
                // Sent after registration, so the listener is already in place for the end event.
                NetworkState.getNetCore().send(userInfoScene);
            }
        });

    }
}
