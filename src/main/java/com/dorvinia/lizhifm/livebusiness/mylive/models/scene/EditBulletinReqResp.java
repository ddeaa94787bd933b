/*
 * Sets up an edit-bulletin exchange on SceneReqResp. An EditBulletinScene request and an
 * EditBulletinResponse parser are made once in the constructor and returned by the factory
 * overrides. buildResponse and getResponse both route through getResponseScene, so either call
 * yields the base result narrowed to EditBulletinResponse.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.EditBulletinScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.EditBulletinResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class EditBulletinReqResp extends SceneReqResp {
    private EditBulletinScene request;
    private EditBulletinResponse response;

    public EditBulletinReqResp() {
        super();
        request = new EditBulletinScene();
        response = new EditBulletinResponse();
    }

    @Override
    public int getOP() {
        return 4620;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    public EditBulletinResponse getResponseScene() {
        // This calls super.buildResponse() on purpose. The buildResponse override above calls this
        // method, so an unqualified call would recurse until StackOverflowError. A base result of
        // another type throws ClassCastException.
        return (EditBulletinResponse) super.buildResponse();
    }
}
