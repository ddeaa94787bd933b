/*
 * Privacy settings screen with two switches: an enter-room switch driven through a presenter, and
 * a play-with-friend switch driven by network scenes that the activity sends itself. onCreate
 * binds the views, builds the presenter, asks it for the current enter-room state and registers
 * this activity for replies with command ids 1558 and 1559. The presenter answers through
 * onStateEnterRoom. Replies for those ids arrive in end, which refreshes the second switch from
 * UserUtils.isAccountAvailable. The listeners added in onCreate are removed in onDestroy, and
 * tracing hooks wrap each lifecycle method and click handler.
 */
package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestUpdatePersonalSocialSettingsScene;
import com.dorvinia.lizhifm.commonbusiness.my.presenter.PrivacyPresenter;
import com.dorvinia.lizhifm.commonbusiness.my.component.PrivacyComponent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.GetPersonalSocialSettingsScene;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@NBSInstrumented
public class PrivacyActivity extends BaseActivity implements PrivacyComponent.IView, ITNetSceneEnd {
   /**
    * Trace handle for the tracing hooks; nothing in this class reads it.
    */
   public NBSTraceUnit _nbs_trace;
   @BindView(R.id.header)
   Header                        mHeader;
   @BindView(R.id.button_enter_room)
   SettingsButton                mEnterRoomBtn;
   PrivacyComponent.IPresenter presenter;
   /**
    * ButterKnife does not inject this field; initViews looks it up by id, so using it before
    * initViews runs in onCreate would hit null.
    */
   SettingsButton mPlayWithFriendBtn;

   /**
    * Builds the Intent that opens this screen; callers start the activity with it.
    */
   public static Intent intentFor(Context context) {
      return new IntentBuilder(context, PrivacyActivity.class).getIntent();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(this.getClass().getName());
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_privacy, false);
      // Binding must come before initViews, which reads mHeader to attach the back-button
      // listener.
      ButterKnife.bind(this);
      initViews();
      // Creating the presenter after initViews is fine, because the click listeners read it only
      // when tapped; requestLivePersonalSettingState lets the presenter report back through
      // onStateEnterRoom.
      presenter = new PrivacyPresenter(this);
      presenter.requestLivePersonalSettingState();
      // Registering both ids lets end see their replies; each registration is paired with a
      // removal in onDestroy, and without it this activity would stay registered after it is gone.
      NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(1558, this);
      NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(1559, this);
      // The settings fetch is sent only for a logged-in session; a logged-out user has the switch
      // hidden by onResume.
      if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
         NetworkManager.getInstance().getNetworkClient().send(new GetPersonalSocialSettingsScene());
      }
      NBSTraceEngine.exitMethod();
   }

   @Override
   protected void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
      super.onResume();
      // This runs on every resume, so a login or logout made on another screen shows up when the
      // user returns here.
      updatePlayWithFriendVisibility();
   }

   private void updatePlayWithFriendVisibility() {
      if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
         updatePlayWithFriendSwitch();
      } else {
         mPlayWithFriendBtn.setVisibility(View.GONE);
      }
   }

   /**
    * 更新和好友随时开黑开关
    */
   private void updatePlayWithFriendSwitch() {
      // Shows the switch as on exactly when UserUtils.isAccountAvailable returns true; end calls
      // this again after each successful reply.
      mPlayWithFriendBtn.setSwitchStyles(UserUtils.isAccountAvailable());
   }

   private void initViews() {
      // Reassigns the field that ButterKnife already bound, using the button that
      // SettingsButton.fromActivityById returns for the same id in switch style.
      mEnterRoomBtn = SettingsButton.fromActivityById(PrivacyActivity.this, R.id.button_enter_room,
              SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);

      mEnterRoomBtn.setButtonTitle(com.dorvinia.lizhifm.commonbusiness.R.string.privacy_enter_room);
      mEnterRoomBtn.setButtonText2(com.dorvinia.lizhifm.commonbusiness.R.string.privacy_enter_room_tips);
      mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            PrivacyActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
         }
      });

      mEnterRoomBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The operation code follows the current switch state: when off, 3 is sent and the
            // style is set to false; when on, 2 is sent and the style is set to true. The style
            // changes at once, before any reply.
            if (mEnterRoomBtn.isSwitchOff()) {
               presenter.operationLivePersonalSetting(3);
               mEnterRoomBtn.setSwitchStyles(false);
            } else {
               presenter.operationLivePersonalSetting(2);
               mEnterRoomBtn.setSwitchStyles(true);
            }
            NBSActionInstrumentation.onClickEventExit();
         }
      });

      mPlayWithFriendBtn = SettingsButton.fromActivityById(PrivacyActivity.this, R.id.button_play_width_friend,
              SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);

      mPlayWithFriendBtn.setButtonTitle(com.dorvinia.lizhifm.commonbusiness.R.string.my_status);
      mPlayWithFriendBtn.setButtonText2(com.dorvinia.lizhifm.commonbusiness.R.string.my_status_tips);
      mPlayWithFriendBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Sends 1 when UserUtils.isAccountAvailable is true and 0 otherwise. The switch is
            // left unchanged here and only changes when end refreshes it after a reply.
            NetworkManager.getInstance().getNetworkClient()
                    .send(new RequestUpdatePersonalSocialSettingsScene(UserUtils.isAccountAvailable() ? 1 : 0));
            // The dialog stays up until end receives a reply with command id 1559.
            showProgressDialog("", true, null);
            NBSActionInstrumentation.onClickEventExit();
         }
      });
   }

   @Override
   public void onStateEnterRoom(boolean isEnterRoom) {
      // Called by the presenter with the enter-room state it loaded.
      mEnterRoomBtn.setSwitchStyles(isEnterRoom);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // These two removals match the registrations made in onCreate.
      NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(1558, this);
      NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(1559, this);
   }

   @Override
   public void end(int errType, int errCode, String errMsg, NetScene scene) {
      // A null scene is ignored, and command ids other than 1558 and 1559 fall through the switch
      // untouched.
      if (scene != null) {
         switch (scene.getCmdId()) {
            case 1558:
            case 1559: {
               // Only a 1559 reply closes the progress dialog; either id refreshes the switch when
               // errCode is 0 and otherwise hands the error to defaultEnd.
               if (scene.getCmdId() == 1559) {
                  dismissProgressDialog();
               }
               if (errCode == 0) {
                  updatePlayWithFriendSwitch();
               } else {
                  defaultEnd(errType, errCode, errMsg, scene);
               }
            }
            break;
         }
      }
   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
      super.onPostCreate(savedInstanceState);
   }

   @Override
   protected void onPostResume() {
      NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
      super.onPostResume();
   }

   @Override
   protected void onRestart() {
      NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
      super.onRestart();
      NBSAppInstrumentation.activityRestartEndIns();
   }

   @Override
   protected void onStart() {
      // The start and stop hooks report the activity to the application state monitor before the
      // base calls.
      NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
      super.onStart();
   }

   @Override
   protected void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
      super.onStop();
   }
}
