/*
 * Requests the tarot lottery result for an orderId and delivers it to a BaseObserver through
 * BaseModel's subscribe. Each subscription cancels the scene from the previous one, builds and
 * stores a new LiveTarotLotteryResultScene for the orderId, registers an end listener under 4818
 * and sends the scene. On an accepted result, any prompt is shown before the response is emitted
 * (when it has an rcode) and the stream completes. On a rejected result, onError carries errMsg
 * unless the emitter is disposed.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotLotteryResultComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveTarotLotteryResultScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseTarotLotteryResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 塔罗牌抽奖结果数据层实现类
 * 对应接口：requestTarotLotteryResult
 */
public class LiveTarotLotteryResultModel extends BaseModel implements LiveTarotLotteryResultComponent.IModel {
    /**
     * Holds the scene of the latest subscription, which the next subscription cancels.
     */
    private LiveTarotLotteryResultScene tarotLotteryResultScene;

    @Override
    public void requestTarotLotteryResult(long orderId, BaseObserver<ResponseTarotLotteryResult> observer) {
        // Logs the orderId when the request is set up. The scene itself is built only once a
        // subscriber attaches.
        LzLogger.tag("Tarot").w("LiveTarotLotteryResultModel - requestTarotLotteryResult call with orderId = %s ", orderId);
        subscribe(Observable.create(new ObservableOnSubscribe<ResponseTarotLotteryResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseTarotLotteryResult> emitter) throws Exception {
                // Null before the first subscription. A second requestTarotLotteryResult call
                // cancels the first call's scene, even if that scene had a different orderId.
                cancelScene(tarotLotteryResultScene);
                tarotLotteryResultScene = new LiveTarotLotteryResultScene(orderId);
                // A final reference used by the identity check, unaffected by later reassignment
                // of tarotLotteryResultScene.
                final LiveTarotLotteryResultScene currentScene = tarotLotteryResultScene;
                NetworkState.getNetCore().addNetSceneEndListener(4818, new LoggingSceneLifeCycle(tarotLotteryResultScene, LiveTarotLotteryResultModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Returning early for other scenes keeps this listener registered until
                        // its own scene ends.
                        if (scene != currentScene) {
                            return;
                        }
                        // matchesScene from BaseModel splits success from failure using errType,
                        // errCode and the scene.
                        if (matchesScene(errType, errCode, scene)) {
                            LiveTarotLotteryResultScene lotteryResultScene = (LiveTarotLotteryResultScene) scene;
                            // Reads the parsed message from the scene's model field, cast to the
                            // responses-package TarotLotteryResultScene.
                            ResponseTarotLotteryResult response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotLotteryResultScene) lotteryResultScene.model.getResponse()).response;
                            // The prompt shows whenever it is present, before and independent of
                            // the rcode check that controls emission.
                            if (null != response && response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt());
                            }
                            if (null != response && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            // Without this check, an error raised after disposal would go to
                            // RxJava's global error handler instead of the observer.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable(errMsg));
                            }
                        }
                        // Removed on the end event of this request's scene, matched or not.
                        NetworkState.getNetCore().removeNetSceneEndListener(4818, this);
                    }
                });
                // Sent after the listener is registered, so the listener is in place when the
                // scene ends.
                NetworkState.getNetCore().send(tarotLotteryResultScene);
            }
        }), observer);

    }
}
