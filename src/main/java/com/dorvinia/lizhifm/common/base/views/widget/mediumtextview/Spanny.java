/*
 * Builds styled text step by step: each append adds text together with spans that cover only that
 * text, and returns the builder so calls can chain. appendSpan and appendWithSpan are aliases of
 * append with spans.
 */
package com.dorvinia.lizhifm.common.base.views.widget.mediumtextview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** A SpannableStringBuilder that appends text together with the spans to put on it. */
public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text, Object... spans) {
        super("");
        append(text, spans);
    }

    @Override
    public Spanny append(CharSequence text) {
        // Null is appended as empty text.
        super.append(text == null ? "" : text);
        return this;
    }

    public Spanny append(CharSequence text, Object... spans) {
        // Records where the new text will begin, so the spans cover only what this call appends.
        int start = length();
        append(text);
        for (Object span : spans) {
            // With exclusive-exclusive spans, text appended later right after this text is not
            // covered by them.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public Spanny appendSpan(CharSequence text, Object... spans) {
        return append(text, spans);
    }

    public Spanny appendWithSpan(CharSequence text, Object... spans) {
        return append(text, spans);
    }
}
