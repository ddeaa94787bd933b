/*
 * Title bar with a title, left and right icons, and up to two right-side text buttons. The
 * constructor inflates the layout, fixes the height at 42dp and, when built from XML, reads
 * unnamespaced attributes for the title, right icon, right texts and icon visibility.
 * updateRightTitleVisibility shows or hides the right texts and their separator according to which
 * texts are non-blank, and both right-text setters rerun it after each change.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ViewResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class GeneralTitleView extends RelativeLayout{

    protected IconFontTextView leftIconFont;

    protected TextView titleText;

    protected ImageView rightIcon;

    protected IconFontTextView rightIconFont;

    protected TextView firstRightTitleText;

    protected TextView secondRightTitleText;

    protected View rightSeparateLine;

    protected LinearLayout moreLayout;

    public GeneralTitleView(Context context) {
        this(context, null);
    }

    public GeneralTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.general_title, this);
        // Sets match-parent width and a fixed 42dp height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(context, 42.0F)));
        initViews();
        if (attrs != null) {
            // Attributes are read with a null namespace. The title value is resolved through
            // ViewResourceUtils.getStringResource, with the raw value as the fallback.
            String title = attrs.getAttributeValue(null, "title");
            if (!StringUtils2.isEmpty(title)) {
                setTitle(ViewResourceUtils.getStringResource(context, title, title));
            }
            // A missing right_icon attribute, or a resource id of 0, leaves the icon image unset.
            int rightIcon = attrs.getAttributeResourceValue(null, "right_icon", 0);
            if (rightIcon > 0) {
                setRightIcon(rightIcon);
            }
            String rightFirstTitle = attrs.getAttributeValue(null, "right_first_title");
            String rightSecondTitle = attrs.getAttributeValue(null, "right_second_title");
            firstRightTitleText.setText(rightFirstTitle);
            secondRightTitleText.setText(rightSecondTitle);
            setRightIconVisibility(ViewResourceUtils.getVisibility(attrs.getAttributeValue(null, "right_icon_visibility")));

            // Only views built with attributes get this first pass. A view made with the
            // one-argument constructor keeps the layout's own visibility for the right texts until
            // a right-text setter runs.
            updateRightTitleVisibility();
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.general_title_text);
        moreLayout = (LinearLayout) findViewById(R.id.general_title_more_layout);
        firstRightTitleText = (TextView) findViewById(R.id.txt_first_right_title);
        secondRightTitleText = (TextView) findViewById(R.id.txt_second_right_title);
        rightSeparateLine = findViewById(R.id.right_separate_line);
        rightIconFont = (IconFontTextView) findViewById(R.id.general_txt_right_iconfont);
        rightIcon = (ImageView) findViewById(R.id.general_title_right_icon);
        leftIconFont = (IconFontTextView) findViewById(R.id.general_title_left_icon);
    }

    /**
     * Three cases. Both texts blank hides the whole moreLayout. Both non-blank shows both texts
     * and the separator. Exactly one non-blank shows only that text and hides the separator; for
     * example, first "Edit" with an empty second hides the second text and the separator.
     */
    private void updateRightTitleVisibility() {
        if (secondRightTitleText == null || firstRightTitleText == null) {
            return;
        }
        String firstTitle = firstRightTitleText.getText().toString();
        String secondTitle = secondRightTitleText.getText().toString();
        if (StringUtils2.isBlankOrNull(firstTitle) && StringUtils2.isBlankOrNull(secondTitle)) {
            moreLayout.setVisibility(GONE);
        } else if (!StringUtils2.isBlankOrNull(firstTitle) && !StringUtils2.isBlankOrNull(secondTitle)) {
            moreLayout.setVisibility(View.VISIBLE);
            firstRightTitleText.setVisibility(View.VISIBLE);
            secondRightTitleText.setVisibility(View.VISIBLE);
            rightSeparateLine.setVisibility(VISIBLE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            rightSeparateLine.setVisibility(GONE);
            if (StringUtils2.isBlankOrNull(firstTitle)) {
                firstRightTitleText.setVisibility(GONE);
                secondRightTitleText.setVisibility(View.VISIBLE);
            } else {
                firstRightTitleText.setVisibility(View.VISIBLE);
                secondRightTitleText.setVisibility(GONE);
            }
        }
    }

    /**
     * The String, resource-id and CharSequence overloads all write to titleText; the CharSequence
     * one is final.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public final void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setSingleLineTitle(boolean isSingle) {
        titleText.setSingleLine(isSingle);
    }

    /**
     * Null checks guard these setters, and each change reruns the visibility pass so that the
     * separator and moreLayout follow the new text.
     */
    public void setRightFirstTitle(String title) {
        if(firstRightTitleText != null) {
            firstRightTitleText.setText(title);
            updateRightTitleVisibility();
        }
    }

    public void setRightSecondText(String title) {
        if(secondRightTitleText != null) {
            secondRightTitleText.setText(title);
            updateRightTitleVisibility();
        }
    }

    public void setRightIcon(int id) {
        rightIcon.setImageResource(id);
    }

    /**
     * Setting a glyph also makes rightIconFont visible.
     */
    public void setRightIconFont(String iconFont) {
        rightIconFont.setText(iconFont);
        rightIconFont.setVisibility(VISIBLE);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    /**
     * One listener serves both the image icon and the icon-font icon.
     */
    public void setRightIconOnClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        rightIconFont.setOnClickListener(listener);
    }

    public void setRightFirstTextClickListener(OnClickListener onClickListener) {
        firstRightTitleText.setOnClickListener(onClickListener);
    }

    public void setRightSecondTextClickListener(OnClickListener onClickListener) {
        secondRightTitleText.setOnClickListener(onClickListener);
    }
}
