/*
 * Sends the clear-charm request for a live room and exposes the reply as an Observable. The
 * callback checks that the scene's request, response and response83 are all present, shows any
 * prompt, then emits the reply only when rcode is present and 0. Any other outcome ends the stream
 * with a SceneFailError carrying the code.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeClearCharmComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.ClearCharmScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class LiveFunModeClearCharmModel extends BaseModel implements LiveFunModeClearCharmComponent.IModel {
    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeClearCharm> requestLiveFunModeClearCharm(long liveId) {

        // liveId goes straight into ClearCharmScene; this model keeps no state between calls.
        return LiveUtils.sendScene(this, new ClearCharmScene(liveId),
                new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                handleResponse(emitter, (ClearCharmScene) scene);
            }

            public void handleResponse(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveFunModeClearCharm> e, ClearCharmScene scene) {
                // The null checks run in order before response83 is read, so a scene whose request
                // has no response ends in an error instead of a NullPointerException.
                if (scene.request == null
                        || scene.request.getResponse() == null
                        || ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.ClearCharmResponse) scene.request.getResponse()).response83 == null) {
                    e.onError(new SceneFailError("requestLiveFunModeClearCharm response null"));
                    return;
                }

                LZLiveBusinessPtlbuf.ResponseLiveFunModeClearCharm response = ((com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.ClearCharmResponse) scene.request.getResponse()).response83;
                // The prompt is shown before the rcode check, so it appears on failure codes as
                // well as on success.
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                }
                if (response.hasRcode() && response.getRcode() == 0) {
                    e.onNext(response);
                    e.onComplete();
                } else {
                    e.onError(new SceneFailError("requestLiveFunModeClearCharm rcode= " + response.getRcode()));
                }
            }
        });
    }
}
