/*
 * Builds a selectable tile as code-made views: a title above a smaller, lighter secondary line,
 * both centred. Each text view hides itself when given empty text. `initLayout` computes a
 * suggested size for three items per row, and it can be overridden through the width and height
 * setters.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class RectangleTickView extends TagLayout {
    private TextView titleView;
    private TextView priveView;
    private int itemWidth;
    private int itemHeight;
    public RectangleTickView(Context context) {
        this(context, null);
    }

    public RectangleTickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleTickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout() {
        setBackgroundResource(R.color.color_ffffff);
        // Three columns share the screen width minus 54dp. On a 1080px screen at 3x density this
        // gives (1080 - 162) / 3 = 306px.
        itemWidth = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 54))/3;
        itemHeight = ScreenUtils.dpToPx(getContext(), 56);

        LinearLayout content = new LinearLayout(getContext());
        content.setGravity(Gravity.CENTER);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.color_66625b));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams titleView_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView_Params.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(titleView, titleView_Params);
        priveView = new TextView(getContext());
        priveView.setGravity(Gravity.CENTER);
        priveView.setTextColor(getResources().getColor(R.color.color_8066625b));
        priveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams priveView_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priveView_Params.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(priveView, priveView_Params);
        FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        content_params.gravity = Gravity.CENTER;
        // The content wraps its text and is centred in this view.
        addView(content, content_params);
        super.initLayout();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
        // The view is hidden whenever `StringUtils2.isEmpty` reports the text as empty.
        titleView.setVisibility(StringUtils2.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setPriveText(String text) {
        priveView.setText(text);
        priveView.setVisibility(StringUtils2.isEmpty(text) ? GONE : VISIBLE);
    }

    public int getMWidth() {
        return itemWidth;
    }

    public int getMHeight() {
        return itemHeight;
    }

    /**
     * Only the stored value changes; the view is not resized or re-laid out here.
     */
    public void setMWidth(int width){
        itemWidth = width;
    }

    public void setMHeight(int height) {
        itemHeight = height;
    }
}
