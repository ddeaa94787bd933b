/*
 * Contract for fetching a live room's emotions. The presenter takes a live id and scene for each
 * request, while the model's getLiveEmotions takes no arguments and returns an Observable of the
 * raw response. The model's reset clears its own state. The view receives the resulting
 * LiveEmotion list.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.List;

/**
 * 获取直播间表情
 *
 */
public interface LiveEmotionsComponent {
    interface IModel extends IBaseModel {
        /**
         * Declared separately from getLiveEmotions; callers decide when to reset.
         */
        void reset();

        Observable<LZLiveBusinessPtlbuf.ResponseLiveEmotions> getLiveEmotions();
    }

    interface IPresenter extends IBasePresenter {
        void getLiveEmotions(long liveId, int scene);
    }

    interface IView {
        void setLiveEmotions(List<LiveEmotion> liveEmotions);
    }
}
