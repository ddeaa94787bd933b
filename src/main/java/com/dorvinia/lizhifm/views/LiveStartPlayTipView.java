/*
 * Bubble tip that starts hidden and shows one line of text. When the text has two or more '$'
 * markers, everything between the first and last marker is drawn in a highlight colour.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

import java.util.regex.Matcher;

public class LiveStartPlayTipView extends LinearLayout {

    private TextView tipText;

    private static boolean tipVisible = false;

    public LiveStartPlayTipView(Context context) {
        this(context, null);
    }

    public LiveStartPlayTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.view_bubble_live_start_play_tip, this);
        tipText = findViewById(R.id.tv_start_live_tip);
        setOrientation(VERTICAL);
        // Starts GONE; the caller must make it visible.
        setVisibility(View.GONE);
    }

    public void setTip(String tip) {
        if (tipText != null) {
            // tip must not be null, because contains() would throw.
            if (tip.contains("$")) {
                int firstIndex = tip.indexOf("$");
                int lastIndex = tip.lastIndexOf("$");
                // quoteReplacement turns "$" into "\$", which as a regex matches a literal dollar.
                // Each marker becomes a space, so the string keeps its length and firstIndex and
                // lastIndex still line up. Example: "Go $live$ now" gives first=3 and last=8, and
                // the span 4..8 colours "live".
                String s = tip.replaceAll(Matcher.quoteReplacement("$"), " ");
                // A single marker has nothing to enclose, so it is removed with no highlight.
                if (firstIndex == lastIndex) {
                    String format = tip.replaceAll(Matcher.quoteReplacement("$"), "");
                    tipText.setText(format);
                } else {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_f8e71c)), firstIndex + 1, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipText.setText(spannableStringBuilder);
                }
            } else {
                tipText.setText(tip);
            }
        }
    }
}
