/*
 * Contract for PK state in a live room. The model fetches the raw PK info as an Observable. The
 * presenter's requestPkInfo takes a LivePkInfoCallback, and IView is that same callback type, so a
 * view can be passed in directly. The callbacks cover rank matching, waiting for an invite, no PK,
 * both users, the result, a rank flag and the remaining time.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkUser;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

public interface LivePkInfoComponent {
    interface LivePkInfoCallback {
        void onRankMatching(PkUser currentUser);

        void onInviteWaiting();

        void onNoPk();

        void onUpdateUsers(PkUser currentUser, PkUser oppUser);

        void onUpdateResult(int result);

        void setIsPkRank(boolean isPkRank);

        void onUpdateRemainTime(long remainTime);
    }

    interface IView extends LivePkInfoCallback {

    }

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLivePKInfo> requestPkInfo();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * The callback is passed on each call rather than set once on the presenter.
         */
        void requestPkInfo(LivePkInfoCallback pkInfoCallback);
    }
}
