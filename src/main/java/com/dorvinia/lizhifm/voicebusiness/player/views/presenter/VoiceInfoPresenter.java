/*
 * Loads "similar voices" page by page and fetches a voice's comments, turning each response into
 * list items or view callbacks. loadSimilarVoices keeps two fields across calls: performanceId, a
 * paging cursor that the server returns and the next request sends back, and loadedCount, the
 * running 1-based position of the next item. A refresh resets both, so a refresh call has to start
 * each new list before any load-more calls. Every built item carries the shared
 * voiceClickListener, which starts playback of the tapped voice. Requests are bound to the view's
 * fragment DESTROY event.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.items.MightInterestedItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.VoiceCommentsItem;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoiceInfoComponent;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.MightInterestedProvider;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class VoiceInfoPresenter implements IVoiceInfoComponent.IPresenter {
    private IVoiceInfoComponent.IView view;
    /**
     * Cursor sent with each similar-voices request. It is null until a refresh clears it or a
     * response supplies one.
     */
    private String performanceId;
    /**
     * Position given to the next similar-voice item. It starts at 1 and grows by each page's voice
     * count: after a first page of 10 voices numbered 1 to 10, it is 11.
     */
    private int loadedCount = 1;

    public VoiceInfoPresenter(IVoiceInfoComponent.IView view) {
        this.view = view;
    }

    @Override
    public void loadSimilarVoices(long voiceId, boolean refresh) {
        // A non-positive id sends no request and makes no view callback at all.
        if (voiceId > 0) {
            // A refresh restarts paging from the first page, so the cursor and position counter go
            // back to their initial values.
            if (refresh) {
                performanceId = "";
                loadedCount = 1;
            }

            VoiceBusinessScenes.getInstance().requestSimilarVoices(voiceId, performanceId)
                .bindFragment(this.view, FragmentEvent.DESTROY)
                .execute()
                .doFinally(() -> {
                    if (!refresh) {
                        view.stopLoadMore();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSimilarVoices>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSimilarVoices> it) {
                        LZPodcastBusinessPtlbuf.ResponseSimilarVoices response = it.getResponse();
                        // A null response, or one without an rcode, is ignored. Rcodes other than
                        // 0 and 1 also fall through the switch with no view update.
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    if (response.getVoicesCount() > 0) {
                                        List<Item> items = new ArrayList<>();
                                        List<LZModelsPtlbuf.userVoice> voices = response.getVoicesList();
                                        List<LZModelsPtlbuf.reportRawData> reportDatas = null;
                                        // Report data are optional. reportTitle pairs them with
                                        // voices by index, so a shorter list leaves the later
                                        // titles empty.
                                        if (response.getReportDatasCount() > 0) {
                                            reportDatas = response.getReportDatasList();
                                        }
                                        for (int i = 0; i < voices.size(); i++) {
                                            LZModelsPtlbuf.userVoice userVoice = voices.get(i);
                                            MightInterestedItem item = new MightInterestedItem();
                                            item.voice = new UserVoice(userVoice);
                                            item.title = reportTitle(i, reportDatas);
                                            // The position continues across pages. With
                                            // loadedCount 11, the third voice of this page (i = 2)
                                            // gets position 13.
                                            item.position = loadedCount + i;
                                            item.listener = voiceClickListener;

                                            items.add(item);
                                        }
                                        loadedCount = loadedCount + response.getVoicesCount();
                                        // A refresh replaces the list (the setter's name also
                                        // covers third-party ads). Load-more appends to the list
                                        // kept for voiceId.
                                        if (refresh) {
                                            view.setSimilarVoicesAndThirdAds(items);
                                        } else {
                                            view.addSimilarVoices(voiceId, items);
                                        }

                                    } else {
                                        // On an empty page only the loading state is hidden. The
                                        // cursor, last-page flag and prompt below are still
                                        // applied.
                                        view.hideLoading();
                                    }
                                    if (response.hasPerformanceId()) {
                                        performanceId = response.getPerformanceId();
                                    }
                                    if (response.hasIsLastPage()) {
                                        // The server sends the last-page flag as an int, and 1
                                        // means the last page.
                                        view.setIsLastPage(response.getIsLastPage() == 1);
                                    }
                                    if (response.hasPrompt()) {
                                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                                    }
                                    break;
                                case 1:
                                    // Rcode 1 hides loading and marks the last page without
                                    // changing the list.
                                    view.hideLoading();
                                    view.setIsLastPage(true);
                                    break;
                            }
                        }
                    }

                    // Decodes the raw report content at index i as UTF-8. It returns an empty
                    // title when there is no list, when i is past its end, or when decoding throws
                    // (the error is logged).
                    private String reportTitle(int i, List<LZModelsPtlbuf.reportRawData> reportDatas) {
                        String reportTitle = "";
                        if (reportDatas != null) {
                            if (reportDatas.size() > i) {
                                LZModelsPtlbuf.reportRawData reportRawData = reportDatas.get(i);
                                try {
                                    reportTitle = new String(reportRawData.getContent().toByteArray(), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.error(e);
                                }
                            }
                        }
                        return reportTitle;
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // A failed refresh shows the view's failed state. A failed load-more only
                        // shows a network error toast and keeps the items already loaded.
                        if (refresh) {
                            view.renderSimilarVoiceFailed();
                        } else {
                            view.showNetworkErrorToast();
                        }
                    }
                });
        }
    }

    /**
     * Shared by every similar-voice item. It plays the tapped voice by passing PlayListManager an
     * extra whose group id and source data are both the voice's jockey id.
     */
    private MightInterestedProvider.OnMightInterestedVoiceClickListener voiceClickListener = new MightInterestedProvider.OnMightInterestedVoiceClickListener() {
        @Override
        public void onItemClick(Voice voice, int position) {
            SelectPlayExtra extra = new SelectPlayExtra();
            extra.type(0)
                .groupId(voice.jockeyId)
                .voiceId(voice.voiceId)
                .reverse(false)
                .voiceSourceType(3)
                .voiceSourceData(String.valueOf(voice.jockeyId));
            PlayListManager.selectPlayWithExtra(extra);

            // The page switch happens only when the view's context implements IPageChanger.
            // Otherwise playback starts without a page change.
            if (view.getContext() instanceof IVoiceInfoComponent.IPageChanger) {
                ((IVoiceInfoComponent.IPageChanger) view.getContext()).changeToVoicePlayerPage();
            }

            // After 800 ms, on the IO executor, the play list is expanded when it holds one voice
            // or none. This gives the list a chance to grow after selecting a single voice.
            ThreadExecutor.IO.schedule(() -> {
                int listSize = PlayListManager.getPlayList().getVoiceIdList().size();
                if (listSize <= 1) {
                    PlayListManager.expandVoiceList(true, false);
                }
            }, 800);
        }
    };

    /**
     * lastCommentId is not sent with the request. It is only handed to VoiceCommentsItem together
     * with the response.
     */
    @Override
    public void loadComments(long voiceId, long lastCommentId) {
        VoiceBusinessScenes.getInstance().requestVoiceComments(voiceId).bindFragment(this.view, FragmentEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceComments>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceComments> it) {
                // A missing result or response is reported through the same failure callback as a
                // network error.
                if (it == null || it.getResponse() == null) {
                    view.onFetchVoiceCommentFail();
                } else {
                    LZPodcastBusinessPtlbuf.ResponseVoiceComments comments = it.getResponse();
                    VoiceCommentsItem commentsItem = new VoiceCommentsItem(comments, voiceId, lastCommentId);
                    view.onFetchVoiceCommentSuccess(commentsItem);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                view.onFetchVoiceCommentFail();
            }
        });
    }
}
