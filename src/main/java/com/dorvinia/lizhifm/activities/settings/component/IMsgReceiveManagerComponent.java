/*
 * Declares the contract for a screen about who may send messages to the user: the view gets the
 * current option as an int or a failure message, and the presenter fetches, saves or returns that
 * option.
 */
package com.dorvinia.lizhifm.activities.settings.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

public interface IMsgReceiveManagerComponent {
    public interface Constance {
    }

    public interface IView extends ILifecycleListener<ActivityEvent> {
        void refreshWhoCanSendMsgToMe(int who);

        void onSaveFail(String msg);
    }

    public interface IPresenter {
        /**
         * 获取谁能给我发送消息
         */
        public void getWhoCanSendMsgToMe();

        /**
         * 保存谁能给我发送消息
         */
        public void saveWhoCanSendMsgToMe(int who);

        int getWhoCanSendMsgToMeWithSp();
    }
}
