/*
 * Fetches the live cards for one tag as an RxJava Observable backed by a network scene. Each
 * subscription cancels the task left in liveCardTask by the previous subscription, builds a new
 * LiveCardListByTagTask and registers an end listener under key 4776 on the shared network client,
 * then sends the task. The listener turns the finished scene's response into onNext plus
 * onComplete on success, or into onError otherwise, and then unregisters itself.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.data.repository;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.component.LiveTagComponent;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.task.LiveCardListByTagTask;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LiveTagModel extends BaseModel implements LiveTagComponent.IModel {

    /**
     * Most recent task started by this model, kept so the next subscription can cancel it before
     * starting another.
     */
    private LiveCardListByTagTask liveCardTask;

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveCardListByTag> getLiveCardByTag(final String tag) {

        // Nothing is sent until subscription: each subscriber triggers its own request, and a
        // later subscription cancels the earlier one's task.
        return Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveCardListByTag>() {
            @Override
            public void subscribe(final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveCardListByTag> emitter) throws
                Exception {
                // On the first subscription the field is still null and is passed as it is.
                cancelScene(liveCardTask);
                liveCardTask = new LiveCardListByTagTask(tag);
                // Registered before send so the listener is already in place when the task ends.
                NetworkManager.getInstance().getNetworkClient()
                    .addNetSceneEndListener(4776, new LoggingSceneLifeCycle(liveCardTask, LiveTagModel.this) {
                        @Override
                        public void end(int errType, int errCode, String errMsg, NetScene scene) {
                            // Runs the parent end handling first, then reads the parsed protobuf
                            // from the scene's inner response object.
                            super.end(errType, errCode, errMsg, scene);
                            LZLiveBusinessPtlbuf.ResponseLiveCardListByTag response =
                                ((com.dorvinia.lizhifm.activebusiness.trend.insertcard.response.LiveCardListByTagResponse) ((LiveCardListByTagTask) scene).scene.getResponse()).response13;
                            // Success needs a non-null response whose rcode is present and equal
                            // to 0; e.g. rcode 1 or a missing rcode takes the onError branch.
                            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(null);
                            }
                            // Removed after the first end, so this listener handles exactly one
                            // result.
                            NetworkManager.getInstance().getNetworkClient()
                                .removeNetSceneEndListener(4776, this);
                        }
                    });
                NetworkManager.getInstance().getNetworkClient().send(liveCardTask);
            }
        });
    }
}
