/*
 * Submits cover image bytes and reports the server's answer as an Observable.
 * fetchMyLiveSubmitCover wraps the bytes in a MyLiveSubmitCoverScene and sends it via
 * LiveUtils.sendScene. The callback extracts the decoded ResponseMyLiveSubmitCover and shows its
 * prompt when present. It then emits or fails depending only on whether an rcode field exists.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveSubmitCoverComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.MyLiveSubmitCoverScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyLiveSubmitCover;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveSubmitCoverResponse;

/**
 * 提交申请
 */
public class MyLiveSubmitCoverModel extends BaseModel implements MyLiveSubmitCoverComponent.IModel {

    /**
     * Sends coverData through MyLiveSubmitCoverScene and emits the decoded submit response.
     */
    @Override
    public Observable<ResponseMyLiveSubmitCover> fetchMyLiveSubmitCover(byte[] coverData) {
        return LiveUtils.sendScene(this,
                new MyLiveSubmitCoverScene(coverData),
                new BaseSceneCallback<ResponseMyLiveSubmitCover, MyLiveSubmitCoverScene>() {

                    @Override
                    public void onSuccess(ObservableEmitter<ResponseMyLiveSubmitCover> emitter, MyLiveSubmitCoverScene netScene) {
                        // A missing request, wrapper or decoded body makes the callback return
                        // with no emitter call.
                        if (netScene.request == null || netScene.request.getResponse() == null || ((MyLiveSubmitCoverResponse) netScene.request.getResponse()).response129 == null) {
                            return;
                        }
                        ResponseMyLiveSubmitCover response = ((MyLiveSubmitCoverResponse) netScene.request.getResponse()).response129;
                        if (response != null) {
                            // Any server prompt is displayed before the outcome is decided,
                            // whatever the rcode.
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt());
                            }
                            // A present rcode of any value is treated as success, so an rcode of 2
                            // still reaches onNext and subscribers must inspect getRcode
                            // themselves. Only a response with no rcode field goes to onError.
                            if (response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new SceneFailError("ResponseMyLiveSubmitCover rcode= %s" + response.getRcode()));
                            }
                        }
                    }
                });
    }


}
