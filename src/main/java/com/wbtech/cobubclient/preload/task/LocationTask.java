package com.wbtech.cobubclient.preload.task;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.location.LizhiLocationManager;
import com.dorvinia.lizhifm.location.LizhiLocationManager.LizhiLocation;
import com.dorvinia.lizhifm.location.LizhiLocationManager.LizhiLocationListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class LocationTask extends Task {
    @Override
    public void run() {
        LizhiLocationManager.getInstance().startLocation(true, true, false, 0, locationListener);
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    protected void clearListener() {
        super.clearListener();
        LizhiLocationManager.getInstance().stopLocation(locationListener);
    }

    LizhiLocationListener locationListener = new LizhiLocationListener() {
        @Override
        public void onLocationChanged(LizhiLocation lizhiLocation) {
            LogUtils.debug("LocationTask:" + lizhiLocation);
            if (lizhiLocation != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("lat", lizhiLocation.getLatitude());
                    object.put("lon", lizhiLocation.getLongitude());
                    object.put("address", lizhiLocation.getAddress());
                    object.put("city", lizhiLocation.getCity());
                    object.put("district", lizhiLocation.getDistrict());
                    object.put("", lizhiLocation.getPoiName());
                } catch (Exception e) {
                    LogUtils.debug(e.getMessage());
                } finally {
                    setValue(!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object));
                    setState(2);
                }
            } else {
                setValue("{\"type\":\"null\"}");
                setState(2);
            }
        }

        @Override
        public void onLocationFailed(int code, String info, String province) {
            LogUtils.error("LocationTask: %s , errInfo: %s , errLocationDetail: %s", code, info, province);
            setValue("{\"type\":\"NOPERMISSION\"}");
            setState(2);
        }
    };
}
