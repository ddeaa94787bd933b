// Stand-in for the Tiny image compression library (com.zxy.tiny), which no registry serves; it compresses with android.graphics.
// The helper the code keeps as com.zxy.tiny.core.n: a(path) is the file's size in bytes, 0 when it is missing.
package com.zxy.tiny.core;

import java.io.File;

public class n {
    public static long a(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
