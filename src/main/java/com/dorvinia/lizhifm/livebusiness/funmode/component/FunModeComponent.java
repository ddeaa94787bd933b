/*
 * Contracts of the fun-mode panel. The model opens or closes fun mode and polls a live's fun data,
 * each returned as an Observable of the protobuf response, and also holds a live id set through
 * setLiveId. The presenter and view are linked both ways through setView and setPresenter, and
 * both have lifecycle hooks. The view also holds the seat view through setSeatsView and
 * getSeatView, and takes gift effect lists through onUpdateGiftEffects, while the presenter
 * receives raw protobuf gift effects and fun-mode switches.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import io.reactivex.Observable;
import java.util.List;

public interface FunModeComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeSwitch> requestFunModeSwitch(boolean isOpen, int needOffDuration);
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModePolling> requestLiveFunData(long liveId);
        void setLiveId(long liveId);
    }

    interface IPresenter extends IBasePresenter {
        FunModeComponent.IView getView();
        void onFunModeChanged(LiveFunSwitch funSwitch);
        void onReceiveGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects);
        void onStartLogic();
        void onStopLogic();
        /**
         * The answer comes through a Boolean callback rather than a return value.
         */
        void requestChangedFunMode(boolean isOpen, int type, BaseCallback<Boolean> callback);
        void setView(FunModeComponent.IView view);
    }

    interface IView {
        int getHeight();
        /**
         * Returns the general IBasePresenter type, not FunModeComponent.IPresenter, so fun-mode
         * methods need a cast.
         */
        IBasePresenter getPresenter();
        FunSeatComponent.IView getSeatView();
        void onResume();
        void onStop();
        void onUpdateGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects);
        void setPresenter(IBasePresenter iPresenter);
        void setSeatsView(FunSeatComponent.IView seatView);
    }
}
