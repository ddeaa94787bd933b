package com.dorvinia.lizhifm.messagebusiness.common.base.listeners;

/**
 * Answer of RongMessageUtil.checkCanSendMsg: onSuccess gets the server's can-send value (0 means
 * sending is refused), onFailed the error of the request.
 */
public interface CanSendMsgCallback {

    void onSuccess(int canSend);

    void onFailed(Exception e);
}
