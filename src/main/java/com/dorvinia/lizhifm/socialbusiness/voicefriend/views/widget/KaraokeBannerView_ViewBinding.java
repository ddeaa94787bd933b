/*
 * Looks up the banner's sender avatar, name views, gift image, gift number and containers in a
 * KaraokeBannerView's layout and assigns them to its fields. unbind nulls those fields again. The
 * constructor must receive the inflated banner as source, and unbind works only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of KaraokeBannerView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class KaraokeBannerView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private KaraokeBannerView target;

  public KaraokeBannerView_ViewBinding(KaraokeBannerView target, View source) {
    this.target = target;

    target.mBannerSendAvatarIV = Utils.findRequiredViewAsType(source, R.id.banner_send_avater_iv, "field 'mBannerSendAvatarIV'", RoundedImageView.class);
    target.mBannerSendNameTV = Utils.findRequiredViewAsType(source, R.id.banner_send_name_tv, "field 'mBannerSendNameTV'", TextView.class);
    target.mBannerGiftIV = Utils.findRequiredViewAsType(source, R.id.banner_gift_iv, "field 'mBannerGiftIV'", ImageView.class);
    // The number view is the custom KaraokeTextView, so the layout must use that class under
    // banner_number_tv or binding fails.
    target.mBannerGiftNumber = Utils.findRequiredViewAsType(source, R.id.banner_number_tv, "field 'mBannerGiftNumber'", KaraokeTextView.class);
    target.mSendNumberBox = Utils.findRequiredViewAsType(source, R.id.number_box, "field 'mSendNumberBox'", FrameLayout.class);
    target.mSendKaraokeContainerSendTo = Utils.findRequiredViewAsType(source, R.id.karaoke_container_send_to, "field 'mSendKaraokeContainerSendTo'", LinearLayout.class);
    target.karaokeBannerRecvNameTv = Utils.findRequiredViewAsType(source, R.id.karaoke_send_name_tv, "field 'karaokeBannerRecvNameTv'", TextView.class);
    // Typed as plain View, so any view class in the layout satisfies this lookup.
    target.mkaraokeBg = Utils.findRequiredViewAsType(source, R.id.send_sing_bg, "field 'mkaraokeBg'", View.class);
  }

  @Override
  public void unbind() {
    KaraokeBannerView target = this.target;
    // Fails before clearing anything if the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerSendAvatarIV = null;
    target.mBannerSendNameTV = null;
    target.mBannerGiftIV = null;
    target.mBannerGiftNumber = null;
    target.mSendNumberBox = null;
    target.mSendKaraokeContainerSendTo = null;
    target.karaokeBannerRecvNameTv = null;
    target.mkaraokeBg = null;
  }
}
