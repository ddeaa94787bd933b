/*
 * Contract for a live-room hot-progress display. The model fetches hot progress for a live id and
 * source and delivers it to a BaseObserver. The presenter requests once or polls between its start
 * and stop calls, and can open a debug rocket. The view receives each LiveHotProgress and is told
 * to open or close the rocket.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.livebusiness.common.base.presenters.IViewLifeCyclePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgress;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public interface HotLittleRocketComponent {
    interface IModel extends IBaseModel {
        void requestGetLiveHotProgress(long liveId, String source, BaseObserver<LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress> observer);
    }

    interface IPresenter extends IBasePresenter, IViewLifeCyclePresenter {
        void requestGetLiveHotProgress();

        /**
         * Paired with stopLiveHotProgressPolling; the interface does not say whether repeated
         * starts are ignored.
         */
        void startLiveHotProgressPolling();
        void  stopLiveHotProgressPolling();

        void openDebugRocket();

    }

    interface IView {
        void onProgressChange(LiveHotProgress info);
        void openHotLittleRocket();
        void closeHotLittleRocket();
    }
}
