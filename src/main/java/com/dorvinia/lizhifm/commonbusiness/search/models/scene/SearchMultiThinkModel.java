/*
 * Requests search suggestions for a typed word and exposes the result as an RxJava Observable.
 * Each call cancels the previous request, stores a new SearchHintRequest, and returns an
 * Observable whose subscribe registers an end listener on that request's command id and then sends
 * it. When its own request ends, the listener unregisters and shows any server prompt. It then
 * emits the typed response and onComplete when rcode is 0, or a SceneFailError otherwise.
 * doOnError logs failures.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.commonbusiness.search.components.SearchMultiThinkComponent;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.SearchHintRequest;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class SearchMultiThinkModel extends BaseModel implements SearchMultiThinkComponent.IModel {

    /**
     * Holds the latest hint request. Only cancelScene reads it back, so each call can cancel the
     * one before.
     */
    private SearchHintRequest request;

    @Override
    public Observable<LZPodcastBusinessPtlbuf.ResponseSearchMultitThink> requestSearchMultiThink(String word) {
        //如果上次请求没有有结束 要先结束
        cancelScene(request);
        // subscribe uses a local copy, so it always works with the request created by this call.
        request = new SearchHintRequest(word);
        final SearchHintRequest hintRequest = request;
        Observable<LZPodcastBusinessPtlbuf.ResponseSearchMultitThink> observable = Observable.create(new ObservableOnSubscribe<LZPodcastBusinessPtlbuf.ResponseSearchMultitThink>() {
            @Override
            public void subscribe(ObservableEmitter<LZPodcastBusinessPtlbuf.ResponseSearchMultitThink> emitter) throws Exception {

                NetworkState.getNetCore().addNetSceneEndListener(hintRequest.getCmdId(), new LoggingSceneLifeCycle(hintRequest, SearchMultiThinkModel.this) {

                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Ends of other scenes under the same command id, including later hint
                        // requests, are skipped without unregistering, so this listener acts only
                        // on its own request.
                        if (hintRequest != scene) {
                            return;
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(hintRequest.getCmdId(), this);
                        // Success depends only on a present typed response, not on errType or
                        // errCode. A missing request, response or multitThinkResponse all produce
                        // the "response null" error.
                        if (hintRequest.request != null && (hintRequest.request.getResponse() != null && hintRequest.request.typedResponse().multitThinkResponse != null)) {
                            LZPodcastBusinessPtlbuf.ResponseSearchMultitThink response = hintRequest.request.typedResponse().multitThinkResponse;
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
                            }
                            // A missing rcode and a nonzero rcode both fail, and the prompt above
                            // is shown in either case.
                            if (response.hasRcode() && response.getRcode() == 0) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new SceneFailError("ResponseSearchMultitThink recode =  " + response.getRcode()));
                            }
                        } else {
                            emitter.onError(new SceneFailError("ResponseSearchMultitThink response null"));
                        }
                    }

                });
                // Sent after registration. Each further subscription registers another listener
                // and sends this same request object again.
                NetworkState.getNetCore().send(hintRequest);

            }

        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.error(throwable);
            }
        });
        return observable;

    }

}
