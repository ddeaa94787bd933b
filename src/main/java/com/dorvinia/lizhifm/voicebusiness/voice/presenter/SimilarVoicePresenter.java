/*
 * Loads the list of voices similar to a given voice, first from local storage and then from the
 * server, one page at a time. loadLocalSimilarVoices reads cached similar ids and their voice
 * records on a background fetch, and falls back to a network refresh when nothing is cached or the
 * read fails. loadSimilarVoiceList registers this presenter for command 5643 and sends one scene;
 * end() unregisters, clears the in-flight flag and pushes a success flag, a last-page flag and the
 * converted voices to the view. performanceId carries the paging cursor from one response to the
 * next request, and isRefresh tells the view whether to replace or append.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.presenter;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.voice.components.ISimilarVoiceComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.SimilarityVoiceDao;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.SimilarVoicesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SimilarVoiceModel;

import java.util.ArrayList;
import java.util.List;

public class SimilarVoicePresenter implements ITNetSceneEnd,ISimilarVoiceComponent.Presenter {

    private ISimilarVoiceComponent.View view;
    private String performanceId = "";
    private boolean isRefresh;
    private SimilarVoicesScene requestScene;
    private boolean isRequesting;

    public SimilarVoicePresenter(ISimilarVoiceComponent.View view) {
        this.view = view;
    }

    @Override
    public void loadSimilarVoiceList(long voiceId, boolean needRefresh) {
        // Only one request runs at a time; a call made while one is in flight is dropped rather
        // than queued.
        if (!isRequesting) {
            isRefresh = needRefresh;
            // A refresh clears the cursor so the server starts from the first page, and isRefresh
            // is then derived from the cursor alone. For example, with needRefresh false but no
            // cursor stored yet, performanceId stays "" and isRefresh becomes true, so the first
            // page always replaces the list.
            performanceId = needRefresh ? "" : performanceId;
            isRefresh = (StringUtils2.isEmpty(performanceId));
            isRequesting = true;
            requestScene = new SimilarVoicesScene(voiceId, performanceId);
            // 5643: similar voices request
            NetworkState.getNetCore().addNetSceneEndListener(5643, this);

            // The listener is registered before sending so the end callback for this scene is
            // delivered here.
            NetworkState.getNetCore().send(requestScene);
        }
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void loadLocalSimilarVoices(final long voiceId) {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {

            @Override
            public Object getData() {
                return loadLocalVoices();
            }

            @Override
            public void onSucceed(Object obj) {
                onLocalVoicesLoaded((List<Voice>) obj);
            }

            // Maps the cached similar ids for voiceId to full voice records in one lookup.
            public List<Voice> loadLocalVoices() {
                List<Long> sameVoiceList = SimilarityVoiceDao.getInstance().getSimilarVoiceIds(voiceId);
                return VoiceDao.getInstance().getVoices(sameVoiceList);
            }

            public void onLocalVoicesLoaded(List<Voice> voices) {
                // An empty or null local result counts as a cache miss and triggers a network
                // refresh instead of showing an empty list.
                if (voices != null && voices.size() > 0) {
                    // Passes the current isRefresh flag, which stays false until a network load
                    // has run.
                    view.mLocalSimilarVoiceList(voices, isRefresh);
                }else {
                    loadSimilarVoiceList(voiceId, true);
                }
            }

            @Override
            public void onFail() {
                loadSimilarVoiceList(voiceId, true);
            }
        }, true);
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // A null scene only resets the request state and listener; the view is not told anything.
        if (scene == null) {
            isRequesting = false;
            NetworkState.getNetCore().removeNetSceneEndListener(5643, this);
        } else {
            switch (scene.getCmdId()) {
                case 5643:
                    // Only the scene this presenter sent is handled, so other 5643 results
                    // reaching this listener are ignored.
                    if (requestScene == scene) {
                        NetworkState.getNetCore().removeNetSceneEndListener(5643, this);
                        isRequesting = false;
                        // Just these error types and codes below 246 count as a usable transport
                        // result; anything else reports failure.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            LZPodcastBusinessPtlbuf.ResponseSimilarVoices sameVoicesList = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.SimilarVoicesScene) requestScene.reqResp.getResponse()).response;
                            // Response codes 0 and 1 are both treated as success.
                            if (sameVoicesList != null && sameVoicesList.hasRcode() && (sameVoicesList.getRcode() == 0 || sameVoicesList.getRcode() == 1)) {
                                view.loadResult(true);
                                if (sameVoicesList.hasIsLastPage()) {
                                    view.isLastPage(sameVoicesList.getIsLastPage() == 1);
                                }
                                if (sameVoicesList.hasPerformanceId()) {
                                    // If the response carries no cursor, the previous one is kept
                                    // and the next non-refresh call reuses it.
                                    performanceId = sameVoicesList.getPerformanceId();
                                }
                                List<LZModelsPtlbuf.userVoice> serveVoices = sameVoicesList.getVoicesList();
                                List<SimilarVoiceModel> voices = new ArrayList<>();
                                // Each server entry is wrapped in a view model built from its
                                // inner voice.
                                for (int i = 0; i < serveVoices.size(); i++) {
                                    LZModelsPtlbuf.userVoice voice = serveVoices.get(i);
                                    voices.add(new SimilarVoiceModel(voice.getVoice()));
                                }
                                view.mSimilarVoiceList(voices, isRefresh);
                            } else {
                                view.loadResult(false);
                            }
                        } else {
                            view.loadResult(false);
                        }
                    }
                    break;
                // Any other command id is reported to the view as a failed load.
                default:
                    view.loadResult(false);
            }
        }
    }
}
