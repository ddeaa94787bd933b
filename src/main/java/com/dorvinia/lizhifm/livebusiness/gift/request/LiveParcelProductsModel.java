/*
 * Requests the user's parcel items, sending the performance id last stored for the current user
 * and saving the id the server returns on success. The preference key joins the session uid and
 * the fixed name KEY_PERFORMAINCE_ID with an underscore, so each user has a separate stored id.
 * Rcode 0 stores the id and emits the response, and rcode 1 completes with no item. Any other or
 * missing rcode, or a missing response, ends the stream with a SceneFailError.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveParcelProductsComponent;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.GiftGroupRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveParcelItems;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.gift.response.ParcelItemsResponse;

public class LiveParcelProductsModel extends BaseModel implements LiveParcelProductsComponent.IModel {
    @Override
    public Observable<ResponseLiveParcelItems> requestLiveParcelProducts() {
        // This is a format pattern, not an id; for example, uid 42 fills it as
        // 42_KEY_PERFORMAINCE_ID.
        final String performanceId = "%s_%s";
        //本地存储的Performance ID
        final String key = String.format(performanceId, SessionDbHolder.getSessionDb().getUid(),
                "KEY_PERFORMAINCE_ID");
        // Returns an empty string when nothing is stored yet for this user, and that empty value
        // is sent as it is.
        String localPerformanceId = LivePreferences.getString(key, "");
        return LiveUtils.sendScene(this, new GiftGroupRequest(localPerformanceId), new BaseSceneCallback<ResponseLiveParcelItems,
                GiftGroupRequest>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseLiveParcelItems> emitter, GiftGroupRequest scene) {
                if (scene.protocol != null && scene.protocol.getResponse() != null &&
                        ((ParcelItemsResponse) scene.protocol.getResponse()).response != null) {
                    ResponseLiveParcelItems response = ((ParcelItemsResponse) scene.protocol.getResponse()).response;
                    // The new id is stored before the response is emitted, so a request started
                    // from onNext already sends it.
                    if (response.hasRcode() && response.getRcode() == 0) {
                        //更新performance ID
                        LivePreferences.putString(key, response.getPerformanceId());
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else if (!response.hasRcode() || response.getRcode() != 1) {
                        emitter.onError(new SceneFailError("ITLiveParcelItemsScene recode =  " + response.getRcode()));
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    // A null protocol, response or inner message is reported as this one error.
                    emitter.onError(new SceneFailError("ITLiveParcelItemsScene response null"));
                }
            }
        });
    }
}
