/*
 * Contract for lucky-bag broadcast notices. The model fetches broadcast comments for a request
 * type and session id into a BaseObserver. The presenter polls or requests them, takes received
 * lists, steps through them, and pauses or resumes animation. The view animates one
 * BroadcastComment at a time, reports whether it is animating, and exposes its own init, resume,
 * stop and destroy hooks.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.BroadcastComment;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;

public interface LuckBagMsgNoticeComponent {
    /**
     * Unlike the other presenters here, it extends no base presenter interface.
     */
    interface IPresenter{
    void requestLiveBroadcastComments();
    void startLiveBroadcastPolling();
    void stopLiveBroadcastPolling();
    void receiveBagMsg(List<BroadcastComment> broadcastComments);
    void onStepNext();
    void clear();
    void onResumAnim();
    void stopAnim();
}
    interface IView{
        int getEnterRoomStatus();
        void startAnim(BroadcastComment bagMsg);
        boolean isAnimating();
        void onStop();
        void onDestory();
        void onResume();
        void init();
    }
    interface IModel extends IBaseModel{
        /**
         * The reply is delivered to the observer; nothing is returned.
         */
        void requestLiveBroadcastComments(long reqType,String sessionId, BaseObserver<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments> bagMsgListBaseObserver);

    }
}
