// Stand-in for the Zhima identity certification SDK (com.zmxy), which no registry serves; it never certifies by itself.
// The certification entry ZMCertification: getInstance() gives it, setZMCertificationListener(listener) sets the listener,
// and startCertification(activity, bizNo, merchantId, extra) starts a certification, which ends at once as not done.
package com.zmxy;

import android.app.Activity;

import java.util.Map;

public class ZMCertification {
    public static final int CODE_NOT_AVAILABLE = -1;

    private ZMCertificationListener listener;

    public static ZMCertification getInstance() {
        return new ZMCertification();
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, Map<String, String> extra) {
        if (listener != null) {
            listener.onFinish(true, false, CODE_NOT_AVAILABLE);
        }
    }
}
