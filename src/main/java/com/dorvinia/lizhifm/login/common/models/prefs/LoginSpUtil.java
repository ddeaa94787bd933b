/*
 * Stores the last login's type, avatar, name and account in the "login_information" preferences
 * file. Per-flow SMS code strings and a first-open timestamp live in the app's default preferences
 * file instead. Every login getter and setter catches and logs its exceptions, so callers never
 * see a failure, but the SMS and timestamp accessors do no catching. saveLoginInfo is the combined
 * writer. clearLoginInfo wipes only the login file and leaves the SMS keys and the timestamp in
 * place.
 */
package com.dorvinia.lizhifm.login.common.models.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LoginSpUtil {

    /**
     * Looks up the app's default preferences file by the name AppContext supplies. Only
     * getFirstOpenTime uses this helper; the SMS accessors repeat the same lookup inline.
     */
    private static SharedPreferences getPrefs() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0);
    }

    public static void saveLoginType(Context context, int type) {
        try {
            // apply() queues the disk write asynchronously, so a later read in this process sees
            // the new value, but a crash before the flush can lose it.
            AppPrefs.prefs("login_information", 0).edit().putInt("loginType", type).apply();
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
    }

    public static int getLoginType(Context context) {
        // Stays 0 if the read throws, and 0 is also returned when no type was ever saved;
        // getLoginTypeCode treats 0 like any unknown value.
        int type = 0;
        try {
            type = AppPrefs.prefs("login_information", 0).getInt("loginType", 0);
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
        return type;
    }

    public static void saveLoginAvatar(Context context, String avatar) {
        try {
            AppPrefs.prefs("login_information", 0).edit().putString("loginAvatar", avatar).apply();
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
    }

    public static String getLoginAvatar(Context context) {
        // If the read throws, this null is returned, but a missing key yields the empty string, so
        // callers may get either null or "".
        String avatar = null;
        try {
            avatar = AppPrefs.prefs("login_information", 0).getString("loginAvatar", "");
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
        return avatar;
    }

    public static void saveLoginName(Context context, String name) {
        try {
            AppPrefs.prefs("login_information", 0).edit().putString("loginName", name).apply();
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
    }

    public static String getLoginName(Context context) {
        // Same contract as the avatar getter: null only when the read throws, and empty when
        // nothing was saved.
        String name = null;
        try {
            name = AppPrefs.prefs("login_information", 0).getString("loginName", "");
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
        return name;
    }

    public static void saveLoginAccount(Context context, String account) {
        try {
            AppPrefs.prefs("login_information", 0).edit().putString("loginAccount", account).apply();
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
    }

    public static String getLoginAccount(Context context) {
        // Null on an exception, and the empty string when no account was ever stored.
        String account = null;
        try {
            account = AppPrefs.prefs("login_information", 0).getString("loginAccount", "");
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
        return account;
    }

    public static int getLoginTypeCode() {
        // Starts at 19, so a stored type of 0 (nothing saved) or anything outside 1 to 5 falls
        // through the switch and gets the same code as type 1.
        int code = 19;
        // Fixed translation of the stored type: 1 gives 19, 2 gives 22, 3 gives 24, 4 gives 1 and
        // 5 gives 0. For example, a saved type 4 returns 1.
        switch (getLoginType(AppContext.getContext())) {
            case 1:
                code = 19;
                break;
            case 2:
                code = 22;
                break;
            case 3:
                code = 24;
                break;
            case 4:
                code = 1;
                break;
            case 5:
                code = 0;
                break;
        }

        return code;
    }

    public static void saveLoginInfo(Context context, int type, String url, String name, String account) {
        LogUtils.debug("LoginSPUtil saveLoginInfo type=%s , url=%s , name=%s , account=%s ", type, url, name, account);
        // The type is always written, but each string below is written only when it is not blank,
        // so a blank argument keeps the old stored value. For example, saveLoginInfo(ctx, 3, "",
        // "n", null) sets the type to 3 and the name to "n" and leaves the earlier avatar and
        // account as they were.
        saveLoginType(context, type);

        if (!StringUtils2.isBlankOrNull(url)) {
            saveLoginAvatar(context, url);
        }
        if (!StringUtils2.isBlankOrNull(name)) {
            saveLoginName(context, name);
        }
        if (!StringUtils2.isBlankOrNull(account)) {
            saveLoginAccount(context, account);
        }
    }

    public static void clearLoginInfo(Context context) {
        try {
            // Removes every key in the login file only. The SMS code keys and first_open_time are
            // in the default file and are kept.
            AppPrefs.prefs("login_information", 0).edit().clear().apply();
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
    }

    /**
     * 从设置手机号进入
     */
    public static String getSmsCodeFromOriginalPhone() {
        // None of the SMS accessors catch exceptions, unlike the login ones. A key that was never
        // written reads back as the empty string.
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getString("sms_code_request_from_orignal_phone", "");
    }

    public static void saveSmsCodeFromOriginalPhone(String code) {
        // commit() writes synchronously on the calling thread, unlike the apply() used for login
        // data, so the value is on disk when this returns.
        AppPrefs.prefs(AppContext.getPreferencesName(), 0).edit().putString("sms_code_request_from_orignal_phone", code).commit();
    }

    /**
     * 从忘记密码进入
     */
    public static String getSmsCodeFromForgetPassword() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getString("sms_code_request_from_forget_password", "");
    }

    public static void saveSmsCodeFromForgetPassword(String code) {
        AppPrefs.prefs(AppContext.getPreferencesName(), 0).edit().putString("sms_code_request_from_forget_password", code).commit();
    }

    /**
     * 从手机注册进入
     */
    public static String getSmsCodeFromPhoneRegister() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getString("sms_code_request_from_phone_register", "");
    }

    public static void saveSmsCodeFromPhoneRegister(String code) {
        AppPrefs.prefs(AppContext.getPreferencesName(), 0).edit().putString("sms_code_request_from_phone_register", code).commit();
    }

    /**
     * 从换绑手机号进入
     */
    public static String getSmsCodeFromChangePhone() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getString("sms_code_request_from_change_phone", "");
    }

    public static void saveSmsCodeFromChangePhone(String code) {
        AppPrefs.prefs(AppContext.getPreferencesName(), 0).edit().putString("sms_code_request_from_change_phone", code).commit();
    }

    public static String getSmsCodeFromDefault() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getString("sms_code_request_from_default", "");
    }

    public static void saveSmsCodeFromDefault(String code) {
        AppPrefs.prefs(AppContext.getPreferencesName(), 0).edit().putString("sms_code_request_from_default", code).commit();
    }

    public static long getFirstOpenTime() {
        // Returns 0 when the timestamp key has never been written.
        return getPrefs().getLong("first_open_time",0L);
    }
}
