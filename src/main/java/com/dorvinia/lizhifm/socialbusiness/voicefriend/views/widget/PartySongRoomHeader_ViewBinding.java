/*
 * Binds PartySongRoomHeader to its layout. The constructor finds four views in source, casts each
 * one into the matching header field and attaches a debouncing click listener that calls the
 * header's handler. Both create-room views call the same handler. The binder keeps its own
 * reference to each view so that unbind() can clear the header fields, detach the listeners and
 * drop those references, and a second unbind() throws.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class PartySongRoomHeader_ViewBinding implements Unbinder {
    /**
     * Becomes null on unbind() and doubles as the marker that the bindings were already cleared.
     */
    private PartySongRoomHeader target;

    /**
     * These references let unbind() remove listeners even after the target's fields are set to
     * null.
     */
    private View viewRecommendTab;
    private View viewCollectTab;
    private View viewCreateVoiceRoom;
    private View viewCreateSongRoomIcon;

    @UiThread
    public PartySongRoomHeader_ViewBinding(PartySongRoomHeader target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_recommend_song_room, "field 'mRecommendTab' and method 'onRecommendTabClick'");
        target.mRecommendTab = Utils.castView(view, R.id.btn_recommend_song_room, "field 'mRecommendTab'", TextView.class);
        viewRecommendTab = view;
        // Butterknife's debouncing listener drops repeated clicks that arrive before the next
        // frame, so a double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecommendTabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_collected_song_room, "field 'mCollectTab' and method 'onCollectTabClick'");
        target.mCollectTab = Utils.castView(view, R.id.btn_collected_song_room, "field 'mCollectTab'", TextView.class);
        viewCollectTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCollectTabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_song_room, "field 'mCreateVoiceRoom' and method 'onCreateSongRoomClick'");
        target.mCreateVoiceRoom = Utils.castView(view, R.id.create_song_room, "field 'mCreateVoiceRoom'", TextView.class);
        viewCreateVoiceRoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateSongRoomClick();
            }
        });
        // The icon is bound separately, but it calls the same handler as the label above.
        view = Utils.findRequiredView(source, R.id.ic_create_song_room, "field 'mCreateSongRoomIcon' and method 'onCreateSongRoomClick'");
        target.mCreateSongRoomIcon = Utils.castView(view, R.id.ic_create_song_room, "field 'mCreateSongRoomIcon'", IconFontTextView.class);
        viewCreateSongRoomIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateSongRoomClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PartySongRoomHeader target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind() fails the check above.
        this.target = null;

        target.mRecommendTab = null;
        target.mCollectTab = null;
        target.mCreateVoiceRoom = null;
        target.mCreateSongRoomIcon = null;

        // Removing the anonymous listeners releases their hold on the header.
        viewRecommendTab.setOnClickListener(null);
        viewRecommendTab = null;
        viewCollectTab.setOnClickListener(null);
        viewCollectTab = null;
        viewCreateVoiceRoom.setOnClickListener(null);
        viewCreateVoiceRoom = null;
        viewCreateSongRoomIcon.setOnClickListener(null);
        viewCreateSongRoomIcon = null;
    }
}
