/*
 * Contract for the live room's main screen. Its presenter holds the live id and the view, switches
 * fun mode with a Boolean callback, decides whether the user may leave the room, and runs start
 * and stop logic. It also accepts a separate team-war-end view. The view is told about fun-mode
 * data, team-war and bonus changes anchored to a given View, and like moments.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.livebusiness.common.IBaseComponent;
import com.dorvinia.lizhifm.livebusiness.common.base.presenters.IViewLifeCyclePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunTeamWarEndComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;

public interface LiveMainComponent extends IBaseComponent {
    /**
     * Empty, and unlike the other models it does not extend IBaseModel.
     */
    interface IModel {
    }

    interface IPresenter extends IBasePresenter, IViewLifeCyclePresenter {
        void setLiveId(long liveId);

        /**
         * Passes the requested state, an int cardType, and a callback that receives a Boolean
         * result.
         */
        void requestFunModeChanged(boolean enable, int cardType, BaseCallback<Boolean> callback);

        /**
         * The presenter keeps the view it is given here and returns it from getView.
         */
        void setView(IView view);

        IView getView();

        boolean canLeaveLive();

        void onStartLogic();

        void onStopLogic();

        void setFunTeamWarEndView(FunTeamWarEndComponent.IView view);
    }

    interface IView extends IBaseView<IPresenter> {
        void onUpdateFunData(LiveFunInfo funInfo);

        /**
         * Both the open state and whether to animate are given alongside the anchor view.
         */
        void onTeamWarBonusChanged(View anchorView, boolean isOpen, boolean playAnim);

        void onTeamWarChanged(View anchorView, boolean isOpen);

        void onFunModeChanged(View anchorView, LiveFunSwitch liveFunSwitch);

        void onShowDoLikeMoment(LiveFunLikeMomentBean momentBean);
    }
}
