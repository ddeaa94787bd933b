package com.dorvinia.lizhifm.itnet.network;

/**
 * Result of a scene's security check before a repeated dispatch.
 */
public enum MultiDispatchState {
    EUnchecked, EOk, EFailed
}
