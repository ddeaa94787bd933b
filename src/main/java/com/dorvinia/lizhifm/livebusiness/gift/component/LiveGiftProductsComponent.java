/*
 * MVP contract for the gift groups shown in a room. The model requests them by performance id and
 * an int target id. The presenter issues the request and takes a group source. The view toggles
 * its loading and refresh states and receives either the group list or an error.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import java.util.List;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftGroup;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftGroup;

public interface LiveGiftProductsComponent {

    interface IModel extends IBaseModel {
        /**
         * targetId is an int here, unlike the long ids in the other gift contracts.
         */
        void requestLiveGiftGroup(String performanceId, int targetId, BaseObserver<ResponseLiveGiftGroup> iSceneObserver);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveGiftGroup(boolean localHasGift);
        void setGroupSource(int groupSource);
    }

    interface IView {
        void hideLoadingView();
        void hideRefreshView();
        void onGetGiftError();
        void onListLiveGiftGroup(List<LiveGiftGroup> giftGroups);
        void showLoadingView();
        void showRefreshView();
    }
}
