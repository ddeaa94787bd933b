/*
 * Binds a comment message fragment's refresh list, empty view, emoji editor and the editor's
 * layout from an inflated view into the fragment's fields, and clears them again on unbind. The
 * constructor runs on the UI thread once the layout exists; unbind may be called only once, and
 * after it all four fields are null.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.CommentEmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.messagecenter.R;

public class CommentMsgFragment_ViewBinding implements Unbinder {
    private CommentMsgFragment target;

    @UiThread
    public CommentMsgFragment_ViewBinding(CommentMsgFragment commentMsgFragment, View source) {
        this.target = commentMsgFragment;
        // Each lookup throws, naming the field in its message, if the id is missing from the
        // source view or the view found has another type.
        commentMsgFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
        commentMsgFragment.mEmptyView = Utils.findRequiredViewAsType(source, R.id.view_empty_layout, "field 'mEmptyView'", LzEmptyViewLayout.class);
        commentMsgFragment.mEmojiMsgEditor = Utils.findRequiredViewAsType(source, R.id.msg_editor, "field 'mEmojiMsgEditor'", CommentEmojiMsgEditor.class);
        commentMsgFragment.mEmojiMsgEditorLayout = Utils.findRequiredViewAsType(source, R.id.msg_editor_layout, "field 'mEmojiMsgEditorLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentMsgFragment commentMsgFragment = this.target;
        // The first unbind sets target to null, so a second call throws instead of clearing the
        // fields twice.
        if (commentMsgFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            commentMsgFragment.swipeRefreshLayout = null;
            commentMsgFragment.mEmptyView = null;
            commentMsgFragment.mEmojiMsgEditor = null;
            commentMsgFragment.mEmojiMsgEditorLayout = null;
        }
    }
}
