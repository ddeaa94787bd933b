// Stand-in for the Tiny image compression library (com.zxy.tiny), which no registry serves; it compresses with android.graphics.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile);
}
