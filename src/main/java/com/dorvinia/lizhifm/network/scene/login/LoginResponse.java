/*
 * Parses login reply bytes into the inherited response field and returns its rcode. On bytes that
 * fail to parse, it returns -1 and leaves response as it was.
 */
package com.dorvinia.lizhifm.network.scene.login;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class LoginResponse extends ProtoScene<LZUserCommonPtlbuf.ResponseLogin> {

	@Override
	public int parseResponse(byte[] data) {
		int rcode = -1;
		try {
			this.response = LZUserCommonPtlbuf.ResponseLogin.parseFrom(data);
			rcode = this.response.getRcode();
		} catch (InvalidProtocolBufferException e) {}
		return rcode;
	}

}
