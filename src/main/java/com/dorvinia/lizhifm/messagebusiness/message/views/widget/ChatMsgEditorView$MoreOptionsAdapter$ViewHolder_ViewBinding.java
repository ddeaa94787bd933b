/*
 * Wires the three views of one more-options grid cell into its ViewHolder. The constructor looks
 * each view up by id in the inflated cell and stores it in the holder's field, and unbind sets
 * those fields back to null.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class ChatMsgEditorView$MoreOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChatMsgEditorView.MoreOptionsAdapter.ViewHolder target;

    @UiThread
    public ChatMsgEditorView$MoreOptionsAdapter$ViewHolder_ViewBinding(ChatMsgEditorView.MoreOptionsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an error naming the field if the id is missing or has another view
        // type, so the cell layout must keep all three ids.
        target.optionImg = Utils.findRequiredViewAsType(source, R.id.option_img, "field 'optionImg'", ImageView.class);
        target.optionTitle = Utils.findRequiredViewAsType(source, R.id.option_title, "field 'optionTitle'", TextView.class);
        target.optionNewestCountView = Utils.findRequiredViewAsType(source, R.id.option_newest_count_view, "field 'optionNewestCountView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatMsgEditorView.MoreOptionsAdapter.ViewHolder target = this.target;
        // Because target is cleared before the fields, a second unbind call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optionImg = null;
        target.optionTitle = null;
        target.optionNewestCountView = null;
    }
}
