/*
 * Holds one volatile screen state code: 0 at construction or after reset, and 1, 2 or 3 set by the
 * enter methods, each of which has a matching predicate.
 */
package com.fentenor;

public class ScreenState {
    // 屏幕状态
    private volatile int state = 0;

    /**
     * Writes are unconditional, so entering the current state again still logs both the before and
     * after values.
     */
    private void setState(int state) {
        AdhocLog.error("RealScreen", "setState -------- before state =  " + this.state);
        this.state = state;
        AdhocLog.error("RealScreen", "setState -------- after state = " + this.state);
    }

    public boolean isStateOne() {
        return this.state == 1;
    }

    public boolean isStateTwo() {
        return this.state == 2;
    }

    public boolean isStateThree() {
        return this.state == 3;
    }

    public void enterStateOne() {
        setState(1);
    }

    public void enterStateThree() {
        setState(3);
    }

    public void enterStateTwo() {
        setState(2);
    }

    public void reset() {
        setState(0);
    }
}
