/*
 * Provides live tag data: getCommonUsedTag reads the common tags kept in LiveTagStore, and
 * requestLiveTagList fetches the tag list from the server. Each request carries the performance id
 * last saved in LiveTagStore. A successful reply with a performance id saves that id back, so each
 * request sends the id returned by the one before it. The request registers a one-shot end
 * listener for its op code before sending, and the Observable goes to the base subscribe.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTagComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.LiveTagStore;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveTagListScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyLiveTagList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.LinkedList;

public class LiveTagModel extends BaseModel implements LiveTagComponent.IModel {

    private LiveTagListScene tagRequest;
    /**
     * Holds the performance id read at the latest subscription. It starts as an empty string and
     * is overwritten before each send.
     */
    private String sessionId = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LinkedList<CommonUseLiveTag> getCommonUsedTag() {
        return LiveTagStore.getCommonUsedTags();
    }

    @Override
    public void requestLiveTagList(BaseObserver<ResponseMyLiveTagList> observer) {
        Observable<ResponseMyLiveTagList> liveCommonObservable = Observable.create(new ObservableOnSubscribe<ResponseMyLiveTagList>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ResponseMyLiveTagList> emitter) throws Exception {

                // The id is read at subscribe time, so it reflects whatever the previous
                // successful reply stored.
                sessionId = LiveTagStore.getPerformanceId();
                tagRequest = new LiveTagListScene(sessionId);

                NetworkState.getNetCore().addNetSceneEndListener(4637, new SceneLifeCycle(tagRequest, LiveTagModel.this) {
                    @Override
                    public void end(int pErrType, int pErrCode, String pErrMsg, NetScene pScene) {
                        super.end(pErrType, pErrCode, pErrMsg, pScene);
                        // Replies count as delivered for error types 0 and 4 with an error code
                        // below 246; anything else goes to onError.
                        if ((pErrType == 0 || pErrType == 4) && pErrCode < 246) {
                            ResponseMyLiveTagList responseMyLiveTagList = ((com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveTagListResponse) ((LiveTagListScene) pScene).request.getResponse()).response130;
                            if (responseMyLiveTagList != null && responseMyLiveTagList.hasRcode()) {
                                // The store is updated only for rcode 0 with a performance id
                                // present. A reply with another rcode is still emitted but leaves
                                // the stored id unchanged.
                                if (responseMyLiveTagList.getRcode() == 0 && responseMyLiveTagList.hasPerformanceId()) {
                                    LiveTagStore.setPerformanceId(responseMyLiveTagList.getPerformanceId());
                                }
                                // Emission follows the store write, so an observer reading
                                // LiveTagStore in onNext already sees the new id.
                                emitter.onNext(responseMyLiveTagList);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(4637, this);
                    }
                });
                NetworkState.getNetCore().send(tagRequest);
            }
        });

        subscribe(liveCommonObservable, observer);
    }
}
