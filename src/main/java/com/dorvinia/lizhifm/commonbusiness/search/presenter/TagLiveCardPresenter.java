/*
 * Presenter for a tag's live card: it builds a BaseSubscriber and hands it to TagLiveCardModel
 * with the source and group id, so the model runs the request and reports into that subscriber.
 * Only responses whose rcode is 0 reach the view.
 */
package com.dorvinia.lizhifm.commonbusiness.search.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.commonbusiness.search.components.TagLiveCardComponent;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene.TagLiveCardModel;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class TagLiveCardPresenter extends BaseMvpPresenter implements TagLiveCardComponent.IPresenter {

    private TagLiveCardComponent.IView view;
    private TagLiveCardComponent.IModel model;

    public TagLiveCardPresenter(TagLiveCardComponent.IView view) {
        this.view = view;
        model = new TagLiveCardModel();
    }


    @Override
    public void onDestroy() {
        // Only the base teardown runs here; the model is not told to destroy itself.
        super.onDestroy();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void requestTagLiveCard(String source, String groupId) {
        // The subscriber is created before the null check on model, so it is built even when no
        // request is made.
        BaseSubscriber<LZPodcastBusinessPtlbuf.ResponseTagLiveData> baseSubscriber = new BaseSubscriber<LZPodcastBusinessPtlbuf.ResponseTagLiveData>(this) {
            @Override
            public void onSuccess(LZPodcastBusinessPtlbuf.ResponseTagLiveData responseTagLiveData) {
                // A non-zero rcode is dropped without telling the view.
                if (responseTagLiveData.getRcode() == 0){
                    if (view != null) {
                        view.updateTagLiveCard(responseTagLiveData);
                    }
                }

            }

            @Override
            public void onError(@NonNull Throwable t) {
                // Errors go only to the base handling; the view gets no callback.
                super.onError(t);
            }
        };
        if (model != null) {
            // The model receives the subscriber directly and is responsible for subscribing it to
            // the request.
            model.requestTagLiveCard(source, groupId, baseSubscriber);
        }
    }
}
