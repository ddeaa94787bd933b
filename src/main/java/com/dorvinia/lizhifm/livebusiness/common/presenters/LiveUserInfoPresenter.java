/*
 * Fetches live users through LiveUserInfoModel2 and, on the main thread, turns the response into
 * LiveUser objects, stores them in LiveUserCache and then notifies the optional callback and the
 * view. Both public requests go through request. The model is made lazily, so a request made
 * before init still works.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveUserInfoModel2;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads live users of a room by id, puts them into LiveUserCache, then tells the view and the
 * callback.
 */
public class LiveUserInfoPresenter extends BaseMvpPresenter implements LiveUserInfoComponent.IPresenter {

    private LiveUserInfoComponent.IView view;
    private LiveUserInfoComponent.IModel model;

    public LiveUserInfoPresenter(LiveUserInfoComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(Context context) {
        // The context is not used, which is what lets request call init(null) to create the model
        // on demand.
        model = new LiveUserInfoModel2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void requestLiveUserInfo(long liveId, List<Long> guestIds, BaseCallback<List<LiveUser>> callback) {
        // This variant sends userId 0. The overload below sends the given userId with no callback,
        // so only the view hears of it.
        request(liveId, 0, guestIds, callback);
    }

    @Override
    public void requestLiveUserInfo(long liveId, long userId, List<Long> guestIds) {
        request(liveId, userId, guestIds, null);
    }

    private void request(long liveId, long userId, List<Long> guestIds, final BaseCallback<List<LiveUser>> callback) {
        if (model == null) {
            init(null);
        }
        model.requestLiveUserInfo(liveId, userId, guestIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveUserInfo>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveUserInfo response) {
                        // The single user, when present, comes first, then the list; nothing is
                        // de-duplicated, so one user can appear twice.
                        List<LiveUser> users = new ArrayList<>();
                        if (response.hasUser()) {
                            users.add(new LiveUser(response.getUser()));
                        }
                        for (LZModelsPtlbuf.liveUser user : response.getUsersList()) {
                            users.add(new LiveUser(user));
                        }
                        // The cache is filled before the callback and the view are told, so both
                        // can read the new users from it.
                        LiveUserCache.getInstance().putUsers(users);
                        if (callback != null) {
                            callback.onResponse(users);
                        }
                        if (view != null) {
                            view.onUpdateUserData();
                        }
                    }
                });
    }
}
