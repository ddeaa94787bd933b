/*
 * A settings screen that lets the user pick a default audio quality for online playback and,
 * separately, for downloads, each from four levels: default, low, high and super. It reads and
 * writes these choices through the shared play-list manager rather than storing them itself.
 * initViews wires eight setting buttons to this activity as their click listener. onButtonClick
 * stores the chosen level and re-marks the buttons. onResume repaints both groups from the
 * manager's current values. Lifecycle overrides report events to tracing instrumentation before or
 * around the framework calls.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.dialogs.DialogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Reachable by the router under this path as well as through intentFor; the class is the single
 * click listener for all eight quality buttons.
 */
@RouteNode(
        path = "/SelectAudioQualityActivity"
)
@NBSInstrumented
public class SelectAudioQualityActivity extends NeedLoginOrRegisterActivity implements SettingsButton.OnButtonClickListener {
   /**
    * Used within this class only as a selector passed to updateQualityStyles to choose the online
    * quality getter.
    */
   public static final String KEY_ONLINE_AUDIO_QUALITY = "online_audio_quality";
   /**
    * Any key other than the online one makes updateQualityStyles read the download quality, so
    * this value is a label rather than something compared for.
    */
   public static final String KEY_DOWNLOAD_AUDIO_QUALITY = "download_audio_quality";
   private Header header;
   private SettingsButton onlineDefaultButton;
   private SettingsButton onlineLowButton;
   private SettingsButton onlineHighButton;
   private SettingsButton onlineSuperButton;
   private SettingsButton downloadDefaultButton;
   private SettingsButton downloadLowButton;
   private SettingsButton downloadHighButton;
   private SettingsButton downloadSuperButton;
   private SharedPreferences preferences;

   public SelectAudioQualityActivity() {
      this.preferences = AppContext.getSharedPreferences(0);
   }

   /**
    * Builds an explicit intent with no extras; the screen needs no arguments because it reads the
    * current qualities from the play-list manager.
    */
   public static Intent intentFor(Context context) {
      Intent intent = new Intent(context, SelectAudioQualityActivity.class);
      return intent;
   }

