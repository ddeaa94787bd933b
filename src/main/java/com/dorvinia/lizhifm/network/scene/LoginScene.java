/*
 * Sends a login request and records the session on success. The request carries the account, the
 * password, a device string, salt bytes, network, client type, login flag and optional
 * bind-platform data. getSceneType copies these into the LoginRequestPacket held by the base
 * scene's req/resp, and getCmdId returns the fixed REQUEST_LOGIN command. On errType 0 with result
 * code 0, onResponse logs the user id in on the session store, writes the account, password,
 * session key and cookie into numbered session entries, and saves the user id to the config store.
 * The end callback runs on every outcome.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.common.netwoker.reqresp.LoginReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.clientpackets.LoginRequestPacket;
import com.dorvinia.lizhifm.network.scene.login.LoginResponse;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class LoginScene extends NetScene<LZUserCommonPtlbuf.ResponseLogin>
        implements ResponseHandle {
    private int clientType;
    private BindPlatformInfo extraParams;
    private int loginFlag;
    public String mail;
    private int network;
    public String password;
    public String deviceId;
    private byte[] salt;

    public LoginScene(String mail, String password, String deviceid, byte[] salt, int network, BindPlatformInfo extraParams, int loginFlag, int clientType) {
        this.mail = mail;
        this.password = password;
        this.deviceId = deviceid;
        this.salt = salt;
        this.network = network;
        this.extraParams = extraParams;
        this.loginFlag = loginFlag;
        this.clientType = clientType;
        // Registering the req/resp with the base scene lets getSceneType and dispatch reach it
        // through getReqResp.
        setReqResp(new LoginReqResp());
        LogUtils.debug("ITLoginScene mail=%s,network=%s", new Object[]{mail, Integer.valueOf(network)});
    }

    @Override
    public int getSceneType() {
        LoginRequestPacket loginRequestPacket = (LoginRequestPacket) getReqResp().getRequest();
        loginRequestPacket.account = this.mail;
        loginRequestPacket.password = this.password;
        loginRequestPacket.verifyCode = this.deviceId;
        loginRequestPacket.payload = this.salt;
        loginRequestPacket.clientType = this.network;
        loginRequestPacket.versionId = this.clientType;
        loginRequestPacket.sourceId = this.loginFlag;
        // Without bind-platform data, the platform field of the packet is left unset.
        if (this.extraParams != null) {
            loginRequestPacket.platform = this.extraParams.toProto();
        }
        return dispatch(getReqResp(), this);
    }

    @Override
    public int getCmdId() {
        return BaseClientPacket.REQUEST_LOGIN;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITLoginScene onResponse errType=%s,errCode=%s", new Object[]{Integer.valueOf(errType), Integer.valueOf(errCode)});
        LogUtils.error("ITLoginScene onResponse Thread =%s", new Object[]{Thread.currentThread().getName()});
        if ((errType == 0) && (reqResp != null)) {
            // The reply is read from the reqResp argument passed to this method.
            LZUserCommonPtlbuf.ResponseLogin response = ((LoginResponse) reqResp.getResponse()).response;
            if ((response != null) && (response.hasRcode()) && (response.getRcode() == 0)) {
                SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                // Logging in comes first, so the session entries written below belong to the new
                // user id.
                sessionDBHelper.login(response.getUserId());
                // These default to the values the caller supplied. When the reply has a network
                // field, they are replaced by the server's mail and password, and the network
                // value goes to entry 22.
                String mail = this.mail;
                String password = this.password;
                if (response.hasNetwork()) {
                    sessionDBHelper.setValue2(22, Integer.valueOf(response.getNetwork()));
                    mail = response.getMail();
                    password = response.getPassword();
                    LogUtils.debug("ITLoginScene onResponse mail=%s", new Object[]{mail});
                }
                sessionDBHelper.setValue2(12, mail);
                // A failure to store the password is only logged; the session key, cookie and user
                // id are still written.
                try {
                    sessionDBHelper.setValue2(11, password);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                if (response.hasSessionKey()) {
                    sessionDBHelper.setValue2(14, response.getSessionKey());
                }
                if (response.hasCookie()) {
                    // The cookie is passed through toHex from its raw bytes, while the session key
                    // above is stored as the reply's string.
                    sessionDBHelper.setValue2(15, DigestUtils.toHex(response.getCookieBytes().toByteArray()));
                }
                // The user id also goes to the config store, which is separate from the session
                // store written above.
                SessionDbHolder.getConfigDb().setValue2(16, Long.valueOf(response.getUserId()));
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
