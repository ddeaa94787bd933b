/*
 * Sends the like-moment guest selection for a room as a LikeMomentSelectGuestScene and exposes the
 * reply as an Observable. On subscribe, a SceneLifeCycle listener bound to the scene and this
 * model is registered under key 4708 before the scene is sent, so the end callback cannot be
 * missed. The callback shows any prompt, emits a reply that carries an rcode, and then removes
 * itself.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyFunDoLikeMomentComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.LikeMomentSelectGuestScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * 点赞时刻
 */
public class FunModeLikeMomentModel extends BaseModel implements MyFunDoLikeMomentComponent.IModel {

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest> getFunModeLikeMomentSelectGuest(long roomId, int rBit, long iFeeling, long seq) {
        return Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest> emitter) throws Exception {
                // The request is built and sent once per subscriber; rBit, iFeeling and seq pass
                // straight into the scene.
                sendSelectGuestRequest(emitter, roomId, rBit, iFeeling, seq);
            }
        });
    }

    private void sendSelectGuestRequest(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest> emitter, long roomId, int rBit, long iFeeling, long seq) {
        LikeMomentSelectGuestScene selectGuestScene = new LikeMomentSelectGuestScene(roomId, rBit, iFeeling, seq);
        NetworkState.getNetCore().addNetSceneEndListener(4708, new SceneLifeCycle(selectGuestScene, this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                // The base SceneLifeCycle end handling runs first, before the reply is read.
                super.end(errType, errCode, errMsg, scene);
                // only handle results without network or server failure
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest response =
                            ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.LikeMomentSelectGuestResponse) ((LikeMomentSelectGuestScene) scene).reqResp.getResponse()).response85;
                    if (response != null) {
                        // The prompt is shown even when no rcode follows, so the user can see it
                        // although no response is emitted.
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(response.getPrompt());
                        }
                        // Only the presence of an rcode is tested, not its value, so the
                        // subscriber also receives replies carrying failure codes.
                        if (response.hasRcode()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }
                    }
                }
                // In RxJava 2 an emitter from Observable.create reports disposed after onComplete,
                // so this error is raised only when nothing was emitted: a failed error check, a
                // null reply or a reply without rcode.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(errMsg));
                }
                // Removal uses the same 4708 key and this listener, so a later scene ending under
                // that key no longer reaches this emitter.
                NetworkState.getNetCore().removeNetSceneEndListener(4708, this);
            }
        });
        NetworkState.getNetCore().send(selectGuestScene);
    }

}
