/*
 * Uses a parcel item by giving it to a receiver for a track, and returns the server response as an
 * Observable built with LiveUtils.sendScene. Any prompt in the response is shown before the rcode
 * is checked, so the user sees it on failure too. Only rcode 0 emits and completes; any other or
 * missing rcode, and a missing response, ends the stream with a SceneFailError.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveUseParcelComponent;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.GiveGiftRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.gift.response.UseParcelItemResponse;

public class LiveUseParcelModel extends BaseModel implements LiveUseParcelComponent.IModel {
    @Override
    public Observable<ResponseUseLiveParcelItem> requestUseLiveParcelItem(long parcelItemId, long receiverId, long trackId) {
        // parcelItemId, receiverId and trackId go into the request unchanged; this model keeps no
        // state between calls.
        return LiveUtils.sendScene(this, new GiveGiftRequest(parcelItemId, receiverId, trackId), new BaseSceneCallback<ResponseUseLiveParcelItem,
                GiveGiftRequest>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseUseLiveParcelItem> emitter, GiveGiftRequest scene) {
                if (scene.protocol != null && scene.protocol.getResponse() != null &&
                        ((UseParcelItemResponse) scene.protocol.getResponse()).response != null) {
                    ResponseUseLiveParcelItem response = ((UseParcelItemResponse) scene.protocol.getResponse()).response;
                    // The prompt is shown whatever the rcode is, before the stream learns the
                    // outcome.
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                    }
                    // Unlike the parcel list request, there is no empty-completion case here:
                    // rcode 1 also errors.
                    if (response.hasRcode() && response.getRcode() == 0) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else {
                        // A missing rcode shows the protobuf default value in this message.
                        emitter.onError(new SceneFailError("ITUseLiveParcelItemScene recode =  " + response.getRcode()));
                    }
                } else {
                    // A null protocol, response or inner message is reported as this one error,
                    // and no prompt is shown.
                    emitter.onError(new SceneFailError("ITUseLiveParcelItemScene response null"));
                }
            }
        });
    }
}
