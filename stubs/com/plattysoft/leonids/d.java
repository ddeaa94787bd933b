// Stand-in for the Leonids particle library (com.plattysoft.leonids), which Maven Central does not serve; particles are not drawn.
// The particle system the code keeps as d. It keeps its settings (b speed range, a(float, float) scale range,
// c rotation range, a(long, interpolator) fade-out) and its emission state; a(xs, ys, count) emits, a() stops.
package com.plattysoft.leonids;

import android.view.View;
import android.view.animation.Interpolator;

public class d {
    private final View parent;
    private final int maxParticles;
    private final c[] sources;
    private final long timeToLive;
    private float speedMin;
    private float speedMax;
    private float scaleMin = 1f;
    private float scaleMax = 1f;
    private float rotationMin;
    private float rotationMax;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;
    private int emitted;

    public d(View parent, int maxParticles, c[] sources, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.sources = sources;
        this.timeToLive = timeToLive;
    }

    public d b(float min, float max) {
        speedMin = min;
        speedMax = max;
        return this;
    }

    public d a(float min, float max) {
        scaleMin = min;
        scaleMax = max;
        return this;
    }

    public d c(float min, float max) {
        rotationMin = min;
        rotationMax = max;
        return this;
    }

    public d a(long millis, Interpolator interpolator) {
        fadeOutMillis = millis;
        fadeOutInterpolator = interpolator;
        return this;
    }

    public void a(int[] xs, int[] ys, int count) {
        emitted = Math.min(count, maxParticles);
    }

    public void a() {
        emitted = 0;
    }
}
