package com.dorvinia.lizhifm.common.base.holder.misc;

/**
 * Carries no data; instances differ only by identity.
 */
public class EmptyPayload {
    //no fields
}
