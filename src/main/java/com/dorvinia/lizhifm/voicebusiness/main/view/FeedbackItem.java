/*
 * A text view that carries one feedback option and passes it to a listener when tapped.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class FeedbackItem extends AppCompatTextView {

    private FeedbackOption option;

    public FeedbackItem(Context context) {
        super(context);
    }

    public FeedbackItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFeedbackOption(FeedbackOption option) {
        // A null option, or one without text, is ignored, so the earlier option and text stay.
        if (option == null || option.text == null) {
            return;
        }
        this.option = option;
        setText(option.text);
    }

    public void setItemClickListner(final FeedbackPupupWindow.OnOptionItemClickListener listener) {
        // A null listener leaves any existing click handler in place.
        if (listener == null) {
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the option field at tap time, so a later setFeedbackOption changes what is
                // passed; it is null if no option was ever accepted.
                listener.onOptionClick(option);
            }
        });
    }

    public static class FeedbackOption {
        public String text;
        public int type;
        public int position;

        public FeedbackOption(String text, int type, int position) {
            this.text = text;
            this.type = type;
            this.position = position;
        }
    }
}
