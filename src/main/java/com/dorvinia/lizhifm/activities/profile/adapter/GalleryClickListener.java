/*
 * Click listener for one gallery cell that forwards to GalleryAdapter.onItemClick with the holder
 * and position captured at bind time, wrapped in NBSActionInstrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.activities.profile.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class GalleryClickListener implements View.OnClickListener {
    private final GalleryAdapter adapter;
    private final GalleryAdapter.ViewHolder holder;
    private final int position;

    GalleryClickListener(GalleryAdapter adapter, GalleryAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Runs between the enter and exit calls, so the instrumentation brackets the adapter's
        // work.
        adapter.onItemClick(holder, position, v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
