/*
 * Requests updates for the given live ids at a client version through a SyncLivesScene and emits
 * the decoded reply once before completing. No rcode check is made here, so callers receive
 * whatever reply arrived.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.SyncLivesScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.live.component.SyncLivesComponent;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf.ResponseSyncLives;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class SyncLivesModel extends BaseModel implements SyncLivesComponent.IModel {

    @Override
    public Observable<ResponseSyncLives> syncLives(List<Long> syncLiveIds, int version) {
        Observable<ResponseSyncLives> observable = LiveUtils.sendScene(this, new SyncLivesScene(syncLiveIds, version), new BaseSceneCallback<ResponseSyncLives, SyncLivesScene>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseSyncLives> emitter, SyncLivesScene scene) {
                emitSyncLives(emitter, scene);
            }

            public void emitSyncLives(ObservableEmitter<ResponseSyncLives> emitter, SyncLivesScene scene) {
                // The response is cast to the SyncLivesScene class from the responses package, a
                // different type from the scene class with the same simple name; its response
                // field holds the reply.
                ResponseSyncLives responseSyncLives = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLivesScene) scene.model.getResponse()).response;
                // Either way the stream completes: a null reply ends it with no value and no
                // error.
                if (responseSyncLives != null) {
                    emitter.onNext(responseSyncLives);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }
        });
        return observable;
    }
}
