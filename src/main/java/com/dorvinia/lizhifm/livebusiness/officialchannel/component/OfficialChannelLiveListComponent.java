package com.dorvinia.lizhifm.livebusiness.officialchannel.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import io.reactivex.Observer;
import java.util.List;

public interface OfficialChannelLiveListComponent {

    interface IModel extends IBaseModel {
        void requestOffcialChannelLiveList(Observer<LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList> observer);
        void requestSyncLivesScene(List<Long> liveIds, int pullReason, Observer<LZLivePtlbuf.ResponseSyncLives> observer);
    }

    interface IPresenter extends IBasePresenter {
        void onStartLogic();
        void onStopLogic();
        void requestOffcialChannelLiveList(boolean auto);
        void requestSyncLivesScene(List<Long> liveIds);
    }
}
