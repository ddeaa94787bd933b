/*
 * Loads the program rank list page by page for an IProgramRankListComponent.IView, converting each
 * voiceRankInfo into a VoiceRankItem. Paging sends both the page number and a server-issued
 * performanceId kept between calls: page 1 clears it, and later pages send the last one received.
 * Page 1 results replace the list and later pages are appended. The refresh indicator is stopped
 * when each request ends.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.presenters;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IProgramRankListComponent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.VoiceRankItem;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目榜presenter
 */
public class ProgramRankListPresenter implements IProgramRankListComponent.IPresenter {

    private IProgramRankListComponent.IView view;
    /**
     * Cursor returned by the server and sent back with the next page; it is empty before the first
     * response.
     */
    private String performanceId = "";

    public ProgramRankListPresenter(IProgramRankListComponent.IView view) {
        this.view = view;
    }

    @Override
    public void loadRankList(int page, int count) {
        // Example: page 1 returns performanceId "p", so page 2 sends "p"; a later call with page 1
        // sends an empty id again.
        if (page == 1) {
            performanceId = "";
        }
        VoiceBusinessScenes.getInstance().requestVoiceRankList(count, page, performanceId)
                .bindFragment(view, FragmentEvent.DESTROY).execute().doFinally(new Action() {
            @Override
            public void run() throws Exception {
                view.stopRefresh();
            }
        }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceRankList>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceRankList> scene) {
                LZPodcastBusinessPtlbuf.ResponseVoiceRankList response = scene.getResponse();
                if (response.getRcode() == 0) {
                    // An empty page 1 returns early: no list is set, performanceId is kept and no
                    // prompt toast appears. An empty later page is appended as an empty list.
                    if (response.getVoiceRankListCount() == 0 && page == 1) {
                        view.handleEmpty();
                        return;
                    }
                    List<LZModelsPtlbuf.voiceRankInfo> voiceRankInfoListList = response.getVoiceRankListList();
                    ArrayList<VoiceRankItem> rankList = new ArrayList<>();
                    for (LZModelsPtlbuf.voiceRankInfo item : voiceRankInfoListList) {
                        rankList.add(new VoiceRankItem(item));
                    }
                    // If the response carries no performanceId, the previous value is reused for
                    // the next page.
                    if (response.hasPerformanceId()) {
                        performanceId = response.getPerformanceId();
                    }
                    if (page == 1) {
                        view.setRankList(rankList);
                    } else {
                        view.addRankList(rankList);
                    }
                    // When the field is absent, the view's last-page state is left unchanged.
                    if (response.hasIsLastPage()) {
                        view.setIsLastPage(response.getIsLastPage() == 1);
                    }
                }
                if (response.hasPrompt() && response.getPrompt().hasMsg()) {
                    view.showToast(response.getPrompt().getMsg());
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                view.handleFailed();
            }
        });

    }

}
