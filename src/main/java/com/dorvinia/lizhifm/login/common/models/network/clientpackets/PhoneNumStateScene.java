/*
 * Serializes a phone-number state query with a type and a usage scene, returning the protobuf
 * bytes.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

//查询手机号状态
public class PhoneNumStateScene extends BaseClientPacket {
    //手机号
    public String phone;
    //类型
    public int type;
    //使用场景
    public int scene;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestPhoneNumState.Builder builder = LZUserCommonPtlbuf.RequestPhoneNumState.newBuilder();
        // Only a null phone is skipped; type and scene are always set, so unassigned ints go out
        // as 0.
        if (phone != null) {
            builder.setPhone(phone);
        }
        builder.setHead(RequestHeaders.buildHead());
        builder.setType(type);
        builder.setScene(scene);
        return builder.build().toByteArray();
    }
}
