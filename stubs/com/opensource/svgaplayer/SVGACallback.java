// Stand-in for the SVGA player (com.opensource.svgaplayer), which Maven Central does not serve.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
