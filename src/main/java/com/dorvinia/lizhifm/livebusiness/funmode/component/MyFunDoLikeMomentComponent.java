/*
 * Contracts for a guest choosing in like moment: the presenter takes a guest index and user id,
 * the model sends roomId, rBit, iFeeling and seq and returns an Observable, and the view shows the
 * seats and whether selection is in progress.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import java.util.List;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface MyFunDoLikeMomentComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest> getFunModeLikeMomentSelectGuest(long roomId, int rBit, long iFeeling, long seq);
    }

    interface IPresenter extends IBasePresenter {
        void guestDoLikeMoment(int guestIndex, long guestUserId);
    }

    interface IView {
        void onSelectState(boolean selecting);
        void setData(List<FunSeat> seats);
    }
}
