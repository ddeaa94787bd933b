/*
 * Shows a toast only while PushSdkManager.debugMode is set; otherwise the call does nothing.
 */
package com.dorvinia.lizhifm.pushsdk.util;

import android.content.Context;
import android.widget.Toast;

import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;

public class ToastUtil
{

  public static void showToast(Context context, CharSequence text, int duration)
  {
    if (PushSdkManager.debugMode)
    {
      Toast.makeText(context, text, duration).show();
    }
  }
}
