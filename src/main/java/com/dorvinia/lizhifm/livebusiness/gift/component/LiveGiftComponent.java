/*
 * Declares the MVP contracts for sending gifts in a live room: a presenter, a view and a model.
 * Presenter methods return results through BaseWeakCallback or BaseCallback, while model methods
 * return RxJava Observables of protocol responses. The view receives send results, wallet updates,
 * balance shortages and receiver changes.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.BaseWeakCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observable;

import java.util.List;

/**
 * 直播礼物component
 */
public interface LiveGiftComponent {

    interface IPresenter extends IBasePresenter {

        /**
         * IModel.requestGiftList takes the same int type plus a version string, and returns the
         * raw protocol response rather than a product list.
         */
        void requestGiftList(int type, BaseWeakCallback<?, List<LiveGiftProduct>> callback);

        LiveGiftProduct getDefaultSelectProduct(List<LiveGiftProduct> products);

        /**
         * Regroups a flat product list into a list of lists, with pageSize as the grouping size.
         */
        List<List<LiveGiftProduct>> splitProducts(List<LiveGiftProduct> products, int pageSize);

        /**
         * The product list must not be null. The send response and the Wallet arrive through
         * separate callbacks, and IView also receives these types through onSendSuccess and
         * onWalletUpdate.
         */
        void sendGift(@NonNull List<ProductIdCount> productIdCountList, BaseWeakCallback<?, LZLiveBusinessPtlbuf.ResponseLiveGiveGift> callback, BaseWeakCallback<?, Wallet> walletCallback);

        void setParams(long act, long onlineAct, long receiveId);

        /**
         * IModel declares the same pair of setParams overloads.
         */
        void setParams(long act, long onlineAct, long receiveId, String sourceSub);

        void fetchWallet(BaseCallback<Wallet> callback);

        void updateCountString(String countString);

        void setLastGiftResponse(LZLiveBusinessPtlbuf.ResponseLiveGiveGift response);

        void setSence(int sence);

        void onHitClick(LZModelsPtlbuf.liveGiftEffect giftEffect, int allMyHitCount);

        /**
         * Unlike onHitClick, this also receives an overall hit count besides the caller's own.
         */
        void onHitEnd(LZModelsPtlbuf.liveGiftEffect giftEffect, int allMyHitCount, int allHitCount);

        boolean canSendHitGift();

        void sendHitGift(int gid);

        void requestReceiver(BaseCallback<LiveUser> callback);
    }

    /**
     * IBaseView binds this view contract to the IPresenter above.
     */
    interface IView extends IBaseView<IPresenter> {

        void onSendSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiveGift rsp);

        void onWalletUpdate(Wallet wallet);

        void onDismiss();

        void onBalanceLack(Wallet wallet);

        void setReceiver(@NonNull LiveUser user);

        void onReceiverOffSeat();
    }

    interface IModel extends IBaseModel {

        Observable<LZLiveBusinessPtlbuf.ResponseLiveGiftProducts> requestGiftList(int type, String vers);

        Observable<LZLiveBusinessPtlbuf.ResponseLiveGiveGift> sendGift(List<ProductIdCount> productIdCountList, int type, long receiveId);

        void setParams(long act, long onlineAct, long receiveId);

        void setParams(long act, long onlineAct, long receiveId, String sourceSub);

        /**
         * Emits a Boolean rather than a Wallet, unlike the presenter's fetchWallet.
         */
        Observable<Boolean> syncCoin();

        void updateCountString(String countString);

        /**
         * Takes only a receiver id, so the receiver can change without passing the values
         * setParams needs again.
         */
        void updateReceiveid(long liveGiftReceiverId);

        void setSource(int source);

        void setScene(int scene);
    }
}
