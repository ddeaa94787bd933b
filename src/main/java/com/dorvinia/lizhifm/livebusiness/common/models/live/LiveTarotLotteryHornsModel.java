/*
 * Requests tarot lottery horns data, with no parameters, and hands the result to a BaseObserver
 * through BaseModel's subscribe. On each subscription the previous scene is cancelled, a new
 * LiveTarotLotteryHornsScene is stored and sent, and an end listener under 4819 waits for that
 * scene. An accepted result shows any prompt, emits the response if it has an rcode, and
 * completes. A rejected one calls onError with errMsg while the emitter is still live.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotLotteryHornsComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveTarotLotteryHornsScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 塔罗牌彩蛋广播数据层实现类
 * 对应接口：requestTarotLotteryHorns
 */
public class LiveTarotLotteryHornsModel extends BaseModel implements LiveTarotLotteryHornsComponent.IModel {
    /**
     * The newest scene. cancelScene receives it at the start of the next subscription.
     */
    private LiveTarotLotteryHornsScene tarotLotteryHornsScene;

    @Override
    public void requestTarotLotteryHorns(BaseObserver<ResponseTarotLotteryHorns> observer) {
        subscribe(Observable.create(new ObservableOnSubscribe<ResponseTarotLotteryHorns>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseTarotLotteryHorns> emitter) throws Exception {
                // Null on the first call. Later calls pass the scene from the previous
                // subscription.
                cancelScene(tarotLotteryHornsScene);
                tarotLotteryHornsScene = new LiveTarotLotteryHornsScene();
                // A final local, so that a later reassignment of the field cannot make the
                // identity check below match a newer scene.
                final LiveTarotLotteryHornsScene currentScene = tarotLotteryHornsScene;
                NetworkState.getNetCore().addNetSceneEndListener(4819, new LoggingSceneLifeCycle(tarotLotteryHornsScene, LiveTarotLotteryHornsModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // The identity check filters out end events of other scenes sharing key
                        // 4819, and leaves the listener in place for its own scene.
                        if (scene != currentScene) {
                            return;
                        }
                        // BaseModel's matchesScene decides success here instead of an inline
                        // errType and errCode rule.
                        if (matchesScene(errType, errCode, scene)) {
                            LiveTarotLotteryHornsScene o = (LiveTarotLotteryHornsScene) scene;
                            // The parsed message comes from the scene's model field, cast to the
                            // responses-package TarotLotteryHornsScene.
                            ResponseTarotLotteryHorns response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotLotteryHornsScene) o.model.getResponse()).response;
                            // The prompt is independent of the rcode check below, so it can appear
                            // even when nothing is emitted.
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
                            // The emitter is checked first so that a disposed subscriber's error
                            // is dropped instead of being routed to RxJava's global handler.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable(errMsg));
                            }
                        }
                        // Removed on the end event of this request's scene, matched or not.
                        NetworkState.getNetCore().removeNetSceneEndListener(4819, this);
                    }
                });
                // Sent only after registration, so the listener exists when the scene ends.
                NetworkState.getNetCore().send(tarotLotteryHornsScene);
            }
        }), observer);
    }


}
