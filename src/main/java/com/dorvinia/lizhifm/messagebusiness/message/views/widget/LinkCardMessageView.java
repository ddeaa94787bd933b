/*
 * Link card message view that picks its layout from the card type held by the base class. Type 2
 * gets a horizontal layout; any other type, or a missing card, gets the vertical default. Choosing
 * the layout also sets this view's orientation to match.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.messagecenter.R;

public class LinkCardMessageView extends BaseLinkCardMessageView {


    public LinkCardMessageView(Context context) {
        super(context);
    }

    public LinkCardMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkCardMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // A null linkCard or card falls through to the vertical layout.
        if (linkCard != null && linkCard.card != null && linkCard.card.type == 2) {
            setOrientation(HORIZONTAL);
            return R.layout.view_message_link_card_2;
        } else {
            setOrientation(VERTICAL);
            return R.layout.view_message_link_card_0;
        }
    }
}
