package com.dorvinia.lizhifm.livebusiness.frontpage.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface LiveThirdAdSlotsComponent {

    /**
     * A page that shows third-party ad slots; it reads them from LiveThirdAdSlotsCache when told
     * that they arrived.
     */
    interface IView {
        void onUpdateAdData();
    }

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveThirdAdSlots> requestLiveThirdAdSlots(String slotJson);
    }
}
