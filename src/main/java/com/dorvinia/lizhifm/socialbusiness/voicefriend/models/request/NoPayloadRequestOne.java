/*
 * A packet with no body, whose write returns a new empty byte array on each call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 不需要请求参数的场景
 */
public class NoPayloadRequestOne extends BaseClientPacket {
    @Override
    public byte[] write() {
        return new byte[0];
    }
}
