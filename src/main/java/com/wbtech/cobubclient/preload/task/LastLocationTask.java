package com.wbtech.cobubclient.preload.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.wbtech.cobubclient.device.DeviceKeys;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Locale;

public class LastLocationTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        setValue(getLastKnownLocationText());
        setState(2);
    }

    private String getLastKnownLocationText() {
        String text = "";
        try {
            LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                text = "null";
                return text;
            }
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return String.format(Locale.CHINA, "", location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getSpeed(), location.getTime());
                }
            }
        } catch (SecurityException e) {
            text = DeviceKeys.lookup("");
            return text;
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
        return text;
    }
}
