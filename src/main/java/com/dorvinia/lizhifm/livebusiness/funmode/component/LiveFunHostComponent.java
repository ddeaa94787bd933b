/*
 * Contracts for hosts of a fun-mode live: the model returns host users as an Observable of
 * LiveUser lists, while the presenter gives hosts as FunHost lists and changes a user's host
 * permission, each answering through a callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunHost;
import io.reactivex.Observable;
import java.util.List;

public interface LiveFunHostComponent {

    interface IModel extends IBaseModel {
        Observable<List<LiveUser>> requestHosts();
    }

    interface IPresenter extends IBasePresenter {
        void changeHostPermission(long userId, boolean isCancel, BaseCallback<Boolean> callback);
        void requestHosts(BaseCallback<List<FunHost>> callback);
    }
}
