package com.wbtech.cobubclient.preload.task;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.cobubclient.device.AndroidIdReader;
import com.wbtech.cobubclient.device.CpuCounter;
import com.wbtech.cobubclient.device.DeviceKeys;
import com.wbtech.cobubclient.device.DeviceSerialReader;
import com.wbtech.cobubclient.device.SystemInfoReader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class DeviceSensorTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        JSONObject object = new JSONObject();
        try {
            object.put(DeviceKeys.lookup(""), AndroidIdReader.getAndroidId());
            object.put(DeviceKeys.lookup(""), DeviceSerialReader.read());
            object.put(DeviceKeys.lookup(""), CpuCounter.getMaxFrequency());
            object.put(DeviceKeys.lookup(""), SystemInfoReader.read());
            object.put(DeviceKeys.lookup(""), hasAccelerometer());
            object.put(DeviceKeys.lookup(""), hasGpsProvider());
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            setValue(!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object));
            setState(2);
        }
    }

    private int hasAccelerometer() {
        SensorManager manager = (SensorManager) AppContext.getContext().getSystemService("");
        if (manager != null) {
            return manager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null ? 1 : 0;
        }
        return 0;
    }

    private int hasGpsProvider() {
        LocationManager manager = (LocationManager) AppContext.getContext().getSystemService("");
        if (manager != null) {
            return manager.getProvider(LocationManager.GPS_PROVIDER) != null ? 1 : 0;
        }
        return 0;
    }
}
