/*
 * Contract for the channel host queue feature, bundling the view callbacks, the network model and
 * the presenter operations. The presenter calls IModel methods with observers and, when responses
 * arrive, reports to IView. The polling calls and the one-shot requests share this one presenter
 * interface.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.component;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.SequenceInfo;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observer;

import java.util.List;

public interface ChannelSequenceComponent
{

    /**
     * Callbacks the presenter invokes from response handlers; each may be skipped when the
     * response has nothing to report.
     */
    interface IView
    {
        /**
         * 队列回调请求
         */
        void onResponseHostsSequenceList(List<SequenceInfo> items);

        /**
         * 操作成功Tip
         */
        void onOperationTips(int operation);

        /**
         * 用户关系链请求回调
         */
        void onResponseUserRelations(List<LZModelsPtlbuf.usersRelation> usersRelations);

        /**
         * 添加或移除到队列提示
         */
        void onNotMatchTips(String tips);

        /**
         * 显示加载动画
         */
        void showProgress();

        /**
         * 停止加载动画
         */
        void dissProgress();

        /**
         * Receives null when the query's rcode is non-zero, and is not called when rcode is 0 but
         * no host info came back.
         */
        void onQueryHostResponse(SimpleUser host);

        /**
         * True when the response's user role is 7, false for any other role; not called when no
         * role is present.
         */
        void onIsToSteward(boolean isToSteward);

        /**
         * Called on a transport error of a queue operation, just before dissProgress.
         */
        void onRequestError();
    }

    /**
     * The presenter passes the performanceId string from the previous list response as the
     * client_id argument of requestHostsSequenceList.
     */
    interface IModel extends IBaseModel
    {
        /**
         * 获取开播主播队列列表
         */
        void requestHostsSequenceList(long liveId, String client_id,
                                      Observer<LZLiveBusinessPtlbuf.ResponseHostsSequenceList> observer);

        /**
         * 管理主播到队列
         */
        void requestManageSequence(long performanceId, String client_id, long liveId, int operation,
                                   Observer<LZLiveBusinessPtlbuf.ResponseManageSequence> observer);

        /**
         * 获取用户关系链
         */
        void requestUserRelations(long userId, List<Long> userIds, long liveId,
                                  Observer<LZCommonBusinessPtlbuf.ResponseUserRelations> observer);

        /**
         * 根据关键字查找主播
         */
        void requestQueryHost(String keyword, Observer<LZLiveBusinessPtlbuf.ResponseQueryHost> observer);
    }

    interface IPresenter extends IBasePresenter
    {
        /**
         * 开启轮询
         */
        void startPolling();

        /**
         * Stops the repeating list request; startPolling can resume it.
         */
        void stopPolling();

        /**
         * 获取开播主播队列列表
         */
        void requestHostsSequenceList();

        /**
         * 管理主播到队列
         */
        void requestManageSequence(long performanceId, String client_id, long liveId, int operation);

        /**
         * 获取用户关系链
         */
        void requestUserRelations(long userId, List<Long> userIds, long liveId);

        /**
         * 根据关键字查找主播
         */
        void requestQueryHost(String keyword);

        /**
         * 订阅
         */
        void subscribe(long hostId);

    }
}
