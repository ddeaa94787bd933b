// Stand-in for the Tencent X5 web view (com.tencent.smtt), which no registry serves; it hands on to android.webkit.
// The X5 core is the platform's own web view here, so it is ready at once and nothing is downloaded.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean coreInited;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        coreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void setTbsListener(TbsListener listener) {
    }
}
