/*
 * Holds one process-wide WbShareHandler in a static field that doShare reads; the field stays null
 * until setShareHandler is called.
 */
package com.dorvinia.lizhifm.share.sina.handler;

import com.sina.weibo.sdk.share.WbShareHandler;

public class ShareHandlerHolder
{
  private static WbShareHandler shareHandler = null;
  
  public static WbShareHandler getShareHandler()
  {
    return shareHandler;
  }
  
  public static void setShareHandler(WbShareHandler handler)
  {
    shareHandler = handler;
  }
}
