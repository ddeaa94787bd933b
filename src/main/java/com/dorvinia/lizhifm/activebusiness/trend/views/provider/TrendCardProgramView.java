/*
 * Renders a program card inside a trend feed item and routes taps on it. The host calls setData
 * with a position and a trend, and optionally a cardType. setData stores that state and then runs
 * refreshViews. refreshViews picks the repost root when one exists and fills the content text,
 * name, duration, jockeyName and cover from it. The click handlers read the same stored trend,
 * root, cardType, position and cobubTab, so they act on whatever was bound last.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.ClipboardUtils;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSpanUtils;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.NineGridAdapter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.BaseTrendCardItem;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TrendCardProgramView extends RelativeLayout {

    @BindView(R.id.trend_card_program_content)
    EmojiTextView mContent;
    @BindView(R.id.trend_card_program_cover)
    ImageView mProgramCover;
    @BindView(R.id.trend_card_program_name)
    EmojiTextView mProgramName;
    @BindView(R.id.trend_card_program_radio_name)
    EmojiTextView mRadioName;
    @BindView(R.id.trend_card_program_time_and_duration)
    TextView mProgramTime;
    @BindView(R.id.trend_card_program_info_layout)
    ConstraintLayout mProgramInfoLayout;
    /**
     * Built once per view in the constructor and reused for every cover load: 8dp rounded corners,
     * no cross-fade, and the default radio cover for both error and fallback.
     */
    ImageLoaderOptions coverOptions;

    private Trend trend;
    /**
     * Root of the repost chain. Only the three-argument setData assigns it: the root when the
     * bound trend has an originTrend, null otherwise.
     */
    private Trend originalTrend;
    /**
     * Handed back to the listener on content clicks; only setData assigns it.
     */
    private int position;
    /**
     * Selects the content layout in refreshViews and the behaviour of the info block: 6 opens the
     * trend's action, and any other value opens the player. The two-argument setData fixes it at
     * 4.
     */
    private int cardType;
    private BaseTrendCardItem.TrendCardItemListener mItemListener;
    /**
     * Passed to the stats report and to the comment span. refreshViews reads it, so setCobubTab
     * must run before setData for the value to appear in the cardType 6 span.
     */
    private int cobubTab;

    public void setTrendCardItemListener(BaseTrendCardItem.TrendCardItemListener listener) {
        mItemListener = listener;
    }

    public TrendCardProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setErrorResId(R.drawable.ic_default_radio_cover)
                .setFallbackResId(R.drawable.ic_default_radio_cover)
                .dontCrossFade()
                .setCornerRadius(ScreenUtils.dpToPx(8.0F))
                .build();
        // Inflation has to come before ButterKnife.bind, because the binding looks up the child
        // views by id and throws when a required one is absent.
        inflate(getContext(), R.layout.view_trend_card_program, this);
        ButterKnife.bind(this);
    }

    /**
     * Copies the bound trend's own content, not the repost root's, to the clipboard. Returning
     * true consumes the long press, so the click handler does not also run.
     */
    @OnLongClick(R.id.trend_card_program_content)
    boolean onLongClick(EmojiTextView targetView) {
        LogUtils.debug("onLongClick");
        if (trend != null) {
            ClipboardUtils.copyText(getContext(), trend.content);
        }
        showPressFeedback();
        return true;
    }

    /**
     * Passes the position and the bound trend to the listener. Without a listener the tap does
     * nothing, not even the press feedback.
     */
    @OnClick(R.id.trend_card_program_content)
    void onClick(EmojiTextView targetView) {
        LogUtils.debug("onClick");
        if (mItemListener != null) {
            mItemListener.onItemClicked(position, trend);
            showPressFeedback();
        }
    }

    /**
     * With cardType 6 the tap opens the displayed trend's action. Otherwise it reports the click
     * and opens the player, but only when the displayed trend (the root if any) has a voice with a
     * positive id.
     */
    @OnClick(R.id.trend_card_program_info_layout)
    public void onClick() {
        if (cardType == 6) {
            openAction();
        } else {
            Trend displayTrend = originalTrend != null ? originalTrend : trend;
            if (displayTrend != null && displayTrend.voice != null && displayTrend.voice.id > 0) {
                StatsReporter.reportVoiceTab(getContext(), "EVENT_MOMENT_PROGRAM_CLICK", displayTrend.trendId, displayTrend.voice.id, cobubTab);
                RouteLauncher.openPlayerByVoiceSource(getContext(), 0, displayTrend.voice.id, displayTrend.voice.jockeyId, false, 9, null);
            }
        }
    }

    /**
     * Marks the grandparent view pressed and clears it 300 ms later, so the whole card highlights.
     * Two parent levels must exist.
     */
    private void showPressFeedback() {
        ((View) getParent().getParent()).setPressed(true);
        postDelayed(() -> ((View) getParent().getParent()).setPressed(false), 300);
    }

    public void setData(int position, Trend trend) {
        this.position = position;
        this.trend = trend;
        this.cardType = 4;
        refreshViews();
    }

    /**
     * Resolves the repost root only when the trend has an originTrend and clears it otherwise, so
     * a recycled view does not keep an earlier trend's root. The trend must not be null.
     */
    public void setData(int position, Trend trend, int cardType) {
        this.position = position;
        this.trend = trend;
        this.cardType = cardType;
        if (this.trend.originTrend != null) {
            originalTrend = findRootTrend(this.trend);
        } else {
            originalTrend = null;
        }
        refreshViews();
    }

    /**
     * Replaces the content text directly. refreshViews overwrites it for cardType 4 to 7, so call
     * this after setData. The null check covers calls made after unbind.
     */
    public void setContent(CharSequence content) {
        if (mContent != null) {
            mContent.setText(content);
        }
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    private void refreshViews() {
        // Uses the repost root when present, else the bound trend. Every field below comes from
        // it, except the cardType 4 text, which uses the bound trend's content.
        Trend displayTrend = originalTrend != null ? originalTrend : trend;

        if (displayTrend != null) {
            mContent.setVisibility(VISIBLE);
            if (cardType == 4) {
                mContent.setText(trend.content);
            } else if (cardType == 5) {
                mContent.setText(TrendSpanUtils.buildNoticeSpan(displayTrend, mContent));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(4.0F));
                gradientDrawable.setColor(getResources().getColor(R.color.color_ffffff));
                mProgramInfoLayout.setBackgroundDrawable(gradientDrawable);
            } else if (cardType == 7) {
                mContent.setText(TrendSpanUtils.buildNoticeSpan(displayTrend, mContent));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(4.0F));
                gradientDrawable.setColor(getResources().getColor(R.color.color_ffffff));
                mProgramInfoLayout.setBackgroundDrawable(gradientDrawable);
            } else if (cardType == 6) {
                // Holds only when a root was resolved. The comment span is built from the root but
                // tagged with the bound trend's id, and the root's description is appended on a
                // new line when it is not blank.
                if (displayTrend == originalTrend) {
                    SpannableStringBuilder trendCommentTempSpan = new SpannableStringBuilder();
                    CharSequence voiceCommentSpan = TrendSpanUtils.buildCommentSpan(displayTrend, mContent, trend.trendId, cobubTab);

                    trendCommentTempSpan.append(voiceCommentSpan).append(StringUtils2.isBlankOrNull(displayTrend.description) ? "" : "\n" + displayTrend.description);
                    mContent.setText(trendCommentTempSpan);
                } else {
                    // With no root, the text is the content plus the description on its own line
                    // when the description is not blank. For example, content "hi" and description
                    // "ep 3" give two lines. Blank content shows the description alone.
                    if (StringUtils2.isBlankOrNull(displayTrend.content)) {
                        mContent.setText(displayTrend.description);
                    } else {
                        mContent.setText(displayTrend.content + (StringUtils2.isBlankOrNull(displayTrend.description) ? "" : "\n" + displayTrend.description));
                    }
                }
            }

            // A cardType outside 4 to 7 sets no text above, so the earlier binding's text stays
            // and only this check applies. Text that is blank after trimming falls back by the
            // displayed trend's type. Types 1 and 2 get default strings. Type 5 hides the content
            // when there is no root, and shows the notice span on a white rounded background when
            // there is one. Other types stay blank.
            if (StringUtils2.isBlankOrNull(mContent.getText().toString().trim())) {
                if (displayTrend.type == 1) {
                    mContent.setText(getResources().getString(R.string.trend_program_default_content));
                } else if (displayTrend.type == 2) {
                    mContent.setText(getResources().getString(R.string.trend_program_default_like_content));
                } else if (displayTrend.type == 5 && displayTrend == trend) {
                    mContent.setVisibility(GONE);
                } else if (displayTrend.type == 5 && displayTrend == originalTrend) {
                    mContent.setText(TrendSpanUtils.buildNoticeSpan(displayTrend, mContent));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(4.0F));
                    gradientDrawable.setColor(getResources().getColor(R.color.color_ffffff));
                    mProgramInfoLayout.setBackgroundDrawable(gradientDrawable);
                }
            }

            // Without a voice, the name, time, jockeyName and cover keep whatever the previous
            // binding set.
            if (displayTrend.voice != null) {
                mProgramName.setText(displayTrend.voice.name);
                if (displayTrend.voice.duration != 0) {
                    // Formats the duration as two-digit minutes and seconds: 125 gives 02:05, and
                    // 6000 gives 100:00, since %02d sets only a minimum width. A duration of zero
                    // clears the field instead.
                    mProgramTime.setText(String.format(Locale.CHINA, "%02d:%02d", displayTrend.voice.duration / 60, displayTrend.voice.duration % 60));
                } else {
                    mProgramTime.setText("");
                }
                mRadioName.setText(displayTrend.voice.jockeyName);

                // The reference is read back at once, so it yields mProgramCover itself, which is
                // null only after unbind. Loading goes through the shared NineGridAdapter queue
                // with coverOptions.
                WeakReference<ImageView> coverSkin = new WeakReference<>(mProgramCover);
                ImageView view = coverSkin.get();
                if (view != null) {
                    String cover = displayTrend.voice.cover;
                    NineGridAdapter.ImageLoadManager.getInstance().enqueue(cover, view, coverOptions);
                }
            }
        }
    }

    /**
     * Follows originTrend links to the last trend in the chain: if A reposts B and B reposts C, it
     * returns C. Callers pass a trend whose originTrend is set.
     */
    private Trend findRootTrend(Trend trend) {
        if (trend == null) return null;
        Trend target = trend.originTrend;
        while (target.originTrend != null) {
            target = target.originTrend;
        }
        return target;
    }

    /**
     * Parses the displayed trend's action string as JSON, builds an Action from it and runs it
     * through ActionEngine. A blank string does nothing, and malformed JSON is printed and
     * otherwise ignored.
     */
    private void openAction() {
        Trend displayTrend = originalTrend != null ? originalTrend : trend;
        if (!StringUtils2.isBlankOrNull(displayTrend.action)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(displayTrend.action);
                if (jsonObject != null) {
                    Action action = Action.parseJson(jsonObject, null);
                    if (action != null) {
                        ActionEngine.getInstance().action(action, getContext(), "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
