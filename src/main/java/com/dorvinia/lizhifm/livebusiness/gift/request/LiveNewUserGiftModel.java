/*
 * Fetches the new-user gift alert as an Observable and keeps LiveUserManager's follow-tab action
 * in step with it. When the response says to show, the manager is updated from the response's
 * prompt; otherwise the stored action is cleared, and in both cases the response is then emitted.
 * The other methods read or clear that action, or read the URL, through the same manager
 * singleton, so they reflect the last fetch or clear.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveUserManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveNewUserGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.ParcelItemsRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseNewUserGiftAlert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.gift.response.NewUserGiftAlertResponse;

public class LiveNewUserGiftModel extends BaseModel implements LiveNewUserGiftComponent.IModel {

    @Override
    public Observable<ResponseNewUserGiftAlert> fetchNewUserGift() {
        return LiveUtils.sendScene(this, new ParcelItemsRequest(), new BaseSceneCallback<ResponseNewUserGiftAlert,
                ParcelItemsRequest>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseNewUserGiftAlert> emitter, ParcelItemsRequest scene) {
                // Without a protocol or a response, the stream completes with no item and the
                // manager keeps its previous state.
                if (scene.protocol != null && scene.protocol.getResponse() != null) {
                    ResponseNewUserGiftAlert rsp = ((NewUserGiftAlertResponse) scene.protocol.getResponse()).response;
                    // The show flag decides whether the stored action is replaced from the prompt
                    // or cleared.
                    if (rsp.getShow()) {
                        LiveUserManager.getInstance().updateFromPrompt(rsp.getPrompt());
                    } else {
                        LiveUserManager.getInstance().clearFollowTabAction();
                    }
                    // The response is emitted after the manager is updated, so an observer that
                    // calls getNewUserGiftAlertPrompt in onNext already sees the new state.
                    emitter.onNext(rsp);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Action getNewUserGiftAlertPrompt() {
        // Returns what the last fetch stored, or whatever remains after a clear.
        return LiveUserManager.getInstance().getFollowTabAction();
    }

    @Override
    public void clearNewUserGiftAlertPrompt() {
        // This is the same clear that fetchNewUserGift runs when show is false.
        LiveUserManager.getInstance().clearFollowTabAction();
    }


    @Override
    public String getNewUserGiFtAlertUrl() {
        // The URL is read from the manager singleton; this model never sets it.
        return LiveUserManager.getInstance().getFollowTabUrl();
    }


}
