/*
 * Generic response packet whose response field holds one parsed protobuf Lite message, filled by
 * subclasses.
 */
package com.dorvinia.lizhifm.network.scene.login;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.itnet.network.ResponsePacket;

@Deprecated
public abstract class ProtoScene<T extends GeneratedMessageLite> extends ResponsePacket {

    public T response;

}
