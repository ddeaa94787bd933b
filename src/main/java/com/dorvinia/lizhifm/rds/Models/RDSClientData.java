package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

import com.dorvinia.lizhifm.rds.RDStat;
import com.dorvinia.lizhifm.rds.Util.RDSPreferences;

/**
 * The device and app data: in full the first time the app sends it, in short after that; once per process.
 */
public class RDSClientData implements RDSDataInterface {
    public boolean isFull;

    @Override
    public String type() {
        return "client";
    }

    @Override
    public String urlPath() {
        return "/client";
    }

    @Override
    public String dataString(Context context) {
        return isFull ? RDStat.getClientDataString(context) : RDStat.getSimpleClientDataString(context);
    }

    @Override
    public void onNetworkSendFinished(Context context, String content, boolean success) {
        if (success) {
            RDSPreferences.hasPostClientDataInProcess = true;
            if (isFull) {
                RDSPreferences.setHasPostClientDataInApp(context, true);
            }
        }
    }
}
