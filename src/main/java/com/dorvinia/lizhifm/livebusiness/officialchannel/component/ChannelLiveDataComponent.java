/*
 * Contract of the channel live-data screen in model-view-presenter form. The presenter drives the
 * model's two network calls, and each call answers through an RxJava Observer of a protocol
 * response. The presenter then reports the results to the view through the IView callbacks. The
 * presenter also holds the screen's state: the live id, the channel data and the current jockey,
 * with onStartLogic and onStopLogic bracketing its work.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.component;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observer;
import java.util.List;

public interface ChannelLiveDataComponent {

    interface IModel extends IBaseModel {
        /**
         * The outcome is not returned but delivered asynchronously to the observer, which receives
         * the ResponseManageHosts or an error.
         */
        void requestManageHost(long liveId, int operation, Observer<LZLiveBusinessPtlbuf.ResponseManageHosts> observer);
        /**
         * The follow request passes host_mark and willing_ids through as given. Its answer is the
         * common-business ResponseFollowUser, not a live-business type.
         */
        void requestSubscribe(int operation, long followedUserId, int host_mark, String willing_ids, Observer<LZCommonBusinessPtlbuf.ResponseFollowUser> observer);
    }

    interface IPresenter extends IBasePresenter {
        void cleanDatas();
        long getCurrentJockeyId();
        boolean isChannelLive();
        boolean isFristRequestOnLive();
        boolean isRequestOntheLine();
        void onStartLogic();
        void onStopLogic();
        /**
         * Unlike the model call, this takes no observer, so the presenter supplies its own and
         * turns the response into view callbacks.
         */
        void requestManageHost(long liveId, int operation);
        void requestOutLine();
        void setChannelLiveData(ChannelLiveData channelLiveData);
        void setLiveId(long liveId);
        void subscribe(long hostId);
    }

    interface IView {
        /**
         * Paired with showOnLineProgress to bracket an online request in progress.
         */
        void dissOnLineProgress();
        void dissableFuntionType(List<Integer> disableFunctionArraysList);
        void isChannelLive(boolean isChannelLive);
        void onCurrentHost(UserPlus userPlus, boolean isCache);
        void onOnLineSuccess(MyLive myLive);
        void onOutLineSuccess();
        void showNextHostTipDialog(long startTime);
        void showOnLineProgress();
    }
}
