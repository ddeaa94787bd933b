/*
 * Builds the ongoing notification shown while live audio is running. Each public builder makes a
 * launch intent, wraps it in an activity PendingIntent with the same request code and flags, and
 * passes the same texts and small icon to createBuilder. createBuilder gets a default builder from
 * NotificationHelper and adds the ticker text.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.NotificationHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

public class LiveNotifications
{
  public static Notification buildLiveNotification(Context context)
  {
    // A launcher-style start of the host's entry point activity, so tapping the notification opens
    // the app the same way the home screen icon would.
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.setClassName(context, ServiceLocator.HostServices.hostModule.getEntryPointActivityClass().getName());
    intent.addCategory("android.intent.category.LAUNCHER");
    // The extra flag is added only when the caller's context is not an Activity, so both builders
    // behave the same for service and activity callers.
    if (!(context instanceof Activity))
      intent.addFlags(268435456);
    return createBuilder(context, 4, context.getResources().getString(R.string.is_living), context.getResources().getString(R.string.is_living), System.currentTimeMillis(), R.drawable.icon_small, true, context.getResources().getString(R.string.app_name), PendingIntent.getActivity(context, 19081, intent, 134217728)).build();
  }

  public static Notification buildLiveNotificationWithProgram(Context context, long programId) {
    // The host module builds this intent with the studio activity as its component, and programId
    // is attached under key_program_id.
    IntentBuilder intentBuilder = ServiceLocator.HostServices.hostModule.getEntryPointActivityByComponent(context, new ComponentName(AppContext.getPackageName(), LiveStudioActivity.class.getName()));
    intentBuilder.putExtra("key_program_id", programId);
    if (!(context instanceof Activity))
      intentBuilder.addFlags(268435456);
    // The request code and flags are the same as in buildLiveNotification, and the title, ticker
    // and text strings are identical too.
    return createBuilder(context, 4, context.getResources().getString(R.string.is_living), context.getResources().getString(R.string.is_living), System.currentTimeMillis(), R.drawable.icon_small, true, context.getResources().getString(R.string.app_name), PendingIntent.getActivity(context, 19081, intentBuilder.getIntent(), 134217728)).build();
  }

  /**
   * Both callers pass the same string as ticker and content text. Only the ticker is set here; id,
   * title, text, time, icon, ongoing state and tap intent all go through NotificationHelper's
   * default builder.
   */
  private static final NotificationCompat.Builder createBuilder(Context context, int notificationId, CharSequence ticker, CharSequence contentText, long when, int iconId, boolean onGoing, CharSequence contentTitle, PendingIntent contentIntent)
  {
    NotificationCompat.Builder builder = NotificationHelper.buildDefaultNotification(context, notificationId, contentTitle, contentText, when, iconId, onGoing, contentIntent);
    builder.setTicker(ticker);
    return builder;
  }
}
