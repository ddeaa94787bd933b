/*
 * Declares the MVP contract for the fan medal ranking. The model requests the ranking for a live
 * id as an Observable of ResponseFanMedalRank, and the view receives a list of FanMedalRank
 * entries and a title string.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.presenters.IViewLifeCyclePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedalRank;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.List;

public interface MyLiveFansMedalComponent {
    interface IView {

        void onUpdateData(List<FanMedalRank> rankList);

        void onUpdateTittle(String tittle);
    }

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseFanMedalRank> requestFanMedalRank(long liveId);
    }

    /**
     * The presenter also extends the shared base presenter and view lifecycle contracts, so an
     * implementer must provide their members as well as requestFanMedalRank.
     */
    interface IPresenter extends IBasePresenter, IViewLifeCyclePresenter {

        void requestFanMedalRank();
    }
}
