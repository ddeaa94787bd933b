/*
 * Declares the voice-star rank contract: the presenter runs a check and a tip load keyed by a long
 * timestamp, and the view receives an int code, a tip string and a refresh stop.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.components;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
/**
 * The contract between the VoiceStarRank view and its presenter.
 */
public interface IVoiceStarRankComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {
        void handleCheckJockyResult(int rcode);

        void stopRefresh();

        void handleEnterRankListTip(String tip);
    }

    interface IPresenter {
        void loadCheckJockey();

        void loadEnterRankListTip(long timestamp);
    }
}
