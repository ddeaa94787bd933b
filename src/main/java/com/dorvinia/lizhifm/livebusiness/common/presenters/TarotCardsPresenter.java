/*
 * Requests the tarot card list through LiveTarotCardsInfoModel, converts each card proto with
 * LiveTarotCard.fillFrom and passes the sorted list to the view. Only rcode 0 reaches the view;
 * any other code is dropped without telling it.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotCardsInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveTarotCardsInfoModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the tarot cards of the game, sorted by their order.
 */
public class TarotCardsPresenter extends BaseMvpPresenter implements LiveTarotCardsInfoComponent.IPresenter {

    private final LiveTarotCardsInfoComponent.IView view;
    private final LiveTarotCardsInfoComponent.IModel model = new LiveTarotCardsInfoModel();

    public TarotCardsPresenter(LiveTarotCardsInfoComponent.IView view) {
        this.view = view;
    }

    @Override
    public void requestTarotCardsInfo() {
        // The query is the current time in milliseconds as text, so each call sends a different
        // value.
        model.requestTarotCardsInfo(String.valueOf(System.currentTimeMillis()),
                new BaseObserver<LZLiveBusinessPtlbuf.ResponseTarotCardsInfo>() {
                    @Override
                    public void onResult(LZLiveBusinessPtlbuf.ResponseTarotCardsInfo response) {
                        if (response.getRcode() != 0) {
                            return;
                        }
                        List<LiveTarotCard> cards = new ArrayList<>();
                        for (LZModelsPtlbuf.tarotCardInfo info : response.getCardsList()) {
                            cards.add(new LiveTarotCard().fillFrom(info));
                        }
                        // Collections.sort uses LiveTarotCard's natural order and is stable, so
                        // cards that compare equal keep the server's order.
                        Collections.sort(cards);
                        view.onTarotCardsInfo(cards);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model lives as long as the presenter and is released here.
        model.onDestroy();
    }
}
