/*
 * Pages through one module's voice list for the view. init stores the module id, then each
 * fetchMoreData call either requests the next page or, once the server has flagged the last page,
 * only tells the view to stop its load-more indicator. The performanceId cursor starts empty and
 * is replaced by the one each successful page returns, so the next request continues after it.
 * Successful pages become UserVoiceItem rows for the view, while a return code of 2 or a transport
 * failure goes to onFetchDataFail.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IMirrorVoiceListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.UserVoiceItem;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class MirrorVoiceListPresenter implements IMirrorVoiceListComponent.IPresenter {
    private IMirrorVoiceListComponent.IView view;
    /**
     * Paging cursor sent with every request; it is empty for the first page and is overwritten
     * only by a response whose return code is 0.
     */
    private String performanceId = "";
    private String moduleId;
    /**
     * Set from the response's numeric flag, where any nonzero value counts as the last page;
     * fetchMoreData reads it before deciding whether to request.
     */
    private boolean isLastPage = false;

    public MirrorVoiceListPresenter(IMirrorVoiceListComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public boolean isLastPage() {
        return isLastPage;
    }

    @Override
    public void fetchMoreData() {
        if (!isLastPage()) {
            loadData();
        } else {
            //如果没有下一页了，需要告诉view，方便关闭加载更多
            view.stopLoadMore();
        }
    }

    protected void loadData() {
        // The request is bound to the view's activity so it is disposed at DESTROY, and doFinally
        // stops the load-more indicator after success, failure or disposal alike.
        VoiceBusinessScenes.getInstance().requestVoiceModuleList(moduleId, performanceId)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.stopLoadMore();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceModuleList>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceModuleList> result) {
                        if (result == null) return;
                        LZPodcastBusinessPtlbuf.ResponseVoiceModuleList resp = result.getResponse();
                        if (resp.hasPrompt()) {
                            view.showToast(resp.getPrompt().getMsg());
                        }
                        switch (resp.getRcode()) {
                            case 0:
                                List<LZModelsPtlbuf.userVoice> userVoices = resp.getVoicesList();
                                // The cursor and last-page flag are saved before the rows are
                                // built, so the next fetchMoreData continues from this page even
                                // if it held no voices.
                                performanceId = resp.getPerformanceId();
                                isLastPage = resp.getIsLastPage() != 0;

                                // A missing or empty voice list still produces an empty list for
                                // notifyUpdateData, so the view hears back on every successful
                                // page.
                                List<Item> items = new ArrayList<>();
                                if (userVoices != null && !userVoices.isEmpty()) {
                                    for (LZModelsPtlbuf.userVoice userVoice : userVoices) {
                                        items.add(new UserVoiceItem(userVoice));
                                    }
                                }

                                view.notifyUpdateData(items);

                                break;
                            // Return codes other than 0 and 2 produce no view callback beyond the
                            // prompt toast and the doFinally handler.
                            case 2:
                                //可能是其他错误
                                view.onFetchDataFail(2);
                                break;
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // The value -1 marks a transport-level failure, which keeps it apart from
                        // the server's return code 2.
                        view.onFetchDataFail(-1);
                        LogUtils.error(e);

                    }
                });
    }
}
