/*
 * Contract for loading a live room's data. The main-data model reads a cached Live, UserPlus and
 * MyLive by id and fetches the remote main data, either as an Observable or through remoteData,
 * which returns nothing. The assist-data model fetches secondary data the same way. Both models
 * can cancel their last request. The presenter requests main and assist data and reports when the
 * main task last ran. The view receives one callback per piece of room state.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.base.presenters.IViewLifeCyclePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observable;

public interface LiveDataComponent {

    interface ILiveMainDataModel extends IBaseModel {
        Live getStorageLive(long liveId);

        UserPlus getStorageUserPlus(long userId);

        MyLive getStorageMyLive(long id);

        /**
         * getRecommendLiveList is an int here, while the presenter's setMainTaskParam takes it as
         * a boolean.
         */
        Observable<LZLiveBusinessPtlbuf.ResponseLiveMainData> getMainRemoteLiveData(long reqType, String sessionId, long liveId,
                                                                          int getRecommendLiveList,
                                                                          int liveModeId);

        /**
         * Same arguments as getMainRemoteLiveData but returns nothing, so its result is not
         * delivered through this interface.
         */
        void remoteData(long reqType, String sessionId, long liveId, int getRecommendLiveList, int liveModeId);

        /**
         * Applies only to the last request this model started.
         */
        void cancelLastRequest();
    }

    interface ILiveAssistDataModel extends IBaseModel {

        Observable<LZLiveBusinessPtlbuf.ResponseLiveAssistData> getAssistRemoteLiveData(long reqType, String sessionId, int liveModeId);

        void cancelLastRequest();
    }

    /**
     * 可能需要更新的LiveFragment里面的UI
     */
    interface ILiveDataView extends IBaseView<ILiveDataPresenter> {
        /**
         * 更新LIVE需要的UI
         */
        void onUpdateLive(Live live);

        /**
         * 更新用户自己的LIVE需要的UI
         */
        void onUpdateMyLive(MyLive live);

        /**
         * Takes two separate counts: personNum and enterNum.
         */
        void onUpdatePersonNum(long personNum, long enterNum);

        // 推荐列表的第一条item
        void onUpdateFirstRecommend(RecommendLive firstLive);

        void onUpdateFirstFunMode(boolean firstFunMode);

        void onUpdateUserStatus(UserStatus userStatus);

        void onUpdateBanMode(boolean isBan);

        void onUpdateMiniDanmu(boolean isShow);

        void onUpdateSubscribeBtn();

        /**
         * duringTime is a long and currentTime an int.
         */
        void onUpdateTime(long duringTime, int currentTime);

        void onUpdateUserPlus(UserPlus userPlus);

        void onUpdateGuardian(IntimacyRankIntro guardianIntro);

        void onUpdateLizhiRank(LZModelsPtlbuf.propRankIntro rankIntro);

        void onUpdateStatus(int status);

        /**
         * The close flag arrives together with a protobuf Prompt, which may accompany the close
         * decision.
         */
        void onUpdateShouldClose(boolean status, LZModelsPtlbuf.Prompt prompt);

        void onMyEnterNotice(LZModelsPtlbuf.enterLiveRoomNotice info);

        void onChannelLiveData(ChannelLiveData data);

    }

    interface ILiveDataPresenter extends IBasePresenter, IViewLifeCyclePresenter {
        /**
         * Its boolean and reqType match the getRecommendLiveList and reqType arguments of the
         * main-data model's requests.
         */
        void setMainTaskParam(boolean getRecommendLiveList, long reqType);

        void requestLiveMainData();

        void requestLiveAssistData();

        /**
         * Returns a long timestamp of the main task's last run; the unit is not fixed by this
         * interface.
         */
        long getMainTaskLastRunAt();

    }
}
