/*
 * Parses response bytes into ResponseLiveEmotions, stores it in response, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveEmotionsScene extends ProtoScene {
	
	public LZLiveBusinessPtlbuf.ResponseLiveEmotions response;
	@Override
	public int parseResponse(byte[] data) {
		// Left at -1 on any exception, which is logged at debug level only.
		int ret = -1;
		try {
			response = LZLiveBusinessPtlbuf.ResponseLiveEmotions.parseFrom(data);
			ret = response.getRcode();
		} catch (Exception e) {
			LogUtils.debug(e);
		}
		return ret;
	}
	
}
