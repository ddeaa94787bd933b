/*
 * Base event handler with an enabled flag, false by default, that RtcEngineManager checks to
 * decide whether to post its events to the main thread.
 */
package com.dorvinia.lizhifm.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

public class RtcListener extends IRtcEngineEventHandler {

    private boolean enabled = false;

    public RtcListener() {
    }

    public RtcListener(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
