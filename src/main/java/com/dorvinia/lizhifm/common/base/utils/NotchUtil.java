/*
 * Detects a display notch with checks for each vendor and returns a notch height in pixels.
 * getNotchHeight tries OPPO, vivo, Huawei and Xiaomi in that order, and the first match wins. OPPO
 * uses a package-manager system feature, vivo and Huawei call hidden platform classes through
 * reflection, and Xiaomi reads a system property through reflection. The height is the status bar
 * height in every case except vivo (a fixed 27 dp) and Huawei (the height the device reports); an
 * exception also falls back to the status bar height.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class NotchUtil {

    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            if (hasOppoNotch(context)) {
                notchHeight = getStatusBarHeight(context);
            } else if (hasVivoNotch(context)) {
                notchHeight = ScreenUtils.dpToPx(context, 27.0F);
            } else if (hasHuaweiNotch(context)) {
                int[] notchSize = getHuaweiNotchSize(context);
                // Index 1 holds the height. If the reflective call fails, getHuaweiNotchSize
                // returns {0, 0} and the height is 0.
                notchHeight = notchSize[1];
            } else if (hasXiaomiNotch(context)) {
                //小米刘海屏默认高度与status_bar_height一致
                notchHeight = getStatusBarHeight(context);
            } else {
                // A device with no detected notch still gets the status bar height, so callers
                // cannot use this result to test for a notch.
                notchHeight = getStatusBarHeight(context);
            }
        } catch (Exception e) {
            LzLogger.error(e);
            notchHeight = getStatusBarHeight(context);
        }
        return notchHeight;
    }

    /**
     * 判断是该有刘海
     */
    public static boolean hasNotch(Context context) {
        try {
            // Stops at the first check that returns true. An exception from any check gives false.
            if (hasOppoNotch(context) || hasVivoNotch(context) || hasHuaweiNotch(context) || hasXiaomiNotch(context)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 判断OPPO是否有刘海
     */
    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断vivo是否有刘海
     */
    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Other devices don't have this class, so ClassNotFoundException is swallowed silently
            // and the result stays false.
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = ftFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            // Only the first method with this name is invoked, and it is called
                            // with the flag 0x20. The Class argument stands in for the receiver,
                            // which a static method ignores.
                            ret = (boolean)method.invoke(ftFeature, 0x00000020);
                            break;
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取statusBar的高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            height = 0;
        }
        return height;
    }

    /**
     * 判断华为是否有刘海
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any failure, including a missing class, prints the trace and leaves the result
            // false.
            ret = (boolean)get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

   /**
    * 判断小米是否有刘海
    */
    public static boolean hasXiaomiNotch(Context context) {
        int result = 0;
        // Devices from other makers skip the lookup; result stays 0, so they return false.
        if (isXiaomi()) {
            try {
                /**
                 * getInt(String, int)
                 * 第一个参数为 属性名称
                 * 第二个参数为 默认值
                 */
                ClassLoader classLoader = context.getClassLoader();
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String("ro.miui.notch");
                valueArgs[1] = new Integer(0);
                // Reads ro.miui.notch with a default of 0, and the returned Integer is unboxed.
                result = (Integer)get.invoke(SystemProperties, valueArgs);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Only the value 1 counts as a notch; 0 and other values return false.
        return result == 1;
    }

    //是否为xiaomi
    public static boolean isXiaomi() {
        // Locale.ROOT keeps the upper-casing independent of the device locale, which could
        // otherwise change letters such as i.
        return "XIAOMI".equals(Build.MANUFACTURER.toUpperCase(Locale.ROOT));
    }

    /**
     * 获取华为刘海的尺寸
     */
    public static int[] getHuaweiNotchSize(Context context) {
        // {0, 0} is returned when anything is thrown, since even Throwable is caught.
        int[] result = new int[] {0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            result = (int[])get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (Exception e) {

        } catch (Throwable e) {

        }
        return result;
    }
}
