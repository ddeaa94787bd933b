package com.dorvinia.lizhifm.itnet2.remote;

/**
 * Asked by the ITNet service to authenticate the long link.
 */
public interface IAuthHandler {
    void doAuth();
}
