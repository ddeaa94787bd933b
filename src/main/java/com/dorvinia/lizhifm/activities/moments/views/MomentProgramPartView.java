/*
 * A program view that inflates its own moment-specific layout into itself and only then runs the
 * inherited view setup.
 */
package com.dorvinia.lizhifm.activities.moments.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.views.BaseProgramView;

public class MomentProgramPartView extends BaseProgramView {
    public MomentProgramPartView(Context context) {
        this(context, null);
    }

    public MomentProgramPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_moment_program_part, this);
        super.initViews();
    }
}
