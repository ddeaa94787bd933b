/*
 * A Runnable that calls release on its WakeLockHelper, which posts it for a timed release and
 * removes it on each acquire or release.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

final class ReleaseRunnable implements Runnable {
    private final WakeLockHelper owner;

    private ReleaseRunnable(WakeLockHelper owner) {
        this.owner = owner;
    }

    public static Runnable create(WakeLockHelper owner) {
        return new ReleaseRunnable(owner);
    }

    @Override
    public void run() {
        owner.release();
    }
}
