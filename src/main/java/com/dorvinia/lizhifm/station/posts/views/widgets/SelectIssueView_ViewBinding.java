/*
 * Connects a SelectIssueView to its inflated views. Three fields are filled by id lookup. The card
 * and the background get debounced click listeners that call onCardBackgroundClick and
 * onBackgroundClick. unbind nulls the fields and removes both listeners, and throws if it is
 * called again.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;

public class SelectIssueView_ViewBinding implements Unbinder {

    private SelectIssueView target;

    /**
     * The background is bound only for its click and has no field on the target; this reference
     * lets unbind remove its listener.
     */
    private View backgroundView;

    /**
     * The same object as the target's viewAddToPlaylistBgCard, kept so unbind can detach its
     * listener.
     */
    private View cardBackgroundView;

    @UiThread
    public SelectIssueView_ViewBinding(final SelectIssueView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field or method in that error.
        target.rrlIssueListView = Utils.findRequiredViewAsType(source, R.id.rrl_issue_list, "field 'rrlIssueListView'", RefreshLoadRecyclerLayout.class);
        // One lookup serves both the card field and its click handler, so a missing card view
        // fails for both at once.
        view = Utils.findRequiredView(source, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard' and method 'onCardBackgroundClick'");
        target.viewAddToPlaylistBgCard = Utils.castView(view, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard'", RelativeLayout.class);
        cardBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardBackgroundClick();
            }
        });
        target.mEmptyView = Utils.findRequiredView(source, R.id.draft_is_empty, "field 'mEmptyView'");
        view = Utils.findRequiredView(source, R.id.view_add_to_playlist_bg, "method 'onBackgroundClick'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectIssueView target = this.target;
        // A second unbind fails here, because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rrlIssueListView = null;
        target.viewAddToPlaylistBgCard = null;
        target.mEmptyView = null;

        // Removing the listeners drops the references the anonymous listeners hold to the target.
        cardBackgroundView.setOnClickListener(null);
        cardBackgroundView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;
    }
}
