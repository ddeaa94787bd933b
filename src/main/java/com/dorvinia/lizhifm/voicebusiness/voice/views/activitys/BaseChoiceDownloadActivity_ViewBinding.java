/*
 * Connects BaseChoiceDownloadActivity's viewDownload field to its view through ButterKnife. The
 * constructor looks up the view in the given source view, and unbind clears the field so the view
 * is no longer held.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.ChoiceDownloadView;

public class BaseChoiceDownloadActivity_ViewBinding implements Unbinder {
    private BaseChoiceDownloadActivity target;

    @UiThread
    public BaseChoiceDownloadActivity_ViewBinding(BaseChoiceDownloadActivity target,
            View source) {
        this.target = target;

        // Fails with an exception if the view id is missing or of a different type, rather than
        // leaving the field null.
        target.viewDownload = Utils.findRequiredViewAsType(source, R.id.view_download, "field 'viewDownload'", ChoiceDownloadView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseChoiceDownloadActivity target = this.target;
        // A second unbind call throws, because the target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewDownload = null;
    }
}
