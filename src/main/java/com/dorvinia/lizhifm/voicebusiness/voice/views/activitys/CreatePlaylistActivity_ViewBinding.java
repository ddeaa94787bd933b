/*
 * Generated view binding that fills the activity's header and editContent fields from the inflated
 * layout and clears them again on unbind.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.voicebusiness.R;

public class CreatePlaylistActivity_ViewBinding implements Unbinder {
    private CreatePlaylistActivity target;

    @UiThread
    public CreatePlaylistActivity_ViewBinding(CreatePlaylistActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view has
        // another type.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", FixBytesEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatePlaylistActivity target = this.target;
        // Clearing target before the fields makes a second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.editContent = null;
    }
}
