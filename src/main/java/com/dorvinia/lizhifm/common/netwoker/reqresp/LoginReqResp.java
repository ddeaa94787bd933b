/*
 * Ties the login request to its response parser for the scene framework: the constructor creates
 * one LoginRequestPacket and one LoginResponse, and the factory overrides return those same
 * instances on every call, so fields set on the packet are what gets written and the parser is
 * reused. The op comes from BaseClientPacket.REQUEST_LOGIN, getUri returns null and reqRespFlag
 * returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.clientpackets.LoginRequestPacket;
import com.dorvinia.lizhifm.network.scene.login.LoginResponse;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * 登录场景。
 */
public class LoginReqResp extends SceneReqResp<LZUserCommonPtlbuf.ResponseLogin> {
    private LoginRequestPacket loginPacket;
    private LoginResponse loginResponse;

    public LoginReqResp() {
        this.loginPacket = new LoginRequestPacket();
        this.loginResponse = new LoginResponse();
    }

    /**
     * 返回协议op
     *
     * @return 协议op
     */
    @Override
    public int getOP() {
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
