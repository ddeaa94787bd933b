/*
 * Requests the user's parcel items and turns each protobuf item into a LiveParcelProduct, copying
 * the response-wide red value onto every one. The list is then given to the view. A null or empty
 * response gives the view null, and a failed request calls onGetParcelError. The model is
 * recreated if it is null when a request starts.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveParcelProductsComponent;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveParcelProductsModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveParcelProductsPresenter extends BaseMvpPresenter implements LiveParcelProductsComponent.IPresenter {

    private LiveParcelProductsComponent.IView  view;
    private LiveParcelProductsComponent.IModel model;

    public LiveParcelProductsPresenter(LiveParcelProductsComponent.IView view) {
        this.view = view;
        this.model = new LiveParcelProductsModel();
    }

    @Override
    public void requestLiveParcelProducts() {
        // Recreating the model here lets a request go out even after the model reference has been
        // cleared.
        if (model == null) {
            model = new LiveParcelProductsModel();
        }
        model.requestLiveParcelProducts().subscribeOn(AndroidSchedulers.mainThread())//订阅run（）执行在主线程
                .observeOn(AndroidSchedulers.mainThread())//回调onSubscribe回调在主线程
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveParcelItems>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveParcelItems responseLiveParcelItems) {
                        if (view != null) {
                            // An empty item list gives the view null rather than an empty list, so
                            // onUpdateParcel must accept null.
                            if (responseLiveParcelItems != null && responseLiveParcelItems.getItemsList().size() > 0) {
                                List<LZModelsPtlbuf.liveParcelItem> serverLiveParcels = responseLiveParcelItems.getItemsList();
                                List<LiveParcelProduct> liveParcelProducts = new ArrayList<>();
                                LiveParcelProduct temp;
                                for (LZModelsPtlbuf.liveParcelItem item : serverLiveParcels) {
                                    temp = LiveParcelProduct.from(item);
                                    // red comes from the response as a whole, so every product in
                                    // one response carries the same value.
                                    temp.red = responseLiveParcelItems.getRed();
                                    if (temp != null) {
                                        liveParcelProducts.add(temp);
                                    }
                                }
                                view.onUpdateParcel(liveParcelProducts);
                            } else {
                                view.onUpdateParcel(null);
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The base handling runs first; the view then gets onGetParcelError only
                        // if it is still attached.
                        super.onError(e);
                        if (view != null) {
                            view.onGetParcelError();
                        }
                    }
                });
    }
}
