/*
 * Result of a connect call: onSuccess, or onError with RongIMClient's ErrorCode.
 */
package com.dorvinia.lizhifm.common.base.listeners.message;

import io.rong.imlib.RongIMClient;

public interface OnConnectCallBack {

    void onSuccess();

    void onError(RongIMClient.ErrorCode errorCode);
}
