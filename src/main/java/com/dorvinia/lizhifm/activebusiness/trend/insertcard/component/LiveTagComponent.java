/*
 * Declares the model, view and presenter contract for loading live recommendation cards by a tag
 * id. The model returns an Observable of the protobuf response for that tag. The view gets the
 * card list together with the tag id it belongs to, or a timeout message with tips text.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.component;

import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.List;

public interface LiveTagComponent {

    interface IModel extends IBaseModel {

        /**
         * 根据标签id获取直播推荐
         * @param tagId 标签id
         */
        Observable<LZLiveBusinessPtlbuf.ResponseLiveCardListByTag> getLiveCardByTag(String tagId);

    }

    interface IView {

        /**
         * 根据标签获取推荐信息回调
         * @param simpleLiveCards
         * @param tagId
         */
        void onSimpleLiveCardList(List<SimpleLiveCard> simpleLiveCards,String tagId);

        /**
         * 网络请求超时
         */
        void  timeOut(String tips);

    }

    interface IPresenter extends IBasePresenter {

        //根据标签id获取推荐信息回调
        void getLiveCardByTag(String tagId);

    }
}
