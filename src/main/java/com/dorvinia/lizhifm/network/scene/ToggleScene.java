/*
 * Sends one boolean flag in a promo-image-dialog request and reports the outcome without reading
 * the reply. The flag also chooses the timeout: 8000 ms when true, and the base timeout when
 * false. onResponse logs the packet and the error values and passes them to the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.PromoImageDialogReqResp;
import com.dorvinia.lizhifm.network.request.PromoImageDialogRequest;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ToggleScene extends NetScene
  implements ResponseHandle
{
  public boolean enabled;
  /**
   * The field initializer creates this before the constructor body runs, so it is never null.
   */
  public PromoImageDialogReqResp request = new PromoImageDialogReqResp();

  public ToggleScene(boolean enabled)
  {
    this.enabled = enabled;
  }

  @Override
  public int getSceneType()
  {
    PromoImageDialogRequest promoImageDialogRequest = (PromoImageDialogRequest)this.request.getRequest();
    promoImageDialogRequest.showDialog = enabled;
    return dispatch(this.request, this);
  }

  @Override
  public long getTimeout()
  {
    // For example, new ToggleScene(true) waits up to 8000 ms, while new ToggleScene(false) uses
    // the base scene's timeout.
    return this.enabled ? 8000L : super.getTimeout();
  }

  @Override
  public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp)
  {
    LogUtils.debug("onResponse errType=%s,errCode=%s,errMsg=%s,packet=%s", new Object[] { Integer.valueOf(errType), Integer.valueOf(errCode), errMsg, reqResp });
    this.endCallback.end(errType, errCode, errMsg, this);
  }

  @Override
  public int getCmdId()
  {
    return this.request.getOP();
  }
}
