/*
 * Binds one TextView of a plain text row when constructed and nulls it on unbind. A second unbind
 * throws because the target reference is already gone.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of SocialVoiceSimpleTextProvider.ViewHolder: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class SocialVoiceSimpleTextProvider$ViewHolder_ViewBinding implements Unbinder {
  private SocialVoiceSimpleTextProvider.ViewHolder target;

  public SocialVoiceSimpleTextProvider$ViewHolder_ViewBinding(SocialVoiceSimpleTextProvider.ViewHolder target, View source) {
    this.target = target;

    // Throws if the item view has no TextView under R.id.content_tv, naming contentTV in the
    // error.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SocialVoiceSimpleTextProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
  }
}
