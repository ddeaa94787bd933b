/*
 * Presenter for search suggestions: it asks its own SearchMultiThinkModel for suggestions for a
 * keyword and passes each successful response to the view on the Android main thread. onDestroy
 * also destroys the model.
 */
package com.dorvinia.lizhifm.commonbusiness.search.presenter;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.commonbusiness.search.components.SearchMultiThinkComponent;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene.SearchMultiThinkModel;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SearchMultiThinkPresenter extends BaseMvpPresenter implements SearchMultiThinkComponent.IPresenter {

    SearchMultiThinkComponent.IView view;

    SearchMultiThinkComponent.IModel model;

    public SearchMultiThinkPresenter(SearchMultiThinkComponent.IView view) {
        this.view = view;
        model = new SearchMultiThinkModel();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void requestSearchMultiThink(String keyword) {
        if (model != null) {
            // Both subscription and delivery use the main thread, so onUpdateView runs on the UI
            // thread.
            model.requestSearchMultiThink(keyword).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<LZPodcastBusinessPtlbuf.ResponseSearchMultitThink>(this) {
                        @Override
                        public void onSuccess(LZPodcastBusinessPtlbuf.ResponseSearchMultitThink responseSearchMultiThink) {
                            // The view is checked before each update.
                            if (view != null) {
                                view.onUpdateView(responseSearchMultiThink);
                            }
                        }
                    });

        }
    }
}
