package com.dorvinia.lizhifm.livebusiness.gift.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftGroup;

public interface LiveGiftProductsComponent {

    interface IModel extends IBaseModel {
        void requestLiveGiftGroup(String performanceId, int targetId, BaseObserver<ResponseLiveGiftGroup> iSceneObserver);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveGiftGroup(boolean localHasGift);
        void setGroupSource(int groupSource);
    }
}
