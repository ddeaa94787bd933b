/*
 * Contract for loading the parcel products. The presenter's request goes through IModel's
 * Observable of the parcel-items response. IView then gets either the product list through
 * onUpdateParcel or a call to onGetParcelError.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import java.util.List;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveParcelItems;
import io.reactivex.Observable;

public interface LiveParcelProductsComponent {

    interface IModel extends IBaseModel {
        Observable<ResponseLiveParcelItems> requestLiveParcelProducts();
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveParcelProducts();
    }

    interface IView {
        void onGetParcelError();
        void onUpdateParcel(List<LiveParcelProduct> parcelProducts);
    }
}
