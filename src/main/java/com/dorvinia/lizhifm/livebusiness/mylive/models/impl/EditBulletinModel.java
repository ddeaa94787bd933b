/*
 * Manages a live room bulletin. getLocalBulletin reads the locally stored bulletin from
 * BulletinStore, and requestEditBulletin sends a LiveEditBulletinScene through the network core
 * and reports the reply to the observer. Each subscription cancels the scene held in
 * pendingRequest, registers a one-shot end listener for op 4620, and then sends the new scene. The
 * listener maps the network outcome to onNext plus onComplete, or to onError.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditBulletinComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.BulletinStore;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveEditBulletinScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseEditBulletin;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class EditBulletinModel extends BaseModel implements EditBulletinComponent.IModel {

    /**
     * Only the most recent scene is kept here, and it is what the next subscription cancels.
     */
    private LiveEditBulletinScene pendingRequest;

    @Override
    public String getLocalBulletin() {
        return BulletinStore.getBulletin();
    }

    @Override
    public void requestEditBulletin(final String bulletin, final long liveId, BaseObserver<ResponseEditBulletin> observer) {

        Observable<ResponseEditBulletin> liveBulletinModelObservable = Observable.create(new ObservableOnSubscribe<ResponseEditBulletin>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ResponseEditBulletin> emitter) throws Exception {
                cancelScene(pendingRequest);
                pendingRequest = new LiveEditBulletinScene(bulletin, liveId);
                NetworkState.getNetCore().addNetSceneEndListener(4620, new SceneLifeCycle(pendingRequest, EditBulletinModel.this) {
                    @Override
                    public void end(int pErrType, int pErrCode, String pErrMsg, NetScene pScene) {
                        super.end(pErrType, pErrCode, pErrMsg, pScene);

                        // Only error types 0 and 4 with an error code below 246 count as a
                        // delivered reply. For example, type 4 with code 245 is parsed, while code
                        // 246, or type 1, goes straight to onError.
                        if ((pErrType == 0 || pErrType == 4) && pErrCode < 246) {

                            ResponseEditBulletin bulletin = ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.EditBulletinResponse) ((LiveEditBulletinScene) pScene).request.getResponse()).response119;
                            // The rcode only has to be present, not zero, so a rejected edit still
                            // reaches onNext and the observer must check its value.
                            if (bulletin != null && bulletin.hasRcode()) {
                                emitter.onNext(bulletin);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // The listener is removed on every outcome, after the emitter has been
                        // called, so it handles a single end event.
                        NetworkState.getNetCore().removeNetSceneEndListener(4620, this);
                    }
                });
                NetworkState.getNetCore().send(pendingRequest);
            }
        });
        subscribe(liveBulletinModelObservable, observer);
    }
}
