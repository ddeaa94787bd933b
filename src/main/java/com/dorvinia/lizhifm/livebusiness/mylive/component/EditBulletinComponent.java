/*
 * MVP contract for editing a live's bulletin: the presenter loads the locally kept bulletin for
 * the view and sends edits through the model. The view hears the outcome through onEditSuccess or
 * onEditFail. The presenter takes the live id first, but the model takes the bulletin first.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseEditBulletin;

public interface EditBulletinComponent {

    interface IModel extends IBaseModel {
        String getLocalBulletin();
        void requestEditBulletin(String bulletin, long liveId, BaseObserver<ResponseEditBulletin> observer);
    }

    interface IPresenter extends IBasePresenter {
        void getLocalBulletin();
        void onResume();
        void onStop();
        void requestEditBulletin(long liveId, String bulletin);
    }

    interface IView {
        void onBulletinStringResponse(String bulletin);
        void onEditFail();
        void onEditSuccess();
    }
}
