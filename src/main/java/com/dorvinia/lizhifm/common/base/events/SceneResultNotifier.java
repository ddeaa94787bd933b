/*
 * Broadcasts the outcome of a network request through NotificationCenter. The request name is the
 * notification key, and a Result bundles the response data with the error type, code and message.
 */
package com.dorvinia.lizhifm.common.base.events;

import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;

/**
 * 把网络请求的结束结果按请求名广播给 NotificationCenter 的观察者
 */
public class SceneResultNotifier {

    public static class Result {
        public final Object data;
        public final int errType;
        public final int errCode;
        public final String errMsg;

        /**
         * The constructor is package-private, so code outside this package can read a Result but
         * not build one; its final fields keep the values fixed for every observer.
         */
        Result(Object data, int errType, int errCode, String errMsg) {
            this.data = data;
            this.errType = errType;
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }

    /**
     * One instance is created eagerly, and getInstance always returns it.
     */
    private static final SceneResultNotifier instance = new SceneResultNotifier();

    public static SceneResultNotifier getInstance() {
        return instance;
    }

    public void notifyResult(String sceneName, Object data, int errType, int errCode, String errMsg) {
        NotificationCenter.getInstance().postNotificationWithObject(sceneName, new Result(data, errType, errCode, errMsg));
    }
}
