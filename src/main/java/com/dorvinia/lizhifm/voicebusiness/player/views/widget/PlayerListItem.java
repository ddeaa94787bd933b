/*
 * Renders one row of the player's play list: the voice name, the jockey's name, the duration or a
 * purchase tag, and an animated spectrum when the row's voice is the one being played. bindVoice
 * finds the entry's Voice in the play list if needed and fills the views. When the jockey's User
 * is not stored locally yet, it hides the jockey line and sends a UserInfoScene. While attached to
 * a window the row listens for finished net scenes, and on command id 80 it re-reads the stored
 * User for currentVoice, the state shared between binding and that callback.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

public class PlayerListItem extends RelativeLayout implements ITNetSceneEnd {

  private TextView programNameView;
  private TextView radioInfoView;
  private TextView durationView;
  private TextView paymentView;
  private VectorDrawableImageView spectrumView;

  private UserInfoScene userInfoRequest;

  /**
   * Last voice bound by bindVoice and read by end(). It is left unchanged when bindVoice returns
   * early, so a recycled row can still hold the voice it showed before.
   */
  private Voice currentVoice;

  public PlayerListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflates the row layout into this RelativeLayout itself, so initViews must run after it to
    // find the children.
    inflate(context, R.layout.view_player_list_item, this);
    setGravity(Gravity.CENTER_VERTICAL);

    initViews();
  }

  public PlayerListItem(Context context) {
    this(context, null);
  }

  private void initViews() {
    programNameView = (TextView) findViewById(R.id.program_name);
    radioInfoView = (TextView) findViewById(R.id.radio_info);
    durationView = (TextView) findViewById(R.id.program_duration);
    paymentView = (TextView) findViewById(R.id.program_payment);
    spectrumView = (VectorDrawableImageView) findViewById(R.id.img_playing_spec);
  }

  /**
   * Runs on every getView, including for recycled rows, so each branch sets the visibility of all
   * three right-side views instead of relying on what the row showed before. A Voice found by id
   * is cached on the entry, so later binds skip the play list lookup.
   */
  public void bindVoice(PlayerListView.PlayerListEntry item) {
    Voice voice = item.voice;
    if (voice == null) {
      voice = PlayListManager.getInstance().getPlayList().getVoiceById(item.voiceId);
      item.voice = voice;
    }
    // If the id is not in the play list, the row keeps whatever it showed before.
    if (voice == null) {
      return;
    }
    currentVoice = voice;
    programNameView.setText(voice.name);
    if (UserStorage.getInstance().getUser(voice.jockeyId) != null) {
      updateRadioInfo(voice.jockeyId);
    } else {
      // The jockey line stays hidden until a finished scene with command id 80 reaches end(),
      // which calls updateRadioInfo.
      radioInfoView.setVisibility(GONE);
      requestUserInfo(voice.jockeyId);
    }


    durationView.setText(StringUtils2.formatDuration((long) voice.duration));

    Voice playingVoice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
    // On the playing row the spectrum replaces the duration and the payment tag. It animates only
    // while playback runs, so a paused voice shows a still spectrum.
    if (playingVoice != null && playingVoice.voiceId == voice.voiceId) {
      paymentView.setVisibility(INVISIBLE);
      durationView.setVisibility(INVISIBLE);
      spectrumView.setVisibility(VISIBLE);
      if (PlayListManager.getInstance().isPlaying()) {
        showSpectrum();
      } else {
        hideSpectrum();
      }
    } else {
      hideSpectrum();
      // On other rows, a voice that must be bought before it can play shows the payment tag in the
      // duration's place.
      if (VoicePermissionUtil.needsPurchaseToPlay(voice)) {
        paymentView.setVisibility(VISIBLE);
        durationView.setVisibility(INVISIBLE);
      } else {
        paymentView.setVisibility(INVISIBLE);
        durationView.setVisibility(VISIBLE);
      }
      spectrumView.setVisibility(GONE);
    }
  }

  private void updateRadioInfo(long jockeyId) {
    // Shows the line first, then hides it again if UserStorage still has no user, for example when
    // the info request failed.
    radioInfoView.setVisibility(VISIBLE);
    User user = UserStorage.getInstance().getUser(jockeyId);
    if (user != null) {
      radioInfoView.setText(user.name);
    } else {
      radioInfoView.setVisibility(GONE);
    }
  }

  private void showSpectrum() {
    spectrumView.startAnim(R.drawable.playing_spectrum_vector_anim_20);
  }

  private void hideSpectrum() {
    spectrumView.stopAnim(R.drawable.playing_spectrum_vector_anim_20);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration lasts only while the row is attached. onDetachedFromWindow removes the same
    // registration and stops the spectrum animation.
    NetworkState.getNetCore().addNetSceneEndListener(80, this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    spectrumView.stopAnim(R.drawable.playing_spectrum_vector_anim_20);
    NetworkState.getNetCore().removeNetSceneEndListener(80, this);
  }

  private void requestUserInfo(long jockeyId) {
    LogUtils.debug("sendRequestUserInfo userId=%s", jockeyId);
    // end() does not read this field. It reads the result back from UserStorage.
    userInfoRequest = new UserInfoScene(jockeyId, 0);
    NetworkState.getNetCore().send(userInfoRequest);
  }

  @Override public void end(int errorType, int errorCode, String errorMsg, NetScene scene) {
    LogUtils.error("PlayerListItem end errCode=%s,errType=%s", errorCode, errorType);
    // Any finished scene with command id 80 triggers the refresh, whatever its error values and
    // whichever row sent it. updateRadioInfo then decides visibility from what UserStorage holds.
    switch (scene.getCmdId()) {
      case 80:
        if (currentVoice != null) {
          updateRadioInfo(currentVoice.jockeyId);
        }
        break;
    }
  }
}
