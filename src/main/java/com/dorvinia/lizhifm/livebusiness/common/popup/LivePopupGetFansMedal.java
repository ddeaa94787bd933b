/*
 * Shows a "get fans medal" guide message in a bubble that hides itself after five seconds and then
 * dismisses the popup. The popup is placed one anchor-height above the anchor's top. buildText
 * fills "[$]" placeholders with the guide's args and colours the inserted text. On dismissal the
 * pending hide is cancelled and an optional PopupDissmissListner is told, so callers can react
 * however the popup closes.
 */
package com.dorvinia.lizhifm.livebusiness.common.popup;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.BubbleTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class LivePopupGetFansMedal extends LivePopupBase {

    /**
     * Callback fired from onDismissed on every dismissal, whether from the timer or any other
     * dismiss() call.
     */
    public static interface PopupDissmissListner {
        public void onPopupDissmiss();
    }
    private BubbleTextView contentView;
    /**
     * May be null; onDismissed skips the callback then.
     */
    private PopupDissmissListner dismissListener;

    public LivePopupGetFansMedal(Context context) {
        super(context);
    }

    public LivePopupGetFansMedal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupGetFansMedal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupDissmissListner getPopupDissmissListner() {
        return dismissListener;
    }

    public void setPopupDissmissListner(PopupDissmissListner listener) {
        this.dismissListener = listener;
    }

    @Override
    public void initView(Context context) {
        inflate(context, R.layout.popup_live_get_fansmedal, this);
        super.initView(context);
        contentView = findViewById(R.id.live_popup_content_tv);
        // Hiding the bubble, by timer or otherwise, dismisses the popup and so also reaches the
        // dismiss listener.
        contentView.setOnHideListener(new BubbleTextView.OnHideListener() {
            @Override
            public void onHide() {
                LivePopupGetFansMedal.this.dismiss();
            }
        });
    }

    /**
     * Returns null for a null guide or blank template, and plain text with no args. Placeholders
     * are filled left to right in guide.template itself, so the guide object is changed and a
     * second call loses the colouring. Example: "Get [$]!" with ["Medal"] gives "Get Medal!" with
     * colour over 4..9.
     */
    public SpannableStringBuilder buildText(LiveGuide guide) {

        SpannableStringBuilder container = null;
        if (guide == null || StringUtils2.isBlankOrNull(guide.template)) {
            return null;
        }

        //模板没有占位符
        if (guide.args == null || guide.args.length == 0) {
            container = new SpannableStringBuilder(guide.template);
            return container;
        }

        List<Integer> filledPos = new ArrayList<>();
        // Positions are taken after earlier replacements, so they index the final string. Extra
        // args end the loop; too few args leave literal "[$]" markers.
        for (String arg : guide.args) {
            //获取占位符的位置
            int pos = guide.template.indexOf("[$]");
            //模板已经全部填充完毕
            if (pos < 0) {
                break;
            } else {
                //填充模板
                guide.template = guide.template.replaceFirst("\\[\\$\\]", Matcher.quoteReplacement(arg));
                //记录填充的位置
                filledPos.add(pos);
            }
        }
        container = new SpannableStringBuilder(guide.template);

        //填充内容变颜色
        for (int i = 0; i < filledPos.size() && i < guide.args.length ; i++) {
            // The i-th position pairs with the i-th arg, so each span covers one inserted value.
            ForegroundColorSpan span = new ForegroundColorSpan(
                    getResources().getColor(com.dorvinia.lizhifm.common.R.color.color_fe5353));
            container.setSpan(span, filledPos.get(i), filledPos.get(i) + guide.args[i].length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return container;
    }

    /**
     * A null build result shows nothing and starts no timer.
     */
    public void show(ViewGroup parent, View anchor, LiveGuide guide) {
        SpannableStringBuilder text = buildText(guide);
        if (text != null) {
            contentView.setText(text);
            contentView.showBubble();
            this.show(parent, anchor);
            // The hide timer starts after showing, giving 5000 ms on screen.
            contentView.hideDelayed(5*1000);
        }
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup parent, View anchor) {
        FrameLayout.LayoutParams params = super.createLayoutParams(parent, anchor);
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 32.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int[] locationCavans = new int[2];
        int[] locationAnchor = new int[2];
        parent.getLocationOnScreen(locationCavans);
        anchor.getLocationOnScreen(locationAnchor);
        // Subtracting the anchor height lifts the popup's top one anchor-height above the anchor's
        // top: parent y 100, anchor y 400 and height 60 give 240.
        params.topMargin = locationAnchor[1] - locationCavans[1] - anchor.getHeight();
        return params;
    }

    @Override
    public int computeRevealX(View anchor) {
        return super.computeRevealX(anchor);
    }

    @Override
    public int computeRevealY(View anchor) {
        return super.computeRevealY(anchor);
    }

    @Override
    public void onDismissed() {
        // The timed hide is cancelled before the listener runs, so a callback that shows this
        // popup again is not cut short by the old timer.
        super.onDismissed();
        if (contentView != null) {
            contentView.cancelHide();
        }
        if (dismissListener != null) {
            dismissListener.onPopupDissmiss();
        }
    }
}
