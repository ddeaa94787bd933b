/*
 * Builds an entrance row from an inflated layout holding a title, subtitle, right icon-font glyph,
 * price with its icon, a playing-tag animation view and top and bottom dividers. Each setter
 * writes straight to one bound child. init inflates the layout, binds the children with
 * ButterKnife, then applies the XML attributes through those same setters, so every setter depends
 * on the binding having run first.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class SimpleEntranceView extends FrameLayout {

    /**
     * Bound by ButterKnife.bind in init; each of these ids must exist in the layout returned by
     * getLayoutRes.
     */
    @BindView(R.id.title_view)
    TextView mTitleView;
    @BindView(R.id.subtitle_view)
    TextView mSubtitleView;
    @BindView(R.id.live_price)
    TextView mPriceView;
    @BindView(R.id.right_icon_view)
    IconFontTextView mRightIconView;
    @BindView(R.id.live_price_icon)
    TextView mPriceIcon;
    @BindView(R.id.bottom_divider_view)
    View mBottomDividerView;
    @BindView(R.id.top_divider_view)
    View mTopDividerView;
    @BindView(R.id.left_icon_playing_tag)
    SVGAImageView mLeftPlayingIconView;


    public SimpleEntranceView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SimpleEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // getLayoutRes is called during construction, so a subclass override runs before the
        // subclass's own fields are initialised and must return a layout containing every bound
        // id.
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SimpleEntranceView);
            // The colour at index 4 goes to both the title and the right icon through setColor.
            // The more specific colours read below then overwrite it, so this order matters.
            int color = typedArray.getColor(4, getResources().getColor(R.color.color_000000));
            setColor(color);
            String iconFont = typedArray.getString(1);
            if (iconFont != null) {
                setRightIcon(iconFont);
            }
            // The icon colour falls back to the shared colour only when index 4 was actually set
            // in XML. Otherwise it uses color_000000_30, not the color_000000 default.
            int iconColor = typedArray.getColor(6, typedArray.hasValue(4) ? color : context.getResources().getColor(R.color.color_000000_30));
            setRightIconColor(iconColor);
            String title = typedArray.getString(2);
            if (title != null) {
                setTitle(title);
            }
            // The title colour defaults to the shared colour, which itself defaults to
            // color_000000.
            int titleColor = typedArray.getColor(7, color);
            setTitleColor(titleColor);
            String subTitle = typedArray.getString(3);
            if (subTitle != null) {
                setSubtitle(subTitle);
            }
            int subTitleColor = typedArray.getColor(8, context.getResources().getColor(R.color.color_000000_30));
            setSubtitleColor(subTitleColor);
            // Read as a raw int and passed unchanged to setVisibility, so the XML value is used as
            // a View visibility constant; it defaults to VISIBLE.
            int bottomDividerVisibility = typedArray.getInt(9, View.VISIBLE);
            setBottomDividerVisibility(bottomDividerVisibility);
            int topDividerVisibility = typedArray.getInt(10, View.VISIBLE);
            setTopDividerVisibility(topDividerVisibility);
            // Recycled only inside this branch. Without attrs, none of the setters run and the
            // inflated layout keeps its own defaults.
            typedArray.recycle();
        }

    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.view_simple_entrance;
    }

    public void setColor(int color) {
        setTitleColor(color);
        setRightIconColor(color);
    }

    public void setRightIcon(int resId) {
        mRightIconView.setText(resId);
    }

    public void setRightIcon(String icon) {
        mRightIconView.setText(icon);
    }

    public void setRightIconColor(int color) {
        mRightIconView.setTextColor(color);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleBold(boolean bold) {
        // Fake bold is set on the title's paint rather than through a typeface, so it applies to
        // whatever text the title shows.
        mTitleView.getPaint().setFakeBoldText(bold);
    }

    public void setTitle(String condition) {
        mTitleView.setText(condition);
    }

    public void setTitleColor(int titleColor) {
        mTitleView.setTextColor(titleColor);
    }

    public void setSubtitle(String subTitle) {
        mSubtitleView.setText(subTitle);
    }

    public void setSubtitleColor(int color) {
        mSubtitleView.setTextColor(color);
    }

    public void setBottomDividerVisibility(int visibility) {
        mBottomDividerView.setVisibility(visibility);
    }

    public void setTopDividerVisibility(int visibility) {
        mTopDividerView.setVisibility(visibility);
    }

    @Deprecated
    public void setPrice(int price) {
        // Zero and negative prices hide both the price and its icon; a price of 5 shows the icon
        // and the text "5".
        if (price > 0) {
            mPriceIcon.setVisibility(View.VISIBLE);
            mPriceView.setVisibility(View.VISIBLE);
            mPriceView.setText(price + "");
        } else {
            mPriceIcon.setVisibility(View.GONE);
            mPriceView.setVisibility(View.GONE);
        }
    }

    public void setPriceText(String price, boolean showIcon) {
        // Unlike setPrice, the text view is always shown, even for an empty string, and only the
        // icon follows the flag.
        mPriceIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        mPriceView.setVisibility(View.VISIBLE);
        mPriceView.setText(price);
    }
}
