/*
 * Carries one connection and one unpacked result so that, when run, the pair is handed to
 * LongLinkConnection.dispatchResult; create returns it typed only as a Runnable.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

final class DispatchRunnable implements Runnable {

    private final LongLinkConnection connection;
    private final StnCallback.UnpackResult result;

    private DispatchRunnable(LongLinkConnection connection, StnCallback.UnpackResult result) {
        this.connection = connection;
        this.result = result;
    }

    public static Runnable create(LongLinkConnection connection, StnCallback.UnpackResult result) {
        return new DispatchRunnable(connection, result);
    }

    @Override
    public void run() {
        LongLinkConnection.dispatchResult(connection, result);
    }

}
