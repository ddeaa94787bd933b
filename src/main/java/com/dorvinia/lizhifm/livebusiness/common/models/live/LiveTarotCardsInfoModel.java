/*
 * Requests tarot card info for a given type and delivers it to a BaseObserver through BaseModel's
 * subscribe. Each subscription cancels the previous scene with cancelScene, creates a new
 * LiveTarotCardsInfoScene, listens under 4816 for that scene's end, and sends it. When
 * matchesScene accepts the result, the response is emitted if it has an rcode and the stream
 * completes. Otherwise onError carries errMsg, unless the subscriber has already disposed.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotCardsInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveTarotCardsInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseTarotCardsInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 塔罗牌数据层实现类
 * 对应接口：requestTarotCardsInfo
 */
public class LiveTarotCardsInfoModel extends BaseModel implements LiveTarotCardsInfoComponent.IModel {
    /**
     * The latest scene sent. It is cancelled at the start of the next subscription.
     */
    private LiveTarotCardsInfoScene tarotCardsScene;

    @Override
    public void requestTarotCardsInfo(String type, BaseObserver<ResponseTarotCardsInfo> observer) {
        // The request is built and sent only on subscription, and subscribe attaches the given
        // observer.
        subscribe(Observable.create(new ObservableOnSubscribe<ResponseTarotCardsInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseTarotCardsInfo> emitter) throws Exception {
                // The field is still null on the first request. The type parameter is captured by
                // this lambda and used only when a subscriber attaches.
                cancelScene(tarotCardsScene);
                tarotCardsScene = new LiveTarotCardsInfoScene(type);
                // Captured so that the end check below matches this request, even after a later
                // request reassigns tarotCardsScene.
                final LiveTarotCardsInfoScene currentScene = tarotCardsScene;
                NetworkState.getNetCore().addNetSceneEndListener(4816, new LoggingSceneLifeCycle(tarotCardsScene, LiveTarotCardsInfoModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // The early return leaves the listener registered, so it can still see the
                        // end event of its own scene under the same key.
                        if (scene != currentScene) {
                            return;
                        }
                        // Success is decided by BaseModel's matchesScene from errType, errCode and
                        // the scene.
                        if (matchesScene(errType, errCode, scene)) {
                            LiveTarotCardsInfoScene o = (LiveTarotCardsInfoScene) scene;
                            // The response is read through the scene's model field and cast to the
                            // responses-package TarotCardsInfoScene.
                            ResponseTarotCardsInfo response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotCardsInfoScene) o.model.getResponse()).response;
                            if (null != response && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            // Checking for disposal first keeps a late error away from a
                            // subscriber that is gone. In RxJava such an error would otherwise go
                            // to the global error handler.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable(errMsg));
                            }
                        }
                        // Removed on the end event of this request's scene, matched or not.
                        NetworkState.getNetCore().removeNetSceneEndListener(4816, this);
                    }
                });
                NetworkState.getNetCore().send(tarotCardsScene);
            }
        }), observer);
    }
}
