/*
 * Wraps two live fun-mode requests as RxJava Observables for the call list component: polling the
 * waiting users of a room, and sending a guest operation for the user id the model holds. The
 * polling path builds a WaitingUsersPollingScene on subscribe and sends it through the shared net
 * core. It then listens under key 4710 for that scene's end and emits the parsed reply. The guest
 * operation path hands a GuestOperationScene to LiveUtils.sendScene and turns the server's rcode
 * into a Boolean.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunCallListComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.GuestOperationScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.WaitingUsersPollingScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class CallListModel extends BaseModel implements MyLiveFunCallListComponent.IModel {

    /**
     * Guest id used only by requestCallOperation; the polling method takes its own userId
     * argument, which shadows this field.
     */
    private long userId;

    public CallListModel(long userId) {
        this.userId = userId;
    }

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling> getLiveFunModeWaitingUsersPolling(long roomId, String callbackBuffer, long userId) {
        return Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling> emitter) throws Exception {
                sendWaitingUsersPollingRequest(emitter, roomId, callbackBuffer, userId);
            }
        });
    }

    @Override
    public Observable<Boolean> requestCallOperation(int operationType) {
        return LiveUtils.sendScene(this, new GuestOperationScene(userId, operationType), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene netScene) {
                handleSuccessResult(emitter, (GuestOperationScene) netScene);
            }

            public void handleSuccessResult(ObservableEmitter<Boolean> emitter, GuestOperationScene scene) {
                // The cast relies on this scene storing a GuestOperationResponse; the null checks
                // cover the scene, its reqResp and the parsed response84 body, and any missing one
                // leads to false.
                if (scene != null && scene.reqResp != null && ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.GuestOperationResponse) scene.reqResp.getResponse()).response84 != null) {
                    LZLiveBusinessPtlbuf.ResponseLiveFunModeGuestOperation response = ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.GuestOperationResponse) scene.reqResp.getResponse()).response84;
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    // Example: rcode 0 emits true and rcode 3 emits false; when rcode is absent
                    // the switch is skipped, so the subscriber sees only onComplete with no
                    // Boolean at all.
                    if (response.hasRcode()) {
                        switch (response.getRcode()) {
                            case 0:
                                emitter.onNext(true);
                                break;
                            default:
                                emitter.onNext(false);
                                break;

                        }
                    }
                } else {
                    emitter.onNext(false);
                }
                // Completion follows every branch, so each subscription yields at most one value.
                emitter.onComplete();
            }
        });
    }

    /**
     * The emitter is completed or errored later from the net core callback, not from this method,
     * which returns as soon as the listener is registered.
     */
    private void sendWaitingUsersPollingRequest(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling> emitter, long roomId, String callbackBuffer, long userId) {
        final WaitingUsersPollingScene pollingScene = new WaitingUsersPollingScene(roomId, callbackBuffer, userId);
        NetworkState.getNetCore().send(pollingScene);
        // Keyed by 4710, this listener fires for any scene ending under that code, so scenes
        // other than the one sent here are ignored.
        NetworkState.getNetCore().addNetSceneEndListener(4710, new ITNetSceneEnd() {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                // The identity comparison ties the callback to the exact scene object this
                // subscription created.
                if (scene != pollingScene) {
                    return;
                }
                // only handle results without network or server failure
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling response =
                            ((WaitingUsersPollingScene) scene).request.getScene().response93;
                    if (response != null && response.hasRcode()) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else {
                        emitter.onComplete();
                    }
                } else if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(errMsg));
                }
                // Removed after each result, so one subscription handles one reply. When the error
                // check fails, the stream ends with an error.
                NetworkState.getNetCore().removeNetSceneEndListener(4710, this);
            }
        });
    }

}
