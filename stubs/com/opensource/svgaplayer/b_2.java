// Stand-in for the SVGA player (com.opensource.svgaplayer), which Maven Central does not serve.
// The loader the code keeps as b_2; only its release, h(), is called, and it holds nothing to release.
package com.opensource.svgaplayer;

public class b_2 {
    public void h() {
    }
}
