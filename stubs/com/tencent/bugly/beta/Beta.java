// Stand-in for the Bugly upgrade SDK (com.tencent.bugly), which no registry serves; no crash or patch server is reached.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static BetaPatchListener betaPatchListener;

    public static void installTinker() {
    }
}