   /**
    * Layout inflation must happen before initViews, since initViews looks up every button by id in
    * that layout.
    */
   protected void onCreate(Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(this.getClass().getName());
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_select_audio_quality, false);
      this.initViews();
      NBSTraceEngine.exitMethod();
   }

   /**
    * Refreshing here rather than in onCreate repaints the selection each time the screen returns
    * to the front, so it shows the manager's stored values on every resume.
    */
   protected void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
      super.onResume();
      this.refreshQualityButtons();
   }

   /**
    * Wraps each row as a normal setting button, gives all eight the same minimum height and their
    * title and message strings, and makes this activity the click handler for each.
    */
   private void initViews() {
      this.header = (Header)this.findViewById(R.id.header);
      this.onlineDefaultButton = SettingsButton.fromActivityById(this, R.id.settings_online_audio_quality_default, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      this.onlineLowButton = SettingsButton.fromActivityById(this, R.id.settings_online_audio_quality_low, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      this.onlineHighButton = SettingsButton.fromActivityById(this, R.id.settings_online_audio_quality_high, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      this.onlineSuperButton = SettingsButton.fromActivityById(this, R.id.settings_online_audio_quality_super, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      this.downloadDefaultButton = SettingsButton.fromActivityById(this, R.id.settings_download_audio_quality_default, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      this.downloadLowButton = SettingsButton.fromActivityById(this, R.id.settings_download_audio_quality_low, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      this.downloadHighButton = SettingsButton.fromActivityById(this, R.id.settings_download_audio_quality_high, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      this.downloadSuperButton = SettingsButton.fromActivityById(this, R.id.settings_download_audio_quality_super, SettingsButton.SettingsBtnType.NORMAL_BUTTON);
      // 72 dp converted to pixels for this screen's density, so the rows keep the same physical
      // height across devices.
      int height = ScreenUtils.dpToPx(this, 72.0F);
      this.onlineDefaultButton.setMinimumHeight(height);
      this.onlineLowButton.setMinimumHeight(height);
      this.onlineHighButton.setMinimumHeight(height);
      this.onlineSuperButton.setMinimumHeight(height);
      this.downloadDefaultButton.setMinimumHeight(height);
      this.downloadLowButton.setMinimumHeight(height);
      this.downloadHighButton.setMinimumHeight(height);
      this.downloadSuperButton.setMinimumHeight(height);
      this.onlineDefaultButton.setButtonTitle(R.string.settings_online_audio_quality_default);
      this.onlineDefaultButton.setButtonText(R.string.settings_online_audio_quality_default_msg);
      this.onlineLowButton.setButtonTitle(R.string.settings_online_audio_quality_low);
      this.onlineLowButton.setButtonText(R.string.settings_online_audio_quality_low_msg);
      this.onlineHighButton.setButtonTitle(R.string.settings_online_audio_quality_high);
      this.onlineHighButton.setButtonText(R.string.settings_online_audio_quality_high_msg);
      this.onlineSuperButton.setButtonTitle(R.string.settings_online_audio_quality_super_high);
      this.onlineSuperButton.setButtonText(R.string.settings_online_audio_quality_super_high_msg);
      this.downloadDefaultButton.setButtonTitle(R.string.settings_download_audio_quality_default);
      this.downloadDefaultButton.setButtonText(R.string.settings_download_audio_quality_default_msg);
      this.downloadLowButton.setButtonTitle(R.string.settings_download_audio_quality_low);
      this.downloadLowButton.setButtonText(R.string.settings_download_audio_quality_low_msg);
      this.downloadHighButton.setButtonTitle(R.string.settings_download_audio_quality_high);
      this.downloadHighButton.setButtonText(R.string.settings_download_audio_quality_high_msg);
      this.downloadSuperButton.setButtonTitle(R.string.settings_download_audio_quality_super);
      this.downloadSuperButton.setButtonText(R.string.settings_download_audio_quality_super_msg);
      // The header's left button simply closes the screen; selections are already saved as each
      // button is tapped, so nothing remains to commit.
      this.header.setLeftButtonOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            SelectAudioQualityActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
         }
      });
      this.onlineDefaultButton.setOnButtonClickListener(this);
      this.onlineLowButton.setOnButtonClickListener(this);
      this.onlineHighButton.setOnButtonClickListener(this);
      this.onlineSuperButton.setOnButtonClickListener(this);
      this.downloadDefaultButton.setOnButtonClickListener(this);
      this.downloadLowButton.setOnButtonClickListener(this);
      this.downloadHighButton.setOnButtonClickListener(this);
      this.downloadSuperButton.setOnButtonClickListener(this);
   }

   /**
    * The button order in each array (default, low, high, super) must match the level numbers 0 to
    * 3 that onButtonClick stores, because updateQualityStyles uses the stored level directly as an
    * array index.
    */
   private void refreshQualityButtons() {
      SettingsButton[] mOnlineButtonArr = new SettingsButton[]{this.onlineDefaultButton, this.onlineLowButton, this.onlineHighButton, this.onlineSuperButton};
      this.updateQualityStyles(mOnlineButtonArr, KEY_ONLINE_AUDIO_QUALITY);
      SettingsButton[] mDownloadButtonArr = new SettingsButton[]{this.downloadDefaultButton, this.downloadLowButton, this.downloadHighButton, this.downloadSuperButton};
      this.updateQualityStyles(mDownloadButtonArr, KEY_DOWNLOAD_AUDIO_QUALITY);
   }

   /**
    * Marks exactly the button whose position equals the stored level as selected and clears the
    * rest; for example, a stored online level of 2 selects onlineHighButton and clears the other
    * three.
    */
   private void updateQualityStyles(SettingsButton[] buttonArr, String qualityType) {
      // The -1 start is overwritten by one of the two getters below before the loop reads it.
      int qualityIndex = -1;
      if(qualityType.equals(KEY_ONLINE_AUDIO_QUALITY)) {
         qualityIndex = ServiceLocator.VoiceServices.playListManager.getDefaultOnlineVoiceQuality();
      } else {
         qualityIndex = ServiceLocator.VoiceServices.playListManager.getDefaultDownloadVoiceQuality();
      }

      // If the stored level falls outside 0 to the array length minus one, no position matches and
      // every button in the group ends up cleared.
      int count = 0;
      while(count < buttonArr.length) {
         if(count == qualityIndex) {
            buttonArr[qualityIndex].setButtonStyles(true);
         } else {
            buttonArr[count].setButtonStyles(false);
         }

         ++count;
      }

   }

   /**
    * Identifies the tapped row by its view id, saves the matching level (0 default, 1 low, 2 high,
    * 3 super) to the online or download setting, then repaints only that group.
    */
   public void onButtonClick(SettingsButton btn, IconFontTextView arrow) {
      int id = btn.getId();
      // Only the online super choice is held back for a user who is not logged in: a message
      // dialog is shown and neither the stored level nor the button marks change. The download
      // super choice has no such check in this method.
      if(!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn() && id == R.id.settings_online_audio_quality_super) {
         DialogUtils.showMessageDialog(this, this.getString(R.string.player_change_quality_high));
      } else {
         // Each branch rebuilds the group array in the same fixed order used by
         // refreshQualityButtons, so the stored level and the highlighted position stay aligned.
         if(id == R.id.settings_online_audio_quality_default) {
            ServiceLocator.VoiceServices.playListManager.setDefaultOnlineVoiceQuality(0);
            this.updateQualityStyles(new SettingsButton[]{this.onlineDefaultButton, this.onlineLowButton, this.onlineHighButton, this.onlineSuperButton}, KEY_ONLINE_AUDIO_QUALITY);
         } else if(id == R.id.settings_online_audio_quality_low) {
            ServiceLocator.VoiceServices.playListManager.setDefaultOnlineVoiceQuality(1);
            this.updateQualityStyles(new SettingsButton[]{this.onlineDefaultButton, this.onlineLowButton, this.onlineHighButton, this.onlineSuperButton}, KEY_ONLINE_AUDIO_QUALITY);
         } else if(id == R.id.settings_online_audio_quality_high) {
            ServiceLocator.VoiceServices.playListManager.setDefaultOnlineVoiceQuality(2);
            this.updateQualityStyles(new SettingsButton[]{this.onlineDefaultButton, this.onlineLowButton, this.onlineHighButton, this.onlineSuperButton}, KEY_ONLINE_AUDIO_QUALITY);
         } else if(id == R.id.settings_online_audio_quality_super) {
            ServiceLocator.VoiceServices.playListManager.setDefaultOnlineVoiceQuality(3);
            this.updateQualityStyles(new SettingsButton[]{this.onlineDefaultButton, this.onlineLowButton, this.onlineHighButton, this.onlineSuperButton}, KEY_ONLINE_AUDIO_QUALITY);
         } else if(id == R.id.settings_download_audio_quality_default) {
            ServiceLocator.VoiceServices.playListManager.setDefaultDownloadVoiceQuality(0);
            this.updateQualityStyles(new SettingsButton[]{this.downloadDefaultButton, this.downloadLowButton, this.downloadHighButton, this.downloadSuperButton}, KEY_DOWNLOAD_AUDIO_QUALITY);
         } else if(id == R.id.settings_download_audio_quality_low) {
            ServiceLocator.VoiceServices.playListManager.setDefaultDownloadVoiceQuality(1);
            this.updateQualityStyles(new SettingsButton[]{this.downloadDefaultButton, this.downloadLowButton, this.downloadHighButton, this.downloadSuperButton}, KEY_DOWNLOAD_AUDIO_QUALITY);
         } else if(id == R.id.settings_download_audio_quality_high) {
            ServiceLocator.VoiceServices.playListManager.setDefaultDownloadVoiceQuality(2);
            this.updateQualityStyles(new SettingsButton[]{this.downloadDefaultButton, this.downloadLowButton, this.downloadHighButton, this.downloadSuperButton}, KEY_DOWNLOAD_AUDIO_QUALITY);
         } else if(id == R.id.settings_download_audio_quality_super) {
            ServiceLocator.VoiceServices.playListManager.setDefaultDownloadVoiceQuality(3);
            this.updateQualityStyles(new SettingsButton[]{this.downloadDefaultButton, this.downloadLowButton, this.downloadHighButton, this.downloadSuperButton}, KEY_DOWNLOAD_AUDIO_QUALITY);
         }

      }
   }

   public NBSTraceUnit _nbs_trace;

   /**
    * Reports the post-create event to the tracing instrumentation, then defers to the framework.
    */
   protected void onPostCreate(Bundle savedInstanceState) {
      NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
      super.onPostCreate(savedInstanceState);
   }

   /**
    * Reports the post-resume event before the framework callback runs.
    */
   protected void onPostResume() {
      NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
      super.onPostResume();
   }

   /**
    * The restart is bracketed by begin and end reports so the instrumentation can time the
    * framework's restart work.
    */
   protected void onRestart() {
      NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
      super.onRestart();
      NBSAppInstrumentation.activityRestartEndIns();
   }

   /**
    * Tells the application state monitor this activity has started, which it can use to track
    * whether the app is in the foreground.
    */
   protected void onStart() {
      NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
      super.onStart();
   }

   /**
    * Matches the start report in onStart so the monitor can pair starts and stops for this
    * activity.
    */
   protected void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
      super.onStop();
   }
}
