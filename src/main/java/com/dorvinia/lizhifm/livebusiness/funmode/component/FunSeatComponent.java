/*
 * Contracts for the seats of fun mode. The presenter and view are linked both ways through setView
 * and setPresenter, and the presenter also takes a lock-seat and a manage-guest presenter through
 * setters. The presenter keeps the last selected product id across calls and has a live id, seat
 * request and lifecycle hooks. The view receives either the full seat list or a single seat, gift
 * effects to render, speaker states, the jockey flag and the team-war flags.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import android.view.View;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public interface FunSeatComponent {

    interface IPresenter extends IBasePresenter {
        long getLastSelectedProductId();
        FunSeatComponent.IView getView();
        /**
         * The result of a seat click comes back through a Boolean callback, so it can arrive after
         * a request instead of as a return value.
         */
        void onFunSeatItemClick(FunSeat seat, View v, long userId, boolean isAnchor, int seatIndex, BaseCallback<Boolean> callback);
        void onResume();
        void onStartLogic();
        void onStop();
        void onStopLogic();
        void requestSeats();
        /**
         * The lock-seat and manage-guest presenters are plain setters here, not constructor
         * arguments, so they can be swapped or left unset.
         */
        void setFunLockSeatPresenter(LiveFunModeLockSeatComponent.IPresenter lockSeatPresenter);
        void setLastSelectedProductId(long product);
        void setLiveId(long liveId);
        void setManageGuestPresenter(LiveFunModeManageGuestComponent.IPresenter manageGuestPresenter);
        void setView(FunSeatComponent.IView view);
    }

    interface IView {
        void changeLoginId();
        FunSeatComponent.IPresenter getPresenter();
        void onResume();
        void onStop();
        void onUpdateSeat(FunSeat seat);
        void onUpdateSeats(List<FunSeat> data);
        void renderEffects(List<LZModelsPtlbuf.liveGiftEffect> effects);
        void setIsJockey(boolean isJockey);
        void setLiveId(long liveId);
        void setPresenter(FunSeatComponent.IPresenter presenter);
        void setSpeakerStatus(List<FunSpeaker> normalSpeakers1);
        void setisTeamWar(boolean isTeamWar, boolean teamWarFlag);
    }
}
