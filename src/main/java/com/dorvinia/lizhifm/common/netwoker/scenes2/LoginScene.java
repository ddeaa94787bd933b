package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.clientpackets.LoginRequestPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * 登录场景。
 */
public class LoginScene extends SceneReqResp<LZUserCommonPtlbuf.ResponseLogin> {
    /**
     * The response field below uses its fully qualified name because it shares the simple name
     * LoginScene with this class.
     */
    private LoginRequestPacket loginPacket;
    private com.dorvinia.lizhifm.network.scene.login.LoginScene loginResponse;

    /**
     * Packet and parser are made once here and reused by every create call.
     */
    public LoginScene() {
        this.loginPacket = new LoginRequestPacket();
        this.loginResponse = new com.dorvinia.lizhifm.network.scene.login.LoginScene();
    }

    /**
     * 返回协议op
     *
     * @return 协议op
     */
    @Override
    public int getOP() {
        // The op comes from the shared BaseClientPacket.REQUEST_LOGIN constant rather than a
        // literal.
        return BaseClientPacket.REQUEST_LOGIN;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 构建request请求协议体指令
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return loginPacket;
    }

    /**
     * 构建response返回协议体指令
     */
    @Override
    protected ProtoScene<LZUserCommonPtlbuf.ResponseLogin> createResponseParser() {
        return loginResponse;
    }
}
