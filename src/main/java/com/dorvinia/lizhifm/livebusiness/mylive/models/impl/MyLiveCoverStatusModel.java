/*
 * Fetches the current live cover status and exposes it as an Observable. fetchMyLiveCoverStatus
 * sends a parameterless LiveCoverStatusScene through LiveUtils.sendScene. The callback pulls the
 * decoded ResponseMyLiveCoverStatus from the scene's request and shows any server prompt. It then
 * emits the response on rcode 0, or fails with SceneFailError otherwise.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveCoverStatusComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveCoverStatusScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyLiveCoverStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveCoverStatusResponse;

/**
 * 请求封面状态
 */
public class MyLiveCoverStatusModel extends BaseModel implements MyLiveCoverStatusComponent.IModel {

    @Override
    public Observable<ResponseMyLiveCoverStatus> fetchMyLiveCoverStatus() {
        return LiveUtils.sendScene(this,
                new LiveCoverStatusScene(),
                new BaseSceneCallback<ResponseMyLiveCoverStatus, LiveCoverStatusScene>() {

                    @Override
                    public void onSuccess(ObservableEmitter<ResponseMyLiveCoverStatus> emitter, LiveCoverStatusScene netScene) {
                        // If the request, its response wrapper or the decoded body is missing, the
                        // callback returns without calling the emitter. No value, completion or
                        // error is signalled from here in that case.
                        if (netScene.request == null || netScene.request.getResponse() == null || ((MyLiveCoverStatusResponse) netScene.request.getResponse()).response128 == null) {
                            return;
                        }
                        ResponseMyLiveCoverStatus response = ((MyLiveCoverStatusResponse) netScene.request.getResponse()).response128;
                        if (response != null) {
                            // The prompt is shown before the rcode check, so the user sees server
                            // text on both success and failure responses.
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt());
                            }
                            // Success needs an rcode that is both present and 0; anything else
                            // goes to onError.
                            if (response.hasRcode() && response.getRcode() == 0) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new SceneFailError("ResponseMyLiveCoverStatus rcode= %s" + response.getRcode()));
                            }
                        }
                    }
                });
    }


}
