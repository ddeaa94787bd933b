/*
 * Defines the model-view-presenter contract for the PK panel. The model returns RxJava Observables
 * for PK info, rank matching, invite cancelling, PK operations and avatar lists. The presenter
 * exposes callback-based versions of those actions, plus start and stop hooks. The view receives
 * begin, title and litchi-count updates. PkModel below is one implementation of IModel.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.component;

import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LivePkInfoComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.Collection;

public interface PkPanelComponent {

    interface IModel extends IBaseModel {

        Observable<LZLiveBusinessPtlbuf.ResponseLivePKInfo> requestPkInfo();

        Observable<Boolean> cancelRankMatch();

        Observable<Boolean> cancelInvite(long otherUserId);

        Observable<Boolean> requestRankMatch();

        /**
         * Emits a PkInfo built from the server reply; in PkModel a non-zero result code or a reply
         * without PK info ends the stream with an error instead of a value.
         */
        Observable<PkInfo> operatePk(int pkType, long targetUserId, int flag);

        Observable<LZLiveBusinessPtlbuf.ResponseLiveUserAvatars> requestAvatars();
    }

    interface IPresenter extends IBasePresenter {

        void requestRankMatch(BaseCallback<Boolean> callback);

        void cancelRankMatch(BaseCallback<Boolean> callback);

        void cancelInvite(BaseCallback<Boolean> callback);

        void requestAvatars(BaseCallback<Collection<String>> callback);

        void requestPkInfo();

        void requestOnceMore(BaseCallback<Boolean> callback);

        void onStartLogic();

        void onStopLogic();
    }

    /**
     * Besides its own methods, the view must also handle every
     * LivePkInfoComponent.LivePkInfoCallback callback.
     */
    interface IView extends LivePkInfoComponent.LivePkInfoCallback {

        View getView();

        /**
         * PK 开始
         */
        void onPkBegin();

        void onUpdateTitle(String title);

        void onUpdateLitchi(int hostLitchi, int guestLitchi);

        /**
         * Takes the concrete PkPanelPresenter rather than the IPresenter interface, so a view is
         * tied to that presenter class.
         */
        void setPresenter(PkPanelPresenter presenter);

        void setIsJockey(boolean isJockey);
    }
}
