/*
 * Wires PubProgramActivity to its layout: each bound id is looked up as a required view and cast
 * to its field's type. Seven of these views also get a click listener that forwards to a handler
 * method on the activity. The clickable views are remembered in fields of this class so that
 * unbind can detach their listeners after clearing the activity's fields. The back icon is bound
 * only for its click and has no field on the activity.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PubProgramSettingBarView;

public class PubProgramActivity_ViewBinding implements Unbinder {
  private PubProgramActivity target;

  /**
   * Kept only so that unbind can remove the listener; the activity's own fields are cleared
   * separately.
   */
  private View publishView;

  private View coverView;

  private View labelView;

  private View descView;

  private View playlistView;

  private View tagView;

  private View backView;

  @UiThread
  public PubProgramActivity_ViewBinding(PubProgramActivity target, View source) {
    this.target = target;

    target.ivHeaderBackground = Utils.findRequiredViewAsType(source, R.id.iv_header_background, "field 'ivHeaderBackground'", ImageView.class);
    // Reused for each clickable view: it is found once, with a message naming both the field and
    // the method, and then cast, so one lookup serves both bindings.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onPublishClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    publishView = view;
    // Debouncing listeners drop a click that arrives before the previous click's posted re-enable
    // has run, so a quick double tap calls the handler once. The handler is called on the
    // constructor's target parameter rather than this.target, so clearing the field in unbind does
    // not stop it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onCoverClick'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoverClick();
      }
    });
    target.icCamera = Utils.findRequiredViewAsType(source, R.id.ic_camera, "field 'icCamera'", IconFontTextView.class);
    target.tvCoverTips = Utils.findRequiredViewAsType(source, R.id.tv_cover_tips, "field 'tvCoverTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bv_label, "field 'bvLabel' and method 'onLabelEditClick'");
    target.bvLabel = Utils.castView(view, R.id.bv_label, "field 'bvLabel'", PubProgramSettingBarView.class);
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLabelEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_desc, "field 'bvDesc' and method 'onDescEditClick'");
    target.bvDesc = Utils.castView(view, R.id.bv_desc, "field 'bvDesc'", PubProgramSettingBarView.class);
    descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDescEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_playlist, "field 'bvPlaylist' and method 'onPlaylistEditClick'");
    target.bvPlaylist = Utils.castView(view, R.id.bv_playlist, "field 'bvPlaylist'", PubProgramSettingBarView.class);
    playlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlaylistEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_tag, "field 'bvTag' and method 'onTagEditClick'");
    target.bvTag = Utils.castView(view, R.id.bv_tag, "field 'bvTag'", PubProgramSettingBarView.class);
    tagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTagEditClick();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.mAddToPlaylistView = Utils.findRequiredViewAsType(source, R.id.view_add_to_playlist, "field 'mAddToPlaylistView'", AddToPlaylistView.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.flTagLayout = Utils.findRequiredViewAsType(source, R.id.lzfl_tag_layout, "field 'flTagLayout'", LzFlowLayout.class);
    target.mReListen = Utils.findRequiredView(source, R.id.rl_relisten, "field 'mReListen'");
    target.vHeader = Utils.findRequiredView(source, R.id.header, "field 'vHeader'");
    // Only the method binding exists for this view, so no field on the activity is set and the
    // message names just the method.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PubProgramActivity target = this.target;
    // Throws on a second unbind because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBackground = null;
    target.tvPublish = null;
    target.ivCover = null;
    target.icCamera = null;
    target.tvCoverTips = null;
    target.bvLabel = null;
    target.bvDesc = null;
    target.bvPlaylist = null;
    target.bvTag = null;
    target.tvTips = null;
    target.mAddToPlaylistView = null;
    target.editTitle = null;
    target.flTagLayout = null;
    target.mReListen = null;
    target.vHeader = null;

    // Without these removals the views would keep calling the activity's handlers after unbind,
    // since each listener holds its own reference to the activity.
    publishView.setOnClickListener(null);
    publishView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    labelView.setOnClickListener(null);
    labelView = null;
    descView.setOnClickListener(null);
    descView = null;
    playlistView.setOnClickListener(null);
    playlistView = null;
    tagView.setOnClickListener(null);
    tagView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
