/*
 * Wraps every text given to setText in a Spanny that covers it with a SpannyRelativeSize of 1,
 * keeping the size but drawing the text in a medium weight.
 */
package com.dorvinia.lizhifm.common.base.views.widget.mediumtextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A TextView whose text is drawn in a medium weight. */
public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context) {
        super(context);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spanny turns null into empty text, and spans already on the text are appended along with
        // it.
        super.setText(new Spanny().append(text, new SpannyRelativeSize(1f)), type);
    }
}
