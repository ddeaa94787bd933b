/*
 * Wires the thirteen view fields of SeatItemArenaView to the children of a seat item layout, and
 * clears them again later. The constructor looks up each id in source, checks the view's class and
 * stores the view straight into the target's field. For that to work, those fields must not be
 * private and the layout must contain every id listed. unbind later sets the same thirteen fields
 * to null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * ButterKnife binding of SeatItemArenaView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class SeatItemArenaView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind sets it to null, which is how a second unbind is detected.
   */
  private SeatItemArenaView target;

  public SeatItemArenaView_ViewBinding(SeatItemArenaView target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException when the id is missing from source or the view
    // found is not of the given class; the quoted field name is used only in that message. Ids are
    // matched as written, so R.id.engine feeds mAvatarWidgetView and R.id.txv_slim feeds
    // mEmptySeatView, whatever the fields are called.
    target.mAvatarWidgetView = Utils.findRequiredViewAsType(source, R.id.engine, "field 'mAvatarWidgetView'", AvatarWidgetView.class);
    target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.engine_portrait, "field 'mPortraitView'", SVGAImageView.class);
    target.mTxvUserName = Utils.findRequiredViewAsType(source, R.id.txv_user_name, "field 'mTxvUserName'", TextView.class);
    target.mMicWaveView = Utils.findRequiredViewAsType(source, R.id.traslate_img, "field 'mMicWaveView'", SVGAImageView.class);
    target.mSingView = Utils.findRequiredViewAsType(source, R.id.engine_sing, "field 'mSingView'", SVGAImageView.class);
    target.mVipViewSVGA = Utils.findRequiredViewAsType(source, R.id.svga_vip_in_mic, "field 'mVipViewSVGA'", SVGAImageView.class);
    target.mSvgaVipImgView = Utils.findRequiredViewAsType(source, R.id.svga_img_vip_seat, "field 'mSvgaVipImgView'", ImageView.class);
    target.mEmptySeatView = Utils.findRequiredViewAsType(source, R.id.txv_slim, "field 'mEmptySeatView'", IconFontTextView.class);
    target.mTurnOffMicView = Utils.findRequiredViewAsType(source, R.id.iftv_turn_off_mic, "field 'mTurnOffMicView'", IconFontTextView.class);
    target.mEmotionSeatGameLayout = Utils.findRequiredViewAsType(source, R.id.ll_game_emotion, "field 'mEmotionSeatGameLayout'", LinearLayout.class);
    target.mEmotionView = Utils.findRequiredViewAsType(source, R.id.left_game_emotion, "field 'mEmotionView'", SVGAImageView.class);
    target.popularLayout = Utils.findRequiredViewAsType(source, R.id.ll_popular, "field 'popularLayout'", LinearLayout.class);
    target.poplularCount = Utils.findRequiredViewAsType(source, R.id.txv_popular_count, "field 'poplularCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SeatItemArenaView target = this.target;
    // A second unbind call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the seat item's views be collected while the
    // SeatItemArenaView object itself stays alive.
    target.mAvatarWidgetView = null;
    target.mPortraitView = null;
    target.mTxvUserName = null;
    target.mMicWaveView = null;
    target.mSingView = null;
    target.mVipViewSVGA = null;
    target.mSvgaVipImgView = null;
    target.mEmptySeatView = null;
    target.mTurnOffMicView = null;
    target.mEmotionSeatGameLayout = null;
    target.mEmotionView = null;
    target.popularLayout = null;
    target.poplularCount = null;
  }
}
