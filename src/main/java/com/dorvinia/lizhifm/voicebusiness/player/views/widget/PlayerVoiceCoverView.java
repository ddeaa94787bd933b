/*
 * The player's cover area, which holds three PlayerVoiceCoverItem cards and animates them when the
 * voice changes. setVoice fills all three cards with one voice's cover. The cover is a default
 * drawable for states 2, 1 and 10, otherwise the voice's image URL, the jockey's thumbnail or the
 * default drawable; an error drawable is used when there is no valid voice. playLeftAnimation
 * swipes the left card in and playCenterAnimation swipes the center card out, while the right card
 * scales. Each AnimatorSet is built once, on first use, and its callbacks rebind covers from the
 * stored voice. The setVoiceAnd methods store the voice first, so those callbacks use the new one.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 播放器主界面封面显示控件
 */

public class PlayerVoiceCoverView extends FrameLayout {

  private PlayerVoiceCoverItem leftItem;
  private PlayerVoiceCoverItem centerItem;
  private PlayerVoiceCoverItem rightItem;

  private AnimatorSet leftSwipeAnimator;
  private AnimatorSet centerSwipeAnimator;

  private AnimatorSet rightScaleAnimator;

  private Voice voice;
  private OnImageSizeReadyListener imageSizeListener;

  public PlayerVoiceCoverView(@NonNull Context context) {
    super(context);
    initViews();
  }

  public PlayerVoiceCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public PlayerVoiceCoverView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public void setVoice(Voice voice) {
    // With the same id and state as the stored voice, only each card's pay delegate is rebound,
    // and no image is reloaded. Otherwise the stored voice is replaced and the covers are
    // reloaded.
    if (this.voice != null && this.voice.voiceId == voice.voiceId
        && this.voice.state == voice.state) {
      bindVoiceToItem(voice, centerItem);
      bindVoiceToItem(voice, rightItem);
      bindVoiceToItem(voice, leftItem);
      return;
    }
    this.voice = voice;
    bindCoverItem(voice, centerItem);
    bindCoverItem(voice, rightItem);
    bindCoverItem(voice, leftItem);
  }

  public void initViews() {
    inflate(getContext(), R.layout.voice_view_player_voice_cover, this);
    leftItem = (PlayerVoiceCoverItem) findViewById(R.id.iv_l);
    centerItem = (PlayerVoiceCoverItem) findViewById(R.id.iv_m);
    rightItem = (PlayerVoiceCoverItem) findViewById(R.id.iv_r);
  }

  /**
   * Gives the left card this view's measured width and places it fully off the left edge with a
   * negative margin of the same size. Before measurement the width is 0.
   */
  public void resetLeftItemLayout() {
    int width = getMeasuredWidth();
    getMeasuredHeight();
    FrameLayout.LayoutParams leftLayoutParam =
        (FrameLayout.LayoutParams) leftItem.getLayoutParams();
    leftLayoutParam.width = width;
    leftLayoutParam.leftMargin = -width;
    leftItem.setLayoutParams(leftLayoutParam);
  }

  public void playLeftAnimation() {
    // Cancelling a running swipe lets start() restart it. The left card is reset to the default
    // drawable, and the start callback then binds the stored voice.
    if (leftSwipeAnimator != null) {
      leftSwipeAnimator.cancel();
    }
    // Built on first use from centerItem's width at that moment, then reused.
    if (leftSwipeAnimator == null) {
      createLeftAnimator();
    }
    setCoverResource(R.drawable.voice_player_default_cover, leftItem);
    leftSwipeAnimator.start();
  }

  public void playCenterAnimation() {
    // Both sets are cancelled and restarted together. They share 400 ms, so they end together. The
    // right card is reset to the default drawable, and the start callback loads the stored voice
    // into it.
    if (centerSwipeAnimator != null) {
      centerSwipeAnimator.cancel();
    }
    if (rightScaleAnimator != null) {
      rightScaleAnimator.cancel();
    }
    if (centerSwipeAnimator == null) {
      createCenterAnimator();
    }
    setCoverResource(R.drawable.voice_player_default_cover, rightItem);
    centerSwipeAnimator.start();
    rightScaleAnimator.start();
  }

  public void setVoiceAndPlayLeft(Voice voice) {
    this.voice = voice;
    playLeftAnimation();
  }

  public void setVoiceAndPlayCenter(Voice voice) {
    this.voice = voice;
    playCenterAnimation();
  }

