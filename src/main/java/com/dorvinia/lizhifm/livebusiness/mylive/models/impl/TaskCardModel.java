/*
 * Loads task card information for a live session and keeps the performance id the server returns,
 * so the next request sends it back. fetchLiveTaskCardInfo builds a MyLiveTaskCardInfoScene from
 * the stored performanceId and liveId and sends it through LiveUtils.sendScene. On rcode 0 the
 * callback saves the response's performanceId before emitting. onDestroy runs the base teardown,
 * then releases the page model if one is held.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.component.TaskCardComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.MyLiveTaskCardInfoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyLiveTaskCardInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveTaskCardInfoResponse;

/**
 * 任务卡片Model
 */
public class TaskCardModel extends BaseModel implements TaskCardComponent.IModel {

    /**
     * Starts as an empty string for the first request. Each successful response that carries an id
     * overwrites it, and the next scene is built from the new value.
     */
    private String performanceId = "";
    private IMyLivePageModel pageModel;

    @Override
    public Observable<ResponseMyLiveTaskCardInfo> fetchLiveTaskCardInfo(long liveId) {
        return LiveUtils.sendScene(this,
                new MyLiveTaskCardInfoScene(performanceId, liveId),
                new BaseSceneCallback<ResponseMyLiveTaskCardInfo, MyLiveTaskCardInfoScene>() {
                    @Override
                    public void onSuccess(ObservableEmitter<ResponseMyLiveTaskCardInfo> emitter, MyLiveTaskCardInfoScene netScene) {
                        // A missing request, wrapper or decoded body returns without any emitter
                        // call.
                        if (netScene.request == null || netScene.request.getResponse() == null || ((MyLiveTaskCardInfoResponse) netScene.request.getResponse()).response131 == null) {
                            return;
                        }
                        ResponseMyLiveTaskCardInfo response = ((MyLiveTaskCardInfoResponse) netScene.request.getResponse()).response131;
                        if (response != null) {
                            if (response.hasRcode() && response.getRcode() == 0) {
                                // The id is replaced only on success and only when present, so a
                                // failed fetch keeps the previous value for the next call.
                                if (response.hasPerformanceId()) {
                                    performanceId = response.getPerformanceId();
                                }
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new SceneFailError("ResponseMyLiveTaskCardInfo rcode= %s" + response.getRcode()));
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageModel != null) {
            pageModel.releaseSelf();
        }
    }
}
