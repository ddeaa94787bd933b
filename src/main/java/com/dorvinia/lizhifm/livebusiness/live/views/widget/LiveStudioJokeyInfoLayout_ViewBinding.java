/*
 * Finds each child view of a LiveStudioJokeyInfoLayout by id under a source view, casts it and
 * stores it in the matching field of the target. Taps on the head photo go to the target's
 * onHeadClick through a debouncing listener. Both constructors must run on the UI thread. unbind
 * clears every field it set and detaches the click listener, and it can run only once.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.ChannelLiveHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveStudioJokeyInfoLayout_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private LiveStudioJokeyInfoLayout target;

  /**
   * The head-photo view, kept so that unbind can remove its click listener.
   */
  private View view2131496349;

  @UiThread
  public LiveStudioJokeyInfoLayout_ViewBinding(LiveStudioJokeyInfoLayout target) {
    // The layout is its own source, so its views are searched among its own descendants.
    this(target, target);
  }

  @UiThread
  public LiveStudioJokeyInfoLayout_ViewBinding(final LiveStudioJokeyInfoLayout target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.live_layout_jockey_name, "field 'mNameTextView'", MarqueeControlTextView.class);
    target.mLiveStatusNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_live_status_text, "field 'mLiveStatusNumTextView'", TextView.class);
    target.mLiveStatusIconView = Utils.findRequiredViewAsType(source, R.id.live_layout_jockey_status_icon, "field 'mLiveStatusIconView'", IconFontTextView.class);
    target.mInfoLayout = Utils.findRequiredView(source, R.id.view_info_layout, "field 'mInfoLayout'");
    target.mFmNumberTextView = Utils.findRequiredViewAsType(source, R.id.tv_fm_number, "field 'mFmNumberTextView'", TextView.class);
    // The head photo is first fetched untyped so the same view can be cast into the field and also
    // kept for the listener. Its error text names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.cv_jockey_headphoto, "field 'mJockeyCover' and method 'onHeadClick'");
    target.mJockeyCover = Utils.castView(view, R.id.cv_jockey_headphoto, "field 'mJockeyCover'", UserIconHollowImageView.class);
    view2131496349 = view;
    // The debouncing listener drops taps that arrive in the same frame as one it has just handled,
    // so a quick double tap calls onHeadClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.mJockeyImgFrme = Utils.findRequiredViewAsType(source, R.id.fl_cv_jockey_headphoto, "field 'mJockeyImgFrme'", FrameLayout.class);
    target.mAvatarWidgetView = Utils.findRequiredViewAsType(source, R.id.view_avatar_widget, "field 'mAvatarWidgetView'", AvatarWidgetView.class);
    target.channelLiveHeaderView = Utils.findRequiredViewAsType(source, R.id.channel_live_header, "field 'channelLiveHeaderView'", ChannelLiveHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStudioJokeyInfoLayout target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind fails the check above.
    this.target = null;

    target.mNameTextView = null;
    target.mLiveStatusNumTextView = null;
    target.mLiveStatusIconView = null;
    target.mInfoLayout = null;
    target.mFmNumberTextView = null;
    target.mJockeyCover = null;
    target.mJockeyImgFrme = null;
    target.mAvatarWidgetView = null;
    target.channelLiveHeaderView = null;

    // The listener captures the target, so detaching it stops the view from keeping the target
    // reachable.
    view2131496349.setOnClickListener(null);
    view2131496349 = null;
  }
}
