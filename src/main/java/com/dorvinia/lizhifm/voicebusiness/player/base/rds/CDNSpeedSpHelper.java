/*
 * Stores the broadcast's long extra cdn_check_time in shared preferences, or 0 if the extra is
 * absent. CdnUrlEventReporter later reads it back as cdnCacheTime.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.rds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 接收CDN测速时间的广播，将cdn test时间放到sp中
 *
 */
public class CDNSpeedSpHelper extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppContext.getSharedPreferences(0).edit().putLong("cdn_check_time",
				intent.getLongExtra("cdn_check_time", 0)).commit();

	}
}
