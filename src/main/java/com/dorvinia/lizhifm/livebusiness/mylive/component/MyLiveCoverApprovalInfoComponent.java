/*
 * Declares the MVP contract for a live room's cover approval info. The presenter asks the model,
 * the model's Observable yields a ResponseMyLiveCoverApprovalInfo, and the view receives the
 * result split into plain fields.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.List;

public interface MyLiveCoverApprovalInfoComponent {
    interface IView {
        void onUpdateInfo(int auditStatusNotPass,
                          String coverImage,
                          String thumbnailText,
                          String backgroundImage,
                          List<String> promptMessage);
    }

    interface IModel extends IBaseModel {
        /**
         * CoverApprovalInfoModel implements this. Its Observable emits only when the reply's rcode
         * is 0, and errors when the rcode is non-zero or missing.
         */
        Observable<LZLiveBusinessPtlbuf.ResponseMyLiveCoverApprovalInfo> fetchMyLiveCoverApprovalInfo();
    }

    interface IPresenter {
        void requestMyLiveCoverApprovalInfo();
    }
}
