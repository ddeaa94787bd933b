package com.wbtech.cobubclient.preload.task;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class ActivationTask extends Task {

    @Override
    public String getKey() {
        return "spsmsdscsbtusssbsms9susbsmsgsh";
    }

    @Override
    public void run() {
        SharedPreferences sharedPreferences
                = AppContext.getContext().getSharedPreferences("activation", 0);
        // A missing flag reads as true, so only the first run for this preferences file reports
        // "true".
        if (sharedPreferences.getBoolean("first_activation", true)) {
            setValue("true");
            // Any run after the flag is saved reports "false".
            sharedPreferences.edit().putBoolean("first_activation", false).apply();
        } else {
            setValue("false");
        }

        setState(Task.STATE_INIT_FINISH);
    }

}
