/*
 * Sends the live personal-setting operation as a network scene and passes the parsed reply to an
 * RxJava observer through BaseModel.subscribe. It also keeps a last-known on/off state in
 * AppPreferences. Each subscription hands the previous scene to cancelScene before creating and
 * sending a new one.
 */
package com.dorvinia.lizhifm.commonbusiness.my.setting.model;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.commonbusiness.my.component.PrivacyComponent;
import com.dorvinia.lizhifm.commonbusiness.my.setting.network.operation.LivePersonalSettingOperationScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.util.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * 隐私设置Model
 */
public class PrivacySettingModel extends BaseModel implements PrivacyComponent.IModel {

   /**
    * The most recently created scene, kept so that the next request can cancel it first.
    */
   private LivePersonalSettingOperationScene liveSettingRequest;

   @Override
   public void requestLivePersonalSetting(final int operation,
                                          BaseObserver<LZLiveBusinessPtlbuf.ResponseLivePersonalSetting> observer) {
      subscribe(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLivePersonalSetting>() {
         @Override
         public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLivePersonalSetting> e)
                 throws Exception {
            // On the first request this is still null.
            cancelScene(liveSettingRequest);
            liveSettingRequest = new LivePersonalSettingOperationScene(operation);
            // The listener is registered before send so that it is in place when the reply comes,
            // and it removes itself after its first end callback, whatever the outcome.
            NetworkManager.getInstance().getNetworkClient()
                    .addNetSceneEndListener(4624, new SceneLifeCycle(liveSettingRequest,PrivacySettingModel.this) {

                       @Override
                       public void end(int errType, int errCode, String errMsg, NetScene scene) {
                          super.end(errType, errCode, errMsg, scene);
                          // Success needs errType 0 or 4, errCode under 246, and a non-null
                          // response that has an rcode. For example, errType 0, errCode 0 and a
                          // response carrying an rcode emits that response and completes, while
                          // errType 0 with errCode 246 goes to onError.
                          if ((errType == 0 || errType == 4)
                                  && errCode < 246) {
                             LZLiveBusinessPtlbuf.ResponseLivePersonalSetting substance =
                                     ((LivePersonalSettingOperationScene) scene).reqResp.getResponseScene().response;
                             if (substance != null && substance.hasRcode()) {
                                e.onNext(substance);
                                e.onComplete();
                             } else {
                                e.onError(new Throwable());
                             }
                          } else {
                             e.onError(new Throwable());
                          }
                          NetworkManager.getInstance().getNetworkClient()
                                  .removeNetSceneEndListener(4624, this);
                       }
                    });
            NetworkManager.getInstance().getNetworkClient().send(liveSettingRequest);
         }
      }),observer);
   }

   @Override
   public boolean getLastLivePersonalSettingState() {
      // Returns true while nothing has been saved under this key.
      return AppPreferences.getBoolean("key_setting_live_personal", true);
   }

   @Override
   public void setLastLivePersonalSettingState(boolean isOn) {
      AppPreferences.saveBoolean("key_setting_live_personal", isOn);
   }
}
