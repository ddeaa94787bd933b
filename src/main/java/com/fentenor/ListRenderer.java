package com.fentenor;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Renders a merged group of changes into a list container (AbsListView or RecyclerView).
 */
public interface ListRenderer {
    void bindScrollListener(ViewGroup group);

    void render(Activity activity, ViewGroup group, ViewBeans bean);
}
