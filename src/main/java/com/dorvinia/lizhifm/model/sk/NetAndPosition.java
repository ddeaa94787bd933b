/*
 * Captures the address and coordinates from one IpInfo lookup, plus the network type and carrier,
 * when constructed. toJson writes all five values and replaces an empty or null ip with "". toMap
 * carries only ip, lon and lat.
 */
package com.dorvinia.lizhifm.model.sk;

import com.dorvinia.lizhifm.core.component.shadowlesskick.ad.PlayLoginDialogHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.sdk.platformtools.model.IpInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetAndPosition {
    public String ip;//在线用户IP
    public double lon;// 设备当前经度
    public double lat;//设备当前纬度
    public int conn;// 网络类型
    public int carrier;// 运营商
    public NetAndPosition() {
        // ipInfo is read without a null check, so the lookup must return an object.
        IpInfo ipInfo = PlatformHttpUtils.getIpInfo(false, AppConfig.getInstance().myIpUrl);
        ip = ipInfo.ip;
        lon = ipInfo.lon;
        lat = ipInfo.lat;
        conn = PlayLoginDialogHelper.getNetworkType();
        carrier = PlayLoginDialogHelper.getCarrier();
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("ip", StringUtils2.isEmpty(ip) ? "" : ip);
            object.put("lon", lon);
            object.put("lat", lat);
            object.put("conn", conn);
            object.put("carrier", carrier);

        } catch (JSONException e) {
            // A non-finite lon or lat makes put throw. The remaining keys are then skipped and the
            // partial JSON is still returned.
            LogUtils.error(e);
        }
        return object.toString();
    }


    /**
     * conn and carrier are left out of the map, and a null ip is stored as null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("ip", ip);
        params.put("lon", lon);
        params.put("lat", lat);
        return params;
    }
}
