package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.HumanVoiceUploadPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadHumanVoiceScene;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SceneOp5690 extends SceneReqResp
{
 private HumanVoiceUploadPacket requestPacket = new HumanVoiceUploadPacket();
 private UploadHumanVoiceScene response = new UploadHumanVoiceScene();
 
 /**
  * Both accessors go through typedResponse, so they return the base class's response cast to
  * UploadHumanVoiceScene.
  */
 @Override
 public ProtoScene buildResponse() {
   return typedResponse();
 }

 @Override
 public NetResponse getResponse() {
   return typedResponse();
 }

 @Override
 public int getOP()
 {
   return 5690;
 }

 @Override
 public String getUri()
 {
   return null;
 }

 @Override
 protected BaseClientPacket createRequestPacket()
 {
   return requestPacket;
 }
 
 /**
  * This deliberately uses super.buildResponse. The overridden buildResponse calls this method, so
  * a plain call would never return.
  */
 public UploadHumanVoiceScene typedResponse() {
   return (UploadHumanVoiceScene) super.buildResponse();
 }

 @Override
 protected ProtoScene createResponseParser()
 {
   return response;
 }

 @Override
 public int reqRespFlag()
 {
   return 0;
 }
}
