/*
 * Starts the X5 web engine environment through QbSdk. It registers a listener that logs core
 * download progress and install events, and a callback that logs when core and view initialization
 * finish. The listener is set before initX5Environment is called, so events from that call reach
 * it; every message is logged at error level.
 */
package com.dorvinia.lizhifm.views.x5;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class X5Initializer
{
  public static void initX5(Context context)
  {
    LogUtils.error("initX5");
    // Any Exception from registering the listener or starting init is caught and dropped, so the
    // method returns normally either way.
    try
    {
      QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback()
      {
        public void onCoreInitFinished()
        {
          LogUtils.error("LizhiFMApplication  initX5 onCoreInitFinished");
        }
        
        public void onViewInitFinished(boolean paramAnonymousBoolean)
        {
          LogUtils.error("LizhiFMApplication  initX5 onViewInitFinished is :%s", new Object[] { Boolean.valueOf(paramAnonymousBoolean) });
        }
      };
      QbSdk.setTbsListener(new TbsListener()
      {
        public void onDownloadFinish(int paramAnonymousInt)
        {
          LogUtils.error("LizhiFMApplication  initX5 onDownloadFinish");
        }
        
        public void onDownloadProgress(int paramAnonymousInt)
        {
          LogUtils.error("LizhiFMApplication initX5 onDownloadProgress:%s", new Object[] { Integer.valueOf(paramAnonymousInt) });
        }
        
        public void onInstallFinish(int paramAnonymousInt)
        {
          LogUtils.error("LizhiFMApplication initX5 onInstallFinish");
        }
      });
      // The boolean given to onViewInitFinished is only logged; nothing here acts on it.
      QbSdk.initX5Environment(context, callback);
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
