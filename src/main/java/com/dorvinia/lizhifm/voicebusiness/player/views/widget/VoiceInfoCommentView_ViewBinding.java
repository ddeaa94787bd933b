/*
 * Connects VoiceInfoCommentView's four view fields to their views in the inflated layout and
 * clears them again on unbind. The constructor looks each view up by id and required type, so
 * ButterKnife fails the binding when a view is missing or has another type. After unbind, a second
 * call throws instead of clearing again.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceInfoCommentView_ViewBinding implements Unbinder {
    private VoiceInfoCommentView target;

    @UiThread
    public VoiceInfoCommentView_ViewBinding(VoiceInfoCommentView target, View source) {
        this.target = target;

        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        target.tvWriteComment = Utils.findRequiredViewAsType(source, R.id.tv_write_comment, "field 'tvWriteComment'", TextView.class);
        target.llCommentList = Utils.findRequiredViewAsType(source, R.id.ll_comment_list, "field 'llCommentList'", LinearLayout.class);
        target.llVoiceMoreComment = Utils.findRequiredViewAsType(source, R.id.ll_voice_more_comment, "field 'llVoiceMoreComment'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceInfoCommentView target = this.target;
        // target is nulled just below, so unbind works once and any later call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommentCount = null;
        target.tvWriteComment = null;
        target.llCommentList = null;
        target.llVoiceMoreComment = null;
    }
}
