/*
 * Contract for the gift count list request. IModel returns the count-list response as an
 * Observable, IPersenter starts the request from a live name, and IView receives the response
 * through onUpdateData.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import java.util.List;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftCountList;
import io.reactivex.Observable;

public interface LiveMultipleGiftComponent {

    interface IModel extends IBaseModel {
        Observable<ResponseLiveGiftCountList> requestLiveGiftCountList(String performanceId);
    }

    interface IPersenter {
        void requestLiveGiftCountList(String liveName);
    }

    interface IView {
        void onUpdateData(ResponseLiveGiftCountList response);
    }
}
