/*
 * Ties a HumanVoiceUploadPacket request and an UploadHumanVoiceResponse parser to operation 5690.
 * It also narrows the response type: buildResponse and getResponse both route through
 * typedResponse, which casts what the base class builds. Unlike most siblings here, reqRespFlag
 * returns 0.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.HumanVoiceUploadPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadHumanVoiceResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UploadHumanVoiceReqResp extends SceneReqResp
{
 /**
  * Made once per instance and returned on each createRequestPacket call, so its contents carry
  * over between calls.
  */
 private HumanVoiceUploadPacket requestPacket = new HumanVoiceUploadPacket();
 private UploadHumanVoiceResponse response = new UploadHumanVoiceResponse();
 
 /**
  * Both accessors go through typedResponse, so they return the base class's response cast to
  * UploadHumanVoiceResponse.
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
 
 public UploadHumanVoiceResponse typedResponse() {
   // Must call super.buildResponse, not buildResponse, because this class's buildResponse calls
   // typedResponse and would recurse without end. The cast throws ClassCastException if the base
   // returns any type other than UploadHumanVoiceResponse.
   return (UploadHumanVoiceResponse) super.buildResponse();
 }

 @Override
 protected ProtoScene createResponseParser()
 {
   return response;
 }

 @Override
 public int reqRespFlag()
 {
   // Returns 0, where most sibling request classes shown return 1.
   return 0;
 }
}
