/*
 * One cover card on the player screen: a rounded image, a shadow layer drawn from that image, and
 * a payment delegate bound to the shown voice. loadCover fetches a bitmap with Glide into a single
 * tracked target, which feeds both the image and the shadow. It also reports the target's resolved
 * size, with the voice id, to an optional listener. setImageResource shows a drawable instead and
 * hides the shadow. Both paths first clear the previous Glide target, cancelling the earlier
 * request, and both dismiss the delegate's pay dialog. The delegate's events are unregistered when
 * the view is detached.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.views.PaletteShadowLayer;
import com.dorvinia.lizhifm.voicebusiness.player.views.delegate.PlayerPayDelegate;

public class PlayerVoiceCoverItem extends RelativeLayout {

  private RoundedCornerImageView coverView;
  private TextView nameView;
  private PaletteShadowLayer shadowLayer;

  private PlayerPayDelegate delegate;

  /**
   * Target of the current Glide request, kept so it can be cleared. It is null after
   * setImageResource.
   */
  private SimpleTarget<Bitmap> coverTarget;

  /**
   * 8 dp in pixels, computed once from the application context when the class loads.
   */
  private static final int cornerRadius =
      DensityUtils2.dpToPx(AppContext.getContext(), 8.0F);

  private RoundedCornersTransformation cornersTransformation;

  private PlayerVoiceCoverView.OnImageSizeReadyListener sizeReadyListener;

  public PlayerVoiceCoverItem(Context context) {
    super(context);
    initViews();
  }

  public PlayerVoiceCoverItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.voice_item_player_voice_cover, this);
    coverView = (RoundedCornerImageView) findViewById(R.id.iv);
    nameView = (TextView) findViewById(R.id.name);
    shadowLayer = (PaletteShadowLayer) findViewById(R.id.shadow);

    // The hosting Context must be a BaseActivity, or this cast throws.
    delegate = new PlayerPayDelegate((BaseActivity) getContext(), this);
    cornersTransformation =
        new RoundedCornersTransformation(getContext(), cornerRadius, 0,
            RoundedCornersTransformation.CornerType.ALL);

    // -1 is MATCH_PARENT in both dimensions, so the card fills its parent.
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
  }

  public void setName(String name) {

  }

  public void loadCover(final long voiceId, String imageUrl) {
    if (coverTarget != null) {
      Glide.clear(coverTarget);
    }
    SimpleTarget<Bitmap> listener = new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
        showBitmap(bitmap, animation);
      }

      public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // A real bitmap makes the shadow fully opaque. setImageResource sets its alpha back to 0
        // for drawables.
        shadowLayer.setBitmap(bitmap);
        shadowLayer.setAlpha(1);
        coverView.setImageBitmap(bitmap);
      }
    };

    coverTarget = listener;
    // Loads with the application context, so the request follows the application's lifecycle, not
    // this view's activity. The placeholder and the error image are both the default cover.
    Glide.with(AppContext.getContext())
        .load(imageUrl)
        .asBitmap()
        .placeholder(R.drawable.voice_player_default_cover)
        .error(R.drawable.voice_player_default_cover)
        .into(listener)
        .getSize(new SizeReadyCallback() {
          @Override
          public void onSizeReady(int width, int height) {
            // voiceId is captured when loadCover is called, so the listener can tell which voice
            // the reported size belongs to.
            if (sizeReadyListener != null) {
              sizeReadyListener.onSizeReady(voiceId, width, height);
            }
          }
        });
    delegate.dismissPayDialog();
  }

  public void setImageResource(int resId) {
    if (coverTarget != null) {
      Glide.clear(coverTarget);
      coverTarget = null;
    }
    coverView.setImageResource(resId);
    shadowLayer.setAlpha(0);
    delegate.dismissPayDialog();
  }

  public void setOnImageSizeReadyListener(PlayerVoiceCoverView.OnImageSizeReadyListener listener) {
    sizeReadyListener = listener;
  }

  public void bindVoice(Voice voice) {
    if (delegate != null) {
      delegate.setVoice(voice);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (delegate != null) {
      delegate.unregisterEvents();
    }
  }
}
