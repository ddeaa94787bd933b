/*
 * Loads a jockey's voices page by page for a fragment-bound view, in a paging mode chosen by the
 * type given to init. Type 1 pages with a server-supplied performanceId token. Type 2 pages with a
 * timestamp and a pageOffset that grows by 10 for each non-empty page. Both map voice protos to
 * VoiceItems for notifyUpdateData, update lastPage, and call stopLoadMore from doFinally.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IJockeyVoiceListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceItem;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class JockeyVoiceListPresenter implements IJockeyVoiceListComponent.IPresenter {
    private IJockeyVoiceListComponent.IView view;
    private long jockeyId;
    /**
     * Set once by init; fetchMoreData dispatches on it, and only 1 and 2 are handled.
     */
    private int type;
    /**
     * Paging token used only by the hottest-voices fetch; cleared on a first fetch and replaced
     * from each successful response.
     */
    private String performanceId = "";
    /**
     * Changed only by successful responses in either mode. isLastPage reads it, so it keeps the
     * last known value across failures.
     */
    private boolean lastPage = false;
    /**
     * Server timestamp for the user-voice fetch; reset to 0 on a first fetch and sent back with
     * each later request.
     */
    private int timestamp;
    private int pageOffset;

    public JockeyVoiceListPresenter(IJockeyVoiceListComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(long jockeyId, int type) {
        this.jockeyId = jockeyId;
        this.type = type;
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }


    @Override
    public void fetchMoreData(boolean isFirst) {
        // type 1: hottest voices, type 2: the user's voice list
        if (type == 1) {
            fetchHottestVoices(isFirst);
        } else if (type == 2) {
            fetchUserVoices(isFirst);
        } else {
            // An unsupported type reports -1, the same code used for request failures, and sends
            // no request.
            view.onFetchDataFail(-1);
            LogUtils.error("unknown type:" + type);
        }
    }

    private void fetchHottestVoices(boolean isFirst) {
        if (isFirst) {
            // A first fetch sends an empty token instead of the one left from the previous page.
            performanceId = "";
        }
        VoiceBusinessScenes.getInstance()
                .requestJockeyHotVoiceList(jockeyId, performanceId)
                .bindFragment(view, FragmentEvent.DESTROY)
                .execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, failure or disposal, so the load-more
                        // indicator is stopped on every path.
                        view.stopLoadMore();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList>>() {

                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList> result) {
                        // A null result returns quietly; only the stopLoadMore from doFinally
                        // reaches the view.
                        if (result == null) {
                            return;
                        }
                        LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList response = result.getResponse();
                        if (response.hasPrompt()) {
                            view.showToast(response.getPrompt().getMsg());
                        }
                        switch (response.getRcode()) {
                            case 0:
                                // Any nonzero isLastPage counts as the last page, so 1 and 2 both
                                // set lastPage to true.
                                lastPage = response.getIsLastPage() != 0;
                                performanceId = response.getPerformanceId();
                                List<LZModelsPtlbuf.voice> voices = response.getVoicesList();
                                // An empty or missing list still calls notifyUpdateData, with an
                                // empty list.
                                if (voices != null && !voices.isEmpty()) {
                                    List<Item> items = new ArrayList<>(voices.size());
                                    for (LZModelsPtlbuf.voice voice : voices) {
                                        items.add(new VoiceItem(voice));
                                    }
                                    view.notifyUpdateData(items);
                                } else {
                                    view.notifyUpdateData(new ArrayList<Item>());
                                }
                                break;
                            default:
                                LogUtils.error("fetchHottestData error code: " + response.getRcode());
                                view.stopLoadMore();
                                // The server's own rcode is passed on, and lastPage and
                                // performanceId stay unchanged.
                                view.onFetchDataFail(response.getRcode());
                                break;
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        view.onFetchDataFail(-1);
                    }
                });
    }

    private void fetchUserVoices(boolean isFirst) {
        if (isFirst) {
            // A first fetch restarts from offset 0 with timestamp 0.
            timestamp = pageOffset = 0;
        }
        VoiceBusinessScenes.getInstance()
                .requestUserVoiceList(jockeyId, timestamp, pageOffset, 10, false, pageOffset == 0 ? 1L : 0L)
                .bindFragment(view, FragmentEvent.DESTROY)
                .execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.stopLoadMore();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUserVoicelist>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseUserVoicelist> result) {
                        if (result == null)
                            return;
                        LZPodcastBusinessPtlbuf.ResponseUserVoicelist response = result.getResponse();
                        if (response.hasPrompt()) {
                            view.showToast(response.getPrompt().getMsg());
                        }
                        switch (response.getRcode()) {
                            case 0:
                                // timestamp and lastPage change only when the response carries
                                // them, so absent fields keep the previous page's values.
                                if (response.hasTimestamp()) {
                                    timestamp = response.getTimestamp();
                                }
                                if (response.hasIsLastPage()) {
                                    lastPage = response.getIsLastPage();
                                }
                                List<LZModelsPtlbuf.voice> voices = response.getVoicesList();
                                if (voices != null && !voices.isEmpty()) {
                                    List<Item> items = new ArrayList<>(voices.size());
                                    for (LZModelsPtlbuf.voice voice : voices) {
                                        items.add(new VoiceItem(voice));
                                    }
                                    view.notifyUpdateData(items);
                                    // The offset advances only after a non-empty page, so an empty
                                    // reply repeats the same offset next time. After two non-empty
                                    // pages it is 20.
                                    pageOffset += 10;
                                } else {
                                    view.notifyUpdateData(new ArrayList<Item>());
                                }
                                break;
                            default:
                                view.onFetchDataFail(response.getRcode());
                                break;
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        view.onFetchDataFail(-1);
                    }
                });
    }
}
