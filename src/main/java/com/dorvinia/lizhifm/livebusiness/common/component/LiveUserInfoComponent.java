/*
 * Contract for fetching live user info. The model returns an Observable response for a live id, a
 * user id and a list of other ids. The view is only told to refresh, taking no data.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.List;

public interface LiveUserInfoComponent {
    interface IView {

        void onUpdateUserData();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * This overload has no live id and returns the LiveUser list through onReplaceListener.
         */
        void requestLiveUserInfo(long userId, List<Long> guestIds, BaseCallback<List<LiveUser>> onReplaceListener);
        /**
         * This overload takes a live id and has no listener; its result is not delivered through
         * this interface.
         */
        void requestLiveUserInfo(long liveId, long userId, List<Long> guestIds);
    }

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> requestLiveUserInfo(long liveId, long userId, List<Long> userIds);
    }
}
