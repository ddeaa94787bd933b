/*
 * Binds the danmu container, gift text, sender content and gift number views of a KaraokeDanmuView
 * from its layout. unbind releases them and may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of KaraokeDanmuView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class KaraokeDanmuView_ViewBinding implements Unbinder {
  private KaraokeDanmuView target;

  public KaraokeDanmuView_ViewBinding(KaraokeDanmuView target, View source) {
    this.target = target;

    target.mBannerGiftDanmuBox = Utils.findRequiredViewAsType(source, R.id.banner_gift_danmu_container, "field 'mBannerGiftDanmuBox'", RelativeLayout.class);
    target.mBannerGiftTV = Utils.findRequiredViewAsType(source, R.id.banner_gift_tv, "field 'mBannerGiftTV'", TextView.class);
    target.mBannerSendContent = Utils.findRequiredViewAsType(source, R.id.banner_send_content_tv, "field 'mBannerSendContent'", TextView.class);
    // Uses the same id name, banner_number_tv, as KaraokeBannerView's binding. Each lookup
    // searches only its own source view, so the two do not clash.
    target.mBannerGiftNumber = Utils.findRequiredViewAsType(source, R.id.banner_number_tv, "field 'mBannerGiftNumber'", KaraokeTextView.class);
  }

  @Override
  public void unbind() {
    KaraokeDanmuView target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerGiftDanmuBox = null;
    target.mBannerGiftTV = null;
    target.mBannerSendContent = null;
    target.mBannerGiftNumber = null;
  }
}
