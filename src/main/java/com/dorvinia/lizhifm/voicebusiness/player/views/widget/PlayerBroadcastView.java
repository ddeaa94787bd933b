/*
 * Shows one broadcast banner in the player. setBroadcast stores the info, binds icon, text and an
 * optional rounded background to the views ButterKnife binds after inflation, and reports an
 * exposure event on every call.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.player.items.VoiceBroadcastInfo;

public class PlayerBroadcastView extends RelativeLayout {

    @ColorInt
    private static final int DEFAULT_BG_COLOR = Color.parseColor("#e6000000");

    private VoiceBroadcastInfo broadcast;

    @BindView(R2.id.view_bg) View vBackground;
    @BindView(R2.id.iv_icon) ImageView ivIcon;
    @BindView(R2.id.tv_broadcast) MarqueeControlTextView tvBroadcast;

    public PlayerBroadcastView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerBroadcastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * info must not be null, since it is dereferenced for reportJson and in bindBroadcast.
     */
    public void setBroadcast(VoiceBroadcastInfo info) {
        this.broadcast = info;
        bindBroadcast(info);
        VoiceCobubUtils.postPlayerBroadcastExposureEvent(info.reportJson);
    }

    public VoiceBroadcastInfo getBroadcast() {
        return broadcast;
    }

    private void initView() {
        inflate(getContext(), R.layout.voice_main_player_broadcast_view, this);
        // Full width and a fixed 42 dp height. Binding comes after inflate because the bound views
        // are children of the inflated layout.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(42.0f)));
        ButterKnife.bind(this);
    }

    private void bindBroadcast(VoiceBroadcastInfo info) {
        // Marquee is turned off and the text cleared first, then marquee is turned back on once
        // the new text is set.
        tvBroadcast.setCanMarquee(false);
        tvBroadcast.setText("");

        // 背景色
        int color = DEFAULT_BG_COLOR;
        // A negative bgColor leaves the background untouched. Otherwise only the low 24 bits are
        // kept, so 0x7FFF8800 becomes "#FF8800". The three equal colours give a solid fill with 16
        // dp corners, and alpha 0.5 maps to 127.
        if (info.bgColor >= 0) {
            try {
                long c = info.bgColor & 0xFFFFFF;
                color = Color.parseColor(String.format("#%06X", c));
            } catch (Exception e) {
                LzLogger.error(e);
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] { color, color, color });
            gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(16.0f));
            gradientDrawable.setAlpha((int) (info.alpha * 255));
            vBackground.setBackground(gradientDrawable);
        }

        VoiceImageLoader.newBuilder().setUrl(info.icon).display(ivIcon);

        tvBroadcast.setText(info.text);
        tvBroadcast.setCanMarquee(true);
    }
}
