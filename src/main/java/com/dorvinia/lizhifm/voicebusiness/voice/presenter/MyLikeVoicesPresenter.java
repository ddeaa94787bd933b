/*
 * Pages through the voices the user has liked and hands each page to the view. Each page arrives
 * with a performance id, which is stored and sent with the next request as a cursor; an empty id
 * asks for the first page. refreshData resets the cursor so the next result replaces the list,
 * while fetchMoreData keeps it so results are appended. isLastPage reports the flag from the
 * latest successful page.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.voice.components.IMyLikeVoicesComponent;

import java.util.ArrayList;
import java.util.List;

public class MyLikeVoicesPresenter implements IMyLikeVoicesComponent.IPresenter {

    private IMyLikeVoicesComponent.IView view;
    /**
     * Cursor for the next request: an empty string before the first page and after a refresh.
     */
    private String lastPerformanceId = "";
    /**
     * Stays false until a successful response says otherwise.
     */
    private boolean lastPage = false;

    public MyLikeVoicesPresenter(IMyLikeVoicesComponent.IView view) {
        this.view = view;
    }

    @Override
    public void fetchMoreData() {
        // The request is bound to the view's activity until ActivityEvent.DESTROY.
        VoiceBusinessScenes.getInstance().requestVoiceListMyLike(lastPerformanceId)
                .bindActivity(view, ActivityEvent.DESTROY).execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike> result) {
                        // A missing result or response is reported as a failure with no exception.
                        if (result == null || result.getResponse() == null) {
                            view.onFetchDataFail(null);
                            return;
                        }
                        LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike response = result.getResponse();
                        // A prompt carried by the response is shown whether or not rcode signals
                        // success.
                        if (response.hasPrompt() && response.getPrompt() != null) {
                            PromptUtil.getInstance().showPrompt(response.getPrompt());
                        }
                        // rcode 0 is success; any other value goes to onFetchDataFail(null) and
                        // leaves both the cursor and lastPage unchanged.
                        if (response.getRcode() == 0) {
                            // Any nonzero isLastPage value, such as 1 or 2, counts as true.
                            lastPage = response.getIsLastPage() == 0 ? false : true;
                            // an empty performance id means this is the first page
                            boolean isReplace = "".equals(lastPerformanceId) ? true : false;
                            // isReplace must be read before the cursor is overwritten here: after
                            // a refresh lastPerformanceId is empty, so isReplace is true, and the
                            // id from this page is what the next fetchMoreData sends.
                            lastPerformanceId = response.getPerformanceId();

                            List<LZModelsPtlbuf.userVoice> usersList = response.getVoicesList();
                            List<Voice> items = new ArrayList<>();
                            if (usersList != null) {
                                for (LZModelsPtlbuf.userVoice userVoice : usersList) {
                                    // Entries without a voice are dropped, so items can be shorter
                                    // than the response list; a voice without user data gets no
                                    // jockey name.
                                    if (userVoice != null && userVoice.getVoice() != null) {
                                        Voice voice = new Voice(userVoice.getVoice());
                                        if (userVoice.getUser() != null
                                                && userVoice.getUser().getUser() != null) {
                                            voice.setJockeyName(
                                                    userVoice.getUser().getUser().getName());
                                        }
                                        items.add(voice);
                                    }
                                }
                            }
                            // The total voice count and the last-page flag come from the response
                            // rather than from items.size(), since items holds only this page.
                            view.notifyUpdateData(isReplace, items, response.getVoiceCount(),
                                    response.getIsLastPage() == 0 ? false : true);
                        } else {
                            view.onFetchDataFail(null);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // The base observer's failure handling runs before the view is told.
                        super.onFailed(e);
                        view.onFetchDataFail(e);
                    }
                });
    }

    @Override
    public void refreshData() {
        // Clearing the cursor makes fetchMoreData request the first page and report it with
        // isReplace true.
        lastPerformanceId = "";
        fetchMoreData();
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }
}
