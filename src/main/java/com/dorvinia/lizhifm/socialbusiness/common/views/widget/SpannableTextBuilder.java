/*
 * Lets callers chain appends and optionally style each appended piece, while earlier text and
 * spans stay in place.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder whose append methods return this builder for chaining.
 */
public class SpannableTextBuilder extends SpannableStringBuilder {

    public SpannableTextBuilder() {
        super("");
    }

    public SpannableTextBuilder(CharSequence text) {
        // A null text throws here, because its length is read.
        super(text, 0, text.length());
    }

    @Override
    public SpannableTextBuilder append(CharSequence text) {
        // A null text is skipped and the builder is still returned, so a chain carries on.
        if (text != null) {
            final int start = length();
            replace(start, start, text, 0, text.length());
        }
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        return appendSpan(text, what, flags);
    }

    public SpannableTextBuilder appendSpan(CharSequence text, Object what, int flags) {
        if(text != null) {
            // The span covers exactly the newly appended range: with "ab" already present,
            // appending "cd" puts the span over 2 to 4.
            final int start = length();
            this.append(text);
            this.setSpan(what, start, length(), flags);
        }

        return this;
    }
}
