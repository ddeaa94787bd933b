/*
 * Reads the active connection from ConnectivityManager and TelephonyManager and reports it as
 * booleans, display strings or an int code. getNetworkType2 is the core: it yields -1 for no
 * connection, -101 for WiFi, and for mobile the raw telephony type. mapNetworkType folds that type
 * into 0 (unknown), 1 (2G), 2 (3G) or 3 (4G). getNetworkGenerationName here and
 * AppInfo.getNetworkTypeName turn the code into labels. Exceptions are logged and replaced by a
 * default value instead of being thrown.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    private static boolean networkFlag = false;

    /**
     * 判断Wifi是否有效
     * 
     * @param applicationContext
     *            应用程序全局Context引用
     * @return Wifi网络是否开启
     */
    public static boolean isWifiConnected(Context applicationContext) {
        // Checks only the type of the active network, not whether it is connected. No active
        // network, or any exception, gives false.
        boolean flag = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                flag = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return flag;
    }

    /**
     * 判断手机网络是否有效
     * 
     * @param applicationContext
     *            应用程序全局Context引用
     * @return 手机网络是否可用
     */
    public static boolean isMobileConnected(Context applicationContext) {
        // Same as isWifiConnected, but checks for the mobile type.
        boolean flag = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                flag = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return flag;
    }

    /**
     * 判断网络是否可用
     * 
     * @param applicationContext
     *            应用程序全局Context引用
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context applicationContext) {
        // True when there is an active network that reports isAvailable. Unlike getNetworkType2,
        // it does not also require isConnected.
        boolean avilable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {

                avilable = true;
                networkInfo.getTypeName();
                networkInfo.getSubtypeName();
            } else {
                avilable = false;
                if (networkInfo != null)
                    networkInfo.getTypeName();
                if (networkInfo != null)
                    networkInfo.getSubtypeName();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return avilable;
    }

    /**
     * 获取网络类型
     * 
     * @param applicationContext
     *            应用程序全局Context引用
     * @return 网络类型的字符串
     */
    public static String getNetworkTypeDetail(Context applicationContext) {
        // Returns null when there is no active network, for types other than WiFi and mobile, and
        // for subtypes not listed below. For example, mobile subtype 13 gives "4G (LTE)".
        String type = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) type = "WIFI";
                else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // NETWORK_TYPE_UNKNOWN 网络类型未知
                    // NETWORK_TYPE_GPRS 联通或移动2g gprs
                    // NETWORK_TYPE_EGDE 联通或移动2g egde
                    // NETWORK_TYPE_CDMA 电信2g
                    // NETWORK_TYPE_1xRTT 电信2g 适用于CDMA网络 CDMA的升级
                    // NETWORK_TYPE_UMTS 联通3g
                    // NETWORK_TYPE_EVDO_0 电信3g 但是传输速度较低
                    // NETWORK_TYPE_EVDO_A 电信3g
                    // NETWORK_TYPE_HSDPA 联通3.5g hsdpa属于联通3.75g
                    // NETWORK_TYPE_HSUPA 联通3.5g
                    // NETWORK_TYPE_HSPA 联通3.5g
                    // NETWORK_TYPE_HSPAP 联通3.75g
                    // NETWORK_TYPE_EVDO_B 电信3g EVDO的升级版 速度比EVDO_0/A快的多
                    // NETWORK_TYPE_LTE 联通4g (准3g到真4g的过度态)
                    // 国内几大电信运营商如下
                    // 移动 ISP：CMCC 运营商代码：46000
                    // 联通 ISP：CU 运营商代码：46001
                    // 电信 ISP:CT 移动区域编码:46003
                    if (networkInfo.getSubtype() == 3) {
                        type = "联通 3G (UMTS)";
                    } else if (networkInfo.getSubtype() == 8) {
                        type = "联通 3G (HSDPA)";
                    } else if (networkInfo.getSubtype() == 1) {
                        type = "联通或移动 2G (GPRS)";
                    } else if (networkInfo.getSubtype() == 2) {
                        type = "联通或移动 2G (EDGE)";
                    } else if (networkInfo.getSubtype() == 4) {
                        type = "电信 2G (CDMA)";
                    } else if (networkInfo.getSubtype() == 7) {
                        type = "电信 2G (1xRTT)";
                    } else if (networkInfo.getSubtype() == 5) {
                        type = "电信 3G (EVDO_0)";
                    } else if (networkInfo.getSubtype() == 6) {
                        type = "电信 3G (EVDO_A)";
                    } else if (networkInfo.getSubtype() == 12) {
                        type = "电信 3G (EVDO_B)";
                    } else if (networkInfo.getSubtype() == 13) {
                        type = "4G (LTE)";
                    } else if (networkInfo.getSubtype() == 14) {
                        type = "? (EHRPD)";
                    } else if (networkInfo.getSubtype() == 10) {
                        type = "? (HSPA)";
                    } else if (networkInfo.getSubtype() == 15) {
                        type = "? (HSPAP)";
                    } else if (networkInfo.getSubtype() == 9) {
                        type = "? (HSUPA)";
                    } else if (networkInfo.getSubtype() == 11) {
                        type = "? (IDEN)";
                    } else if (networkInfo.getSubtype() == 0) {
                        type = "? (UNKOWN)";
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return type;
    }

    /**
     * 获取当前手机运营商的名称
     * 
     * @return 手机运营商名称
     */
    public static String getCarrierName() {
        // Prefers the IMSI, whose first five digits are the country and network code; for example,
        // an IMSI starting 46001 gives 中国联通. If the IMSI is null, the SIM operator code is used,
        // but only when the SIM state is READY. Unmatched codes and any exception keep 未知.
        String carrierName = "未知";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE));
            String IMSI = telephonyManager.getSubscriberId();
            LogUtils.debug("getNetProvider IMSI = %s", IMSI);
            if (IMSI == null) {
                if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                    String operator = telephonyManager.getSimOperator();
                    LogUtils.debug("getNetProvider operator = %s", operator);
                    if (operator != null) {
                        // Exact equality here, because getSimOperator returns just the five-digit
                        // code, while the IMSI below carries more digits and is matched by prefix.
                        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                            carrierName = "中国移动";
                        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                            carrierName = "中国联通";
                        } else if (operator.equals("46003")) {
                            carrierName = "中国电信";
                        }
                    }
                }
            } else {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                    carrierName = "中国移动";
                } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                    carrierName = "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    carrierName = "中国电信";
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return carrierName;
    }

    /**
     * Same mapping as AppInfo.getNetworkTypeName but with Chinese labels: -1 gives 无 and unlisted
     * codes stay 未知.
     */
    public static String getNetworkGenerationName() {
        int type2 = getNetworkType2();
        String pName = "未知";
        if (type2 == -1) {
            pName = "无";
        } else if (type2 == -101) {
            pName = "WiFi";
        } else if (type2 == 1) {
            pName = "2G";
        } else if (type2 == 2) {
            pName = "3G";
        } else if (type2 == 3) {
            pName = "4G";
        } else if (type2 == 0) {
            pName = "未知";
        }
        return pName;
    }

    /**
     * Folds TelephonyManager network types into generation buckets; for example HSPAP becomes 2
     * and LTE becomes 3. Any value not listed, including NETWORK_TYPE_UNKNOWN and types newer than
     * LTE, becomes 0.
     */
    private static int mapNetworkType(int networkType) {
        int ret = 0;
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT: // API 4 \ 2G \ CDMA
        case TelephonyManager.NETWORK_TYPE_IDEN:
            ret = 1;
            break;

        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B: // API 9 \ 3G \ EVDO
        case TelephonyManager.NETWORK_TYPE_EHRPD:// API 11 \ 3G \ EHRPD
        case TelephonyManager.NETWORK_TYPE_HSPAP:// API 11 \ 3G \ HSPAP
            ret = 2;
            break;
        case TelephonyManager.NETWORK_TYPE_LTE: // API 11 \ 4G \ LTE
            ret = 3;
            break;
        // -101 and -1 are the WiFi and no-network markers set by getNetworkType2. They pass
        // through unchanged so callers can still tell them apart from mobile generations.
        case -101:
            ret = -101;
            break;
        case -1:
            ret = -1;
            break;
        default:
            ret = 0;
            break;
        }
        return ret;
    }

    /**
     * @brief 获取当前使用的网络类型 <br>
     *        -1 : 无网络 <br>
     *        -101 : wifi <br>
     *        0 : 未知 <br>
     *        1 : 2g网络 <br>
     *        2 : 3g网络 <br>
     *        3 : 4g网络 <br>
     */
    public static int getNetworkType2() {
        int ret = 0;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The active network must be both available and connected; anything less counts as no
            // network (-1).
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    ret = -101;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    // Raw TelephonyManager type, folded by mapNetworkType on return.
                    ret = telephonyManager.getNetworkType();
                } else {
                    ret = 0;
                }
            } else {
                ret = -1;
            }
        } catch (Exception e) {
            LogUtils.error(e);
            // An exception gives 0, which reads as unknown rather than as no network.
            ret = 0;
        }

        return mapNetworkType(ret);
    }
}
