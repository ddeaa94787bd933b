/*
 * A clickable text span that opens the page for the stored id when tapped and draws its text with
 * no underline. The one-argument onClick wraps the two-argument one in NBS click instrumentation,
 * so a subclass can override the two-argument form to pick a different destination.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ClickableUserSpan extends ClickableSpan {

    @ColorInt
    private int linkColor;
    private long targetId;
    private long pendingId = -1;
    private int pendingColor = -1;

    public ClickableUserSpan(@ColorInt int linkColor, long targetId) {
        this.linkColor = linkColor;
        this.targetId = targetId;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        onClick(widget, targetId);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onClick(View widget, long targetId) {
        RouteLauncher.openPageByLong(widget.getContext(), targetId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // default is true
        // A linkColor of -1 leaves the paint's current color, and opaque white also has the int
        // value -1, so white cannot be chosen here.
        if (linkColor != -1) {
            ds.setColor(linkColor);
        }
    }


}
