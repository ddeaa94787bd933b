/*
 * Loads the star rank list in pages for an IStarRankListComponent.View, turning each
 * jockeyRankInfo into a JockeyRankItem. The page number travels with a performanceId that the
 * server returns and this presenter keeps between calls. Page 1 resets that id and later pages
 * reuse the latest one. The first page replaces the view's list, later pages are added to it, and
 * the refresh indicator stops when the request finishes.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.presenters;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IStarRankListComponent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.JockeyRankItem;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星榜presenter
 */
public class StarRankListPresenter implements IStarRankListComponent.Presenter {

    private IStarRankListComponent.View view;
    /**
     * Holds the cursor from the last successful response; it is empty until then and after any
     * page-1 call.
     */
    private String performanceId = "";

    public StarRankListPresenter(IStarRankListComponent.View view) {
        this.view = view;
    }

    @Override
    public void loadRankList(int page, int count) {
        // Example: page 1 yields performanceId "q" and page 2 then requests with "q"; requesting
        // page 1 again starts from an empty id.
        if (page == 1) {
            performanceId = "";
        }
        VoiceBusinessScenes.getInstance().requestJockeyRankList(count, page, performanceId)
                .bindFragment(view, FragmentEvent.DESTROY).execute().doFinally(new Action() {
            @Override
            public void run() throws Exception {
                view.stopRefresh();
            }
        }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyRankList>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyRankList> scene) {
                LZPodcastBusinessPtlbuf.ResponseJockeyRankList response = scene.getResponse();
                if (response.getRcode() == 0) {
                    // An empty first page ends here without setting a list, updating the cursor or
                    // showing a prompt; an empty later page is added as an empty list.
                    if (response.getJockeyRankListCount() == 0 && page == 1) {
                        view.handleEmpty();
                        return;
                    }
                    List<LZModelsPtlbuf.jockeyRankInfo> jockeyRankListList = response.getJockeyRankListList();
                    ArrayList<JockeyRankItem> rankList = new ArrayList<>();
                    for (LZModelsPtlbuf.jockeyRankInfo item : jockeyRankListList) {
                        rankList.add(new JockeyRankItem(item));
                    }
                    // If the field is missing, the old cursor stays for the next request.
                    if (response.hasPerformanceId()) {
                        performanceId = response.getPerformanceId();
                    }
                    if (page == 1) {
                        view.setRankList(rankList);
                    } else {
                        view.addRankList(rankList);
                    }
                    // If the response omits this field, the view's last-page state isn't changed.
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
