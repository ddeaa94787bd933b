/*
 * Shows a guide message inside a bubble that hides itself after five seconds; hiding the bubble
 * dismisses the popup. buildText fills each "[$]" placeholder in the guide's template with the
 * matching argument and colours the inserted text. show() displays the popup only when buildText
 * returns text. onDismissed cancels the pending timed hide, so an early dismissal leaves no timer
 * behind.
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

public class LivePopupExpireGuard extends LivePopupBase {
    private BubbleTextView contentView;

    public LivePopupExpireGuard(Context context) {
        super(context);
    }

    public LivePopupExpireGuard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupExpireGuard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        inflate(context, R.layout.popup_live_expire_guard, this);
        super.initView(context);
        contentView = findViewById(R.id.live_popup_content_tv);
        // When the bubble finishes hiding, by timer or otherwise, the whole popup is dismissed.
        contentView.setOnHideListener(new BubbleTextView.OnHideListener() {
            @Override
            public void onHide() {
                LivePopupExpireGuard.this.dismiss();
            }
        });
    }

    /**
     * Returns null for a null guide or blank template, and plain text when there are no args.
     * Placeholders are replaced left to right in guide.template itself, so the guide is changed: a
     * second call on the same guide finds no "[$]" and comes back without colour. Example: "Buy
     * [$] for [$]" with ["A","BC"] gives "Buy A for BC", with colour over 4..5 and 10..12.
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
        // Each position is found after the earlier replacements, so it is already an index into
        // the final string. Extra args stop the loop; too few args leave the remaining "[$]" as
        // literal text.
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
            // The i-th recorded position pairs with the i-th arg, so each span covers exactly the
            // text inserted there.
            ForegroundColorSpan span = new ForegroundColorSpan(
                    getResources().getColor(com.dorvinia.lizhifm.common.R.color.color_fe5353));
            container.setSpan(span, filledPos.get(i), filledPos.get(i) + guide.args[i].length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return container;
    }

    /**
     * A null result from buildText means no popup and no timer.
     */
    public void show(ViewGroup parent, View anchor, LiveGuide guide) {
        SpannableStringBuilder  text = buildText(guide);
        if (text != null) {
            contentView.setText(text);
            contentView.showBubble();
            this.show(parent, anchor);
            // The hide timer starts only after the popup is shown, giving five seconds (5000 ms)
            // on screen.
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
        // Adding the anchor's height puts the popup's top at the anchor's bottom edge, just below
        // it.
        params.topMargin = locationAnchor[1] - locationCavans[1] + anchor.getHeight();
        return params;
    }

    @Override
    public int computeRevealX(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Reveal begins at the anchor's horizontal centre on screen.
        return location[0] + anchor.getWidth() / 2;
    }

    @Override
    public int computeRevealY(View anchor) {
        return super.computeRevealY(anchor);
    }

    @Override
    public void onDismissed() {
        // Cancels the pending timed hide, so it cannot fire and call dismiss() on a popup that is
        // already closed.
        super.onDismissed();
        if (contentView != null) {
            contentView.cancelHide();
        }
    }
}
