/*
 * Finds the device's MAC address by trying several sources in order and upper-casing the first
 * usable one. The first source is resolveMac, which reads sysfs address files and then
 * WifiManager, with its result passed through normalizeMac. The next is the wlan0 entry among
 * NetworkInterfaces, and below API 26 the last is the interface named by the wifi.interface system
 * property. A result counts as unusable when it is null or starts with the checked prefix, and if
 * every source fails the result is null.
 */
package com.wbtech.cobubclient.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * helper to get MAC address.
 */
public class MacAddressReader {

	/**
	 * Each fallback runs only when the previous result was null or started with the prefix; on API
	 * 26 and above the third source is skipped and null is returned.
	 */
	public static String getMacAddress2(Context context) {
		String macAddress = normalizeMac(resolveMac(context));

		if (macAddress == null || macAddress.startsWith("")) {
			macAddress = findWlan0Mac(context);
			if (macAddress == null
					|| macAddress.startsWith("")) {
				if (Build.VERSION.SDK_INT < 26) { // below Android 8
					macAddress = getInterfaceMac();
					if (macAddress == null
							|| macAddress
									.startsWith("")) {
						macAddress = null;
					} else {
						macAddress = macAddress.toUpperCase();
					}
				} else {
					macAddress = null;
				}
			} else {
				macAddress = macAddress.toUpperCase();
			}
		} else {
			macAddress = macAddress.toUpperCase();
		}

		return macAddress;
	}

	/**
	 * Strips what the pattern matches and turns an emptied result into null, so a value made only
	 * of matched characters counts as missing.
	 */
	private static String normalizeMac(String macAddress) {
		if (macAddress != null) {
			macAddress = macAddress.replaceAll(
					"", "");
			if (TextUtils.isEmpty(macAddress))
				return null;
			else {
				return macAddress;
			}
		}
		return null;
	}

	/**
	 * Calls SystemProperties.get(key, default) by reflection, so "wlan0" comes back when the
	 * property is unset; any failure returns "".
	 */
	private static String getWifiInterfaceName() {
		String strName = "";
		try {
			Class<?> clazz = Class
					.forName("android.os.SystemProperties");
			Method getInstance = clazz
					.getDeclaredMethod(
							"get", new Class[]{
									String.class,
									String.class
	
							});
			Object obj = clazz.newInstance();
			strName = (String) getInstance
					.invoke(obj,
							new Object[]{
									"wifi.interface",
									"wlan0"
	
							});
			return strName;
		} catch (Throwable e) {
			return strName;
		}
	}

	/**
	 * Returns null when no interface has that name or on an exception, and returns "" when the
	 * interface has no hardware address.
	 */
	private static String getInterfaceMac() {
		String macAddress = null;
		try {
			String interFace = getWifiInterfaceName();
			NetworkInterface nInterface = NetworkInterface
					.getByName(interFace);
			if (null != nInterface) {
				byte[] macBytes = nInterface.getHardwareAddress();
				if (macBytes == null) {
					macAddress = "";
				} else {
					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						res1.append(
								String.format(
										"",
										b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1); // drop the last character
					}
					macAddress = res1.toString();
				}
			}
		} catch (Exception e) {
		}
		return macAddress;
	}

	/**
	 * Uses the first interface named wlan0, ignoring case. Null means none was found or listing
	 * failed; "" means it had no hardware address.
	 */
	private static String findWlan0Mac(Context context) {
		try {
			ArrayList<NetworkInterface> all = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {

					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						return "";
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						res1.append(
								String.format(
										"", b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}

		} catch (Throwable e) {
			return null;
		}
		return null;
	}

	@SuppressLint("MissingPermission")
	private static String resolveMac(Context context) {
		// The wlan0 sysfs file is read first, then a second file, and WifiManager is asked only
		// when both reads fail.
		String macAddress = readMacFile("wlan0");
		if (macAddress == null) {
			macAddress = readMacFile("");
			if (macAddress == null) {
				try {
					WifiManager wifi = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					try {
						WifiInfo info = wifi.getConnectionInfo();
						if (info != null) {
							macAddress = info.getMacAddress();
							// The WifiInfo value is returned unchecked, even if null;
							// getMacAddress2 sends it through normalizeMac either way.
							return macAddress;
						}
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
				// Reached when the WifiManager lookup throws or gives no connection info.
				macAddress = null;
			}
		}

		return macAddress;
	}

	/**
	 * Reads the whole /sys/class/net/<name>/address file in 1024-char chunks and returns null when
	 * it cannot be opened or read.
	 */
	private static String readMacFile(String name) {
		String ret = null;
		try {

			String filePath = "/sys/class/net/" + name
					+ "/address";
			StringBuilder builder = new StringBuilder(1000);
			BufferedReader reader = new BufferedReader(new FileReader(filePath),
					1024);
			int length = 1024;
			char[] buffer = new char[length];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				builder.append(String.valueOf(buffer, 0, read));
			}
			reader.close();
			ret = builder.toString();
		} catch (IOException e) {
		}

		return ret;
	}
}
