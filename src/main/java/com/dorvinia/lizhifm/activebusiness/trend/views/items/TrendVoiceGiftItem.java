/*
 * Card item showing a voice-gift view: createContentView inflates that layout and keeps it, and
 * bindContent, which needs that view created first, passes it the inherited trend together with
 * the value 4.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardVoiceGiftView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TrendVoiceGiftItem extends BaseTrendCardItem {

    private TrendCardVoiceGiftView voiceGiftView;

    public TrendVoiceGiftItem(Context context) {
        this(context, null);
    }

    public TrendVoiceGiftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        // With no parent given, the inflated layout is returned unattached.
        voiceGiftView = (TrendCardVoiceGiftView) inflate(getContext(), R.layout.view_stub_trend_card_voice_gift, null);
        return voiceGiftView;
    }

    @Override
    protected void bindContent() {
        voiceGiftView.setData(trend, 4);
        LogUtils.debug("view stub inflate voice gift");
    }
}
