/*
 * Builds URLs for three logging endpoints by appending device, app, platform and user query
 * parameters to base addresses that can be changed. The two upload builders also hash the file's
 * contents and append a debug flag taken from the config's current mode. The command-check builder
 * appends a timestamp from the caller instead. A failure is logged and returned as an empty
 * string, so callers must treat "" as failure.
 */
package com.dorvinia.lizhifm.lzlogan.upload;

import android.os.Build;
import android.text.TextUtils;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.lzlogan.utils.DeviceInfo;
import com.dorvinia.lizhifm.lzlogan.utils.Md5Util;

import java.io.File;
import java.io.IOException;

/**
 * 用于构造上传链接
 */
public final class UploadUrlBuilder {

    /**
     * These base addresses are public and mutable, and each builder reads the current value at
     * call time.
     */
    public static String logUploadUrl = "https://logs.example/log_upload";

    public static String thirdUploadUrl = "https://logs.example/log_third_upload";

    public static String checkLogCmdUrl = "https://logs.example/check_log_cmd";

    public static String buildLogUploadUrl(File file, String tag) {
        String url = "";
        try {
            // The file's MD5 is computed inside this expression, so an unreadable file throws
            // IOException and yields "" rather than a URL without md5. An empty configured app key
            // falls back to "Acme".
            url = logUploadUrl + "?deviceId=" + LzLogger.getDeviceId() + "&phoneModel=" + DeviceInfo.getPhoneModel() +
                        "&appVer=" + DeviceInfo.getAppVersion() + "&systemVer=" + Build.VERSION.RELEASE + "&platform=android" +
                        "&appKey=" + (TextUtils.isEmpty(LzLogger.getConfig().getLoganAppKey()) ? "Acme" :
                        LzLogger.getConfig().getLoganAppKey())
                        + "&md5=" +
                        Md5Util.getFileMd5(file);
            // With current mode true the URL ends "&md5=<hash>&debug=1", otherwise "&debug=0". The
            // tag argument is not used in this method.
            url = LzLogger.getConfig().getCurrentMode() ? url + "&debug=1" : url + "&debug=0";
        } catch (IOException e) {
            LzLogger.error(e.toString());
            url = "";
        }
        return url;
    }

    public static String buildThirdUploadUrl(File file, String tag) {
        String url = "";
        try {
            // Unlike the log upload URL, this one adds the file name, user id and tag, and leaves
            // out phoneModel.
            url = thirdUploadUrl + "?deviceId=" + LzLogger.getDeviceId() + "&name=" + file.getName() + "&userId=" +
                    LzLogger.getUserId() +
                            "&tag=" + tag + "&appVer=" + DeviceInfo.getAppVersion()
                            + "&systemVer=" + Build.VERSION.RELEASE + "&platform=android" +
                            "&appKey=" + (TextUtils.isEmpty(LzLogger.getConfig().getLoganAppKey()) ? "Acme" :
                            LzLogger.getConfig()
                            .getLoganAppKey()) + "&md5=" + Md5Util.getFileMd5(file);
            url = LzLogger.getConfig().getCurrentMode() ? url + "&debug=1" : url + "&debug=0";
        } catch (IOException e) {
           LzLogger.error(e.toString());
           url = "";
        }
        return url;
    }

    /**
     * requestTime is appended as its decimal string, so 1000 becomes "&timestamp=1000". No file is
     * read and no debug flag is added.
     */
    public static String buildCheckLogCmdUrl(long requestTime) {
        String url = "";
        try {
            url = checkLogCmdUrl +
                            "?deviceId=" + LzLogger.getDeviceId() + "&userId=" + LzLogger.getUserId() + "&platform=android" +
                            "&appKey=" + (TextUtils.isEmpty(LzLogger.getConfig().getLoganAppKey()) ? "Acme" :
                            LzLogger.getConfig().getLoganAppKey())
                            + "&appVer=" + DeviceInfo.getAppVersion() +
                            "&timestamp=" + String.valueOf(requestTime);
        } catch (Exception e) {
           // Any exception is caught here, not just IOException.
           LzLogger.error(e.toString());
           url = "";
        }
        return url;
    }
}
