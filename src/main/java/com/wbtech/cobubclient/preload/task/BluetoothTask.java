/*
 * Reads whether the device has Bluetooth and whether it is on, and stores the answer as the task's
 * value.
 */
package com.wbtech.cobubclient.preload.task;

import android.bluetooth.BluetoothAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** Whether the device has Bluetooth and it is on: 1 on, 0 off, -1 none. */
public class BluetoothTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter() is null on a device without Bluetooth, which gives -1; otherwise
            // the value is 1 when enabled and 0 when not.
            setValue(adapter == null ? "-1" : adapter.isEnabled() ? "1" : "0");
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the task is marked finished even when the read throws and
            // no value was set.
            setState(STATE_INIT_FINISH);
        }
    }
}
