/*
 * Defines the contract for an online customer-service chat window, split into presenter, view and
 * model roles. The presenter sets up and releases its state, builds and receives knowledge, solve
 * and service messages, and inserts sent text or image messages. The view supplies the send
 * callback, the target id and toasts. The model returns each of its requests as an RxJava
 * Observable.
 */
package com.dorvinia.lizhifm.messagebusiness.message.component;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.common.presenter.IBasePresenter;

import io.reactivex.Observable;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.List;

/**
 * 在线客服窗口契约类
 */
public interface IOnlineServiceComponent {

    interface IPresenter<IView> extends IBasePresenter {

        void init(Context context);

        void release();

        /**
         * The target id is set as a long but read back as a String from getRealTargetId.
         */
        void setRealTargetId(long targetId);

        String getRealTargetId();

        void initKnowledgeMessage();

        void initSolveMessage();

        void initServiceMessgae();

        void receviceKnowledgeMessage();

        void receviceServiceMessage();

        void onTextMessgaeClick(Message message);

        void insertSendTextMessage(String msgContent);

        void insertSendImageMessage(File file, boolean sendOriginImage);

        void interceptSendSucesssMessage(Message message);
    }

    interface IView extends IBaseView {

        IRongCallback.ISendMediaMessageCallback getMessageCallback();

        String getRealTargetId();

        void showToastMsg(String msg);
    }

    interface IModel {

        Observable requestOnlineService();

        Observable requestHasOnlineService();

        Observable requestOnlineServiceKnowledge();

        Observable sendOnlineServiceEvaluation(long targetId, long problemId, List<String> tagNames, int star);

    }
}
