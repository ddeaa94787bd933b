// Stand-in for the Zhima identity certification SDK (com.zmxy), which no registry serves; it never certifies by itself.
// The certification entry the code keeps as com.zmxy.a: a() gives it, a(listener) sets the listener, and
// a(activity, bizNo, merchantId, extra) starts a certification, which ends at once as not done.
package com.zmxy;

import android.app.Activity;

import java.util.Map;

public class a {
    public static final int CODE_NOT_AVAILABLE = -1;

    private ZMCertificationListener listener;

    public static a a() {
        return new a();
    }

    public void a(ZMCertificationListener listener) {
        this.listener = listener;
    }

    public void a(Activity activity, String bizNo, String merchantId, Map<String, String> extra) {
        if (listener != null) {
            listener.onFinish(true, false, CODE_NOT_AVAILABLE);
        }
    }
}
