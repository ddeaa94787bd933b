/*
 * Contract between a jockey info page and its presenter. The presenter is given a jockey id and
 * requests the info, and the view is told of success with the protobuf jockey or of failure with
 * an error code.
 */
package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

/**
 * 电台主播信息页组件接口
 */
public interface IJockeyInfoComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {
        /**
         * 获取主播独立页信息成功
         * @param jockey jockey data
         */
        void onGetJockeyInfoSuccess(LZModelsPtlbuf.jockey jockey);

        /**
         * 获取主播独立页信息失败
         * @param errCode error code
         */
        void onGetJockeyInfoFail(int errCode);

        void onRequestFinish();
    }

    interface IPresenter {

        /**
         * Takes the id for requestJockeyInfo, which has no parameters, so init is called first.
         */
        void init(long jockeyId);

        /**
         * 请求jockey信息
         */
        void requestJockeyInfo();

    }

    /**
     * Empty; declares no constants.
     */
    interface Constant {

    }
}
