/*
 * Contracts for the end of a team war: the model fetches the result for a room id as an
 * Observable, the presenter has start and stop hooks, and the view's onUpdateWinInfo takes a team
 * id with a list of TeamWarUser.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.TeamWarUser;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;
import java.util.List;

public interface FunTeamWarEndComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult> requestLiveFunModeTeamWarResult(long roomId);
    }

    interface IPresenter extends IBasePresenter {
        void onStartLogic();
        void onStopLogic();
    }

    interface IView {
        void onUpdateWinInfo(int teamId, List<TeamWarUser> members);
    }
}
