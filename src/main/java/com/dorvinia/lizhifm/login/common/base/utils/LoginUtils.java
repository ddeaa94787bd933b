/*
 * Logs the user out: clears the session store and the host's active account, gives the stored
 * account info an empty session and uid 0, and resets the player and logger user ids to 0. It then
 * resets the network client, and only after all of that posts the logout notification.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class LoginUtils {
  public static void logout() {
    SessionDBHelper helper = SessionDbHolder.getSessionDb();
    helper.logout();
    ServiceLocator.HostServices.hostModule.clearActivedAccount();
      /*贮存键值初始化*/
    LZAccInfo info = ServiceLocator.HostServices.hostModule.getAccinfo();
    // The account info may be null; then only the other resets run.
    if (info != null) {
      info.setSession("");
      info.setUid(0L);
    }
    //初始化系统信息
    ServiceLocator.HostServices.hostModule.resetPlayerUid(0L);
    LzLogger.setUserId(0L);
    ITNetClient.getInstance().reset();
    NotificationCenter.getInstance().postNotification("notifiLogOutOk");
  }

}
