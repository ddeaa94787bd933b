/*
 * Implements IRongYunManagerService by forwarding connect and disconnect requests to the
 * RongConnectManager instance. Two connect overloads exist: one with a callback and one without.
 */
package com.dorvinia.lizhifm.messagebusiness.common.service;

import com.dorvinia.lizhifm.common.base.listeners.message.OnConnectCallBack;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRongYunManagerService;
import com.dorvinia.lizhifm.messagebusiness.message.managers.RongConnectManager;

public class RongYunManagerServiceImpl implements IRongYunManagerService
{
  @Override public void connectRongCloud(long userId,OnConnectCallBack onConnectCallBack)
  {
    RongConnectManager.getInstance().connect(userId,onConnectCallBack);
  }

  @Override public void disConnectRongCloud()
  {
    // Disconnecting is done through RongConnectManager's logout.
    RongConnectManager.getInstance().logout();
  }

  @Override public void connectRongCloud(long userId)
  {
    RongConnectManager.getInstance().connect(userId);
  }
}
