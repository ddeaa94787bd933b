/*
 * Sends a team battle switch request for a room and reports a Boolean to a callback stored
 * beforehand through setCallback. The model is built in the constructor and released in onDestroy.
 * init, onStartLogic and onStopLogic do nothing.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunTeamWarEndComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.TeamWarSwitchScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.TeamWarSwitchModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveFunModeTeamWarSwitchPresenter extends BaseMvpPresenter implements FunTeamWarEndComponent.IPresenter {

    private TeamWarSwitchModel model;
    /**
     * Shared by every request. Set it before calling requestTeamWarSwitch or results are dropped;
     * replacing it also redirects replies still in flight.
     */
    private BaseCallback<Boolean> callback;
    public LiveFunModeTeamWarSwitchPresenter() {
        this.model = new TeamWarSwitchModel();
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

    public void setCallback(BaseCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void requestTeamWarSwitch(long roomId, final int scene, int action) {
        model.requestTeamWarSwitch(roomId, scene, action).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch>(this) {
                @Override public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch o) {
                    boolean isSuceess = false;
                    // Success needs rcode 0 and the open scene, so any other scene reports false
                    // even when the server accepted it. Example: scene TYPE_OPEN with rcode 0
                    // gives true; the same rcode with another scene gives false.
                    if(o != null && o.getRcode() ==0 && scene == TeamWarSwitchScene.TYPE_OPEN){
                        isSuceess = true;
                    }
                    if(callback != null){
                        callback.onResponse(isSuceess);
                    }
                }
            });
    }

}
