/*
 * Builds a check-apps request from the version string given to the constructor, dispatches it
 * through the base scene, and decodes the reply when the transport reports success. When the
 * reply's result code is 0, its optional fields are read with fallback defaults and passed to
 * startTask, along with the app list and the sm config. getSceneType fills the request, so it must
 * run before any response can arrive. Every path through onResponse ends with endCallback.end.
 */
package com.dorvinia.lizhifm.network.scene;

import com.google.protobuf.ProtocolStringList;
import com.dorvinia.lizhifm.cobubclient.CobubClientAgentUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.CheckAppsReqResp;
import com.dorvinia.lizhifm.network.request.CheckAppsRequest;
import com.dorvinia.lizhifm.network.response.CheckAppsResponse;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CheckAppsScene extends NetScene implements ResponseHandle
{
  private String soVersion;
  public CheckAppsReqResp request;

  public CheckAppsScene(String soVersion)
  {
    this.request = new CheckAppsReqResp();
    this.soVersion = soVersion;
  }

  @Override
  public int getSceneType()
  {
    ((CheckAppsRequest)this.request.getRequest()).packageNames = this.soVersion;
    LogUtils.error("ITCheckAppsScene dispatch soVersion = %s", new Object[] { this.soVersion });
    return dispatch(this.request, this);
  }

  @Override
  public int getCmdId()
  {
    return this.request.getOP();
  }

  @Override
  public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp)
  {
    LogUtils.error("ITCheckAppsScene onResponse errType=%s,errCode=%s ,errMsg=%s", new Object[] { Integer.valueOf(errType), Integer.valueOf(errCode), errMsg });
    // Only errType 0 with a non-null packet is decoded, and the decoding goes through
    // buildResponse on the stored request. Every other outcome goes straight to the callback.
    if ((errType == 0) && (reqResp != null)) {
      LZUserCommonPtlbuf.ResponseCheckApps responseCheckApps = ((CheckAppsResponse)this.request.buildResponse()).responseCheckApps;
      if ((responseCheckApps != null) && (responseCheckApps.hasRcode())) {
        LogUtils.error("ITCheckAppsScene onResponse Rcode=%s", new Object[] { Integer.valueOf(responseCheckApps.getRcode()) });
        // Only result code 0 does any work; any other code falls out of the switch and only the
        // callback runs.
        switch (responseCheckApps.getRcode()) {
        case 0:
          // These are the defaults when the reply omits a field: keyVersion 4, key null, respCode
          // 1 and count 0. For example, a reply carrying only an rcode of 0 and a key leads to
          // startTask(1, 4, key, list, 0, ...).
          int keyVersion = 4;
          String key = null;
          int respCode = 1;
          int count = 0;
          if (responseCheckApps.hasKeyVersion()) {
            keyVersion = responseCheckApps.getKeyVersion();
          }if (responseCheckApps.hasKey()) {
            key = responseCheckApps.getKey();
          }if (responseCheckApps.hasRespCode()) {
            respCode = responseCheckApps.getRespCode();
          }if (responseCheckApps.hasCount()) {
            count = responseCheckApps.getCount();
          }ProtocolStringList list = responseCheckApps.getCheckAppsList();
          LogUtils.debug("ITCheckAppsScene respCode = %d, keyVersion = %d, key = %s, count = %d", new Object[] { Integer.valueOf(respCode), Integer.valueOf(keyVersion), key, Integer.valueOf(count) });
          CobubClientAgentUtil.startTask(respCode, keyVersion, key, list, count, "EVNET_DEVICE_INFO_UPLOAD", responseCheckApps.getSmConfig());
        }
      }
    }
    // This runs for transport errors and non-zero result codes as well, so the caller is always
    // notified.
    this.endCallback.end(errType, errCode, errMsg, this);
  }
}
