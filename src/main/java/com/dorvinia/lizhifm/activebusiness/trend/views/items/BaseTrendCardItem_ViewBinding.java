/*
 * Binds and unbinds BaseTrendCardItem's view fields the ButterKnife way. The constructor looks up
 * the two header ViewStubs and the footer in the source view and writes them into the target's
 * fields; unbind clears them. The one-argument constructor uses the target itself as the source.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

/**
 * Found by ButterKnife.bind in BaseTrendCardItem.initView for every card subclass: binds the two
 * header stubs and the footer of view_base_trend_card_item.
 */
public class BaseTrendCardItem_ViewBinding implements Unbinder {
    private BaseTrendCardItem target;

    @UiThread
    public BaseTrendCardItem_ViewBinding(BaseTrendCardItem target) {
        this(target, target);
    }

    @UiThread
    public BaseTrendCardItem_ViewBinding(BaseTrendCardItem target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.mNormalHeaderStub = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_normal, "field 'mNormalHeaderStub'", ViewStub.class);
        target.mShareHeaderStub = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_share, "field 'mShareHeaderStub'", ViewStub.class);
        target.mTrendCardItemFooter = Utils.findRequiredViewAsType(source, R.id.trend_card_item_footer, "field 'mTrendCardItemFooter'", TrendCardItemFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Because target is set to null on the first unbind, a second call throws. The fields are
        // cleared so the card no longer holds these views.
        BaseTrendCardItem t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mNormalHeaderStub = null;
        t.mShareHeaderStub = null;
        t.mTrendCardItemFooter = null;
    }
}
