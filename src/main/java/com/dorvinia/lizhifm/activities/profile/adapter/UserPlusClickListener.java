/*
 * Click listener for one page of UserPlusGalleryAdapter that hands its fixed position to the
 * adapter's onItemClick, wrapped in NBSActionInstrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.activities.profile.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class UserPlusClickListener implements View.OnClickListener {
    private final UserPlusGalleryAdapter adapter;
    private final int position;

    UserPlusClickListener(UserPlusGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The position was fixed when instantiateItem created this page's view.
        adapter.onItemClick(position, v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
