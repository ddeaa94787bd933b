/*
 * Declares model and presenter contracts that mirror each other with the same two calls: setting
 * the live id and requesting the live user info.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

public interface LiveInputComponent {

    interface IModel extends IBaseModel {
        void requestLiveUserInfo();
        void setLiveId(long liveId);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveUserInfo();
        void setLiveId(long liveId);
    }
}
