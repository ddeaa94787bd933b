/*
 * Shows a live room's gift ranking strip: a rank badge, an animated running total, the top fans
 * with a crown, and a short-lived notice line. setPropRankIntro feeds in the rank, count and fans
 * and reveals the strip. updateCount animates the total against displayedCount, which changes only
 * when an animation ends or on reset. EventBus delivers LiveNotice events to onLiveNotice between
 * attach and detach; a matching notice shows for four seconds and opens its action on click.
 * Clicks on the fans or arrow open the action from the last propRankIntro, and isChannel keeps the
 * strip GONE.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.widget.CountAnimationTextView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LizhiFansLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveNotice;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

@NBSInstrumented
public class LiveLizhiRankLayout extends RelativeLayout {


    /**
     * Posted to the main handler by onLiveNotice; its onTarget sets the notice view GONE, which is
     * what ends the four-second display.
     */
    private static class HideViewTask extends WeakRunnable<TextView> {

        public HideViewTask(TextView weakObj) {
            super(weakObj);
        }

        @Override
        public void onTarget(@NonNull TextView textView) {
            textView.setVisibility(GONE);
        }
    }

    private TextView rankText;
    private CountAnimationTextView countText;
    private IconFontTextView arrowText;
    private TextView noticeText;
    private LizhiFansLayout fansLayout;
    private ImageView crownImage;
    private LinearLayout titleLayout;
    /**
     * The pending hide for the notice, kept so that a newer notice can cancel it before posting
     * its own.
     */
    private HideViewTask hideViewTask;
    public LiveLizhiRankLayout(Context context) {
        this(context, null);
    }

    public LiveLizhiRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLizhiRankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Times the inflate for a debug log; LiveStudioActivity.mTaskId is pre-incremented on
        // every construction, because Java evaluates the arguments before the log call runs.
        long startTime = System.currentTimeMillis();
        initViews(context);
        LogUtils.debug("LiveStudioActivity Task: TaskId=%s,onCreate,setContentView LiveLizhiRankLayout 耗时：%s",
                ++LiveStudioActivity.mTaskId, System.currentTimeMillis() - startTime);
    }

    private void initViews(Context context) {
        // Inflates into this layout itself, so the ids below resolve among its children.
        inflate(context, R.layout.view_live_lizhi_rank, this);
        rankText = findViewById(R.id.live_lizhi_rank_tv);
        noticeText = findViewById(R.id.live_lizhi_rank_notice);
        countText = findViewById(R.id.live_lizhi_num_tv);
        arrowText = findViewById(R.id.live_fans_arrow_tv);
        fansLayout = findViewById(R.id.live_fans_layout);
        crownImage = findViewById(R.id.live_crown_img);
        titleLayout = findViewById(R.id.live_lizhi_rank_tittle_ll);
        // Fans and arrow share the internal listener that opens the rank action; the rank badge
        // and count get the caller's listener through setListener.
        fansLayout.setOnClickListener(clickListener);
        arrowText.setOnClickListener(clickListener);
        // Starts INVISIBLE, keeping its space, until setPropRankIntro brings data.
        setVisibility(INVISIBLE);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.general_margin_left_8), 0, getResources().getDimensionPixelOffset(R.dimen.general_margin_right_8), 0);
        // Puts grouping separators every three digits, so 1234567 shows as 1,234,567.
        countText.setDecimalFormat(new DecimalFormat("###,###,###"));
        countText.setText("0");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so the check lets a view that is
        // attached again register without an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setListener(OnClickListener listener) {
        rankText.setOnClickListener(listener);
        countText.setOnClickListener(listener);
    }

    /**
     * Does nothing until a propRankIntro has been set, because rankIntro is null before that.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            UmsAgent.b(getContext(), "EVENT_LIVE_BOARD_CLICK");
            if (rankIntro != null) {
                startAction(getContext(), rankIntro.getAction());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * The last intro passed to setPropRankIntro; a null argument does not clear it.
     */
    private LZModelsPtlbuf.propRankIntro rankIntro;

    /**
     * The value the counter last finished animating to. It moves only in onAnimationEnd or reset,
     * so an update that arrives mid-animation is compared with the previous end value.
     */
    private int displayedCount;
    /**
     * When true, rises skip the animation; freezeCount sets it and unfreezeCount clears it.
     */
    private boolean countFrozen = false;

    public void setPropRankIntro(LZModelsPtlbuf.propRankIntro propRankIntro) {
        rankIntro = propRankIntro;
        // A null intro is ignored and leaves the shown rank, count and fans as they were.
        if (rankIntro != null) {
            updateCount(rankIntro.getPropCount());
            setRandedContent(rankIntro.getRank());
            fansLayout.setFansList(rankIntro.getTopUserRanksList());
            // The crown appears only when the fans layout reports fans.
            if (fansLayout.hasFans()) {
                crownImage.setVisibility(VISIBLE);
            } else {
                crownImage.setVisibility(GONE);
            }
            // Reveals the strip on the first data after construction or reset, unless it is in
            // channel mode.
            if (getVisibility() != VISIBLE) {
                showIfNotChannel();
            }
        }
    }

    /**
     * In channel mode the strip stays GONE; showIfNotChannel and reset then leave visibility
     * alone.
     */
    private boolean isChannel = false;
    private void showIfNotChannel() {
        if (!isChannel) {
            setVisibility(VISIBLE);
        }
    }
    /**
     * A rise animates from the shown value, for example 100 to 160 over 600 ms. While frozen, a
     * rise goes to countText.setNumber instead and displayedCount is left unchanged. An equal or lower
     * value animates from 0 up to newCount, with a duration taken from the size of the drop. For
     * example 500 to 300 runs from 0 to 300 over 2000 ms, and an equal value gets 0 ms.
     */
    public void updateCount(int newCount) {
        int diff = newCount - displayedCount;
        if (diff > 0) {
            if (countFrozen) {
                countText.setNumber(newCount);
            } else {
                animateCount(diff, displayedCount, newCount);
            }
        } else {
            animateCount(-diff, 0, newCount);
        }
    }

    private void animateCount(int diff, int start, int end) {
        // Stops any running count so that the new one starts from its own start value.
        countText.clearAnimation();
        // Each call attaches a fresh listener, which records end only once this animation
        // finishes.
        countText.setAnimationDuration(getAnimDuration(diff))
                .setCountAnimationListener(new CountAnimationTextView.CountAnimationListener() {
                    @Override
                    public void onAnimationStart(Object o) {

                    }

                    @Override
                    public void onAnimationEnd(Object o) {
                        // Recorded at the end, so the next updateCount measures its step from
                        // here.
                        displayedCount = end;
                    }
                })
                .countAnimation(start, end);
    }

    /**
     * Returns the strip to its empty state: the counter drops to 0 at once with no animation, the
     * fans are cleared, and the strip goes INVISIBLE unless it is in channel mode.
     */
    public void reset() {
        displayedCount = 0;
        countText.clearAnimation();
        countText.setNumber(displayedCount);
        fansLayout.setFansList(null);
        if (!isChannel) {
            setVisibility(INVISIBLE);
        }
    }


    /**
     * Sizes the badge as a 20 dp square with an 8 dp right margin, then picks its look by rank.
     * Ranks 1 to 3 use a medal image with no text, 4 to 50 use a filled circle with the number
     * (rank 7 shows "7"), and anything else, such as 0 or 51, hides the badge and widens the
     * title's left padding from 1 dp to 8 dp.
     */
    private void setRandedContent(int rank) {
        int padding = ScreenUtils.dpToPx(getContext(), 8);
        int paddingHeight = ScreenUtils.dpToPx(getContext(), 2);
        int paddingY = ScreenUtils.dpToPx(getContext(), 1);
        int size = ScreenUtils.dpToPx(getContext(), 20);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(size, size);
        linearParams.rightMargin = padding;

        rankText.setLayoutParams(linearParams);
        // The default left padding is only 1 dp because the badge sits on that side.
        titleLayout.setPadding(paddingY, paddingHeight, padding, paddingHeight);
        switch (rank) {
            case 1:
                rankText.setVisibility(View.VISIBLE);
                rankText.setBackgroundResource(R.drawable.ico_rank_num_1);
                rankText.setText("");
                break;
            case 2:
                rankText.setVisibility(View.VISIBLE);
                rankText.setBackgroundResource(R.drawable.ico_rank_num_2);
                rankText.setText("");
                break;
            case 3:
                rankText.setVisibility(View.VISIBLE);
                rankText.setBackgroundResource(R.drawable.ico_rank_num_3);
                rankText.setText("");
                break;
            default:
                if (rank > 0 && rank <= 50) {
                    rankText.setBackgroundResource(R.drawable.bg_circle_ffc340_shape);
                    rankText.setText(String.valueOf(rank));
                    rankText.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setPadding(padding, paddingHeight, padding, paddingHeight);
                    rankText.setVisibility(View.GONE);
                }
                // linearParams is the same object handed to rankText above, so this width change
                // lands on its layout params for every rank outside 1 to 3.
                linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
        }
    }

    /**
     * Allows 10 ms per unit of change, capped at 3000 ms: a step of 60 takes 600 ms, and a step of
     * 500 hits the cap. abs keeps a negative diff from giving a negative duration.
     */
    private int getAnimDuration(int diff) {
        int duration = Math.abs(10 * diff);
        if (duration > 3000) {
            duration = 3000;
        }
        return duration;
    }

    /**
     * Blank or null input does nothing. Otherwise the JSON is parsed into an Action, the host
     * action service turns it into an Intent, and only a non-null Intent is started. Malformed
     * JSON is printed and otherwise ignored.
     */
    public void startAction(Context context, String stringAction) {
        if (!StringUtils2.isBlankOrNull(stringAction)) {
            try {
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(stringAction), "");
                if (action != null) {
                    Intent intent = ServiceLocator.HostServices.actionService.getActionIntent(action, context, "", 0, 0);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread through EventBus. A notice is dropped while the strip is not
     * VISIBLE, when its liveId differs from the player's current live, or when no text can be
     * built from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveNotice(final LiveNotice liveNotice) {
        if (getVisibility() != VISIBLE || liveNotice == null || noticeText == null) {
            return;
        }

        LogUtils.debug("onLiveNotice liveNotice=%s", liveNotice);

        SpannableStringBuilder spannableStringBuilder = buildNoticeText(liveNotice);

        if (spannableStringBuilder != null && liveNotice.liveId == LivePlayerHelper.getInstance().getLiveId()) {
            UmsAgent.b(getContext(), "EVENT_LIVE_CHANGELIST_EXPOSURE");

            noticeText.setText(spannableStringBuilder);
            noticeText.setVisibility(VISIBLE);
            // Cancels the previous hide so that a new notice gets its full four seconds instead of
            // vanishing on the old timer.
            if (hideViewTask != null) {
                ThreadUtils.MainHandler.removeCallbacks(hideViewTask);
            }
            hideViewTask = new HideViewTask(noticeText);
            ThreadUtils.MainHandler.postDelayed(hideViewTask, 4000);
            // The listener captures this notice, so a click opens the action of the latest notice
            // shown.
            noticeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    startAction(getContext(), liveNotice.action);
                    UmsAgent.b(getContext(), "EVENT_LIVE_CHANGELIST_CLICK");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Fills each "[$]" placeholder in textFormat, left to right, with the next highlight text and
     * colors each filled part. For "Send [$] to [$]" with {"A","BB"}, the first placeholder is at
     * 5, giving "Send A to [$]", and the next is at 10, giving "Send A to BB"; the spans cover
     * 5..6 and 10..12. Returns null for a null notice or a blank format.
     */
    public SpannableStringBuilder buildNoticeText(LiveNotice liveNotice) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (liveNotice != null && !StringUtils2.isBlankOrNull(liveNotice.textFormat)) {
            if (liveNotice.highLightTexts == null || liveNotice.highLightTexts.length == 0) {
                spannableStringBuilder = new SpannableStringBuilder(liveNotice.textFormat);
            } else {

                List<Integer> startIndexList = new ArrayList<>();
                for (String replaceText : liveNotice.highLightTexts) {
                    // Each index is taken from the string after the earlier fills, so it is
                    // already the final position of that text.
                    int startIndex = liveNotice.textFormat.indexOf("[$]");
                    if (startIndex >= 0) {
                        // quoteReplacement keeps a '$' or '\' in the highlight text literal. The
                        // result is written back into liveNotice.textFormat, so the notice object
                        // ends up holding the filled text.
                        liveNotice.textFormat = liveNotice.textFormat.replaceFirst("\\[\\$\\]", Matcher.quoteReplacement(replaceText));
                        startIndexList.add(startIndex);
                    } else {
                        // When there are more highlights than placeholders, the extras are dropped
                        // and get no span.
                        break;
                    }
                }

                spannableStringBuilder = new SpannableStringBuilder(liveNotice.textFormat);

                for (int i = 0; i < startIndexList.size() && i < liveNotice.highLightTexts.length; i++) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), startIndexList.get(i),
                            startIndexList.get(i) + liveNotice.highLightTexts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
        return spannableStringBuilder;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached view stops receiving
        // notices.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 冻结显示数值，并隐藏通知
     */
    public void freezeCount() {
        // After this, rises set the number directly while drops still animate, because updateCount
        // checks the flag only when the value rises.
        countFrozen = true;
        if (noticeText != null) {
            noticeText.setVisibility(View.GONE);
        }
    }

    public void unfreezeCount() {
        // Clears only the flag; a notice hidden by freezeCount stays hidden until the next
        // onLiveNotice.
        countFrozen = false;
    }

    /**
     * Unlike showIfNotChannel, leaving channel mode here makes the strip VISIBLE even before any
     * rank data has arrived.
     */
    public void setIsChannel(boolean isChannel) {
        this.isChannel = isChannel;
        if (this.isChannel) {
            setVisibility(GONE);
        } else
            setVisibility(VISIBLE);
    }
}
