/*
 * Loads the main page's cards in pages. A refresh clears the performanceId cursor and sends page
 * type 1, whose cards replace the view's; a load-more sends page type 2 with the cursor from the
 * last response and appends its cards. Each card in the response is wrapped in HomeCardDataList.
 * The request is tied to the fragment's DESTROY event, doFinally dismisses the progress dialog,
 * and stopRefresh is called after both success and failure.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceMainCardComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardDataList;
import com.dorvinia.lizhifm.voicebusiness.main.model.event.MainFlag;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceMainCardPresenter implements IVoiceMainCardComponent.Presenter {
    private IVoiceMainCardComponent.View view;
    /**
     * Cursor for the next page; it is set to an empty string on refresh and replaced only when a
     * successful response carries one.
     */
    private String performanceId;

    public VoiceMainCardPresenter(IVoiceMainCardComponent.View view) {
        this.view = view;
    }

    @Override
    public void loadCardList(final boolean isRefresh) {
        LzLogger.log("loadCardList isRefresh=%s", isRefresh);
        final int type = isRefresh ? 1 : 2;
        if (type == 1) {
            this.performanceId = "";
        }
        final int pageType = type;
        VoiceBusinessScenes.getInstance().requestPodcastHomeCardDataList(type, performanceId)
                .bindFragment(view, FragmentEvent.DESTROY).execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissProgressDialog();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList> result) {
                        LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList response = result.getResponse();
                        // A nonzero return code skips every update, but stopRefresh below still
                        // runs.
                        if (response.getRcode() == 0) {
                            if (response.hasPerformanceId()) {
                                performanceId = response.getPerformanceId();
                            }
                            if (response.hasIsLastPage()) {
                                view.setIsLastPage(response.getIsLastPage() == 1);
                            }
                            // A successful page with no cards leaves the view's cards untouched
                            // even on a refresh, so the old cards stay visible.
                            if (response.getDataListCardsCount() > 0) {
                                List<LZModelsPtlbuf.homeCardDataListCard> cards = response.getDataListCardsList();
                                List<HomeCardDataList> data = new ArrayList<>(cards.size());
                                for (LZModelsPtlbuf.homeCardDataListCard card : cards) {
                                    data.add(new HomeCardDataList(card));
                                }
                                if (pageType == 1) {
                                    view.setCards(data);
                                } else {
                                    view.addCards(data);
                                }
                            }
                        }
                        // Runs for every successful response, whatever its return code.
                        view.stopRefresh();
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        view.stopRefresh();
                        // Failures also post MainFlag(false) on the default EventBus for other
                        // subscribers.
                        EventBus.getDefault().post(new MainFlag(false));
                    }
                });
    }
}
