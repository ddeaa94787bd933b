/*
 * Declares model, presenter and view contracts for comment bubble effects: the model returns the
 * effects response as an RxJava Observable, the presenter asks for the list, and the view is told
 * to update.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observable;

public interface LiveBubbleEffectsComponent {

    interface IModel extends IBaseModel {
        Observable<LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects> fetchLiveCommentBubbleEffect();
    }

    interface IPresenter extends IBasePresenter {
        void getLiveCommentBubbleEffectList();
    }

    interface IView {
        void updateBubbleEffects();
    }
}
