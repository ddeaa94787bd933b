/*
 * Connects PostVoiceItem's annotated fields to views in its inflated layout and sends clicks on
 * the remove icon to deleteVoice through a debouncing listener. unbind reverses all of this and
 * may be called once.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class PostVoiceItem_ViewBinding implements Unbinder {
  private PostVoiceItem target;

  /**
   * Kept so that unbind can detach the click listener after the target's fields are cleared.
   */
  private View removeVoiceIconView;

  @UiThread
  public PostVoiceItem_ViewBinding(final PostVoiceItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and its error message names
    // the field that needed it.
    target.playOrPauseButton = Utils.findRequiredView(source, R.id.draft_list_item_btn_playorpause, "field 'playOrPauseButton'");
    view = Utils.findRequiredView(source, R.id.ic_remove_voice, "field 'removeVoiceIcon' and method 'deleteVoice'");
    target.removeVoiceIcon = Utils.castView(view, R.id.ic_remove_voice, "field 'removeVoiceIcon'", IconFontTextView.class);
    removeVoiceIconView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // let through, so deleteVoice is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteVoice();
      }
    });
    target.programCover = Utils.findRequiredViewAsType(source, R.id.program_cover, "field 'programCover'", ImageView.class);
    target.voiceNameTextView = Utils.findRequiredViewAsType(source, R.id.post_voice_card_name, "field 'voiceNameTextView'", TextView.class);
    target.voiceDurationTextView = Utils.findRequiredViewAsType(source, R.id.post_voice_card_duration, "field 'voiceDurationTextView'", TextView.class);
    target.playOrPauseIcon = Utils.findRequiredViewAsType(source, R.id.program_cover_icon, "field 'playOrPauseIcon'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostVoiceItem target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playOrPauseButton = null;
    target.removeVoiceIcon = null;
    target.programCover = null;
    target.voiceNameTextView = null;
    target.voiceDurationTextView = null;
    target.playOrPauseIcon = null;

    // Removing the listener stops the icon from holding a reference to the former target.
    removeVoiceIconView.setOnClickListener(null);
    removeVoiceIconView = null;
  }
}
