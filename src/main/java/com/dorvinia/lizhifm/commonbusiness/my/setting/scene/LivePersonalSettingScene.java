/*
 * Pairs one request packet with one response parser for operation 4624 and hands them to
 * SceneReqResp through createRequestPacket and createResponseParser.
 */
package com.dorvinia.lizhifm.commonbusiness.my.setting.scene;

import com.dorvinia.lizhifm.commonbusiness.my.setting.request.LivePersonalSettingRequest;
import com.dorvinia.lizhifm.commonbusiness.my.setting.network.response.LivePersonalSettingResponseScene;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LivePersonalSettingScene extends SceneReqResp {
   /**
    * Each scene owns its own packet and parser, created with the scene and returned by the factory
    * methods below.
    */
   private LivePersonalSettingRequest requestPacket = new LivePersonalSettingRequest();
   private LivePersonalSettingResponseScene responsePacket = new LivePersonalSettingResponseScene();

   public LivePersonalSettingResponseScene getResponseScene() {
      // Casts the superclass result. buildResponse and getResponse both route here, and this call
      // goes to super.buildResponse, so the override below does not recurse.
      return (LivePersonalSettingResponseScene) super.buildResponse();
   }

   @Override
   public com.dorvinia.lizhifm.network.scene.login.ProtoScene buildResponse() {
      return getResponseScene();
   }

   @Override
   public NetResponse getResponse() {
      return getResponseScene();
   }

   @Override
   public int getOP() {
      return 4624;
   }

   @Override
   public String getUri() {
      return null;
   }

   @Override
   protected BaseClientPacket createRequestPacket() {
      return requestPacket;
   }

   @Override
   protected ProtoScene createResponseParser() {
      return responsePacket;
   }

   @Override
   public int reqRespFlag() {
      return 0;
   }

}
