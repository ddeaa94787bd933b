/*
 * Renames the fan medal by sending an EditMyFanMedalNameScene, carrying the new name and the live
 * id, through LiveUtils.sendScene and returning the Observable built from it. The callback reads
 * response120 from the scene's response and shows any server prompt against the application
 * context. It then emits the reply on rcode 0, or a SceneFailError otherwise.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditMyFanMedalNameComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.EditMyFanMedalNameScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseEditMyFanMedalName;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class EditMyFanMedalNameModel extends BaseModel implements EditMyFanMedalNameComponent.IModel {
    @Override
    public Observable<ResponseEditMyFanMedalName> requestEditMyFanMedalName(String pFanMedalName, int liveId) {
        return LiveUtils.sendScene(this,
                new EditMyFanMedalNameScene(pFanMedalName, liveId), new BaseSceneCallback() {
                    @Override
                    public void onSuccess(ObservableEmitter emitter, NetScene pScene) {
                        handleResult(emitter, (EditMyFanMedalNameScene) pScene);
                    }

                    public void handleResult(ObservableEmitter<ResponseEditMyFanMedalName> emitter, EditMyFanMedalNameScene scene) {
                        // If the request, its response or response120 is null, the else branch
                        // reports a SceneFailError, so every path through handleResult ends the
                        // stream.
                        if (scene.request != null && scene.request.getResponse() != null && ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.EditMyFanMedalNameResponse) scene.request.getResponse()).response120 != null) {
                            ResponseEditMyFanMedalName responseEditMyFanMedalName = ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.EditMyFanMedalNameResponse) scene.request.getResponse()).response120;
                            // The prompt is shown whatever the rcode, before success or failure is
                            // decided.
                            if (responseEditMyFanMedalName.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(responseEditMyFanMedalName.getPrompt(), AppContext.getContext());
                            }

                            // A missing rcode counts as failure. For example, rcode 0 gives onNext
                            // and onComplete, while rcode 3 gives an error whose message ends with
                            // 3.
                            if (responseEditMyFanMedalName.hasRcode() && responseEditMyFanMedalName.getRcode() == 0) {//修改成功
                                emitter.onNext(responseEditMyFanMedalName);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new SceneFailError("EditMyFanMedalNameModel recode =  " + responseEditMyFanMedalName.getRcode()));
                            }
                        } else {
                            emitter.onError(new SceneFailError("EditMyFanMedalNameModel response null"));
                        }
                    }
                });
    }

}
