/*
 * Presenter that fetches the fan medal ranking for one live and hands the view a title and a list
 * of converted rank entries. The live id is fixed at construction. The view is attached later
 * through setView rather than in the constructor, so a response that arrives before a view is set
 * is dropped. The model is created with the presenter and released in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedalRank;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveFansMedalComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.FanMedalRankModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyLiveFansMedalPresenter extends BaseMvpPresenter implements MyLiveFansMedalComponent.IPresenter {
    private MyLiveFansMedalComponent.IModel model = new FanMedalRankModel();
    private MyLiveFansMedalComponent.IView view;
    /**
     * Fixed at construction, and every ranking request uses it.
     */
    private long   liveId;

    public MyLiveFansMedalPresenter(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void init(Context context) {

    }




    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    /**
     * The only way a view is attached. Until it is called, successful responses are ignored.
     */
    public void setView(MyLiveFansMedalComponent.IView view) {
        this.view = view;
    }

    @Override
    public void requestFanMedalRank() {
        // Subscription and observation both run on the Android main thread, so the callback may
        // touch the view. Errors are left to the base subscriber.
        model.requestFanMedalRank(liveId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseFanMedalRank>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseFanMedalRank responseFanMedalRank) {
                        if (view != null) {
                            if (responseFanMedalRank.hasTitle()){
                                // The title callback fires only when the response carries a title,
                                // and always before the data callback.
                                view.onUpdateTittle(responseFanMedalRank.getTitle());
                            }
                            // The list is built even when the response has no ranks, so on success
                            // the view always receives a list, possibly empty.
                            List<FanMedalRank> fanMedalRanks = new ArrayList<>();
                            if (responseFanMedalRank.getRanksCount() > 0){
                                List<LZModelsPtlbuf.fanMedalRank> ranks = responseFanMedalRank.getRanksList();
                                for (LZModelsPtlbuf.fanMedalRank protoFanMedalRank : ranks){
                                    FanMedalRank fanMedalRank = FanMedalRank.fromProto(protoFanMedalRank);
                                    // Entries that FanMedalRank.fromProto returns as null are
                                    // skipped rather than added.
                                    if (fanMedalRank != null){
                                        fanMedalRanks.add(fanMedalRank);
                                    }
                                }
                            }
                            view.onUpdateData(fanMedalRanks);
                        }
                    }
                });
    }
}
