/*
 * Binds eight views of a song row, including constraint layout parts, from the holder's item view,
 * and nulls them on unbind. Construction throws at the first id that is missing or has the wrong
 * type, leaving later fields unset. The target reference guards unbind, so it works only once for
 * each instance.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of SocialVoicePartySongProvider.ViewHolder: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class SocialVoicePartySongProvider$ViewHolder_ViewBinding implements Unbinder {
  private SocialVoicePartySongProvider.ViewHolder target;

  public SocialVoicePartySongProvider$ViewHolder_ViewBinding(SocialVoicePartySongProvider.ViewHolder target, View source) {
    this.target = target;

    // The cover is cast to a plain ImageView, so any ImageView subclass under R.id.cover is
    // accepted.
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverIV'", ImageView.class);
    target.singerNameTV = Utils.findRequiredViewAsType(source, R.id.singer_name, "field 'singerNameTV'", TextView.class);
    target.songTypeTV = Utils.findRequiredViewAsType(source, R.id.song_type, "field 'songTypeTV'", TextView.class);
    target.songTagTV = Utils.findRequiredViewAsType(source, R.id.song_tag, "field 'songTagTV'", TextView.class);
    target.playAmountTxt = Utils.findRequiredViewAsType(source, R.id.play_amount_txt, "field 'playAmountTxt'", TextView.class);
    target.playAmountLayout = Utils.findRequiredViewAsType(source, R.id.play_amount_layout, "field 'playAmountLayout'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    // The field name guideLine3 and the id R.id.line_guide differ. Keep the pair in step when
    // renaming either one.
    target.guideLine3 = Utils.findRequiredViewAsType(source, R.id.line_guide, "field 'guideLine3'", Guideline.class);
  }

  @Override
  public void unbind() {
    SocialVoicePartySongProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this is null, a second unbind call fails at the check instead of clearing the fields
    // again.
    this.target = null;

    // Clearing all eight fields lets the holder drop its views after unbind.
    target.coverIV = null;
    target.singerNameTV = null;
    target.songTypeTV = null;
    target.songTagTV = null;
    target.playAmountTxt = null;
    target.playAmountLayout = null;
    target.parentLayout = null;
    target.guideLine3 = null;
  }
}
