/*
 * Sets the two view fields of a TrendCardImageAndTextView from views found under a source view,
 * and nulls them again on unbind. The one-argument constructor uses the target itself as the
 * source. Each lookup is required, so construction fails if the layout lacks either id or holds a
 * view of another type.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

/**
 * Found by ButterKnife.bind in TrendCardImageAndTextView's constructor: binds the text and the
 * picture grid. The view sets its own listeners.
 */
public class TrendCardImageAndTextView_ViewBinding implements Unbinder {
    private TrendCardImageAndTextView target;

    @UiThread
    public TrendCardImageAndTextView_ViewBinding(TrendCardImageAndTextView target) {
        this(target, target);
    }

    @UiThread
    public TrendCardImageAndTextView_ViewBinding(TrendCardImageAndTextView target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.trend_card_image_and_text_content, "field 'mContent'", EmojiTextView.class);
        target.mNoScrollGridView = Utils.findRequiredViewAsType(source, R.id.trend_card_nine_grid, "field 'mNoScrollGridView'", NoScrollGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendCardImageAndTextView t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind hits the null check above
        // and throws instead of running twice.
        target = null;

        t.mContent = null;
        t.mNoScrollGridView = null;
    }
}
