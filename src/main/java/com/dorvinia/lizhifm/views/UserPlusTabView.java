/*
 * Lays out three text views side by side and centered: a 16 sp title, a 12 sp number and a 10 sp
 * label. The fields are public, so callers set texts and styles directly; nothing is filled here.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tab of the user page: its title, a count after it and a small label. */
public class UserPlusTabView extends LinearLayout {

    public final TextView titleView;
    public final TextView numberText;
    public final TextView labelView;

    public UserPlusTabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        numberText = new TextView(context);
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A left padding of 3 dp, converted to pixels, separates the number from the title.
        numberText.setPadding((int) (3 * getResources().getDisplayMetrics().density), 0, 0, 0);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(titleView);
        addView(numberText);
        addView(labelView);
    }
}
