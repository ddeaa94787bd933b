/*
 * Carries one RongIMClient connection status in a public field set by the constructor.
 */
package com.dorvinia.lizhifm.common.base.holder.chat;

import io.rong.imlib.RongIMClient;

public class ConnectionStatusHolder {
    public ConnectionStatusHolder(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
    }
    public RongIMClient.ConnectionStatusListener.ConnectionStatus status;
}
