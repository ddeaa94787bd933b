/*
 * Binds a single view, the activity's header, when constructed and nulls it on unbind. A second
 * unbind throws because the target reference is already cleared.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of SelectAndDownloadSongWebActivity: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class SelectAndDownloadSongWebActivity_ViewBinding implements Unbinder {
  private SelectAndDownloadSongWebActivity target;

  public SelectAndDownloadSongWebActivity_ViewBinding(SelectAndDownloadSongWebActivity target, View source) {
    this.target = target;

    // The header is looked up under R.id.browser_title, so the layout must hold a Header with that
    // id or construction throws.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.browser_title, "field 'mHeader'", Header.class);
  }

  @Override
  public void unbind() {
    SelectAndDownloadSongWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
