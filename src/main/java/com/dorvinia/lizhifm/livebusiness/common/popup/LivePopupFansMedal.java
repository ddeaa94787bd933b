/*
 * Shows a fans-medal guide message in a bubble placed just below the anchor. buildText fills each
 * "[$]" placeholder in the guide's template with its argument and colours the inserted text.
 * show() displays the popup, then the bubble hides itself after five seconds, and hiding dismisses
 * the popup. onDismissed cancels that timer.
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

public class LivePopupFansMedal extends LivePopupBase {

    private BubbleTextView contentView;

    public LivePopupFansMedal(Context context) {
        super(context);
    }

    public LivePopupFansMedal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupFansMedal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        inflate(context, R.layout.popup_live_fansmedal, this);
        super.initView(context);
        contentView = findViewById(R.id.live_popup_content_tv);
        // Whatever hides the bubble also dismisses the popup.
        contentView.setOnHideListener(new BubbleTextView.OnHideListener() {
            @Override
            public void onHide() {
                LivePopupFansMedal.this.dismiss();
            }
        });
    }

    /**
     * Returns null for a null guide or blank template, and the bare template when there are no
     * args. Each placeholder is cut out by index and replaced with the arg as written, and
     * guide.template is overwritten, so a repeat call on the same guide finds nothing to colour.
     * Example: "[$] level [$]" with ["Tom","3"] gives "Tom level 3" with spans 0..3 and 10..11.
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
        // Placeholders are handled left to right, and each index is taken after earlier
        // insertions, so it matches the final string. Surplus args end the loop; missing ones
        // leave "[$]" in the text.
        for (String arg : guide.args) {
            //获取占位符的位置
            int pos = guide.template.indexOf("[$]");
            //模板已经全部填充完毕
            if (pos < 0) {
                break;
            } else {
                //填充模板
                guide.template = guide.template.substring(0, pos) + arg + guide.template.substring(pos + 3);
                //记录填充的位置
                filledPos.add(pos);
            }
        }
        container = new SpannableStringBuilder(guide.template);

        //填充内容变颜色
        for (int i = 0; i < filledPos.size() && i < guide.args.length ; i++) {
            // Position i pairs with arg i, so each coloured span is exactly one inserted value.
            ForegroundColorSpan span = new ForegroundColorSpan(
                    getResources().getColor(com.dorvinia.lizhifm.common.R.color.color_fe5353));
            container.setSpan(span, filledPos.get(i), filledPos.get(i) + guide.args[i].length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return container;
    }

    /**
     * Nothing is shown when buildText returns null.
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
        // Adding the anchor height puts the popup's top edge at the anchor's bottom.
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
        // Cancels the pending hide so it cannot dismiss an already closed popup.
        super.onDismissed();
        if (contentView != null) {
            contentView.cancelHide();
        }
    }
}
