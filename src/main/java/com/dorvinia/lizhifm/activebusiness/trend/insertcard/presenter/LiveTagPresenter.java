/*
 * Loads live-room cards for one tag and reports them to the view. getLiveCardByTag subscribes to
 * the model's request on an io thread and handles the result on the main thread. On a success with
 * rcode 0, it converts each protobuf card into a SimpleLiveCard and passes the list to the view
 * together with the tag. It also stores every report entry in the InsertLiveCardManager singleton,
 * keyed by its targetId. A failed stream instead tells the view that this tag timed out.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.presenter;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.component.LiveTagComponent;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers.InsertLiveCardManager;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.data.repository.LiveTagModel;
import com.dorvinia.lizhifm.common.base.models.bean.ReportRawData;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LiveTagPresenter extends BaseMvpPresenter implements LiveTagComponent.IPresenter {

    private LiveTagComponent.IView view;

    private LiveTagComponent.IModel model;

    /**
     * The model is created here rather than passed in, so each presenter owns its own
     * LiveTagModel.
     */
    public LiveTagPresenter(LiveTagComponent.IView view) {
        this.view = view;
        model = new LiveTagModel();
    }


    public void onStartLogic() {

    }

    public void onStopLogic() {

    }

    @Override
    public void getLiveCardByTag(final String tag) {
        model
                .getLiveCardByTag(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveCardListByTag>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveCardListByTag response) {
                        // A null response, a missing rcode or any nonzero rcode is dropped without
                        // a callback, so the view gets neither cards nor a timeout call.
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {

                            // With zero cards the view is not called, so it keeps whatever it last
                            // showed for this tag.
                            if (response.getLiveCardsCount() > 0) {
                                List<SimpleLiveCard> simpleLiveCards = new ArrayList<>();

                                for (LZModelsPtlbuf.simpleLiveCard liveCard : response.getLiveCardsList()) {
                                    simpleLiveCards.add(SimpleLiveCard.from(liveCard));
                                }

                                view.onSimpleLiveCardList(simpleLiveCards, tag);
                            }

                            // Report entries are cached even when the card list above was empty,
                            // each one under its own targetId.
                            if (response.getReportDatasCount() > 0) {
                                for (LZModelsPtlbuf.reportRawData reportRawData : response.getReportDatasList()) {
                                    ReportRawData rawData = new ReportRawData(reportRawData);
                                    InsertLiveCardManager.getInstance().cacheCard(rawData.targetId, rawData);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // The base handler runs first, and the tag captured by the outer method
                        // then tells the view which request failed.
                        super.onError(throwable);
                        view.timeOut(tag);
                    }
                });
    }

}
