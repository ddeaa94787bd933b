/*
 * Builds the protobuf head attached to requests from static fields, many initialised from AppInfo,
 * plus the logged-in session. Each buildHead call takes a fresh seq from UniqueIdGenerator and
 * refreshes uid and token from the session database when logged in. Only non-empty string fields
 * are copied into the builder. The setters change shared static fields, so their values appear in
 * every head built afterwards.
 */
package com.dorvinia.lizhifm.itnet;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class RequestHeaders {
    private static int clientType = AppInfo.buildNumber;
    private static String deviceId = "";
    private static String channelId = AppInfo.channelId;
    private static String appVersion = AppInfo.versionName;
    private static int platform = 0;
    private static int deviceType = 0;
    private static String extra = "";
    private static String sessionToken = null;
    private static long sessionUserId = -1;
    private static String subChannel = null;

    public static LZModelsPtlbuf.head buildHead() {
        LZModelsPtlbuf.head.Builder headBuilder = LZModelsPtlbuf.head.newBuilder();
        long seq = UniqueIdGenerator.nextId();
        int flavor = 1;

        // Flavor is 0 for the official app and 1 otherwise.
        if (DeviceUtils2.isOfficialApp(AppContext.getContext())) {
            flavor = 0;
        } else {
            flavor = 1;
        }

        Long uid = null;

        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        // When logged in, uid and token are read fresh and cached in the static fields. When not
        // logged in, uid stays null but a token set earlier is still sent.
        if (null != helper && helper.isLoggedIn()) {
            uid = helper.getUid();
            sessionUserId = uid;
            sessionToken = helper.getValueOrDefault(14, "");
        }
        // deviceId is filled from DeviceUtils2.getChannel only while it is empty, so a value from
        // setDeviceId takes precedence.
        if (StringUtils2.isEmpty(deviceId)) {
            deviceId = DeviceUtils2.getChannel();
        }

        headBuilder.setPlatform(platform);
        headBuilder.setDeviceType(deviceType);
        headBuilder.setClientType(clientType);
        headBuilder.setSeq(seq);
        headBuilder.setFlavor(flavor);
        // Null or empty strings are skipped, leaving those proto fields unset rather than sending
        // empty values.
        if (!StringUtils2.isEmpty(deviceId)) {
            headBuilder.setDeviceId(deviceId);
        }
        if (!StringUtils2.isEmpty(channelId)) {
            headBuilder.setChannelId(channelId);
        }
        if (!StringUtils2.isEmpty(appVersion)) {
            headBuilder.setAppVersion(appVersion);
        }
        if (!StringUtils2.isEmpty(extra)) {
            headBuilder.setExtra(extra);
        }

        if (null != uid) {
            headBuilder.setUid(uid);
        }
        if (!StringUtils2.isEmpty(sessionToken)) {
            headBuilder.setSessionToken(sessionToken);
        }

        if (!StringUtils2.isEmpty(subChannel)) {
            headBuilder.setSubChannel(subChannel);
        }

        return headBuilder.build();
    }

    public static void setPlatform(int platform) {
        RequestHeaders.platform = platform;
    }

    public static void setSessionUserId(long id) {
        RequestHeaders.sessionUserId = id;
    }

    public static void setDeviceId(String deviceId) {
        RequestHeaders.deviceId = deviceId;
    }

    public static void setDeviceType(int deviceType) {
        RequestHeaders.deviceType = deviceType;
    }

    /**
     * A token set here is replaced on the next buildHead if a session is logged in.
     */
    public static void setSessionToken(String token) {
        RequestHeaders.sessionToken = token;
    }
}
