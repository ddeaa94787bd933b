package com.wbtech.cobubclient.preload.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.cobubclient.device.DeviceKeys;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import net.vidageek.mirror.dsl.Mirror;

import org.json.JSONObject;

public class BatteryTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JSONObject object = new JSONObject();
                try {
                    object.put(DeviceKeys.lookup(""), intent.getIntExtra(DeviceKeys.lookup(""), 0));
                    object.put(DeviceKeys.lookup(""), intent.getIntExtra(DeviceKeys.lookup(""), 0));
                    object.put(DeviceKeys.lookup(""), intent.getIntExtra(DeviceKeys.lookup(""), 0));
                    object.put(DeviceKeys.lookup(""), intent.getStringExtra(DeviceKeys.lookup("")));
                } catch (Exception e) {
                    LogUtils.debug(e.getMessage());
                } finally {
                    AppContext.getContext().unregisterReceiver(this);
                    setValue(!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object));
                    setState(2);
                }
            }
        };
        // The action name is read from a class field by reflection
        IntentFilter filter = new IntentFilter(new Mirror().on(DeviceKeys.lookup("")).get().field(DeviceKeys.lookup("")).toString());
        AppContext.getContext().registerReceiver(batteryReceiver, filter);
    }
}
