/*
 * Fetches live cards for a list of voice ids as an RxJava Observable, which the base model's
 * subscribe connects to the caller's observer. Subscribing builds a scene through the live service
 * module and sends it. An end listener on that scene turns the result into one item followed by
 * completion, a bare completion, or an error. Only the latest scene is kept in liveScene, and each
 * new request cancels the previous one.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.components.VoiceMainTagInsertComponent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class LiveCardModel extends BaseModel
    implements VoiceMainTagInsertComponent.IModel {
    /**
     * Scene of the latest request; it is replaced on every subscription and cancelled when the
     * next one starts.
     */
    private NetScene liveScene;

  /**
   * 请求直播数据
   */
  @Override
  public void requestLiveCards(List<String> voiceIds, boolean needMore, String requestCacheKey, BaseObserver<LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard> observers) {
    // Observable.create is cold, so this body runs only when the Observable is subscribed; calling
    // requestLiveCards alone sends nothing.
    ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard> responsePodcastVoice =
        emitter ->{
            cancelScene(liveScene);
            liveScene = ServiceLocator.LiveServices.liveCommonModule.getITPodcastVoiceLiveCardScene(
                voiceIds,
                needMore,
                requestCacheKey);
            // The listener is added before send so that it is already in place when the scene
            // ends.
            NetworkState.getNetCore().addNetSceneEndListener(liveScene.getCmdId(),
                new SceneLifeCycle(liveScene, LiveCardModel.this) {
                  @Override
                  public void end(final int errType, final int errCode, final String errMsg,
                      final NetScene scene) {
                    super.end(errType, errCode, errMsg, scene);
                    // The success branch needs errType 0 or 4 with errCode below 246; every other
                    // combination goes to onError with the scene attached.
                    if ((errType == 0 && errCode < 246)
                        ||
                        (errType == 4 && errCode < 246)) {
                      LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard response =
                          (LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard) scene
                              .getReqResp()
                              .buildResponse().response;
                      // A response without rcode completes with no item, so the observer sees
                      // onComplete but never onNext.
                      if (response != null && response.hasRcode()) {
                        emitter.onNext(response);
                        emitter.onComplete();
                      } else {
                        emitter.onComplete();
                      }
                    } else {
                      emitter.onError(new SceneFailError(errType, errCode, errMsg, scene));
                    }
                    // The listener removes itself after handling one result, so later scenes with
                    // the same command id do not call into this finished emitter.
                    NetworkState.getNetCore().removeNetSceneEndListener(liveScene.getCmdId(), this);
                  }
                });
            NetworkState.getNetCore().send(liveScene);
        };
    Observable<LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard> liveObserver =
        Observable.create(responsePodcastVoice);
    subscribe(liveObserver, observers);
  }
}
