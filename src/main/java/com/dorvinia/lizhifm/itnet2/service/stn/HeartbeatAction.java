package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Action;

/**
 * Action that sends a noop heartbeat on the one connection it was created with.
 */
final class HeartbeatAction implements Action {

    private final LongLinkConnection connection;

    private HeartbeatAction(LongLinkConnection connection) {
        this.connection = connection;
    }

    public static Action create(LongLinkConnection connection) {
        return new HeartbeatAction(connection);
    }

    @Override
    public void run() throws Exception {
        connection.sendNoop();
    }

}
