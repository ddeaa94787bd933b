package com.wbtech.cobubclient.preload.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class ImeiTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        JSONArray array = new JSONArray(getDeviceIds());
        setValue(!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array));
        setState(2);
    }

    private List getDeviceIds() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        List deviceIds = new ArrayList();
        if (ActivityCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            deviceIds.add("NOPERMISSION");
        } else {
            try {
                //Multiple SIM cards, get the device id of each slot
                Method method = tm.getClass().getMethod("getDeviceId", int.class);
                for (int i = 0; i <= 2; i++) {
                    String device_id = (String) method.invoke(tm, i);
                    if (!(device_id == null || deviceIds.contains(device_id))) {
                        deviceIds.add(device_id);
                    }
                }

                //multiple SIM cards, back to the IMEI
                Method methodIMEI = tm.getClass().getMethod("getImei", int.class);
                for (int i = 0; i <= 1; i++) {
                    String device_id = (String) methodIMEI.invoke(tm, i);
                    if (!(device_id == null || deviceIds.contains(device_id))) {
                        deviceIds.add(device_id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                deviceIds.add(tm.getDeviceId());
            }

        }
        return deviceIds;
    }
}
