/*
 * Fetches two kinds of trend card lists, live cards by card type and voice cards, each as an
 * RxJava Observable backed by a network scene. Both follow the same path: cancel the task stored
 * from the previous subscription, create a new task, register an end listener under its own key
 * (4774 or 5718) on the shared network client, then send. The live and voice tasks sit in separate
 * fields, so a live request never cancels a voice request. A bad or missing response does not
 * raise an error; the stream just completes with no item.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.data.repository;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.component.TrendListComponent;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.task.TrendLiveCardListTask;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.task.TrendVoiceCardListTask;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TrendListModel extends BaseModel implements TrendListComponent.IModel {

    /**
     * Last live-card task, replaced and cancelled on each new subscription to
     * getTrendLiveCardList.
     */
    private TrendLiveCardListTask liveCardTask;
    /**
     * Last voice-card task, tracked separately from liveCardTask.
     */
    private TrendVoiceCardListTask voiceCardTask;


    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseTrendLiveCardList> getTrendLiveCardList(final int cardType) {
        return Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseTrendLiveCardList>() {
            @Override
            public void subscribe(final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseTrendLiveCardList> emitter) throws Exception {
                cancelScene(liveCardTask);
                liveCardTask = new TrendLiveCardListTask(cardType);
                // This listener extends SceneLifeCycle while the voice listener extends
                // LoggingSceneLifeCycle; both call super.end before reading the response.
                NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4774, new SceneLifeCycle(liveCardTask, TrendListModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // The scene is cast to TrendLiveCardListTask, so this listener expects
                        // only that task's scenes under this key.
                        LZLiveBusinessPtlbuf.ResponseTrendLiveCardList response = ((com.dorvinia.lizhifm.activebusiness.trend.insertcard.response.TrendLiveCardListResponse) ((TrendLiveCardListTask) scene).scene.getResponse()).response14;
                        // Only a non-null response with rcode present and equal to 0 is emitted;
                        // any other result emits nothing.
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            emitter.onNext(response);
                        }

                        // onComplete runs on success and failure alike, so a failed request
                        // reaches subscribers as an empty stream rather than an error.
                        emitter.onComplete();
                        // Unregisters after the first end so the listener handles one result.
                        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4774, this);
                    }
                });
                NetworkManager.getInstance().getNetworkClient().send(liveCardTask);
            }
        });
    }


    @Override
    public Observable<LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList> getTrendVoiceCardList() {
        return Observable.create(new ObservableOnSubscribe<LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList>() {
            @Override
            public void subscribe(final ObservableEmitter<LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList> emitter) throws Exception {
                // Cancels the voice task from the previous subscription before replacing it.
                cancelScene(voiceCardTask);
                voiceCardTask = new TrendVoiceCardListTask();
                NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5718, new LoggingSceneLifeCycle(voiceCardTask, TrendListModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList response = ((com.dorvinia.lizhifm.activebusiness.trend.insertcard.response.TrendVoiceCardListResponse) ((TrendVoiceCardListTask) scene).scene.getResponse()).response15;
                        // Same success test as the live list: e.g. rcode 0 emits the response,
                        // while any other rcode only completes.
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            emitter.onNext(response);
                        }

                        emitter.onComplete();
                        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5718, this);
                    }
                });
                NetworkManager.getInstance().getNetworkClient().send(voiceCardTask);
            }
        });
    }
}
