/*
 * Fetches recommended live rooms for a list of live ids and sends along the version string from
 * the previous reply. lastVersion belongs to each instance, starts empty, and advances only when a
 * reply carries a version. Reusing one model instance therefore sends the server the last version
 * it returned.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.live.component.RecommendLiveListComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.RecommendLiveListScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseRecommendLiveList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class RecommendLiveListModel extends BaseModel implements RecommendLiveListComponent.IModel {
    private String lastVersion = "";

    @Override
    public Observable<ResponseRecommendLiveList> getRecommendLiveList(List<Long> mRecomendLiveIdList) {
        // lastVersion is read when the scene is built here, not when the Observable runs, so a
        // call made before the previous reply arrives sends the older value.
        Observable<ResponseRecommendLiveList> observable = LiveUtils.sendScene(this, new RecommendLiveListScene(mRecomendLiveIdList, lastVersion), new BaseSceneCallback<ResponseRecommendLiveList, RecommendLiveListScene>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseRecommendLiveList> emitter, RecommendLiveListScene scene) {
                emitRecommendLives(emitter, scene);
            }

            public void emitRecommendLives(ObservableEmitter<ResponseRecommendLiveList> emitter, RecommendLiveListScene scene) {
                ResponseRecommendLiveList responseDatas = scene.protocol.getTypedResponse().response109;
                // The reply is emitted before the version is recorded, and a null reply simply
                // completes.
                if (responseDatas != null) {
                    emitter.onNext(responseDatas);
                    if (responseDatas.hasVersion()) {
                        lastVersion = responseDatas.getVersion();
                    }
                }
                emitter.onComplete();
            }
        });
        return observable;
    }
}
