/*
 * Contract of the official-channel live list in model-view-presenter form. The model fetches the
 * channel's live list and syncs the state of given live ids, each through an RxJava Observer. The
 * presenter forwards the results to the view.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import io.reactivex.Observer;
import java.util.List;

public interface OfficialChannelLiveListComponent {

    interface IView {
        void onOfficialChannelLiveList(List<LZModelsPtlbuf.liveCard> liveCards);
        /**
         * An empty result has its own callback rather than an empty list passed to
         * onOfficialChannelLiveList.
         */
        void onOfficialChannelLiveListEmpty();
        void onResponseSyncLivesScene(LZLivePtlbuf.ResponseSyncLives response);
    }

    interface IModel extends IBaseModel {
        void requestOffcialChannelLiveList(Observer<LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList> observer);
        /**
         * The model needs a pullReason that the presenter's requestSyncLivesScene does not take,
         * so the presenter chooses it.
         */
        void requestSyncLivesScene(List<Long> liveIds, int pullReason, Observer<LZLivePtlbuf.ResponseSyncLives> observer);
    }

    interface IPresenter extends IBasePresenter {
        void onStartLogic();
        void onStopLogic();
        /**
         * The auto flag is carried only on the presenter side and does not reach the model call.
         */
        void requestOffcialChannelLiveList(boolean auto);
        void requestSyncLivesScene(List<Long> liveIds);
    }
}
