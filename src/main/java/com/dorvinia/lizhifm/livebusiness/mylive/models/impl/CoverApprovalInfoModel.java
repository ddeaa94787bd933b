/*
 * Loads the cover approval info by sending a MyLiveCoverApprovalInfoScene through
 * LiveUtils.sendScene and returning the resulting Observable. The callback takes the protobuf
 * reply out of the scene's response object and shows any server prompt. It then turns the reply's
 * rcode into either one value followed by completion, or an error.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveCoverApprovalInfoComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.MyLiveCoverApprovalInfoScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyLiveCoverApprovalInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class CoverApprovalInfoModel extends BaseModel implements MyLiveCoverApprovalInfoComponent.IModel {
    @Override
    public Observable<ResponseMyLiveCoverApprovalInfo> fetchMyLiveCoverApprovalInfo() {
        return LiveUtils.sendScene(this, new MyLiveCoverApprovalInfoScene(), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene pScene) {
                // The cast assumes the scene handed back is a MyLiveCoverApprovalInfoScene, the
                // type sent above.
                handleResult(emitter, (MyLiveCoverApprovalInfoScene) pScene);
            }

            public void handleResult(ObservableEmitter<ResponseMyLiveCoverApprovalInfo> emitter, MyLiveCoverApprovalInfoScene scene) {
                // Each link of the chain is null-checked. When the request, its response or
                // response127 is null, neither branch below runs and the emitter gets no event.
                if (scene.request != null && scene.request.getResponse() != null && ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveCoverApprovalInfoResponse) scene.request.getResponse()).response127 != null) {
                    ResponseMyLiveCoverApprovalInfo responseMyLiveCoverApprovalInfo = ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveCoverApprovalInfoResponse) scene.request.getResponse()).response127;
                    if (responseMyLiveCoverApprovalInfo != null) {
                        // The prompt is shown before the rcode is checked, so the user sees it on
                        // success and on failure alike.
                        if (responseMyLiveCoverApprovalInfo.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(responseMyLiveCoverApprovalInfo.getPrompt());
                        }
                        // A reply without an rcode is treated like a non-zero rcode. For example,
                        // rcode 0 gives onNext then onComplete, while rcode 1 gives a
                        // SceneFailError whose message carries the code.
                        if (responseMyLiveCoverApprovalInfo.hasRcode() && responseMyLiveCoverApprovalInfo.getRcode() == 0) {
                            emitter.onNext(responseMyLiveCoverApprovalInfo);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new SceneFailError("ResponseMyLiveCoverApprovalInfo rcode= %s" + responseMyLiveCoverApprovalInfo.getRcode()));
                        }
                    }

                }
            }
        });
    }
}
