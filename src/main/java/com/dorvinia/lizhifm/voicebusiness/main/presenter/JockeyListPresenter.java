/*
 * Loads the jockey list for a fragment-bound view one page at a time and routes each outcome to
 * the view. A first load (isFirst) resets the performanceId paging token, replaces the list and
 * ends the refresh. Later loads send the token from the previous response, append, and end the
 * load-more. The request is tied to the fragment's DESTROY event through bindFragment, and
 * performanceId is the only state kept between calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyBean;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

public class JockeyListPresenter implements IJockeyListFragmentComponent.Presenter {
    private IJockeyListFragmentComponent.View view;
    /**
     * Paging token returned by the server. It is sent back with each later page request and
     * cleared whenever isFirst is true.
     */
    private String performanceId = "";

    public JockeyListPresenter(IJockeyListFragmentComponent.View view) {
        this.view = view;
    }

    @Override
    public void loadJockeyList(long tag, String title, long orderType, String cursor, String labelId, final boolean isFirst) {
        // A first load sends an empty token, so paging restarts. Later loads reuse whatever the
        // previous successful response stored.
        performanceId = isFirst ? "" : performanceId;
        VoiceBusinessScenes.getInstance()
                .requestJockeyList(tag, title, orderType, cursor, performanceId)
                .bindFragment(view, FragmentEvent.DESTROY)
                .execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyList>>() {

                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseJockeyList> result) {
                        LZPodcastBusinessPtlbuf.ResponseJockeyList response = result.getResponse();
                        if (response.getRcode() == 0) {
                            // isLastPage is an int flag, and only 1 marks the last page. When the
                            // field is absent, setIsLastPage is not called and the view keeps its
                            // earlier state.
                            if (response.hasIsLastPage()) {
                                int isLastPage = response.getIsLastPage();
                                view.setIsLastPage(isLastPage == 1);
                            }
                            // The token is stored before the list is handled, so the next call
                            // with isFirst false continues from this response, even when this page
                            // was empty.
                            if (response.hasPerformanceId()) {
                                performanceId = response.getPerformanceId();
                            }
                            // An empty first page only calls handleEmpty. An empty later page
                            // ends the load-more and reports the request as successful.
                            if (response.getJockeyListCount() == 0) {
                                if (isFirst) {
                                    view.handleEmpty();
                                } else {
                                    view.stopLoadMore();
                                    view.handleListFailed(true);
                                }
                            } else {
                                // Each jockey proto is wrapped in a JockeyBean, keeping the
                                // server's order.
                                List<JockeyBean> jockeyBeanList = new ArrayList<>();
                                List<LZModelsPtlbuf.jockey> jockeyList = response.getJockeyListList();
                                for (int i = 0; i < jockeyList.size(); i++) {
                                    JockeyBean jockeyBean = new JockeyBean(jockeyList.get(i));
                                    jockeyBeanList.add(jockeyBean);
                                }
                                // A first page replaces the list and ends the pull-to-refresh; a
                                // later page appends and ends the load-more. Both branches then
                                // call handleListFailed(true).
                                if (isFirst) {
                                    view.setJockeys(jockeyBeanList);
                                    view.stopRefresh();
                                } else {
                                    view.addJockeys(jockeyBeanList);
                                    view.stopLoadMore();
                                }
                                view.handleListFailed(true);
                            }
                        } else {
                            // A nonzero rcode only calls handleListFailed(false).
                            view.handleListFailed(false);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        // The base observer's handling runs first. Then the view gets
                        // handleListFailed(false), and the indicator matching isFirst is stopped:
                        // stopRefresh for a first load, stopLoadMore otherwise.
                        super.onFailed(exception);
                        view.handleListFailed(false);
                        if (isFirst) {
                            view.stopRefresh();
                        } else {
                            view.stopLoadMore();
                        }
                    }
                });
    }
}
