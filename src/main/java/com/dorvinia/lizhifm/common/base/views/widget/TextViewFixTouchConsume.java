/*
 * The view and its LinkTouchMovementMethod share the mLinkHit flag. The view clears it at the
 * start of each touch event, the movement method sets it when the touch lands on a ClickableSpan,
 * and the view then reports only that flag as handled. A touch outside every link returns false
 * and stays free for the parent, but only while the movement method is a LinkTouchMovementMethod.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView with clickable links that still lets taps outside its links reach its parent (a list
 * row), instead of consuming every touch as LinkMovementMethod does.
 */
public class TextViewFixTouchConsume extends TextView {

    private boolean mLinkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows html, with its links clickable. */
    public void setTextViewHTML(String html) {
        // Html.fromHtml turns the markup into styled text with link spans; null is shown as empty
        // text.
        setText(Html.fromHtml(html == null ? "" : html));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLinkHit = false;
        boolean handled = super.onTouchEvent(event);
        // With any other movement method, or none, the usual TextView result is returned.
        return getMovementMethod() instanceof LinkTouchMovementMethod ? mLinkHit : handled;
    }

    /** Moves through links like LinkMovementMethod, telling the view whether a link was hit. */
    public static class LinkTouchMovementMethod extends LinkMovementMethod {

        /**
         * One lazily created instance is shared by every view that uses it; it keeps no per-view
         * state.
         */
        private static LinkTouchMovementMethod sInstance;

        public static LinkTouchMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LinkTouchMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns the touch point into text-layout coordinates by removing the padding and
                // adding the scroll offset.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    // A view has no layout before its first layout pass, so nothing can be hit
                    // yet.
                    return false;
                }
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (links.length > 0) {
                    // A DOWN on a link is claimed so that the UP follows, but only the UP fires
                    // the first matching link's onClick.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).mLinkHit = true;
                    }
                    return true;
                }
            }
            // MOVE and CANCEL events, and touches outside links, return false.
            return false;
        }
    }
}
