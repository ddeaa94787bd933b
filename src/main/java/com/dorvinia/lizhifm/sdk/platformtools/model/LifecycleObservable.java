package com.dorvinia.lizhifm.sdk.platformtools.model;

/**
 * The last lifecycle stage of an activity or fragment, told by number: an activity's 1 create, 2 start,
 * 3 resume, 4 pause, 5 stop, 6 destroy; a fragment's 7 attach to 17 detach, 15 being destroy view. Once the
 * owner is destroyed, requests made for it are dropped.
 */
public class LifecycleObservable {
    public static final int ACTIVITY_DESTROY = 6;
    public static final int FRAGMENT_DESTROY_VIEW = 15;

    private volatile int state;

    public void dispatchState(int state) {
        this.state = state;
    }


    public boolean isReleased() {
        return state == ACTIVITY_DESTROY || state >= FRAGMENT_DESTROY_VIEW;
    }

}
