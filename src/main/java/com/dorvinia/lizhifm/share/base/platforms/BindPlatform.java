package com.dorvinia.lizhifm.share.base.platforms;

import android.os.Bundle;

/**
 * The server's record of an account bound to a platform, as a bundle (BindPlatformInfo.toBundle).
 */
public interface BindPlatform {
    Bundle getBindData();
}
