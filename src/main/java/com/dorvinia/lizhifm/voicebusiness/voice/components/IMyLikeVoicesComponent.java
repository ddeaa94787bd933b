/*
 * Contract for a paged list of liked voices. The presenter refreshes, fetches the next page and
 * reports whether it is on the last page. The view receives either a SceneException or new data
 * with refresh, lastId and end flags, plus toast messages.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.components;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import java.util.List;

public interface IMyLikeVoicesComponent {
    interface IView extends ILifecycleListener<ActivityEvent> {
        void onFetchDataFail(BaseSceneWrapper.SceneException e);

        void notifyUpdateData(boolean refresh, List<Voice> data, int lastId , boolean isEnd);

        void toastMsg(String msg);
    }

    interface IPresenter {
        boolean isLastPage();

        void refreshData();

        void fetchMoreData();
    }
}
