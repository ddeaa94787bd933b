/*
 * Declares a paged rank list contract: the presenter loads by page and count, and the view
 * receives a fresh list or an appended one, plus refresh, empty, failure and last-page signals.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.components;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.VoiceRankItem;
import java.util.ArrayList;

/**
 * The contract between the ProgramRankList view and its presenter.
 */
public interface IProgramRankListComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        void stopRefresh();

        void handleFailed();

        void handleEmpty();

        void setIsLastPage(boolean value);

        void setRankList(ArrayList<VoiceRankItem> rankList);

        void addRankList(ArrayList<VoiceRankItem> rankList);

        void showToast(String msg);
    }

    interface IPresenter {
        /**
         * Nothing here bounds page or count. Their ranges are left to the implementing presenter.
         */
        void loadRankList(int page, int count);
    }
}
