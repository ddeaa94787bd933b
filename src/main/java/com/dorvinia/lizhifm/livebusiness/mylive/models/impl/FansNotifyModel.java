/*
 * Serves two fan notification calls: requestFansNotifyState fetches the current notify state, and
 * requestSendFansNotify sends a notification for a live id. Both follow the same steps on
 * subscribe: cancel their own previous scene, create a new one, register a one-shot end listener
 * on the network core for their op code, and send the scene. Each Observable goes to the base
 * subscribe with the caller's observer. The two scenes are held in separate fields, so one call
 * never cancels the other, and onDestroy cancels both.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.mylive.component.FansNotifyComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveFansNotifyStateScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.SendFansNotifyScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseFansNotifyState;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseSendFansNotify;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class FansNotifyModel extends BaseModel implements FansNotifyComponent.IModel {

    /**
     * Last state scene; it is cancelled by the next state request and by onDestroy.
     */
    private LiveFansNotifyStateScene fansNotifyRequest;
    /**
     * Last send scene; it is cancelled by the next send request and by onDestroy.
     */
    private SendFansNotifyScene sendNotifyRequest ;

    @Override
    public void requestFansNotifyState(BaseObserver<ResponseFansNotifyState> observer) {

        Observable<ResponseFansNotifyState> responseFansNotifyStateLiveCommonObservable = Observable.create(new ObservableOnSubscribe<ResponseFansNotifyState>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ResponseFansNotifyState> emitter) throws Exception {
                // Cancelling first keeps an older state request from running alongside the new
                // one. On the first call the field is still null when passed here.
                cancelScene(fansNotifyRequest);

                fansNotifyRequest = new LiveFansNotifyStateScene();

                NetworkState.getNetCore().addNetSceneEndListener(4622, new SceneLifeCycle(fansNotifyRequest, FansNotifyModel.this) {
                    @Override
                    public void end(int pErrType, int pErrCode, String pErrMsg, NetScene pScene) {
                        super.end(pErrType, pErrCode, pErrMsg, pScene);
                        // Error type 0 or 4 with an error code under 246 means there is a reply to
                        // read. For example, type 0 with code 0 reads response122, whereas type 0
                        // with code 246 yields onError.
                        if ((pErrType == 0 || pErrType == 4) && pErrCode < 246) {
                            ResponseFansNotifyState fansNotifyState = ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.FansNotifyStateResponse) ((LiveFansNotifyStateScene) pScene).request.getResponse()).response122;
                            // Only the presence of an rcode is checked, so a non-zero rcode is
                            // still passed to the observer for it to judge.
                            if (fansNotifyState != null && fansNotifyState.hasRcode()) {
                                emitter.onNext(fansNotifyState);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // Removing the listener after emitting limits each registration to one end
                        // event.
                        NetworkState.getNetCore().removeNetSceneEndListener(4622, this);
                    }
                });
                NetworkState.getNetCore().send(fansNotifyRequest);
            }
        });
        subscribe(responseFansNotifyStateLiveCommonObservable, observer);
    }

    @Override
    public void requestSendFansNotify(final long liveId, BaseObserver<ResponseSendFansNotify> observer) {

        Observable<ResponseSendFansNotify> responseSendFansNotifyLiveCommonObservable = Observable.create(new ObservableOnSubscribe<ResponseSendFansNotify>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ResponseSendFansNotify> emitter) throws Exception {
                cancelScene(sendNotifyRequest);

                sendNotifyRequest = new SendFansNotifyScene(liveId);
                NetworkState.getNetCore().addNetSceneEndListener(4623, new SceneLifeCycle(sendNotifyRequest, FansNotifyModel.this) {
                    @Override
                    public void end(int pErrType, int pErrCode, String pErrMsg, NetScene pScene) {
                        super.end(pErrType, pErrCode, pErrMsg, pScene);
                        // This uses the same acceptance rule as the state request: error types 0
                        // and 4 with an error code below 246.
                        if ((pErrType == 0 || pErrType == 4) && pErrCode < 246) {
                            ResponseSendFansNotify sendFansNotify = ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.SendFansNotifyResponse) ((SendFansNotifyScene) pScene).request.getResponse()).response134;
                            // The presence of an rcode, not its value, decides between onNext and
                            // onError.
                            if (sendFansNotify != null && sendFansNotify.hasRcode()) {
                                emitter.onNext(sendFansNotify);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(4623, this);
                    }
                });
                NetworkState.getNetCore().send(sendNotifyRequest);
            }
        });
        subscribe(responseSendFansNotifyLiveCommonObservable, observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both last scenes are cancelled after the base teardown; a field that was never set is
        // passed as null.
        cancelScene(sendNotifyRequest);
        cancelScene(fansNotifyRequest);
    }
}
