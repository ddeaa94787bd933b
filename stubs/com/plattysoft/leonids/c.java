// Stand-in for the Leonids particle library (com.plattysoft.leonids), which Maven Central does not serve; particles are not drawn.
// The emission point the code keeps as c: the position particles start from.
package com.plattysoft.leonids;

public class c {
    public final float x;
    public final float y;

    public c(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
