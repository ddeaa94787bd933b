/*
 * Declares the MVP contract for a live room cover's status. The model fetches a
 * ResponseMyLiveCoverStatus as an Observable, the presenter can request it and be destroyed, and
 * the view exposes calls to show a dialog, replace the cover image and update a status value.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

public interface MyLiveCoverStatusComponent {

    interface IView {

        void onShowDialog(String title, String message);

        void onUpdateCoverImage(String coverImageUrl);

        void onUpdateStatus(int higherValue);
    }

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseMyLiveCoverStatus> fetchMyLiveCoverStatus();
    }

    interface IPresenter {

        void requestMyLiveCoverStatus();

        void onDestroy();
    }
}
