/*
 * Connects to RongCloud for a user id and disconnects again. One overload also reports the
 * connection outcome to an OnConnectCallBack.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message;

import com.dorvinia.lizhifm.common.base.listeners.message.OnConnectCallBack;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IRongYunManagerService extends IBaseService {

    void connectRongCloud(long userId);

    void connectRongCloud(long userId, OnConnectCallBack callBack);

    void disConnectRongCloud();
}
