/*
 * Static helpers that read device and app facts from Android system services: telephony data,
 * build fields, the app's own version and signing digest, home launcher and app store resolution,
 * hidden system properties, process importance and the serving cell. Several of them catch lookup
 * failures, log them and return a default such as "", 0, null, false or an empty list instead of
 * throwing. The only shared state is the cached signature check, which the first isOfficialApp
 * call fills in and every later call reuses. getDnsServers builds on getSystemProperty; the other
 * helpers stand alone.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtils2 {

    /**
     * Cached result of isOfficialApp: null until the first call computes it, then returned
     * unchanged by every later call, since nothing in this class resets it.
     */
    private static Boolean signatureValid;

    /**
     * 获取电话号码
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getLine1Number();
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getSdkVersion() {
        // String form of the API level, for example "23"; callers that need a number must parse
        // it.
        return android.os.Build.VERSION.SDK;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;
        // A blank or null model is replaced by a fixed placeholder, so callers never receive an
        // empty model name.
        if (StringUtils2.isBlankOrNull(model)) {
            model = "lizhiPhone";
        }
        return model;
    }

    /**
     * 获取程序的版本名
     */
    public static String getVersionName(Context context) {
        // Stays "" only when the app's own package cannot be looked up; otherwise the manifest's
        // versionName is returned as is.
        String version = "";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionName;
        } catch (NameNotFoundException e) {
            LogUtils.error(e);
        }

        return version;
    }

    /**
     * 获取程序的版本号
     */
    public static int getVersionCode(Context context) {
        // 0 means the lookup of the app's own package failed.
        int version = 0;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (NameNotFoundException e) {
            LogUtils.error(e);
        }

        return version;
    }

    public static String getSignatureMd5(Context context) {
        String result = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // Only the first signing certificate is digested, through DigestUtils.digestBytes. Any
            // exception, including an absent or empty signatures array, is logged and turns into a
            // null result.
            result = DigestUtils.digestBytes(pi.signatures[0].toByteArray());
            LogUtils.debug("sign md5 is %s", result);
        } catch (Exception e) {
            LogUtils.error(e);
            result = null;
        }

        return result;
    }

    public static boolean isOfficialApp(Context context) {
        // The check runs once; it works from whatever getSignatureMd5 returns, and a null digest
        // simply matches nothing and gives false.
        if (signatureValid == null) {
            String md5 = getSignatureMd5(context);
            // && binds tighter than ||, so each digest counts only together with its own package
            // name. For example, a digest from the last pair under the first package name gives
            // false.
            if (("9ae28d0d672e7a7ea570d11508206313".equals(md5) ||
                    "271d184c94be49c78976f52c3f012afb".equals(md5)) &&
                    context.getPackageName().equals("com.dorvinia.lizhifm")
                    ||
                    "8e1ff28995f6e5f7090744bafb91e5e5".equals(md5) &&
                            context.getPackageName().equals("com.zentezo.nuomici")
                    ||
                    "5fc8030a0e0fe05bfcf44731ad4da003".equals(md5) &&
                            context.getPackageName().equals("com.zentezo.pplive")) {
                signatureValid = true;
            } else {
                signatureValid = false;
            }
        }
        return signatureValid;
    }

    public static boolean isDefaultLauncherNotMiui() {
        boolean b = false;
        // Devices whose Build.DEVICE starts with "mx" or "MX" get false without the package
        // manager being asked.
        if (!Build.DEVICE.startsWith("mx") && !Build.DEVICE.startsWith("MX")) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Finds the activity that answers the home intent; the method returns true only when
            // that activity's package name is non-null and does not contain "miui".
            ResolveInfo resolveInfo = AppContext.getContext().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                LogUtils.error("resolve home packagename: " +
                        resolveInfo.activityInfo.packageName + ", DEVICE: " + Build.DEVICE);
                if (resolveInfo.activityInfo.packageName != null
                        && !resolveInfo.activityInfo.packageName.contains("miui")) {
                    b = true;
                }
            }
        }
        return b;
    }

    public static String getChannel() {
        return ChannelUtils.Holder.getChannel();
    }

    public static boolean isMarketAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + AppContext.getPackageName()));
        ResolveInfo resolveInfo = AppContext.getContext().getPackageManager()
                .resolveActivity(intent, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            return true;
        }
        return false;
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = AppContext.getContext().getPackageManager();

        try {
            // A missing package raises NameNotFoundException, which is swallowed so that the
            // method falls through to false.
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Returns the value of the named system property from the hidden android.os.SystemProperties class.
     *
     * @param property Such as "net.dns1".
     * @return The value of the property or null if it could not be read.
     */
    public static final String getSystemProperty(String property) {
        String value = null;
        try {
            // The class is reached by reflection because it is hidden from the public SDK. invoke
            // receives clazz as its receiver, which is ignored for the static get(String).
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});
            value = (String) method.invoke(clazz, property);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return value;
    }

    /**
     * Returns the list of active DNS servers from the android.os.SystemProperties class.
     *
     * @return List of DNS servers used by the device.
     */
    public static List<String> getDnsServers() {
        // The list holds at most two entries, dns1 before dns2. A property that
        // StringUtils2.isEmpty reports as empty is left out, so the list may be empty.
        List<String> dnsServers = new ArrayList<String>();

        String dns1 = getSystemProperty("net.dns1");
        String dns2 = getSystemProperty("net.dns2");

        if (!StringUtils2.isEmpty(dns1)) {
            dnsServers.add(dns1);
        }

        if (!StringUtils2.isEmpty(dns2)) {
            dnsServers.add(dns2);
        }

        return dnsServers;
    }

    /**
     * Whether this process is the foreground one, that is an activity of the app is on screen.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager or a null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The entry for this process is found by pid. Only IMPORTANCE_FOREGROUND counts,
                // so a visible or foreground-service importance returns false.
                if (info.pid == pid) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * The serving cell as "operator,area,cell" (mcc+mnc, then lac and cid on GSM/UMTS/LTE, or
     * network id and base station id on CDMA); "" without a cell or without location permission.
     */
    public static String getCellInfo(Context context) {
        // Only SecurityException is caught. The fields are joined with commas: for example,
        // operator "12345", area 4123 and cell 8021 give "12345,4123,8021". A null location or any
        // other CellLocation subtype falls through to "".
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = telManager == null ? null : telManager.getCellLocation();
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsm = (GsmCellLocation) location;
                return telManager.getNetworkOperator() + "," + gsm.getLac() + "," + gsm.getCid();
            }
            if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdma = (CdmaCellLocation) location;
                return telManager.getNetworkOperator() + "," + cdma.getNetworkId() + "," + cdma.getBaseStationId();
            }
        } catch (SecurityException e) {
            LogUtils.error(e);
        }
        return "";
    }
}
