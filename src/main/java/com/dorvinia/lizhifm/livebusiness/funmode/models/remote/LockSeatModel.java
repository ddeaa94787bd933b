/*
 * Sends a seat lock request for a live fun-mode room through LiveUtils.sendScene and exposes the
 * parsed reply as an Observable. The success callback shows any prompt from the server, then emits
 * the reply only when its rcode is 0. A missing response or any other rcode ends the stream with a
 * SceneFailError.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeLockSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.LockSeatScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class LockSeatModel extends BaseModel implements LiveFunModeLockSeatComponent.IModel {

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeLockSeat> requestLockSeat(long roomid, int rbit, int wLockOpt) {
        return LiveUtils.sendScene(this, new LockSeatScene(roomid, rbit, wLockOpt), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene netScene) {
                handleSuccessResult(emitter, (LockSeatScene) netScene);
            }

            public void handleSuccessResult(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeLockSeat> emitter, LockSeatScene scene) {
                // All three checks must pass before response87 is read: the holder, its parsed
                // response and the body itself.
                if (scene.reqResp != null && scene.reqResp.getResponse() != null && ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.LockSeatResponse) scene.reqResp.getResponse()).response87 != null) {
                    LZLiveBusinessPtlbuf.ResponseLiveFunModeLockSeat response = ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.LockSeatResponse) scene.reqResp.getResponse()).response87;
                    // The prompt is shown before the rcode test, so it also appears when the lock
                    // fails.
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    // Example: rcode 0 emits the reply and completes; rcode 2 fails with a message
                    // ending in "rcode= 2". A reply without rcode also fails, and since protobuf
                    // getters return the default when a field is unset, its message shows 0.
                    if (response.hasRcode() && response.getRcode() == 0) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new SceneFailError("ResponseLiveFunModeLockSeat rcode= " + response.getRcode()));
                    }
                } else {
                    emitter.onError(new SceneFailError("ResponseLiveFunModeLockSeat response null"));
                }
            }
        });
    }
}
