/*
 * MVP contract for sending comments in a live room. The presenter keeps the @-mentioned users and
 * sends text, typed or emotion comments for the live id it holds. The view hears of failure or
 * success, received emotions, red packets and image updates.
 */
package com.dorvinia.lizhifm.livebusiness.comment;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.task.SendLiveCommentTask;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.AtUser;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public interface SendCommentComponent {

    interface IPresenter extends IBasePresenter {
        void addAtUser(LiveUser liveUser);
        void clearAtUser();
        List<AtUser> filterAtUser(String content);
        void send(LiveComment liveComment);
        /**
         * Sends raw text with a type instead of a prepared LiveComment.
         */
        void send(String content, int type);
        void sendEmotion(LiveComment emotionComment);
        void updateLiveId(long liveId);
    }

    interface IView {
        void onCommentFail(SendLiveCommentTask task);
        /**
         * Success carries both the task that was sent and the protobuf response the server
         * returned for it.
         */
        void onCommentSuccess(SendLiveCommentTask task, LZLiveBusinessPtlbuf.ResponseSendLiveComment responseSendLiveComment);
        void onReceiveEmotion(LiveComment comment);
        void onReceiveRedPacket(String desc, LZModelsPtlbuf.imageDialog redEnvelopeDialog);
        void updateImage(LiveComment comment);
    }
}
