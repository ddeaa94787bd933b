/*
 * Fetches the gift count list for a performance as an Observable and maps the response code onto
 * stream events through LiveUtils.sendScene. The success callback emits the response when rcode is
 * 0 and completes with no item when rcode is 1. Any other rcode, a missing rcode, or a missing
 * protocol, response or inner message ends the stream with a SceneFailError.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveMultipleGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.NewUserGiftAlertRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftCountList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiftCountListResponse;

public class LiveMultipleGiftModel extends BaseModel implements LiveMultipleGiftComponent.IModel {

    @Override
    public Observable<ResponseLiveGiftCountList> requestLiveGiftCountList(String performanceId) {
        return LiveUtils.sendScene(this, new NewUserGiftAlertRequest(performanceId), new BaseSceneCallback<ResponseLiveGiftCountList,
                NewUserGiftAlertRequest>(){
            @Override
            public void onSuccess(ObservableEmitter<ResponseLiveGiftCountList> emitter, NewUserGiftAlertRequest scene) {
                if (scene.protocol != null && scene.protocol.getResponse() != null &&
                        ((GiftCountListResponse) scene.protocol.getResponse()).response != null) {
                    ResponseLiveGiftCountList response = ((GiftCountListResponse) scene.protocol.getResponse()).response;
                    // For example, rcode 0 emits and then completes, rcode 1 completes with no
                    // item, and rcode 2 errors.
                    if (response.hasRcode() && response.getRcode() == 0) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else if (!response.hasRcode() || response.getRcode() != 1) {
                        emitter.onError(new SceneFailError("ResponseLiveGiftCountList recode =  "
                            + response.getRcode()));
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    // A null anywhere along the protocol, its response or the inner message is
                    // reported as this single error.
                    emitter.onError(new SceneFailError("ResponseLiveGiftCountList response null"));
                }
            }
        });
    }
}
