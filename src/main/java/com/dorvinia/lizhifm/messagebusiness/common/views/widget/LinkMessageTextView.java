package com.dorvinia.lizhifm.messagebusiness.common.views.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;

/**
 * Message text in which web addresses are links: a tap on one goes to the URLClickListener with
 * that address.
 */
public class LinkMessageTextView extends AppCompatTextView {

    public interface URLClickListener {
        void onURLClick(String url);
    }

    private URLClickListener urlClickListener;

    public LinkMessageTextView(Context context) {
        super(context);
    }

    public void setURLClickListener(URLClickListener listener) {
        this.urlClickListener = listener;
    }

    /**
     * Sets the text with each web address in it made a link.
     */
    public void setUrlText(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener != null) {
                        urlClickListener.onURLClick(url);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
