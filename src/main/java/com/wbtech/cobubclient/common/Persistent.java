/*
 * Reads and writes small settings in SharedPreferences: a server host and an identifier in
 * "ums_agent_online_setting", and a check-apps integer in "UMS_check_apps". The readers swallow
 * exceptions and fall back to defaults. The check-apps methods use the global AppContext rather
 * than a passed Context.
 */
package com.wbtech.cobubclient.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class Persistent {
	
	/**
	 * Commits the host synchronously and then reads it back, so the caller gets the stored value,
	 * or the default if null was stored and the key was removed.
	 */
	public static String saveHost(Context context, String host) {
		SharedPreferences sp = context.getSharedPreferences("ums_agent_online_setting",
				0);
		
		sp.edit().putString("host", host).commit();
		
		return sp.getString("host", "http://stat.example");
		
		}

	public static String getHost(Context context) {
		
		String strHost = "http://stat.example";
		try {
			SharedPreferences sp = context.getSharedPreferences(
					"ums_agent_online_setting", 0);
	
			strHost = sp.getString("host","http://stat.example");
		} catch (Exception e) {
		}
		return strHost;
	}
	
	public static String getIdentifier(Context context) {
		String strHost = "";
		try {
			SharedPreferences sp = context.getSharedPreferences(
					"ums_agent_online_setting", 0);
	
			strHost = sp.getString("identifier", "");
		} catch (Exception e) {
		}
	    return strHost;
		}

	/**
	 * Returns 1000 when no application context is set, otherwise the stored value; it returns -1
	 * when nothing was stored or the read throws.
	 */
	public static int getCheckApps() {
		int nRet = -1;
		try {
			if (AppContext.getContext() == null) {
				nRet = 1000;
			} else {
				SharedPreferences sp = AppContext.getContext().getSharedPreferences(
						"UMS_check_apps", 0);
	
				nRet = sp.getInt("check_apps", -1);
			}
		} catch (Exception e) {
		}
		return nRet;
	}
	
	/**
	 * Does nothing when there is no application context; commit writes synchronously.
	 */
	public static void setCheckApps(int nCheckApps) {
		try {
			if (AppContext.getContext() != null) {
				SharedPreferences sp = AppContext.getContext().getSharedPreferences(
						"UMS_check_apps", 0);

		sp.edit().putInt("check_apps", nCheckApps).commit();
			}
		} catch (Exception e) {
		}
	}
	
}
