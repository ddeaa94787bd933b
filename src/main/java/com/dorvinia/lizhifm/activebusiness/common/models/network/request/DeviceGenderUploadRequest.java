/*
 * Builds the protobuf bytes for a device-gender upload in write(). The bytes hold the gender field
 * and the shared request head built by RequestHeaders.buildHead().
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class DeviceGenderUploadRequest extends BaseClientPacket {

    /**
     * Set this before write() is called. If it is never set, it stays at the int default of 0 and
     * 0 is sent.
     */
    public int gender;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestUploadDeviceGender.Builder builder = LZActiveBusinessPtlbuf.RequestUploadDeviceGender.newBuilder();
        builder.setGender(this.gender);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
