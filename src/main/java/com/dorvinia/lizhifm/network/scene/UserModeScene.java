/*
 * Sends a mode, a target id and a value in a delete-trend-message request, then removes rows from
 * local trend-share storage. On errType 0 or 4 with a non-null packet, MODE_ADD deletes rows by
 * the message id in value, and any other mode deletes the logged-in user's rows. The reply
 * content, including its result code, is not checked.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.UserModeReqResp;
import com.dorvinia.lizhifm.network.request.DeleteTrendMessageRequest;

public class UserModeScene extends NetScene implements ResponseHandle
{
  /**
   * These values are sent as the messageType. onResponse compares mode only against MODE_ADD, so
   * MODE_REMOVE and any other number take the same branch.
   */
  public static int MODE_ADD = 1;

  public static int MODE_REMOVE = 2;
  public UserModeReqResp request;
  public int mode;
  public long targetId;
  public long value;

  public UserModeScene(int mode, long targetId, long value)
  {
    this.request = new UserModeReqResp();

    this.mode = mode;this.targetId = targetId;this.value = value;
  }

  @Override
  public int getSceneType()
  {
    // The mode becomes the messageType, the target id becomes the trendId, and the value becomes
    // the messageId.
    DeleteTrendMessageRequest tmq = (DeleteTrendMessageRequest)this.request.getRequest();
    tmq.messageType = this.mode;
    tmq.trendId = this.targetId;
    tmq.messageId = this.value;
    return dispatch(this.request, this);
  }

  @Override
  public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp)
  {
    if ((errType == 0) || (errType == 4))
      if (reqResp != null)
      {
        // A value of 1 for mode deletes only the rows whose message id equals value.
        if (this.mode == MODE_ADD)
        {
          AppDbManager.getInstance().getDatabase().getTrendShareStorage().deleteByMsgId(this.value);
        }
        else
        {
          // The uid is read at response time, so the rows removed belong to whoever is logged in
          // then.
          long id = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
          AppDbManager.getInstance().getDatabase().getTrendShareStorage().deleteBySession(id);
        }
      }this.endCallback.end(errType, errCode, errMsg, this);
  }

  @Override
  public int getCmdId()
  {
    return this.request.getOP();
  }
}
