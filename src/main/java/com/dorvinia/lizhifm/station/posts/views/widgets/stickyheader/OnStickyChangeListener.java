/*
 * Callback contract for a sticky header reporting scroll state and when it becomes visible or
 * hidden.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader;

import android.view.View;

public interface OnStickyChangeListener {

    void onScrollable(View headTopView, int height, boolean sticked, int stickPos);

    void onInVisible();

    void onVisible();
}
