/*
 * Single-method callback that hands a PushEntry to its implementer.
 */
package com.dorvinia.lizhifm.pushsdk.interfaces;

import com.dorvinia.lizhifm.pushsdk.model.PushEntry;

public interface PushUpdateTokenToServerInterface {
    void updateTokenToServerCallBack(PushEntry pushEntry);
}
