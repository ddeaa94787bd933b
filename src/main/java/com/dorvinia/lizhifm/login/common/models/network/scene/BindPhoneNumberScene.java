/*
 * Sends a phone-binding request and, when it succeeds for a logged-in session, records the bound
 * number in the session store. A constructor keeps the caller's values in public fields.
 * getSceneType copies them into the packet built by model and dispatches model with this scene as
 * the ResponseHandle, and onResponse then receives the reply. getCmdId reports model's op, which
 * is 98 from BindPhoneNumberRequest.
 */
package com.dorvinia.lizhifm.login.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.BindPhoneNumberRequest;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import javax.annotation.Nullable;

public class BindPhoneNumberScene extends NetScene<LZUserPtlbuf.ResponseBindPhoneNumber> implements ResponseHandle {
	/**
	 * getSceneType and getCmdId both go through this model rather than through the inherited
	 * reqResp, so the object passed to setReqResp in the constructors is not the one that gets
	 * filled.
	 */
	public BindPhoneNumberRequest model = new BindPhoneNumberRequest();

	public String phoneNumber;
	public String smsCode;
	public String token;
	public String oldPhoneNumber;
	public int verifyDevice;
	public String deviceToken;

	public BindPhoneNumberScene(String phoneNumber, String smsCode, String token) {
		LogUtils.debug("ITRequestBindPhoneNumberScene phoneNumber=%s,smscode=%s,token=%s",
				phoneNumber, smsCode, token);
		this.phoneNumber = phoneNumber;
		this.smsCode = smsCode;
		this.token = token;
		// The three-argument form sends type 0 and leaves oldPhoneNumber and deviceToken null, so
		// the packet's platformToken and platformId go out null.
		this.verifyDevice = 0;
		setReqResp(new BindPhoneNumberRequest());
	}

	public BindPhoneNumberScene(String phoneNumber, String smsCode, String token, @Nullable String oldPhoneNumber, int verifyDevice, @Nullable String deviceToken) {
		LogUtils.debug("ITRequestBindPhoneNumberScene phoneNumber=%s,smscode=%s,token=%s,oldPhoneNumber=%s,verifyDevice=%s",
				phoneNumber, smsCode, token, oldPhoneNumber, verifyDevice);
		this.phoneNumber = phoneNumber;
		this.smsCode = smsCode;
		this.token = token;
		this.oldPhoneNumber = oldPhoneNumber;
		this.verifyDevice = verifyDevice;
		this.deviceToken = deviceToken;
		setReqResp(new BindPhoneNumberRequest());
	}

	@Override
	public int getSceneType() {
		// Each value lands in a packet field with a different name: smsCode goes into countryCode,
		// token into password, oldPhoneNumber into platformToken, verifyDevice into type and
		// deviceToken into platformId.
		com.dorvinia.lizhifm.login.common.models.network.clientpackets.BindPhoneNumberScene request = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.BindPhoneNumberScene) model.buildRequest();
		request.phone = phoneNumber;
		request.countryCode = smsCode;
		request.password = token;
		request.platformToken = oldPhoneNumber;
		request.type = verifyDevice;
		request.platformId = deviceToken;
		return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
		LogUtils.debug("ITRequestBindPhoneNumberScene onResponse errType=%s,errCode=%s", errType, errCode);
		// end runs before the session writes below, so a listener that reads the session
		// synchronously inside end does not yet see the bound number.
		endCallback.end(errType, errCode, errMsg, this);
		if (errType == 0 && itReqResp != null) {
			com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene scene = (com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene) itReqResp.getResponse();
			LZUserPtlbuf.ResponseBindPhoneNumber response = scene.bindPhoneNumberResponse;
			if (response != null) {
				int rcode = response.getRcode();
				LogUtils.debug("ITRequestBindPhoneNumberScene onResponse RCODE=%s", rcode);
				if (rcode == 0) {
					SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
					boolean logined = sessionDB.isLoggedIn();
					// Writes happen only when rcode is 0 and a session is logged in. Key 22 gets
					// 19, keys 12 and 48 both get phoneNumber, and key 2004 gets true. A null
					// response or a non-zero rcode leaves the session untouched.
					if (logined) {
						LogUtils.debug("has session");
						sessionDB.setValue2(22, 19);
						sessionDB.setValue2(12, phoneNumber);
						sessionDB.setValue2(2004, true);
						sessionDB.setValue2(48, phoneNumber);
						LogUtils.debug("ITRequestBindPhoneNumberScene end set ID_TREND_PHONE_HAS_BIND=true");
					}
				}
			}
		}
	}
}
