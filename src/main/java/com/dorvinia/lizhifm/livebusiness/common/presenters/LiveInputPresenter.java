/*
 * Forwards user-info requests and the current live id to a LiveUserInfoModel created in init, and
 * destroys that model on destroy. init must run before requestLiveUserInfo or setLiveId, because
 * both call the model without a null check.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveUserInfoModel;

public class LiveInputPresenter extends BaseMvpPresenter implements LiveInputComponent.IPresenter {

  private LiveInputComponent.IModel model;

  private long liveId;

  @Override public void onDestroy() {
    super.onDestroy();
    if (model != null) {
      model.onDestroy();
    }
  }

  @Override
  public void init(Context context) {
    model = new LiveUserInfoModel();
  }

  /**
   * 请求用户信息
   */
  @Override
  public void requestLiveUserInfo() {
    model.requestLiveUserInfo();
  }

  @Override
  public void setLiveId(long liveId) {
    this.liveId = liveId;
    model.setLiveId(liveId);
  }
}
