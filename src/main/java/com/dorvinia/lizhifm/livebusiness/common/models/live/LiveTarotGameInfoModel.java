/*
 * Requests tarot game info, with no parameters, and delivers it to a BaseObserver through
 * BaseModel's subscribe. Each subscription cancels the previous scene, sends a new
 * LiveTarotGameInfoScene and listens under 4817 for its end. On an accepted result, any prompt in
 * the response is shown first. The response is then emitted if it has an rcode, and the stream
 * completes. A rejected result ends in onError with errMsg.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotGameInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveTarotGameInfoScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseTarotGameInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 塔罗牌游戏数据层实现类
 * 对应接口：requestTarotGameInfo
 */
public class LiveTarotGameInfoModel extends BaseModel implements LiveTarotGameInfoComponent.IModel {
    /**
     * The most recent scene. It is cancelled and replaced on each subscription.
     */
    private LiveTarotGameInfoScene tarotGameScene;

    @Override
    public void requestTarotGameInfo(BaseObserver<ResponseTarotGameInfo> observer) {
        // Logs when the Observable is built and handed to subscribe, not when the scene ends.
        LzLogger.tag("Tarot").w("LiveTarotGameInfoModel - requestTarotGameInfo call ");
        subscribe(Observable.create(new ObservableOnSubscribe<ResponseTarotGameInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseTarotGameInfo> emitter) throws Exception {
                // Ensures that at most this model's newest game-info scene is the one being waited
                // on. The field is null on the first call.
                cancelScene(tarotGameScene);
                tarotGameScene = new LiveTarotGameInfoScene();
                final LiveTarotGameInfoScene currentScene = tarotGameScene;
                NetworkState.getNetCore().addNetSceneEndListener(4817, new LoggingSceneLifeCycle(tarotGameScene, LiveTarotGameInfoModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Other scenes' end events return early, and the listener stays registered
                        // for its own scene.
                        if (scene != currentScene) {
                            return;
                        }
                        // matchesScene from BaseModel decides between the emit path and the
                        // onError path.
                        if (matchesScene(errType, errCode, scene)) {
                            LiveTarotGameInfoScene o = (LiveTarotGameInfoScene) scene;
                            ResponseTarotGameInfo response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.TarotGameInfoScene) o.model.getResponse()).response;
                            // The prompt is shown even when the response has no rcode. In that
                            // case the user sees the message while the observer gets only
                            // completion.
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
                            // Skipping onError after disposal stops an undeliverable error from
                            // reaching RxJava's global error handler.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable(errMsg));
                            }
                        }
                        // Removed on the end event of this request's scene, matched or not.
                        NetworkState.getNetCore().removeNetSceneEndListener(4817, this);
                    }
                });
                // Sent after the listener is in place. At this point the field still equals
                // currentScene.
                NetworkState.getNetCore().send(tarotGameScene);
            }
        }), observer);
    }


}
