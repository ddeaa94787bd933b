/*
 * A settings row with a title on the left and a detail text with an arrow icon on the right. The
 * two texts can come from the SettingBarView XML attributes, and the detail text can also be read
 * or changed at runtime. Each constructor inflates the same layout through `initAttrs`.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PubProgramSettingBarView extends RelativeLayout {
    private TextView titleView;
    private TextView detailView;
    private IconFontTextView arrowView;


    public PubProgramSettingBarView(Context context) {
        super(context);
        // With no attribute set, the title and detail start with whatever text the layout gives
        // them.
        initAttrs(null, 0);
    }

    public PubProgramSettingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public PubProgramSettingBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    protected void initAttrs(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_main_pubprogram_setting_bar_view, this, true);
        getLayoutParams();

        titleView = (TextView) findViewById(R.id.tv_title);
        detailView = (TextView) findViewById(R.id.tv_right_text);
        arrowView = (IconFontTextView) findViewById(R.id.tv_right_arrow);

        // The `settingTitle` and `rightText` attributes fill the title and detail; an attribute
        // left out yields null, which clears the text.
        if (attrs != null) {
            final TypedArray tag = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SettingBarView, defStyle, 0);
            String settingTitle = tag.getString(R.styleable.SettingBarView_settingTitle);
            titleView.setText(settingTitle);
            String rightText = tag.getString(R.styleable.SettingBarView_rightText);
            detailView.setText(rightText);
            // The TypedArray is recycled once both values are read, so it must not be used after
            // this.
            tag.recycle();
        }
    }

    public TextView getDetailTextView() {
        return detailView;
    }

    public void setDetailText(String text) {
        detailView.setText(text);
    }

    /**
     * Returns the detail view's current text, including text set through XML or `setDetailText`.
     */
    public String getDetailText(){
        return detailView.getText().toString();
    }

}
