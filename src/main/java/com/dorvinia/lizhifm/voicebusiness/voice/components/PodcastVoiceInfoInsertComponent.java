/*
 * Declares a model, view and presenter for similar live cards and an operation activity, each tied
 * to a voice id. The presenter takes the requests, the model fetches the protobuf reply through a
 * BaseObserver, and the view receives an InsertLiveCardList or the activity bean.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.components;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.bean.VoiceOperationActivityBean;

/**
 * The contract between the PodcastVoiceInfoInsert view and its presenter.
 */
public interface PodcastVoiceInfoInsertComponent {

    interface IModel {
        /**
         * Unlike the presenter's call, this one takes tagNames rather than a source and replace
         * flag, and it reports through the observer it is given.
         */
        void requestVoiceSimilarLiveCardList(long voiceId, String tagNames, BaseObserver<LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList> baseObserver);
    }

    interface IView extends ILifecycleListener<FragmentEvent> {
        void onResponseVoiceSimilarLiveCardList(InsertLiveCardList insertLiveCardList);

        void onOperationActivity(boolean show, VoiceOperationActivityBean activityBean);
    }

    interface IPresenter {
        void requestVoiceSimilarLiveCardList(long voiceId, String source, boolean replace);

        void requestVoiceOperateActivity(long voiceId);
    }
}
