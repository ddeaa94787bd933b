// Stand-in for the Tiny image compression library (com.zxy.tiny), which no registry serves; it compresses with android.graphics.
// The setting the code keeps as com.zxy.tiny.core.f: b is the longest side, in pixels, a compressed image may keep.
package com.zxy.tiny.core;

public class f {
    public static int b = 1280;
}
