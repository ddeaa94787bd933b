/*
 * Declares the view, presenter and model contracts of the combined search. The presenter takes a
 * keyword and paging values, and the model returns the server's ResponseMultitSearch as an
 * Observable. The view receives either that response or an error callback.
 */
package com.dorvinia.lizhifm.commonbusiness.search.components;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.reactivex.Observable;

/**
 * The combined search: one page of results of every kind for a keyword.
 */
public interface MultitSearchComponent {

    interface IView {
        void onUpdateView(LZPodcastBusinessPtlbuf.ResponseMultitSearch response);

        void onError();
    }

    interface IPresenter extends IBasePresenter {
        void requestMultipleSearch(String keyword, int careTypes, int start, int limit, String filterProgramId, String filterBroadcastId, String searchId);
    }

    interface IModel extends IBaseModel {
        /**
         * The model takes a different parameter set from the presenter's request (from, subType,
         * lastScene, scene).
         */
        Observable<LZPodcastBusinessPtlbuf.ResponseMultitSearch> requestMultipleSearch(String word, int from, int subType, int limit, String lastScene, String searchId, String scene);
    }
}
