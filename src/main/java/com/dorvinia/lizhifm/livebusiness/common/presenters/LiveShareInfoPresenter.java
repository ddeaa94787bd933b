/*
 * Requests share info for a live room and hands the converted LiveShareInfoBean to the view. The
 * model is created in init. Until init runs, and for ids of 0 or below, requestShareInfo does
 * nothing. onDestroy cancels any pending request before destroying the model.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveShareInfoModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveShareInfoPresenter extends BaseMvpPresenter implements LiveShareInfoComponent.IPresenter {

  private LiveShareInfoComponent.IView view;

  private LiveShareInfoComponent.IModel model;

  public LiveShareInfoPresenter(LiveShareInfoComponent.IView view) {
    this.view = view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (model != null) {
      // The pending request is cancelled first, so a late response is not delivered after the
      // model is destroyed.
      model.cancelLastRequest();
      model.onDestroy();
    }
  }

  @Override
  public void init(Context context) {
    model = new LiveShareInfoModel();
  }

  @Override
  public void requestShareInfo(long liveId) {
    // Ids of 0 or below are rejected. So are calls made before init has created the model.
    if (liveId <= 0 || model == null) {
      return;
    }
    model.getLiveShareInfo(liveId)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveShareInfo>(this) {
          @Override
          public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveShareInfo responseLiveShareInfo) {
            // A response without share info leaves the view uncalled, so no callback arrives for
            // that request.
            if (responseLiveShareInfo.hasShareInfo()) {
              LiveShareInfoBean from = LiveShareInfoBean.from(responseLiveShareInfo.getShareInfo());
              view.callBackLiveShareInfo(from);
            }
          }
        });
  }
}
