/*
 * Serializes a live personal-setting request: write puts the common request head and the operation
 * from setting into the protobuf message and returns its bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.my.setting.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 直播个人设置请求包
 */
public class LivePersonalSettingRequest extends BaseClientPacket {

   /**
    * Must be assigned before write; if it is never set, it stays 0.
    */
   public int setting;

   @Override
   public byte[] write() {
      LZLiveBusinessPtlbuf.RequestLivePersonalSetting.Builder builder = LZLiveBusinessPtlbuf.RequestLivePersonalSetting.newBuilder();
      builder.setHead(RequestHeaders.buildHead());
      builder.setOperation(setting);
      return builder.build().toByteArray();
   }

}
