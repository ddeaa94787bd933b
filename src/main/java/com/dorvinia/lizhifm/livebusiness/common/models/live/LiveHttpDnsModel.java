/*
 * Requests live HTTP DNS data through LiveUtils.sendScene and hands the parsed response to the
 * subscriber.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveHttpDnsComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.ITLiveHttpDnsScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Each call builds a new ITLiveHttpDnsScene, and no state is kept between calls.
 */
public class LiveHttpDnsModel extends BaseModel implements LiveHttpDnsComponent.IModel {

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveHttpDns> requestLiveHttpDns() {
        return LiveUtils.sendScene(this, new ITLiveHttpDnsScene(), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                handleResponse(emitter, (ITLiveHttpDnsScene) scene);
            }

            // Emits any non-null response whatever its rcode, then completes. A null response
            // completes with no item, so subscribers see no data as an empty completion.
            public void handleResponse(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveHttpDns> emitter, ITLiveHttpDnsScene scene) {
                // The scene's reqResp holds a response wrapper whose response field carries the
                // protobuf message; the cast fails if the wrapper has another type.
                LZLiveBusinessPtlbuf.ResponseLiveHttpDns response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveHttpDnsScene) scene.reqResp.getResponse()).response;
                // Logged at error level on every response; a null response prints as the text null
                // through the boxed ternary.
                LogUtils.error("LiveHttpDnsModel rCode " + (response != null ? response.getRcode() : null));
                if (response != null) {
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }
        });
    }
}
