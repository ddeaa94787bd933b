/*
 * Loads a user's call list as a lazy Observable. Each subscription cancels the previous
 * SyncUserCallScene, stores a new one built from userId, type and isAddCache, listens for ends
 * under 547 and sends it. A failed call or a response without an rcode is reported through
 * onError, not as an empty completion.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.livetalk.response.UserCallListScene;
import com.dorvinia.lizhifm.livebusiness.livetalk.request2.SyncUserCallScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveCallListModel extends BaseModel implements LiveCallListComponent.ILiveCallListModel {

    private SyncUserCallScene callRequest;

    /**
     * Cancels the stored scene's task and its net-core entry; does nothing before the first
     * request.
     */
    @Override
    public void cancelLastRequest() {
        if (callRequest != null) {
            callRequest.cancelTask();
            NetworkState.getNetCore().cancel(callRequest);
        }
    }

    @Override
    public Observable<LZCallPtlbuf.ResponseUserCallList> getCallListData(final long userId, final int type, final boolean isAddCache) {
        Observable<LZCallPtlbuf.ResponseUserCallList> observable = Observable.create(new ObservableOnSubscribe<LZCallPtlbuf.ResponseUserCallList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LZCallPtlbuf.ResponseUserCallList> emitter) throws Exception {
                requestCallList(emitter, userId, type, isAddCache);
            }
        });
        return observable;
    }

    /**
     * 请求当前列表
     */
    private void requestCallList(@NonNull final ObservableEmitter<LZCallPtlbuf.ResponseUserCallList> emitter,
                                 final long userId, final int type, final boolean isAddCache) {
        cancelLastRequest();
        callRequest = new SyncUserCallScene(userId, type, isAddCache);
        final SyncUserCallScene currentRequest = callRequest;
        SceneLifeCycle sceneCallback = new SceneLifeCycle(callRequest, this) {

            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errType, errCode, errMsg, scene);
                // Ends of other 547 scenes are ignored, so they neither emit to nor fail this
                // subscriber.
                if (currentRequest == scene) {
                    SyncUserCallScene retryableScene = (SyncUserCallScene) scene;
                    // Success needs errType 0 or 4 and errCode below 246. Only then is the
                    // response read, and only a response with an rcode is emitted before the early
                    // return.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZCallPtlbuf.ResponseUserCallList response = ((UserCallListScene) retryableScene.reqResp.buildResponse()).response;
                        if (response != null && response.hasRcode()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                            return;
                        }
                    }
                    // Reached on failure, a null response or a missing rcode. For example, errType
                    // 0 and errCode 0 with a response lacking an rcode yields onError carrying
                    // errMsg. The disposed check skips signalling a subscriber that is already
                    // gone.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(errMsg));
                    }
                }
            }
        };
        NetworkState.getNetCore().addNetSceneEndListener(547, sceneCallback);
        NetworkState.getNetCore().send(callRequest);
    }
}
