package com.dorvinia.lizhifm.voicebusiness.rank.components;

/**
 * The contract between the VoiceStarRank view and its presenter.
 */
public interface IVoiceStarRankComponent {

    interface IView {
        void handleCheckJockyResult(int rcode);

        void stopRefresh();

        void handleEnterRankListTip(String tip);
    }

    interface IPresenter {
        void loadCheckJockey();

        void loadEnterRankListTip(long timestamp);
    }
}
