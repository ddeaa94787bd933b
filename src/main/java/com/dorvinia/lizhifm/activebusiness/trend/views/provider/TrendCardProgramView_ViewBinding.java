/*
 * Wires TrendCardProgramView to its layout. The constructor looks up each required child view,
 * assigns it to the matching field and installs click and long-click listeners that call the
 * view's handlers. unbind reverses all of it, and it may run once.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

public class TrendCardProgramView_ViewBinding implements Unbinder {

    private TrendCardProgramView target;
    private View contentView;
    private View infoLayoutView;

    @UiThread
    public TrendCardProgramView_ViewBinding(TrendCardProgramView target, View source) {
        this.target = target;

        View view;
        // One view backs mContent, the content click and the long click. It is kept in contentView
        // so unbind can detach both listeners.
        view = Utils.findRequiredView(source, R.id.trend_card_program_content, "field 'mContent', method 'onClick', and method 'onLongClick'");
        target.mContent = Utils.castView(view, R.id.trend_card_program_content, "field 'mContent'", EmojiTextView.class);
        contentView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables on the next
        // frame, so a double tap yields one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam checks that the clicked view is an EmojiTextView before the handler
                // receives it.
                target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, EmojiTextView.class));
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(Utils.castParam(v, "onLongClick", 0, "onLongClick", 0, EmojiTextView.class));
            }
        });
        target.mProgramCover = Utils.findRequiredViewAsType(source, R.id.trend_card_program_cover, "field 'mProgramCover'", ImageView.class);
        target.mProgramName = Utils.findRequiredViewAsType(source, R.id.trend_card_program_name, "field 'mProgramName'", EmojiTextView.class);
        target.mRadioName = Utils.findRequiredViewAsType(source, R.id.trend_card_program_radio_name, "field 'mRadioName'", EmojiTextView.class);
        target.mProgramTime = Utils.findRequiredViewAsType(source, R.id.trend_card_program_time_and_duration, "field 'mProgramTime'", TextView.class);
        // The info layout serves both as a field and as the target of the no-argument onClick.
        view = Utils.findRequiredView(source, R.id.trend_card_program_info_layout, "field 'mProgramInfoLayout' and method 'onClick'");
        target.mProgramInfoLayout = Utils.castView(view, R.id.trend_card_program_info_layout, "field 'mProgramInfoLayout'", ConstraintLayout.class);
        infoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendCardProgramView target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mProgramCover = null;
        target.mProgramName = null;
        target.mRadioName = null;
        target.mProgramTime = null;
        target.mProgramInfoLayout = null;

        // Removing the listeners keeps the detached views from holding on to the card.
        contentView.setOnClickListener(null);
        contentView.setOnLongClickListener(null);
        contentView = null;
        infoLayoutView.setOnClickListener(null);
        infoLayoutView = null;
    }
}
