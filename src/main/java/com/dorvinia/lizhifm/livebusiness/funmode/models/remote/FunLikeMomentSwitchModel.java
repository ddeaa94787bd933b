/*
 * Sends the like-moment switch request for fun mode and turns its reply into an Observable.
 * requestLiveFunData builds a LikeMomentSwitchScene from the background id and status and hands it
 * to LiveUtils.sendScene with a callback. On success the callback pulls the protobuf reply out of
 * the scene, shows any prompt it carries, and emits the reply only when its rcode is present and
 * 0, otherwise an error.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunLikeMomentSwitchComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.LikeMomentSwitchScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class FunLikeMomentSwitchModel extends BaseModel implements FunLikeMomentSwitchComponent.IModel {

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch> requestLiveFunData(long background_Id, int status) {

        return LiveUtils.sendScene(this, new LikeMomentSwitchScene(background_Id, status),
                new BaseSceneCallback() {
                    @Override
                    public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                        handleResponse(emitter, (LikeMomentSwitchScene) scene);
                    }

                    // A missing request, response or response86 ends the stream with
                    // SceneFailError before any prompt is shown.
                    public void handleResponse(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch> e, LikeMomentSwitchScene scene) {
                        if (scene.request == null
                                || scene.request.getResponse() == null
                                || ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.LikeMomentSwitchResponse) scene.request.getResponse()).response86 == null) {
                            e.onError(new SceneFailError("ResponseLiveFunModeLikeMomentSwitch response null"));
                            return;
                        }

                        LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch response = ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.LikeMomentSwitchResponse) scene.request.getResponse()).response86;
                        // The prompt is shown before the rcode check, so it also appears when the
                        // code signals failure.
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(response.getPrompt());
                        }
                        // A reply without an rcode field takes the error branch, just as any
                        // nonzero code does.
                        if (response.hasRcode() && response.getRcode() == 0) {
                            e.onNext(response);
                            e.onComplete();
                        } else {
                            e.onError(new SceneFailError("ResponseLiveFunModeLikeMomentSwitch rcode= " + response.getRcode()));
                        }
                    }
                });
    }
}
