/*
 * Fetches the result of a team battle for one room and hands the winning side and its users to a
 * view. The room id is fixed at construction and used for every request. The model is built in the
 * constructor and released in onDestroy. requestWarResult converts each winner in the reply into a
 * TeamWarUser and calls onUpdateWinInfo with the winning team type and that list. init,
 * onStartLogic and onStopLogic do nothing here.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunTeamWarEndComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.TeamWarUser;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.TeamWarEndModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class FunTeamWarPresenter extends BaseMvpPresenter implements FunTeamWarEndComponent.IPresenter {

    private final String logTag = "FunTeamWarInfoPresenter";

    private FunTeamWarEndComponent.IModel model;

    /**
     * Room whose battle result is requested; set once by the constructor and never changed.
     */
    private long roomId;

    public FunTeamWarPresenter(long roomId) {
        // The model is created here rather than in init, so it exists even if init is never
        // called.
        this.model = new TeamWarEndModel();
        this.roomId = roomId;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(model != null){
            model.onDestroy();
        }
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    /**
     * The view is passed per call rather than stored, so each caller gets its own result; a null
     * view still lets the request run but drops the reply.
     */
    public void requestWarResult(FunTeamWarEndComponent.IView iView) {
        model.requestLiveFunModeTeamWarResult(roomId).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult o) {
                        // A reply without a winning team type is ignored and the view is not
                        // updated. A reply with a team type but zero winners still reaches the
                        // view, with an empty list.
                        if(o != null && o.hasWinTeamType()){
                            List<TeamWarUser> win = new ArrayList<>();
                            if(o.getWinUsersCount() > 0){
                                for (LZModelsPtlbuf.teamWarResultUserInfo user : o.getWinUsersList()) {
                                    TeamWarUser m = TeamWarUser.from(user);
                                    win.add(m);
                                }
                            }
                            if(iView != null){
                                iView.onUpdateWinInfo(o.getWinTeamType(), win);
                            }

                        }
                    }
                });
    }
}
