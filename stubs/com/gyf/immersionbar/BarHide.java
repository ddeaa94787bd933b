// Stand-in for ImmersionBar, whose package com.gyf.immersionbar is only served for AndroidX.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR, FLAG_HIDE_NAVIGATION_BAR, FLAG_HIDE_BAR, FLAG_SHOW_BAR
}
