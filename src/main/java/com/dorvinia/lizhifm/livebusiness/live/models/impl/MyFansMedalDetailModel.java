/*
 * Requests the viewer's fan medal detail for a live id by sending a LiveFollowScene and bridging
 * its end callback into an Observable that is subscribed with the given observer. Each
 * subscription cancels the previous request, registers a one-shot end listener and then sends. The
 * listener chooses between onNext followed by onComplete, and onError.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.live.component.MyFansMedalDetailComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.LiveFollowScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyFanMedalDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class MyFansMedalDetailModel extends BaseModel implements MyFansMedalDetailComponent.IModel {
    private LiveFollowScene medalDetailRequest;

    public MyFansMedalDetailModel() {

    }

    /**
     * 请求当前观众拥有的粉丝勋章详情
     */
    @Override
    public void requestMyFanMedalDetail(long liveId, BaseObserver<ResponseMyFanMedalDetail> observer) {
        Observable<ResponseMyFanMedalDetail> observable = Observable.create(new ObservableOnSubscribe<ResponseMyFanMedalDetail>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ResponseMyFanMedalDetail> emitter) throws Exception {
                // Only the latest request stays active: the one held in the field is cancelled
                // before the field is overwritten.
                cancelScene(medalDetailRequest);
                medalDetailRequest = new LiveFollowScene(liveId);
                // The listener is registered before send so the end callback cannot be missed. It
                // is keyed by 4753 and removed under that same id at the close of end.
                NetworkState.getNetCore().addNetSceneEndListener(4753, new SceneLifeCycle(medalDetailRequest, MyFansMedalDetailModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // The success path needs errType 0 or 4 and errCode below 246, so errType
                        // 4 with errCode 0 proceeds. Any other combination ends in a bare
                        // Throwable.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            ResponseMyFanMedalDetail responseMyFanMedalDetail = ((LiveFollowScene) scene).protocol.getTypedResponse().response107;
                            // A reply without an rcode counts as a failure even after a good end;
                            // a present rcode is emitted whatever its value.
                            if (responseMyFanMedalDetail == null || !responseMyFanMedalDetail.hasRcode()) {
                                emitter.onError(new Throwable());
                            } else {
                                emitter.onNext(responseMyFanMedalDetail);
                                emitter.onComplete();
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(4753, this);
                    }
                });
                NetworkState.getNetCore().send(medalDetailRequest);
            }
        });

        subscribe(observable, observer);
    }
}
