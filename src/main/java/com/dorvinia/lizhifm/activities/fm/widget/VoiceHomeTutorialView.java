/*
 * Overlay that shows a tutorial image only when AppPreferences.isHomeGuideBubbleShown() returns
 * false; otherwise the view stays empty. In that case it inflates the tutorial layout into itself,
 * sets a background color, moves the image below a display notch and wires two listeners. Taps
 * anywhere on the overlay go to DoNothingClickListener, while the close button's
 * DismissClickListener calls onCloseClicked, which hides the view and passes an event name to
 * UmsAgent.b.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.config.AppPreferences;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class VoiceHomeTutorialView extends RelativeLayout {

    private View tutorialImage;
    private View closeButton;

    public VoiceHomeTutorialView(Context context) {
        this(context, null);
    }

    public VoiceHomeTutorialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceHomeTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (!AppPreferences.isHomeGuideBubbleShown()) {
            View inflate = inflate(getContext(), R.layout.lz_main_voice_home_tutorial_view, this);
            closeButton = inflate.findViewById(R.id.iv_btn);
            tutorialImage = inflate.findViewById(R.id.iv_tutorial);
            setBackgroundColor(Color.parseColor("#80000000"));


            int notchHeight = NotchUtil.getNotchHeight(getContext());
            LzLogger.log("getNotchInHeight notchInHeight = " + notchHeight);
            // The image is pushed down by the notch height minus 8dp; for example, a 90px notch at
            // 3x density (8dp = 24px) gives a 66px top margin. A notch no taller than 8dp leaves
            // the margin from the layout unchanged.
            int margin = notchHeight - ScreenUtils.dpToPx(8.0f);
            if (margin > 0) {
                // The cast expects the image's parent to supply MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) tutorialImage.getLayoutParams();
                layoutParams.topMargin = margin;
                tutorialImage.setLayoutParams(layoutParams);
            }
            // Inflating with this view as root returns the root, so this listener sits on the
            // overlay itself and keeps taps from reaching views beneath it.
            inflate.setOnClickListener(DoNothingClickListener.instance);
            closeButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    static final void ignoreClick(View v) {
        LzLogger.log((Object) "do nothing");
    }
    /**
     * GONE removes the overlay from layout as well as from sight.
     */
    final void onCloseClicked(View v) {
        setVisibility(View.GONE);
        UmsAgent.b(AppContext.getContext(),"EVENT_VOICE_POSTBTN_REMIND_TOAST_CLICK");
    }

}
