/*
 * Binds a forwarding trend in two parts. The first is a text built from the trend's own content
 * plus one forward span for each trend in the middle of the chain. The second is a frame showing
 * the chain's last trend. The frame keeps one lazily made child per content kind and shows only
 * the one picked by the original's type. Taps on the text report the forwarding trend through
 * onItemClicked, and taps on the quoted original report the chain end through onOriginClick.
 * setCobubTab must come before setData for the children to get the current value.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSpanUtils;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.BaseTrendCardItem;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.core.model.trend.Trend;

/**
 * Content of a forwarded trend: the forwarder's text followed by "//@name:text" of each trend in
 * between, and below it the original trend (the end of the forward chain) in the card view of its
 * type, shown as quoted (display type 5). A deleted original (state -1 or -2) shows a notice.
 */
public class TrendCardForwardView extends LinearLayout {

    public interface TrendCardForwardViewListener {
        void onItemClicked(Trend originTrend);

        void onOriginClick(Trend originTrend);
    }

    private EmojiTextView mContent;
    private FrameLayout mOriginGroup;
    private TextView mOriginDeleted;

    private TrendCardImageAndTextView imageAndTextView;
    private TrendCardProgramView programView;
    private TrendCardPlaylistView playlistView;
    private TrendCardVoiceGiftView voiceGiftView;

    /**
     * The trend last passed to setData; originTrend is its chain end, or null when it forwards
     * nothing.
     */
    private Trend trend;
    private Trend originTrend;
    private int cobubTab;
    private TrendCardForwardViewListener listener;

    /** Taps on the quoted original's own text open the original. */
    private final BaseTrendCardItem.TrendCardItemListener originItemListener = new BaseTrendCardItem.TrendCardItemListener() {
        // Both callbacks ignore their position and trend and report originTrend, the chain end, so
        // taps inside the programme and playlist children open the original.
        @Override
        public void onItemClicked(int position, Trend trend) {
            onOriginClicked();
        }

        @Override
        public void onOriginClick(int position, Trend trend) {
            onOriginClicked();
        }
    };

    public TrendCardForwardView(Context context) {
        this(context, null);
    }

    public TrendCardForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_trend_card_forward, this);
        mContent = (EmojiTextView) findViewById(R.id.trend_card_forward_content);
        mOriginGroup = (FrameLayout) findViewById(R.id.trend_card_forward_origin);
        mOriginDeleted = (TextView) findViewById(R.id.trend_card_forward_origin_deleted);
        mContent.setOnClickListener(v -> {
            if (listener != null && trend != null) {
                listener.onItemClicked(trend);
            }
        });
        mOriginGroup.setOnClickListener(v -> onOriginClicked());
    }

    public void setTrendCardForwardViewListener(TrendCardForwardViewListener listener) {
        this.listener = listener;
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    public void setData(int position, Trend trend) {
        this.trend = trend;
        this.originTrend = findOriginTrend(trend);

        SpannableStringBuilder text = new SpannableStringBuilder(trend.content == null ? "" : trend.content);
        Trend link = trend.originTrend;
        // Appends a span for every trend in the chain except the last. For A forwarding B
        // forwarding C, link starts at B; B has an origin, so B's span is added. Then link is C,
        // which has none, so the loop stops. C is the original shown below and is never quoted in
        // the text.
        while (link != null && link.originTrend != null) {
            text.append(TrendSpanUtils.buildForwardSpan(link, mContent));
            link = link.originTrend;
        }
        mContent.setText(text);
        // Hides the text when it is empty or only whitespace, for example a forward with no
        // comment of its own and no middle trends.
        mContent.setVisibility(text.toString().trim().length() == 0 ? GONE : VISIBLE);

        // A chain with no original at all is treated like a deleted one, and the return skips
        // building any child view.
        if (originTrend == null || originTrend.state == -1 || originTrend.state == -2) {
            mOriginGroup.setVisibility(GONE);
            mOriginDeleted.setVisibility(VISIBLE);
            return;
        }
        mOriginDeleted.setVisibility(GONE);
        mOriginGroup.setVisibility(VISIBLE);
        showOriginView(position);
    }

    /** Puts the original into the view of its type (the types TrendListAdapter maps to cards). */
    private void showOriginView(int position) {
        View shown;
        // Types 1, 2 and 5 go to the programme child. So does a non-zero type with a voice, while
        // type 0, or a type with no voice, falls through to image and text. Each child is made and
        // added to mOriginGroup only the first time it is needed, and listeners, where there are
        // any, are set only then.
        switch (originTrend.type) {
            case 1:
            case 2:
            case 5:
                shown = bindProgram(position);
                break;
            case 6:
                if (playlistView == null) {
                    playlistView = new TrendCardPlaylistView(getContext());
                    playlistView.setTrendCardItemListener(originItemListener);
                    mOriginGroup.addView(playlistView);
                }
                playlistView.setCobubTab(cobubTab);
                playlistView.setData(position, trend, 5);
                shown = playlistView;
                break;
            case 8:
                if (voiceGiftView == null) {
                    voiceGiftView = new TrendCardVoiceGiftView(getContext());
                    mOriginGroup.addView(voiceGiftView);
                }
                voiceGiftView.setData(trend, 5);
                shown = voiceGiftView;
                break;
            default:
                if (originTrend.type != 0 && originTrend.voice != null) {
                    shown = bindProgram(position);
                } else {
                    if (imageAndTextView == null) {
                        imageAndTextView = new TrendCardImageAndTextView(getContext(), null);
                        // The image-and-text child gets a plain click listener rather than
                        // originItemListener, and a tap on it also opens the original.
                        imageAndTextView.setOnClickListener(v -> onOriginClicked());
                        mOriginGroup.addView(imageAndTextView);
                    }
                    imageAndTextView.setCobubTab(cobubTab);
                    imageAndTextView.setData(trend, 5);
                    shown = imageAndTextView;
                }
        }
        // Hides every other child, so a reused view that last quoted a playlist does not keep it
        // visible under a programme.
        for (int i = 0; i < mOriginGroup.getChildCount(); i++) {
            View child = mOriginGroup.getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    private View bindProgram(int position) {
        if (programView == null) {
            programView = new TrendCardProgramView(getContext(), null);
            programView.setTrendCardItemListener(originItemListener);
            mOriginGroup.addView(programView);
        }
        programView.setCobubTab(cobubTab);
        programView.setData(position, trend, 5);
        return programView;
    }

    private void onOriginClicked() {
        if (listener != null && originTrend != null) {
            listener.onOriginClick(originTrend);
        }
    }

    /**
     * Follows the originTrend links to the last trend of the chain: for A to B to C it returns C,
     * and for a trend with no origin it returns null.
     */
    private Trend findOriginTrend(Trend trend) {
        Trend origin = trend.originTrend;
        while (origin != null && origin.originTrend != null) {
            origin = origin.originTrend;
        }
        return origin;
    }
}
