// Stand-in for the China Telecom one-tap login SDK (cn.com.chinatelecom), which no registry serves; it never signs in by itself.
// No operator network answers here, so each request reports a failure result.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static final String NOT_AVAILABLE = "{\"result\":-1,\"msg\":\"China Telecom login is not available\"}";

    private TraceLogger logger;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.logger = logger;
    }

    public void requestPreCode(Object settings, ResultListener listener) {
        report("requestPreCode", listener);
    }

    public void requestNetworkAuth(String accessCode, Object settings, ResultListener listener) {
        report("requestNetworkAuth", listener);
    }

    private void report(String what, ResultListener listener) {
        if (logger != null) {
            logger.info("CtAuth", what + " " + NOT_AVAILABLE);
        }
        if (listener != null) {
            listener.onResult(NOT_AVAILABLE);
        }
    }
}
