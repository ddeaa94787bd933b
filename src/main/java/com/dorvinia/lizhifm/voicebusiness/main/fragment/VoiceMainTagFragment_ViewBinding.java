/*
 * Binds four views of the fragment's inflated layout to its fields by resource id, and unbind
 * clears them again. The constructor fills the fields, so the fragment can read them only after
 * binding and must stop using them after unbind. Each lookup is required, so a layout missing any
 * of these ids fails at construction instead of leaving a field null.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeSelectProvinceView;

public class VoiceMainTagFragment_ViewBinding implements Unbinder {
  private VoiceMainTagFragment target;

  @UiThread
  public VoiceMainTagFragment_ViewBinding(VoiceMainTagFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType uses the quoted field description in the error it
    // raises when the id is absent or the view has the wrong type.
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.voice_main_tab_container, "field 'mTagContainer'", ViewGroup.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mTagSelectProvinceView = Utils.findRequiredViewAsType(source, R.id.voice_tag_select_province_view, "field 'mTagSelectProvinceView'", HomeSelectProvinceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMainTagFragment target = this.target;
    // Nulling this.target below makes a second unbind reach this check and throw, instead of
    // clearing an already cleared fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagContainer = null;
    target.mEmptyView = null;
    target.recyclerLayout = null;
    target.mTagSelectProvinceView = null;
  }
}
