/*
 * Presenter for the multi-type search: it creates its own MultiSearchModel, asks it for one page
 * of results, and hands each response or failure back to the view. The stream is subscribed and
 * observed on the Android main thread, so the view callbacks run on the UI thread. onDestroy
 * passes teardown on to the model.
 */
package com.dorvinia.lizhifm.commonbusiness.search.presenter;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.commonbusiness.search.components.MultitSearchComponent;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene.MultiSearchModel;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MultitSearchPresenter extends BaseMvpPresenter implements MultitSearchComponent.IPresenter {

    MultitSearchComponent.IView view;

    MultitSearchComponent.IModel model;

    public MultitSearchPresenter(MultitSearchComponent.IView view) {
        this.view = view;
        // The model is created here, never injected, so each presenter owns its own
        // MultiSearchModel.
        model = new MultiSearchModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void requestMultipleSearch(String keywrod, int careTypes, int start, int limit, String filteProgramId, String fliterBroadcastId, String searchId) {
        if (model != null) {
            model.requestMultipleSearch(keywrod, careTypes, start, limit, filteProgramId, fliterBroadcastId, searchId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<LZPodcastBusinessPtlbuf.ResponseMultitSearch>(this) {

                        @Override
                        public void onSuccess(LZPodcastBusinessPtlbuf.ResponseMultitSearch responseMultitSearch) {
                            // Each callback checks the view for null before using it.
                            if (view != null) {
                                view.onUpdateView(responseMultitSearch);
                            }
                        }


                        @Override
                        public void onError(@NonNull Throwable t) {
                            // The base error handling runs first, then the view is told that the
                            // search failed.
                            super.onError(t);
                            if (view != null) {
                                view.onError();
                            }
                        }
                    });
        }
    }
}
