/*
 * Loads the room's host list and forwards host-permission changes to a guest-management presenter
 * it owns. init must run first, because it creates both the nested presenter and the host model,
 * which the other methods rely on. Each loaded user is wrapped as a FunHost flagged true.
 * onDestroy passes destruction on to the nested presenter.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunHostComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeManageGuestComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunHost;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.LiveFunHostModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间主持人 presenter
 */
public class LiveFunHostPresenter extends BaseMvpPresenter implements LiveFunHostComponent.IPresenter {
    private LiveFunHostComponent.IModel model;
    /**
     * Owned by this presenter: it is created and initialized with the same context in init and
     * destroyed in onDestroy.
     */
    private LiveFunModeManageGuestComponent.IPresenter guestPresenter;

    @Override
    public void init(Context context) {
        super.init(context);
        guestPresenter = new LiveFunModeManageGuestPresenter();
        guestPresenter.init(context);

        model = new LiveFunHostModel();
    }

    /**
     * 请求房间主持人列表
     */
    @Override
    public void requestHosts(BaseCallback<List<FunHost>> callback) {
        model.requestHosts().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<List<LiveUser>>(this) {
                @Override public void onSuccess(List<LiveUser> liveUsers) {
                    // With no callback the reply is dropped; an empty user list yields an empty
                    // host list.
                    if (callback != null) {
                        List<FunHost> hosts = new ArrayList<>();
                        for (LiveUser user : liveUsers) {
                            // Every user from this request is wrapped with the flag set to true.
                            hosts.add(new FunHost(true, user));
                        }
                        callback.onResponse(hosts);
                    }
                }
            });
    }

    @Override
    public void changeHostPermission(long userId, boolean isCancel, BaseCallback<Boolean> callback) {
        // Delegated entirely; the callback receives true only for rcode 0, and false on error.
        guestPresenter.changeHostPermission(userId, isCancel, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guestPresenter.onDestroy();
    }
}
