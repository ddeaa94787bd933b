/*
 * Binds UserItemView's portrait, name, gender icon, age and gender-and-age row from a source view,
 * then undoes it on unbind. Both methods work on the same five fields, so a field added to one
 * must be added to the other.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of UserItemView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class UserItemView_ViewBinding implements Unbinder {
  private UserItemView target;

  public UserItemView_ViewBinding(UserItemView target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, if source lacks the id or holds a view of
    // another type, so a layout without gender_age_layout cannot be bound.
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", RoundedImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.genderIconView = Utils.findRequiredViewAsType(source, R.id.gender_icon_view, "field 'genderIconView'", IconFontTextView.class);
    target.ageView = Utils.findRequiredViewAsType(source, R.id.age_view, "field 'ageView'", TextView.class);
    target.genderAndAgeLayout = Utils.findRequiredViewAsType(source, R.id.gender_age_layout, "field 'genderAndAgeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw above.
    this.target = null;

    target.portraitView = null;
    target.nameView = null;
    target.genderIconView = null;
    target.ageView = null;
    target.genderAndAgeLayout = null;
  }
}