  private void createCenterAnimator() {
    // Moves the center card left by 1.5 times its width while rotating it 20 degrees
    // counterclockwise. For example, a 600 px card ends at -900 px.
    ObjectAnimator trans1 =
        ObjectAnimator.ofFloat(centerItem, "translationX", 0, -centerItem.getWidth() * 1.5f);
    ObjectAnimator rot1 = ObjectAnimator.ofFloat(centerItem, "rotation", 0, -20);

    centerSwipeAnimator = new AnimatorSet();
    centerSwipeAnimator.playTogether(trans1, rot1);
    centerSwipeAnimator.setDuration(400);
    centerSwipeAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // At start the right card is shown and loaded with the stored voice, and the left card is
        // hidden.
        rightItem.setVisibility(VISIBLE);
        leftItem.setVisibility(GONE);
        centerItem.setVisibility(VISIBLE);
        bindCoverItem(voice, rightItem);
      }
    });

    ObjectAnimator scaleX = ObjectAnimator.ofFloat(rightItem, "scaleX", 0.5f, 1f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(rightItem, "scaleY", 0.5f, 1f);
    rightScaleAnimator = new AnimatorSet();
    rightScaleAnimator.setDuration(400);
    // With this interpolator the right card first dips below half scale, then passes full size
    // before settling at 1.
    rightScaleAnimator.setInterpolator(new AnticipateOvershootInterpolator(1f, 2f));
    rightScaleAnimator.playTogether(scaleX, scaleY);
  }

  private void createLeftAnimator() {
    // For a 600 px center card, the left card moves from -756 px to 600 px while its tilt of -18
    // degrees returns to 0.
    ObjectAnimator trans2 = ObjectAnimator.ofFloat(leftItem, "translationX", -centerItem.getWidth()
        * 1.26f, centerItem.getWidth());
    ObjectAnimator rot2 = ObjectAnimator.ofFloat(leftItem, "rotation", -18, 0);

    leftSwipeAnimator = new AnimatorSet();
    leftSwipeAnimator.setDuration(400);
    leftSwipeAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        bindCoverItem(voice, leftItem);
        leftItem.setVisibility(VISIBLE);
        rightItem.setVisibility(VISIBLE);
        centerItem.setVisibility(GONE);
      }

      // After the swipe, the right and center cards are loaded with the stored voice. The right
      // card is hidden, and the center card stays GONE, so the left card remains showing.
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        bindCoverItem(voice, rightItem);
        bindCoverItem(voice, centerItem);
        rightItem.setVisibility(GONE);
      }
    });
    // The right card shrinks from full to half size, the reverse of its scale in the center
    // animation.
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(rightItem, "scaleX", 1f, 0.5f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(rightItem, "scaleY", 1f, 0.5f);
    leftSwipeAnimator.playTogether(trans2, rot2, scaleX, scaleY);
  }

  private void bindCoverItem(Voice voice, PlayerVoiceCoverItem item) {
    // A voice counts only with a positive id. A null voice or an id of 0 or less gets the
    // network-error cover.
    if (voice != null && voice.voiceId > 0) {
      String coverUrl = voice.imageUrl;
      // States 2, 1 and 10 all get the default drawable, and are checked before the URL.
      if (voice.state == 2) {
        setCoverResource(R.drawable.voice_player_default_cover, item);
      } else if (voice.state == 1) {
        setCoverResource(R.drawable.voice_player_default_cover, item);
      } else if (voice.state == 10) {
        setCoverResource(R.drawable.voice_player_default_cover, item);
      } else if (!StringUtils2.isBlankOrNull(coverUrl)) {
        setCoverUrl(coverUrl, item);
      } else {
        // With no cover URL, the jockey's thumbnail from UserPlusStorage is used, and failing that
        // the default drawable.
        UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
        if (userPlus != null && !StringUtils2.isBlankOrNull(userPlus.getThumbFile())) {
          setCoverUrl(userPlus.getThumbFile(), item);
        } else {
          setCoverResource(R.drawable.voice_player_default_cover, item);
        }
      }
    } else {
      setCoverResource(R.drawable.player_net_work_connect_error_cover_bg, item);
    }
  }

  private void setCoverResource(@DrawableRes int resId, PlayerVoiceCoverItem item) {
    // Binds the view's stored voice, not the argument of bindCoverItem. The two are the same in
    // every call this class makes.
    item.bindVoice(voice);
    item.setImageResource(resId);
  }

  private void setCoverUrl(String url, PlayerVoiceCoverItem item) {
    item.bindVoice(voice);
    item.loadCover(voice.voiceId, url);
  }

  private void bindVoiceToItem(Voice voice, PlayerVoiceCoverItem item) {
    item.bindVoice(voice);
  }

  public Voice getVoice() {
    return voice;
  }

  public void setOnImageSizeReadyListener(OnImageSizeReadyListener listener) {
    // Only the left and center cards get the listener, so the right card reports no sizes.
    imageSizeListener = listener;
    leftItem.setOnImageSizeReadyListener(imageSizeListener);
    centerItem.setOnImageSizeReadyListener(imageSizeListener);
  }

  public interface OnImageSizeReadyListener {
    void onSizeReady(long voiceId, int width, int height);
  }
}
