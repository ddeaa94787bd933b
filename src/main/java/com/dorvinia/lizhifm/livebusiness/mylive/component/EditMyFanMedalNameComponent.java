/*
 * Contract for renaming a fan medal: the model returns the server response as an Observable, and
 * the view gets that response back with the list position it was requested for.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseEditMyFanMedalName;
import io.reactivex.Observable;

public interface EditMyFanMedalNameComponent {

    interface IModel extends IBaseModel {
        /**
         * The live id is an int here, unlike the long ids in the other components.
         */
        Observable<ResponseEditMyFanMedalName> requestEditMyFanMedalName(String pFanMedalName, int liveId);
    }

    interface IPersenter {
        void requestEditMyFanMedalName(String name, int position);
    }

    interface IView {
        void onUpdateData(int position, ResponseEditMyFanMedalName response);
    }
}
