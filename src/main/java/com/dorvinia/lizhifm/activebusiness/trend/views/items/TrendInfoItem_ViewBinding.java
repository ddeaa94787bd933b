/*
 * Binds TrendInfoItem's ViewStub fields, one per content type and per header type, plus its
 * footer, from an inflated layout, and clears them in unbind. No click listeners are attached, so
 * unbind only nulls fields.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class TrendInfoItem_ViewBinding implements Unbinder {
    private TrendInfoItem target;

    @UiThread
    public TrendInfoItem_ViewBinding(TrendInfoItem target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent, so the item layout must contain all seven stubs
        // and the footer; these are references to the stubs themselves, which Android removes from
        // the view tree once inflated.
        target.mImageTextStub = Utils.findRequiredViewAsType(source, R.id.trend_info_item_content_image_text, "field 'mImageTextStub'", ViewStub.class);
        target.mProgramStub = Utils.findRequiredViewAsType(source, R.id.trend_info_item_content_program, "field 'mProgramStub'", ViewStub.class);
        target.mForwardStub = Utils.findRequiredViewAsType(source, R.id.trend_card_item_content_forward, "field 'mForwardStub'", ViewStub.class);
        target.mPlaylistStub = Utils.findRequiredViewAsType(source, R.id.trend_info_item_content_playlist, "field 'mPlaylistStub'", ViewStub.class);
        target.mVoiceGiftStub = Utils.findRequiredViewAsType(source, R.id.trend_info_item_content_voice_gift, "field 'mVoiceGiftStub'", ViewStub.class);
        target.mHeaderNormalStub = Utils.findRequiredViewAsType(source, R.id.trend_info_item_header_normal, "field 'mHeaderNormalStub'", ViewStub.class);
        target.mHeaderShareStub = Utils.findRequiredViewAsType(source, R.id.trend_info_item_header_share, "field 'mHeaderShareStub'", ViewStub.class);
        // The footer is bound as a concrete TrendCardItemFooter, so that id must use that class in
        // the layout.
        target.mTrendCardItemFooter = Utils.findRequiredViewAsType(source, R.id.trend_card_item_footer, "field 'mTrendCardItemFooter'", TrendCardItemFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendInfoItem t = target;
        if (t == null) {
            // A second unbind throws IllegalStateException.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulling the fields lets the stubs and footer be released along with the item.
        t.mImageTextStub = null;
        t.mProgramStub = null;
        t.mForwardStub = null;
        t.mPlaylistStub = null;
        t.mVoiceGiftStub = null;
        t.mHeaderNormalStub = null;
        t.mHeaderShareStub = null;
        t.mTrendCardItemFooter = null;
    }
}
