/*
 * Builds the country-code query: write() puts the shared packet head and the locale string into a
 * RequestLKitPhoneCountryCode protobuf message.
 */
package com.dorvinia.lizhi.lzauthorize.requests;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class PhoneCountryCodeRequest extends BaseClientPacket {

    public String locale;

    @Override
    public byte[] write() {
        LKitPassport.RequestLKitPhoneCountryCode.Builder builder = LKitPassport.RequestLKitPhoneCountryCode.newBuilder();
        builder.setHead(getPbHead());
        // locale must be non-null, because the protobuf setter throws on null.
        builder.setLocale(locale);
        return builder.build().toByteArray();
    }
}
