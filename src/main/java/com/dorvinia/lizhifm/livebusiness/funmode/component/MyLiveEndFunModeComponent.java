/*
 * Contracts for fun-mode income at live end. This model takes a BaseObserver instead of returning
 * an Observable, as the other models here do. The view hears either the income with an action,
 * that fun mode was not opened, or a request error.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public interface MyLiveEndFunModeComponent {

    interface IModel extends IBaseModel {
        void requestFunModeIncome(long liveId, BaseObserver<LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult> observer);
    }

    interface IPresenter extends IBasePresenter {
        void requestFunModeIncome(long liveId);
    }

    interface IView {
        void onFunModeIncome(int income, String action);
        void onFunModeNotOpen();
        void onFunModelRequestError();
    }
}
