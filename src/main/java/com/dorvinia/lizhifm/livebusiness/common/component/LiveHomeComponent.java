/*
 * Contract for the live home tabs. The model returns an Observable of LiveCardTab lists for a
 * trace id, and the presenter requests them and reports through isNeedRefresh whether a reload is
 * due. The view builds its navigation header from the tabs.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCardTab;

import io.reactivex.Observable;

import java.util.List;

public interface LiveHomeComponent {
    interface IModel extends IBaseModel {
        Observable<List<LiveCardTab>> requestLiveHomeTabs(String traceId);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveHomeTabs();
        boolean isNeedRefresh();
    }

    interface IView {
        void setUpNavHeaderView(List<LiveCardTab> tabs);
    }
}
