package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;

/**
 * The gift series-hit button over the voice room: shown after the first send of a gift, each hit
 * restarts its countdown ring; when the ring runs out the series ends (HitSeriesBottom).
 */
public class SeriesHitLayout extends FrameLayout {
    private final HitSeriesBottom hitBottom;

    public SeriesHitLayout(Context context) {
        super(context);
        hitBottom = new HitSeriesBottom(context);
        int side = DensityUtils2.dpToPx(context, 80f);
        addView(hitBottom, new LayoutParams(side, side, Gravity.CENTER));
    }

    public void setOnSeriesHitCallBack(VoiceRoomCallback.OnHitSeriesCallBack callBack) {
        hitBottom.setOnSeriesHitCallBack(callBack);
    }

    /**
     * Shows the button and starts its countdown. isFreeGift tells a free gift (true) from a paid
     * one; both can be hit again.
     */
    public void showHitLayout(boolean isFreeGift) {
        setVisibility(View.VISIBLE);
        bringToFront();
        hitBottom.setHitEnabled(true);
        hitBottom.restart();
    }

    /**
     * A further hit of the series: the countdown starts again.
     */
    public void startSerialHit() {
        hitBottom.restart();
    }
}
