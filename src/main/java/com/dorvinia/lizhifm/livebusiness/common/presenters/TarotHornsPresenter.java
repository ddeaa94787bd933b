/*
 * Requests the tarot horn messages through LiveTarotLotteryHornsModel and passes the raw response
 * to the view when rcode is 0. onError is not overridden here, and a nonzero rcode is dropped.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotLotteryHornsComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveTarotLotteryHornsModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Loads the winners' horn messages of the tarot game.
 */
public class TarotHornsPresenter extends BaseMvpPresenter {

    private final LiveTarotLotteryHornsComponent.IView view;
    private final LiveTarotLotteryHornsModel model = new LiveTarotLotteryHornsModel();

    public TarotHornsPresenter(LiveTarotLotteryHornsComponent.IView view) {
        this.view = view;
    }

    public void requestTarotLotteryHorns() {
        model.requestTarotLotteryHorns(new BaseObserver<LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns>() {
            @Override
            public void onResult(LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns response) {
                // Unlike the game info and lottery result presenters, a failed answer here is
                // neither retried nor reported to the view.
                if (response.getRcode() == 0) {
                    view.onTarotLotteryHorns(response);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
