/*
 * Declares model and view contracts for tarot game info: the model reports through a
 * caller-supplied BaseObserver instead of returning an Observable, and the view has separate
 * success and failure callbacks.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseTarotGameInfo;

public interface LiveTarotGameInfoComponent {

    interface IModel extends IBaseModel {
        void requestTarotGameInfo(BaseObserver<ResponseTarotGameInfo> observer);
    }

    interface IView {
        void onTarotGameInfo(LZLiveBusinessPtlbuf.ResponseTarotGameInfo tarotGameInfo);
        void onTarotGameInfoFailed();
    }
}
