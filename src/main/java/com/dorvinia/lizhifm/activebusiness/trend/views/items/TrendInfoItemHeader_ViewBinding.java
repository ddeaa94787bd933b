/*
 * Connects TrendInfoItemHeader's views and click handlers to an inflated view tree and undoes that
 * wiring in unbind. The constructor looks up each required id under source, casts it into the
 * target's field, and attaches debouncing listeners that forward clicks to the two onClick
 * overloads and follow(). unbind clears the fields and listeners so the views no longer point back
 * at the target.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;

public class TrendInfoItemHeader_ViewBinding implements Unbinder {
    private TrendInfoItemHeader target;

    /**
     * Kept apart from the target's fields so unbind can still remove the listeners after those
     * fields are nulled.
     */
    private View viewUserCover;
    private View viewDelete;
    private View viewFollow;

    @UiThread
    public TrendInfoItemHeader_ViewBinding(TrendInfoItemHeader target, View source) {
        this.target = target;

        View view;
        // Throws with the given description if the id is not in the layout, so a missing view
        // fails at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_user_cover, "field 'mUserCover' and method 'onClick'");
        target.mUserCover = Utils.castView(view, R.id.trend_card_item_header_user_cover, "field 'mUserCover'", UserIconHollowImageView.class);
        viewUserCover = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap on the avatar opens
        // the profile once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam gives the clicked view its declared type so the
                // onClick(UserIconHollowImageView) overload is chosen rather than the TextView
                // one.
                target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, UserIconHollowImageView.class));
            }
        });
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_user_name, "field 'mUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_delete, "field 'mDeleteText' and method 'onClick'");
        target.mDeleteText = Utils.castView(view, R.id.trend_card_item_header_delete, "field 'mDeleteText'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_follow, "field 'mFollowView' and method 'follow'");
        target.mFollowView = Utils.castView(view, R.id.trend_card_item_header_follow, "field 'mFollowView'", TextView.class);
        viewFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A follow tap calls follow() with no argument, so the follow handler never sees
                // which view was clicked.
                target.follow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendInfoItemHeader t = target;
        // A second unbind throws IllegalStateException instead of clearing twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mUserCover = null;
        t.mUserName = null;
        t.mDeleteText = null;
        t.mFollowView = null;

        // Listeners are removed so the views no longer hold the target through the anonymous
        // classes.
        viewUserCover.setOnClickListener(null);
        viewUserCover = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
    }
}
