/*
 * A settings-style row inflated from a fixed layout: a left icon-font glyph, a title, a right
 * image, a right round image, text labels, badges and a divider line. The two-argument constructor
 * reads plain attributes with a null namespace from the XML tag, resolves them through
 * ViewResourceUtils, and applies them through the same setters callers use at runtime. After
 * construction, callers change parts through setters or take child views through the getters and
 * edit them directly.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ViewResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class MyGeneralItemView extends RelativeLayout {

    private TextView title;
    private TextView updateCount;

    private IconFontTextView leftIcon;
    private ImageView rightIcon;
    private ImageView rightNewIcon;
    private ImageView leftNewIcon;

    private RoundImageView rightRoundIcon;

    private TextView rightTextView;

    private IconFontTextView    newFunctionFlag;

    private TextView rightTv;

    public MyGeneralItemView(Context context) {
        this(context, null);
    }

    public MyGeneralItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initViews, since initViews looks up the children that this
        // inflate adds.
        inflate(context, R.layout.my_general_item_view, this);
        initViews();

        // Views built in code pass null attrs and keep the layout's defaults for every part.
        if (attrs != null) {
            // The null namespace means the attribute is written without a prefix, e.g.
            // color="...". color_ccc7c0 is passed as the default argument of the lookup.
            String colorstr = attrs.getAttributeValue(null, "color");
            if (!StringUtils2.isEmpty(colorstr)) {
                int color = ViewResourceUtils.getColorResource(context, colorstr, context.getResources().getColor(R.color.color_ccc7c0));
                setColor(color);
            }

            String titlestr = attrs.getAttributeValue(null, "title");
            if (!StringUtils2.isEmpty(titlestr)) {
                // The raw attribute string is passed as the default argument of the lookup.
                String title = ViewResourceUtils.getStringResource(context, titlestr, titlestr);
                setTitle(title);
            }

            // A missing attribute yields 0, so only a positive resource id is applied. The left
            // icon is an icon-font text view, so the id is used as text, not as an image.
            int lefticon = attrs.getAttributeResourceValue(null, "left_icon", 0);
            if (lefticon > 0) {
                setLeftIcon(lefticon);
            }

            // A left_drawable becomes the icon's background and forces the icon to a 16dp square.
            // New params get CENTER_VERTICAL, while existing params keep their rules and only
            // change size.
            int drawback = attrs.getAttributeResourceValue(null, "left_drawable", 0);
            if (drawback > 0) {
                leftIcon.setBackgroundResource(drawback);
                ViewGroup.LayoutParams layoutParams = leftIcon.getLayoutParams();
                // This cast requires the icon's params to be RelativeLayout params.
                LayoutParams params = (LayoutParams)layoutParams;
                int width = DensityUtils2.dpToPx(getContext(), 16.0F);
                if (params == null) {
                    params = new LayoutParams(width, width);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    params.width = width;
                    params.height = width;
                }
                leftIcon.setLayoutParams(params);
            }

            int righticon = attrs.getAttributeResourceValue(null, "right_icon", 0);
            if (righticon > 0) {
                setRightIcon(righticon);
            }

            // Reads left_icon_visibility and applies it to the left icon, even when the attribute
            // is absent, using whatever getVisibility returns for that case.
            int righttextvisibility = ViewResourceUtils.getVisibility(attrs.getAttributeValue(null, "left_icon_visibility"));
            setLeftIconVisibilty(righttextvisibility);

            int visibitly = ViewResourceUtils.getVisibility(attrs.getAttributeValue(null, "right_icon_visibility"));
            setRightIconVisibilty(visibitly);

            // Defaults to true, so the divider is hidden only when showline is set to false.
            boolean showline = attrs.getAttributeBooleanValue(null, "showline", true);
            if (!showline) {
                findViewById(R.id.line).setVisibility(View.GONE);
            }

            // right_text controls rightTextView only. rightTv is a separate label shown only
            // through setRightText.
            String right_text = attrs.getAttributeValue(null, "right_text");
            if(!StringUtils2.isEmpty(right_text)) {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(ViewResourceUtils.getStringResource(context, right_text, right_text));
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        leftIcon = (IconFontTextView) findViewById(R.id.my_general_item_left_icon);
        title = (TextView) findViewById(R.id.my_general_item_text);
        updateCount = (TextView) findViewById(R.id.my_general_item_update_count);
        rightTextView = (TextView) findViewById(R.id.my_general_item_right_textview);
        rightTv = (TextView) findViewById(R.id.my_general_item_right_tv);
        rightIcon = (ImageView) findViewById(R.id.my_general_item_right_normal_icon);
        leftNewIcon = (ImageView) findViewById(R.id.my_general_item_left_new_icon);
        rightNewIcon = (ImageView) findViewById(R.id.my_general_item_right_round_icon_new);
        rightRoundIcon = (RoundImageView) findViewById(R.id.my_general_item_right_round_icon);
        newFunctionFlag = (IconFontTextView) findViewById(R.id.ic_new_function_flag);
    }

    public void setColor(int color) {
        title.setTextColor(color);
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setTitle(int res) {
        title.setText(res);
    }

    public void setLeftIcon(int res) {
        leftIcon.setText(res);
    }

    public void setRightIcon(int res) {
        rightIcon.setImageResource(res);
    }

    public ImageView getRightImageView() {
        return rightIcon;
    }

    /**
     * When the icon has no params, it returns new wrap-content params that are not attached to the
     * icon; the caller must apply them.
     */
    public RelativeLayout.LayoutParams getRightImageViewLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams)rightIcon.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    public void setLeftIconVisibilty(int visibilty) {
        leftIcon.setVisibility(visibilty);
    }

    public void setLeftIconColor(int color){
        leftIcon.setTextColor(color);
    }

    public void setRightIconVisibilty(int visibilty) {
        rightIcon.setVisibility(visibilty);
    }

    /**
     * Colors rightTextView, the label set from the right_text attribute, and not the right image.
     */
    public void setRightIconColor(int color){
        rightTextView.setTextColor(color);
    }


    /**
     * w and h are in pixels. The icon's params must already exist, as they do after inflation.
     */
    public void setRightIconSize(int w, int h){
        ViewGroup.LayoutParams layoutParams =  rightIcon.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        rightIcon.setLayoutParams(layoutParams);
    }


    public TextView getTitleView() {
        return title;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public ImageView getRightRoundIcon() {
        return rightRoundIcon;
    }

    public ImageView getRightNewIcon() {
        return rightNewIcon;
    }

    public TextView getUpdateCount() {
        return updateCount;
    }

    public void setNewFunctionFlagVisible(boolean visible) {
        if (visible) {
            newFunctionFlag.setVisibility(View.VISIBLE);
        } else {
            newFunctionFlag.setVisibility(View.GONE);
        }

    }

    /**
     * The size is resolved from a dimension resource to pixels and applied in pixels, so it is not
     * scaled a second time. Calling this also makes the label visible.
     */
    public void setRightText(String text, @DimenRes int textSize, @ColorRes int textColor) {
        rightTv.setText(text);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
        rightTv.setTextColor(getResources().getColor(textColor));
        rightTv.setVisibility(View.VISIBLE);
    }
}
