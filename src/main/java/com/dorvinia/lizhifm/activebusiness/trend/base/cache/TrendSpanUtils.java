/*
 * Builds SpannableStringBuilder text for trend items in which @mentions and author names become
 * tappable spans that open a user's profile. Colors and share labels are read once in the static
 * initializer. Each builder that targets a non-EditText view installs a movement method and turns
 * off the view's own focus and click handling. ClickSpanMovementMethod then tracks the pressed
 * UserClickSpan, highlights it while pressed and clears it when the finger moves off or lifts. The
 * builders that take targetId and cardIndex also report a name-click stat.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.cache;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.commonbusiness.base.helper.ClickableLinkMovementMethod;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.UserNameClickSpan;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.model.AtUser;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;

import java.util.ArrayList;
import java.util.List;

public class TrendSpanUtils {

    private static final int atColor;
    private static final int lightColor;
    private static final int darkColor;
    private static final String shareVoiceText;
    private static final String sharePlaylistText;
    private static final String shareVoiceGiftText;


    static {
        // Runs once when the class loads, so AppContext must already hold a context; these values
        // are not re-read later.
        atColor = AppContext.getContext().getResources().getColor(R.color.color_10bfaf);
        shareVoiceText = AppContext.getContext().getResources().getString(R.string.trend_content_share_voice);
        sharePlaylistText = AppContext.getContext().getResources().getString(R.string.trend_content_share_playlist);
        shareVoiceGiftText = AppResources.getString(R.string.trend_content_share_voice_gift, new Object[0]);
        lightColor = AppContext.getContext().getResources().getColor(R.color.color_000000_5);
        darkColor = AppContext.getContext().getResources().getColor(R.color.color_000000_30);
    }

    public static SpannableStringBuilder applyAtSpans(String content, List<AtUser> users, TextView textView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        if (users == null || users.size() == 0) {
            return ssb;
        }
        // An EditText keeps its own movement method so editing still works. Other views drop their
        // own focus and click handling so that touches reach the spans.
        if (!(textView instanceof EditText)) {
            textView.setMovementMethod(ClickSpanMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
        int start = 0;
        for (AtUser user : users) {
            String text = "@" + user.name;
            int found = content.indexOf(text, start);

            if (found != -1) {
                start = found;
                // INCLUSIVE_INCLUSIVE makes text inserted at either edge of the mention join the
                // span if the builder is edited later.
                ssb.setSpan(
                        new UserClickSpan(atColor, lightColor, user.userId),
                        start,
                        start + text.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                // When a name is not found, start keeps its value and the next search resumes there.
                start += text.length();
            }
        }

        return ssb;
    }

    /**
     * Same matching as applyAtSpans, but each span also carries targetId and cardIndex so that a
     * tap reports the name-click stat.
     */
    public static SpannableStringBuilder applyAtSpansWithTarget(String content, List<AtUser> users, TextView textView, long targetId, int cardIndex) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        if (users == null || users.size() == 0) {
            return ssb;
        }
        if (!(textView instanceof EditText)) {
            textView.setMovementMethod(ClickSpanMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
        int start = 0;
        for (AtUser user : users) {
            String text = "@" + user.name;
            int found = content.indexOf(text, start);

            if (found != -1) {
                start = found;
                ssb.setSpan(
                        new UserClickSpan(atColor, lightColor, user.userId, targetId, cardIndex),
                        start,
                        start + text.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                start += text.length();
            }
        }

        return ssb;
    }

    public static SpannableStringBuilder buildForwardSpan(Trend trend, TextView textView) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (trend == null || trend.originTrend == null) {
            return ssb;
        }
        List<AtUser> users = trend.atUsers;
        if (null == users) {
            users = new ArrayList<>();
        }

        // Builds "//@author:content". The @user search below starts after the author prefix, so
        // the author's name does not match.
        ssb.append("//").append("@").append(trend.author.name).append(":");
        int contentStart = ssb.length();
        ssb.append(trend.content);

        if (!(textView instanceof EditText)) {
            textView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
        int start = contentStart;
        for (AtUser user : users) {
            String text = "@" + user.name;
            // The whole built string is searched, so a found index is also an offset into ssb.
            int found = ssb.toString().indexOf(text, start);
            if (found != -1) {
                start = found;
                ssb.setSpan(
                        new UserNameClickSpan(atColor, user.userId),
                        start,
                        start + text.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                start += text.length();
            }
        }
        return ssb;
    }

    public static SpannableStringBuilder buildCommentSpan(Trend trend, TextView textView, long targetId, int cardIndex) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (trend == null || textView == null) {
            return ssb;
        }
        if (!(textView instanceof EditText)) {
            textView.setMovementMethod(ClickSpanMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
        if (trend.author != null && trend.author.name != null && trend.content != null) {
            ssb.append("@").append(trend.author.name).append(":").append(trend.content);
            ssb.setSpan(
                    new UserClickSpan(atColor, lightColor, trend.author.userId, targetId, cardIndex),
                    0,
                    trend.author.name.length() + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
        }
        return ssb;
    }

    public static SpannableStringBuilder buildNoticeSpan(Trend trend, TextView textView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (trend == null || textView == null) {
            return ssb;
        }
        if (!(textView instanceof EditText)) {
            textView.setMovementMethod(ClickSpanMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }

        ssb.append("@").append(trend.author.name).append(":");
        if (trend.type == 5) {
            ssb.append(shareVoiceText);

            ssb.setSpan(
                    new ForegroundColorSpan(darkColor),
                    trend.author.name.length() + 2,
                    ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        } else if (trend.type == 6) {
            ssb.append(sharePlaylistText);
            ssb.setSpan(
                    new ForegroundColorSpan(darkColor),
                    trend.author.name.length() + 2,
                    ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } else if (trend.type == 8) {
            ssb.append(shareVoiceGiftText);
            ssb.setSpan(
                    new ForegroundColorSpan(darkColor),
                    trend.author.name.length() + 2,
                    ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        ssb.append(trend.content);
        ssb.setSpan(
                new UserClickSpan(atColor, lightColor, trend.author.userId),
                0,
                trend.author.name.length() + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        return ssb;
    }


    /**
     * Clickable name span that opens the user's profile on tap. Its background is painted in
     * highlightColor while ClickSpanMovementMethod marks it as pressed. The three-argument
     * constructor sets both stat fields to -1, which turns off stat reporting.
     */
    @NBSInstrumented
    public static class UserClickSpan extends ClickableSpan {

        private int textColor;
        private int highlightColor;
        private long userId;

        private boolean highlighted;
        private long statValue;
        private int statIndex;

        public UserClickSpan(int textColor, int highlightColor, long userId) {
            this.textColor = textColor;
            this.highlightColor = highlightColor;
            this.userId = userId;
            this.statValue = -1;
            this.statIndex = -1;
        }

        public UserClickSpan(int textColor, int highlightColor, long userId, long trackId, int cardIndex) {
            this.textColor = textColor;
            this.highlightColor = highlightColor;
            this.userId = userId;
            this.statValue = trackId;
            this.statIndex = cardIndex;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            Context context = widget.getContext();
            context.startActivity(UserPlusActivity.intentFor(
                    context,
                    userId
            ));
            // Reports only when both stat values were supplied, that is, neither is -1.
            if (statValue != -1 && statIndex != -1) {
                StatsReporter.reportIdTabB(context, "EVENT_MOMENT_NAME_CLICK", statValue, statIndex);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // A textColor of -1 keeps the link color set by super.updateDrawState.
            if (textColor != -1) {
                ds.setColor(textColor);
            }

            // Background is painted only while pressed; 0 is transparent.
            ds.bgColor = highlighted ? highlightColor : 0;
            ds.setUnderlineText(false);
        }
    }

    /**
     * A single lazily created instance shared by every TextView that uses it, so pressedSpan holds
     * the last span pressed in any of those views.
     */
    private static class ClickSpanMovementMethod extends LinkMovementMethod {
        private UserClickSpan pressedSpan;

        private static ClickSpanMovementMethod instance;

        public static ClickSpanMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickSpanMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
            int action = event.getAction();

            // On press, a hit span is highlighted and selected and the event is consumed; a miss
            // falls through and returns false.
            if (action == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickedSpan(widget, text, event);

                if (pressedSpan != null) {
                    pressedSpan.setHighlighted(true);
                    Selection.setSelection(text, text.getSpanStart(pressedSpan), text.getSpanEnd(pressedSpan));
                    return true;
                }

            } else if (action == MotionEvent.ACTION_MOVE) {
                UserClickSpan touchedSpan = findClickedSpan(widget, text, event);

                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    pressedSpan.setHighlighted(false);
                    pressedSpan = null;
                    Selection.removeSelection(text);
                    return true;
                }
            } else {
                if (pressedSpan != null) {
                    pressedSpan.setHighlighted(false);
                    super.onTouchEvent(widget, text, event);
                }
                pressedSpan = null;
                Selection.removeSelection(text);
                return true;
            }

            return false;
        }

        /**
         * Converts view coordinates to layout coordinates by removing padding and adding scroll,
         * then maps them to a line and a character offset, and returns the first UserClickSpan at
         * that offset, or null.
         */
        private UserClickSpan findClickedSpan(TextView textView, Spannable text, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            UserClickSpan[] userClickSpans = text.getSpans(off, off, UserClickSpan.class);
            return userClickSpans.length > 0 ? userClickSpans[0] : null;
        }
    }


}
