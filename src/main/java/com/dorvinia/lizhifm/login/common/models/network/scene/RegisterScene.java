/*
 * Registers an account and, on success, seeds the local session and the host app's account state
 * with the returned identity. getSceneType copies the constructor values plus the device id into
 * the packet built by model and dispatches model. onResponse reads model's parsed reply and the
 * login type echoed in the request packet. Any transport success then queues a SyncScene, posts an
 * EmptyMarker and sends an AdhocABTestLabelScene, whatever the rcode.
 */
package com.dorvinia.lizhifm.login.common.models.network.scene;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.holder.flag.EmptyMarker;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.netwoker.scenes.AdhocABTestLabelScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.RegisterRequest;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import org.greenrobot.eventbus.EventBus;

/**
 * Fills a RegisterScene from the constructor arguments and sends it. On a zero rcode it
 * writes the session store and the host account state.
 */
public class RegisterScene extends NetScene implements ResponseHandle {
	public RegisterRequest model = new RegisterRequest();
	public String mail;
	public String password;
	public String name;
	public ByteString encryptedPassword;
	public int accountType;
	public int loginType;
	public BindPlatformInfo network;
	public String smsCode;
	public String token;
	public String encryptedStr;

	/**
	 * flag stays 0 unless the eleven-argument constructor sets it; getSceneType sends it as the
	 * packet's channel.
	 */
	public int flag;

	public RegisterScene(String mail, String password, String name, ByteString encryptedPassword, int accountType, int loginType, BindPlatformInfo network, String smsCode, String token, String encryptedStr) {
		this.mail = mail;
		this.password = password;
		this.name = name;
		this.encryptedPassword = encryptedPassword;
		this.accountType = accountType;
		this.loginType = loginType;
		this.network = network;
		this.smsCode = smsCode;
		this.token = token;
		this.encryptedStr = encryptedStr;
		// The password appears in this log only as "***".
		LogUtils.debug("ITRegisterScene mail=%s,password=%s,name=%s,network=%s,smsCode=%s,token=%s,encryptStr=%s",
				mail, "***", name, loginType, smsCode, token, encryptedStr);
	}

    public RegisterScene(String mail, String password, String name, ByteString encryptedPassword, int accountType, int loginType, BindPlatformInfo network, String smsCode, String token, String encryptedStr, int flag) {
        this(mail, password, name, encryptedPassword, accountType, loginType, network, smsCode, token, encryptedStr);
        this.flag = flag;
    }

    @Override
	public int getSceneType() {
		// Packet field names differ from the scene's: mail goes to phone, password to countryCode,
		// encryptedPassword to avatar, accountType to gender, loginType to age, smsCode to
		// platformName, token to password and encryptedStr to inviteCode.
		com.dorvinia.lizhifm.login.common.models.network.clientpackets.RegisterScene request = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.RegisterScene) model.buildRequest();
		request.phone = mail;
		request.countryCode = password;
		request.nickname = name;
		request.avatar = encryptedPassword;
		request.gender = accountType;
		request.age = loginType;
		request.platform = network;
		request.platformName = smsCode;
		request.password = token;
		request.inviteCode = encryptedStr;
		request.deviceId = com.dorvinia.lizhifm.network.NetworkState.getDeviceId();
        request.channel = flag;
		return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
		LogUtils.error("ITRegisterScene onResponse errType=%s,errCode=%s", errType, errCode);
		if (errType == 0 && itReqResp != null) {
			// The reply comes from model.buildResponse(), not from itReqResp.getResponse();
			// itReqResp only has to be non-null and supply the request packet.
			com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene responseScene = (com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene) model.buildResponse();
			LZUserCommonPtlbuf.ResponseRegister response = responseScene.registerResponse;
			if (response != null && response.hasRcode()) {
				int rcode = response.getRcode();
				if (rcode == 0) {
					SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
					if (response.hasUserId()) {
						// login runs here and again at the end of this block, each time only when
						// a user id is present.
						sessionDB.login(response.getUserId());
					}

					// Types 33 and 34 store the mail returned by the server under key 12; any
					// other type stores the mail passed in.
					if (loginType == 33 || loginType == 34) {
						sessionDB.setValue2(12, response.getMail());
					} else {
							sessionDB.setValue2(12, mail);
					}

					// the request carries the login type in this field
					int platformType = ((com.dorvinia.lizhifm.login.common.models.network.clientpackets.RegisterScene) itReqResp.getRequest()).age;
					// Worked cases for key 11: type 5 stores password unchanged; type 0, 19 or -1
					// commits last_login_mail and stores the digest; type 33 stores
					// response.getPassword().
					try {
						SharedPreferences prefs = AppPrefs.defaultPrefs();
						// Any positive type except 19, 33 and 34 stores the password field as
						// given; 33 and 34 store the server's password.
						// Otherwise the digest is stored and the mail is committed synchronously
						// as last_login_mail. Exceptions are logged, and the writes below still
						// run.
						if (platformType > 0 && platformType != 19 && platformType != 33 && platformType != 34) {
							sessionDB.setValue2(11, password);
						} else if (platformType != 33 && platformType != 34) {
							prefs.edit().putString("last_login_mail", mail).commit();
							sessionDB.setValue2(11, DigestUtils.digestString(password));
						} else {
							sessionDB.setValue2(11, response.getPassword());
						}
					} catch (Exception e) {
						LogUtils.error(e);
					}
					// A session key is stored both under key 14 and in the host's account info. A
					// user id goes to the host account, the player and the logger.
					if (response.hasSessionKey()) {
						sessionDB.setValue2(14, response.getSessionKey());
						ServiceLocator.HostServices.hostModule.getAccinfo().setSession(response.getSessionKey());
					}
					if (response.hasUserId()) {
						ServiceLocator.HostServices.hostModule.getAccinfo().setUid(response.getUserId());
						ServiceLocator.HostServices.hostModule.resetPlayerUid(response.getUserId());
						LzLogger.setUserId(response.getUserId());
					}
					if (response.hasCookie()) {
						// The cookie bytes are stored under key 15 as a hex string.
						sessionDB.setValue2(15, DigestUtils.toHex(response.getCookie().toByteArray()));
					}

					// Key 22 is written only for a positive type, with 33 and 34 folded into 19.
					// For example, 34 stores 19, 7 stores 7, and 0 writes nothing.
					if (platformType > 0) {

						switch (platformType) {
							case 33:
							case 34:
								platformType = 19;
								break;
						}
						sessionDB.setValue2(22, platformType);
					}

					if (response.hasUserId()) {
						SessionDbHolder.getSessionDb().setValue2(16, response.getUserId());
						sessionDB.login(response.getUserId());
					}

 				}

			}

			// From here on the code runs for every transport success, including a non-zero rcode
			// or a missing response. The SyncScene(2) send is queued on ThreadUtils.MainHandler
			// rather than run inline.
			ThreadUtils.MainHandler.post(new Runnable() {
				@Override
				public void run() {
					NetworkState.getNetCore().send(new SyncScene(2));
				}
			});
			EventBus.getDefault().post(new EmptyMarker());
			AdhocABTestLabelScene adhocABTestLabelScene = new AdhocABTestLabelScene();
			// The label request is skipped when no net core is available.
			if (NetworkState.getNetCore() != null) {
				NetworkState.getNetCore().send(adhocABTestLabelScene);
			}
		}
		// end runs last and on every path, after all session writes.
		endCallback.end(errType, errCode, errMsg, this);
	}
}
