// Stand-in for the Zhima identity certification SDK (com.zmxy), which no registry serves; it never certifies by itself.
package com.zmxy;

public interface ZMCertificationListener {
    void onFinish(boolean canSkipBack, boolean isOpen, int code);
}
