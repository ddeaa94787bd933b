/*
 * Reads device, network, screen and location values once, in the constructor, and keeps them in
 * public fields. toJson and toMap then turn those fields into request data. toJson writes empty or
 * null strings as "" and includes os, conn and carrier. toMap passes the raw field values and
 * leaves os, conn and carrier out. The values are a snapshot taken at construction, and because
 * the fields are public, callers can overwrite any of them before serializing.
 */
package com.dorvinia.lizhifm.model.sk;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ad.PlayLoginDialogHelper;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ad.WebViewUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.sdk.platformtools.model.IpInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDeviceInfo {
    public String imei;//设备串号
    public String idfa;// 机器ID,android可不填
    public String openUDID;
    public String android_id;// android的ANDROID_ID
    public String mac;// MAC地址
    public String ip;//在线用户IP
    public double lon;// 设备当前经度
    public double lat;//设备当前纬度
    public int conn;// 网络类型
    public int carrier;// 运营商
    public String density;// 屏幕密度
    public int os;// 操作系统
    public String osv;// 操作系统版本号
    public String term;//设备的型号
    public String ua;// 浏览器UA
    public String cell;

    public int screenWidth;// 屏幕宽度
    public int screenHeight;//屏幕高度
    public int browserWidth;// 浏览器宽度
    public int browserHeight;//浏览器高度
    public int color;// 色深


    public AdDeviceInfo() {
        // The display density float becomes text, so a density of 2.75f is stored as "2.75".
        density = String.valueOf(AppContext.getContext().getResources().getDisplayMetrics().density);
        os = PlayLoginDialogHelper.getOsType();
        osv = DeviceUtils.getOsVersion();
        // One IpInfo result supplies ip, lon and lat, so all three come from the same lookup. Its
        // fields are read without a null check, so the call must return an object.
        IpInfo ipInfo = PlatformHttpUtils.getIpInfo(false, AppConfig.getInstance().myIpUrl);
        ip = ipInfo.ip;
        lon = ipInfo.lon;
        lat = ipInfo.lat;
        conn = PlayLoginDialogHelper.getNetworkType();
        carrier = PlayLoginDialogHelper.getCarrier();
        imei = DeviceUtils.getImei(AppContext.getContext());
        mac = DeviceUtils.getMacAddress(AppContext.getContext());
        // idfa and openUDID are set to empty strings rather than left null, which is why toJson
        // writes them without the emptiness check used for the other strings.
        idfa = "";
        openUDID = "";
        term = DeviceUtils2.getDeviceModel();
        ua = WebViewUtils.getInstance().getUserAgent();
        cell = DeviceUtils2.getCellInfo(AppContext.getContext());
        screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
        // The browser size reuses the screen size calls, so browserWidth equals screenWidth and
        // browserHeight equals screenHeight unless a caller changes them later.
        browserWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        browserHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
        android_id = DeviceUtils.getAndroidId(AppContext.getContext());
        // Colour depth is a fixed 32 on every device; nothing is queried for it.
        color = 32;
    }

    /**
     * Each string that StringUtils2.isEmpty reports as empty is written as "", so those keys are
     * always present. android_id is put without that check, and a null value given to
     * JSONObject.put removes the key, so "androidId" is absent when android_id is null.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("density", StringUtils2.isEmpty(density) ? "" : density);
            object.put("os", os);
            object.put("osv", StringUtils2.isEmpty(osv) ? "" : osv);
            object.put("ip", StringUtils2.isEmpty(ip) ? "" : ip);
            object.put("lon", lon);
            object.put("lat", lat);
            object.put("conn", conn);
            object.put("carrier", carrier);
            object.put("imei", StringUtils2.isEmpty(imei) ? "" : imei);
            object.put("mac", StringUtils2.isEmpty(mac) ? "" : mac);
            object.put("idfa", idfa);
            object.put("openUDID", openUDID);
            object.put("term", StringUtils2.isEmpty(term) ? "" : term);
            object.put("ua", StringUtils2.isEmpty(ua) ? "" : ua);
            object.put("cell", StringUtils2.isEmpty(cell) ? "" : cell);
            object.put("screenWidth", screenWidth);
            object.put("screenHeight", screenHeight);
            object.put("browserWidth", browserWidth);
            object.put("browserHeight", browserHeight);
            object.put("androidId", android_id);
            object.put("color", color);

        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // The text is returned even after an exception, so it may hold only the keys written
        // before the failing put.
        return object.toString();
    }


    /**
     * Keys match toJson's names, including "androidId" for android_id, but values are raw. Null
     * strings stay null, and numbers are boxed.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("density", density);
        params.put("osv", osv);
        params.put("ip", ip);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("idfa", idfa);
        params.put("openUDID", openUDID);
        params.put("term", term);
        params.put("ua", ua);
        params.put("cell", cell);
        params.put("screenWidth", screenWidth);
        params.put("screenHeight", screenHeight);
        params.put("browserWidth", browserWidth);
        params.put("browserHeight", browserHeight);
        params.put("androidId", android_id);
        params.put("color", color);
        return params;
    }
}
