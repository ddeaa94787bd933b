/*
 * Declares the contracts for a tag's live cards. Unlike the other search components, this model
 * delivers its result through a BaseObserver passed in rather than returning an Observable. The
 * presenter takes source and groupId, while the model takes lastScene and searchId.
 */
package com.dorvinia.lizhifm.commonbusiness.search.components;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * The live cards shown above a tag's programme results.
 */
public interface TagLiveCardComponent {

    interface IView {
        void updateTagLiveCard(LZPodcastBusinessPtlbuf.ResponseTagLiveData data);
    }

    interface IPresenter extends IBasePresenter {
        void requestTagLiveCard(String source, String groupId);
    }

    interface IModel extends IBaseModel {
        void requestTagLiveCard(String lastScene, String searchId, BaseObserver<LZPodcastBusinessPtlbuf.ResponseTagLiveData> observer);
    }
}
