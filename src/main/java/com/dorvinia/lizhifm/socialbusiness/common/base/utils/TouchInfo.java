/*
 * Captures a point and the wall-clock time of capture, from a touch event or a view's position,
 * and measures straight-line distance between points.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.view.MotionEvent;
import android.view.View;

public class TouchInfo {
    public final float x, y;
    public final long eventTime;

    public TouchInfo(MotionEvent event) {
        this.x = event.getX();
        this.y = event.getY();
        // Capture time comes from System.currentTimeMillis, not from the event's own timestamp.
        this.eventTime = System.currentTimeMillis();
    }

    public TouchInfo(View v) {
        this.x = v.getX();
        this.y = v.getY();
        this.eventTime = System.currentTimeMillis();
    }

    public float distanceTo(TouchInfo other) {
        return distanceToPoint(other.x, other.y);
    }

    public float distanceToPoint(float x, float y) {
        float dx = this.x - x;
        float dy = this.y - y;
        // Euclidean distance: from (0,0) to (3,4) gives sqrt(9+16) = 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TouchInfo{");
        sb.append("x=").append(this.x);
        sb.append(", y=").append(this.y);
        sb.append(", eventTime=").append(this.eventTime);
        sb.append('}');
        return sb.toString();
    }
}
