/*
 * Registers itself on the drag-dismiss layout in its constructor and finishes the activity when
 * that layout reports a drag dismissal; there is no call to unregister.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.voicebusiness.common.views.activity.view.ElasticDragDismissFrameLayout;

/**
 * Closes the player when its page is dragged down far enough.
 */
public class DismissDelegate implements ElasticDragDismissFrameLayout.ElasticDragDismissListener {

    private final BaseActivity activity;

    public DismissDelegate(BaseActivity activity, ElasticDragDismissFrameLayout dismissFrameLayout) {
        this.activity = activity;
        // The activity field is assigned before registering, so any dismissal callback finds it
        // set.
        dismissFrameLayout.addListener(this);
    }

    @Override
    public void onDragDismissed() {
        activity.finish();
    }
}
