/*
 * Binds the six row views of an onlooker list item to the matching ViewHolder fields, and clears
 * them in unbind. The class name follows the binary name of the nested ViewHolder class, which is
 * how ButterKnife.bind(this, view) in the ViewHolder constructor finds it. No listeners are
 * installed, so unbind only nulls the fields.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.werewolf.R;

public class GameOnlookerListDialog$GameOnlookerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameOnlookerListDialog.GameOnlookerListAdapter.ViewHolder target;

  @UiThread
  public GameOnlookerListDialog$GameOnlookerListAdapter$ViewHolder_ViewBinding(
      GameOnlookerListDialog.GameOnlookerListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or has a different view type.
    // Every field is therefore non-null once the constructor returns, and ViewHolder.bind can use
    // them without checks.
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", RoundedImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.werewolfLevelView = Utils.findRequiredViewAsType(source, R.id.werewolf_level_view, "field 'werewolfLevelView'", TextView.class);
    target.playerGenderView = Utils.findRequiredViewAsType(source, R.id.player_gender_view, "field 'playerGenderView'", IconFontTextView.class);
    target.playerAgeView = Utils.findRequiredViewAsType(source, R.id.player_age_view, "field 'playerAgeView'", TextView.class);
    target.playerConstellationView = Utils.findRequiredViewAsType(source, R.id.player_constellation_view, "field 'playerConstellationView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameOnlookerListDialog.GameOnlookerListAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice; the target reference is dropped before its fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitView = null;
    target.nameView = null;
    target.werewolfLevelView = null;
    target.playerGenderView = null;
    target.playerAgeView = null;
    target.playerConstellationView = null;
  }
}
