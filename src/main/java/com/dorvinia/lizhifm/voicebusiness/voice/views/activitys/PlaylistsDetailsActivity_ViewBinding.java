/*
 * Binds six views of PlaylistsDetailsActivity's layout to its fields by id and type. These are the
 * header, the swipe list, the empty-state layout, the add-to-playlist view and two bubble text
 * views. No click listeners are attached, so unbind only has to clear the fields and the target.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistView;
import com.dorvinia.lizhifm.common.base.views.widget.BubbleTextView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlaylistsDetailsActivity_ViewBinding implements Unbinder {
	private PlaylistsDetailsActivity target;

	@UiThread
	public PlaylistsDetailsActivity_ViewBinding(PlaylistsDetailsActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when a view is missing or is not of the given class, and
		// names the field in the message. A layout change therefore surfaces when binding, not at
		// first use.
		target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
		// The recyclerView field is filled from the view with id swipe_refresh_layout, so that
		// view must be a SwipeRecyclerView in the layout.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'recyclerView'", SwipeRecyclerView.class);
		target.viewEmptyLayout = Utils.findRequiredViewAsType(source, R.id.view_empty_layout, "field 'viewEmptyLayout'", LzEmptyViewLayout.class);
		target.mAddToPlaylistView = Utils.findRequiredViewAsType(source, R.id.view_add_to_playlist, "field 'mAddToPlaylistView'", AddToPlaylistView.class);
		target.mHeadMoreBubble = Utils.findRequiredViewAsType(source, R.id.head_more_bubble_tv, "field 'mHeadMoreBubble'", BubbleTextView.class);
		target.mPopTipsMenu = Utils.findRequiredViewAsType(source, R.id.pop_tip_playlist, "field 'mPopTipsMenu'", BubbleTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PlaylistsDetailsActivity target = this.target;
		// A null target means unbind has already run, and a second call throws instead of passing
		// silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this, reading any of these fields on the activity gives null, so code that runs
		// after unbinding must not touch them.
		target.header = null;
		target.recyclerView = null;
		target.viewEmptyLayout = null;
		target.mAddToPlaylistView = null;
		target.mHeadMoreBubble = null;
		target.mPopTipsMenu = null;
	}
}
