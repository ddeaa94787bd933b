/*
 * Sends one multi-search network request per call and exposes its result as an RxJava Observable.
 * requestMultipleSearch cancels the stored request, stores a new one, and returns an Observable
 * whose subscribe registers an end listener under that request's command id and then sends it. On
 * success the listener turns the finished request into onNext plus onComplete, and otherwise into
 * onError. doOnError logs every error.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.commonbusiness.search.components.MultitSearchComponent;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.MultiSearchRequest;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class MultiSearchModel extends BaseModel implements MultitSearchComponent.IModel {


    /**
     * Holds the latest request. Each call replaces it, and listeners compare against it to detect
     * that they have been superseded.
     */
    private MultiSearchRequest searchScene;

    @Override
    public Observable<LZPodcastBusinessPtlbuf.ResponseMultitSearch> requestMultipleSearch(String word, int from, int subType, int limit, String lastScene, String searchId, String scene) {
        //如果上次请求没有有结束 要先结束
        cancelScene(searchScene);
        // subscribe reads this field when it runs, so a subscription sends whichever request is
        // current at that moment.
        searchScene = new MultiSearchRequest(word, from, subType, limit, lastScene, searchId, scene);
        Observable<LZPodcastBusinessPtlbuf.ResponseMultitSearch> observable = Observable.create(new ObservableOnSubscribe<LZPodcastBusinessPtlbuf.ResponseMultitSearch>() {
            @Override
            public void subscribe(ObservableEmitter<LZPodcastBusinessPtlbuf.ResponseMultitSearch> emitter) throws Exception {

                // subscribe reads the field once into a local copy, so this listener only follows
                // the request current at subscription.
                final MultiSearchRequest searchScene = MultiSearchModel.this.searchScene;
                NetworkState.getNetCore().addNetSceneEndListener(searchScene.getCmdId(), new LoggingSceneLifeCycle(searchScene, MultiSearchModel.this) {

                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // The end of any other scene is ignored. Once this listener's request has
                        // been replaced by a newer one, the listener is removed and completes.
                        if (searchScene != scene) {
                            // Example: the listener for request A sees the end of newer request B.
                            // Since the field now points at B, A's listener unregisters and
                            // completes without emitting.
                            if (searchScene != MultiSearchModel.this.searchScene) {
                                NetworkState.getNetCore().removeNetSceneEndListener(searchScene.getCmdId(), this);
                                emitter.onComplete();
                            }
                            return;
                        }
                        NetworkState.getNetCore().removeNetSceneEndListener(searchScene.getCmdId(), this);
                        // errType and errCode are not checked, so the outcome rests only on
                        // whether a response came back. The response is cast to MultitSearchScene,
                        // and any other type makes the cast throw.
                        if (searchScene.reqResp != null && (searchScene.reqResp.getResponse() != null && ((com.dorvinia.lizhifm.commonbusiness.search.models.scene3.MultitSearchScene) searchScene.reqResp.getResponse()).response != null)) {
                            LZPodcastBusinessPtlbuf.ResponseMultitSearch response = ((com.dorvinia.lizhifm.commonbusiness.search.models.scene3.MultitSearchScene) searchScene.reqResp.getResponse()).response;
                            // The prompt is shown before the rcode check, so it also appears when
                            // the rcode fails.
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
                            }
                            // A response without an rcode counts as a failure, just like a nonzero
                            // one.
                            if (response.hasRcode() && response.getRcode() == 0) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception("ITMultitSearchScene recode =  " + response.getRcode()));
                            }
                        } else {
                            emitter.onError(new Exception("ITMultitSearchScene response null"));
                        }
                    }

                });
                // Sent only after the listener is registered, so the end of this request cannot
                // arrive before something is listening.
                NetworkState.getNetCore().send(searchScene);

            }

        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Logs the error, which doOnError then passes on unchanged to the subscriber.
                LogUtils.error(throwable);
            }
        });
        return observable;

    }

}
