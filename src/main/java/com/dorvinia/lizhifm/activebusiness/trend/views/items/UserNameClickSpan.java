/*
 * Clickable span over a user name in text. Tapping it opens that user's profile and, when a stat
 * id and type are both set, reports a name-click stat; drawing removes the underline and applies
 * the given color.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;

@NBSInstrumented
public class UserNameClickSpan extends ClickableSpan {
    @ColorInt
    private int color;

    private long userId;

    /**
     * -1 marks a value as unset, and the stat report is skipped while either value is still -1.
     */
    private long statId = -1L;
    private int statType = -1;

    public UserNameClickSpan(@ColorInt int color, long userId) {
        this.color = color;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // Delegates with the id given at construction; the public two-argument form lets a caller
        // open any user id.
        onClick(widget, userId);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onClick(View widget, long userId) {
        Context context = widget.getContext();
        context.startActivity(UserPlusActivity.intentFor(context, userId));
        if (statId != -1 && statType != -1) {
            StatsReporter.reportIdTabB(context, "EVENT_MOMENT_NAME_CLICK", statId, statType);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // A color of -1 keeps the paint's current color.
        if (color != -1) {
            ds.setColor(color);
        }
    }
}
