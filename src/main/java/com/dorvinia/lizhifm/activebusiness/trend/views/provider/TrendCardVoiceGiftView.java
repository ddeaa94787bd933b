/*
 * Shows a voice gift block inside a trend card. setData stores the trend and display type and
 * takes the gift info from the repost root when the trend is a repost. refreshViews then fills the
 * description, cover, title and subtitle from that gift info. Tapping the gift block hands the
 * gift's action string to SystemUtils.parseAction. The layout gets 16dp horizontal padding at
 * construction.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSpanUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.SystemUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.TrendVoiceGiftInfo;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class TrendCardVoiceGiftView extends RelativeLayout {
    private Trend trend;
    private Trend rootTrend;
    /**
     * The gift that is shown and acted on: it comes from the repost root when there is one, else
     * from the bound trend, and it may be null.
     */
    private TrendVoiceGiftInfo giftInfo;
    /**
     * 4 shows the bound trend's content, and 5 shows a notice span on a white rounded background.
     * Other values set no description.
     */
    private int displayType;

    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    EmojiTextView tvSubTitle;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.v_gift_layout)
    View vGiftLayout;

    public TrendCardVoiceGiftView(Context context) {
        this(context, null);
    }

    public TrendCardVoiceGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_trend_card_voice_gfit, this);
        setPadding(ScreenUtils.dpToPx(16.0F), 0, ScreenUtils.dpToPx(16.0F), 0);
        ButterKnife.bind(this);
        // Listeners are attached after bind, because vGiftLayout is assigned only there.
        bindListeners();
    }

    private void bindListeners() {
        vGiftLayout.setOnClickListener(this::onGiftClick);
    }

    final void onGiftClick(View view) {
        // Nothing happens until a trend with gift info has been bound.
        if (null != giftInfo) {
            SystemUtils.parseAction(getContext(), giftInfo.action);
        }
    }

    public void setData(Trend trend, int cardType) {
        this.trend = trend;
        this.giftInfo = trend.voiceGiftInfo;
        this.displayType = cardType;
        // Cleared first so a reused view drops the previous trend's root. The trend passed in must
        // not be null.
        this.rootTrend = null;
        if (trend.originTrend != null) {
            rootTrend = findRootTrend(trend);
            giftInfo = rootTrend.voiceGiftInfo;
        }
        refreshViews();
    }

    private void refreshViews() {
        Trend displayTrend = rootTrend != null ? rootTrend : trend;
        // Without gift info nothing is updated, so the block keeps the previous binding's text and
        // images.
        if (giftInfo != null) {
            if (displayType == 4) {
                // Uses the bound trend's content even when a root exists.
                tvDescription.setText(trend.content);
            } else if (displayType == 5) {
                tvDescription.setText(TrendSpanUtils.buildNoticeSpan(displayTrend, tvDescription));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(4.0F));
                gradientDrawable.setColor(getResources().getColor(R.color.color_ffffff));
                vGiftLayout.setBackgroundDrawable(gradientDrawable);
            }
            // Visibility follows the untrimmed text, so whitespace-only text stays visible. For
            // types other than 4 and 5, the earlier text decides it.
            if (StringUtils2.isBlankOrNull(tvDescription.getText().toString())) {
                tvDescription.setVisibility(GONE);
            } else {
                tvDescription.setVisibility(VISIBLE);
            }
            // The options are rebuilt on every refresh, with the gift icon as both error and
            // fallback image.
            ImageLoaderOptions coverOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setErrorResId(R.drawable.ic_voice_gift)
                    .setFallbackResId(R.drawable.ic_voice_gift)
                    .setCornerRadius(ScreenUtils.dpToPx(8.0F))
                    .build();

            LZImageLoader.getInstance().displayImage(giftInfo.iconUrl, ivCover, coverOptions);
            tvTitle.setText(giftInfo.title);
            tvSubTitle.setText(giftInfo.subTitle);
        }
    }

    /**
     * Follows originTrend links to the last trend in the chain. Callers pass a trend whose
     * originTrend is set.
     */
    private Trend findRootTrend(Trend trend) {
        if (trend == null) return null;
        Trend target = trend.originTrend;
        while (target.originTrend != null) {
            target = target.originTrend;
        }
        return target;
    }
}
