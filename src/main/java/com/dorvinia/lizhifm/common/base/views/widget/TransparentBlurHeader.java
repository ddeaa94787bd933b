/*
 * Header bar with back, more and share buttons, a scrolling title and a background image. The
 * background is loaded with Glide, center-cropped and then blurred. setHeadAlpha fades that image
 * and the title together. All child views are looked up once in the constructor, and every setter
 * just forwards to one of them.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 透明模糊的头部(leftBtn、MarqueeControlTextView、moreRightBtn)
 */
public class TransparentBlurHeader extends RelativeLayout {
    private TextView backButton;
    private MarqueeControlTextView titleView;
    private TextView moreButton;
    private TextView shareButton;
    private ImageView headBgView;

    public TransparentBlurHeader(Context context) {
        this(context, null);
    }

    public TransparentBlurHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentBlurHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_transparent_blur_head, this);
        backButton = (TextView) findViewById(R.id.header_back);
        titleView = (MarqueeControlTextView) findViewById(R.id.header_title);
        moreButton = (TextView) findViewById(R.id.header_more);
        shareButton = (TextView) findViewById(R.id.header_share);
        headBgView = (ImageView) findViewById(R.id.iv_head_bg);
        // The title starts fully transparent and only appears once setHeadAlpha raises it.
        titleView.setAlpha(0);
    }

    public void setHeadAlpha(float alpha) {
        // Applies one alpha to both background and title, e.g. 0.5 makes both half visible; the
        // buttons keep their alpha.
        headBgView.setAlpha(alpha);
        titleView.setAlpha(alpha);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftBtnTextColor(int color) {
        // Only the back button is recoloured.
        backButton.setTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        // Recolours the more button only; the share button keeps its colour.
        moreButton.setTextColor(color);
    }

    public void setBackButtonOnClickListener(OnClickListener onClickListener) {
        this.backButton.setOnClickListener(onClickListener);
    }

    public void setMoreButtonOnClickListener(OnClickListener onClickListener) {
        this.moreButton.setOnClickListener(onClickListener);
    }

    public void setShareButtonOnClickListener(OnClickListener onClickListener) {
        this.shareButton.setOnClickListener(onClickListener);
    }

    public void setIsShowShareButton(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden button gives its space back to the layout.
        this.shareButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowSettingButton(boolean isShow) {
        this.moreButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setHeaderMoreText(String text) {
        moreButton.setText(text);
    }

    public void setHeaderShareText(String text) {
        shareButton.setText(text);
    }

    public void setHeaderBg(String url) {
        // The url passes through StringUtils2.toImageUrl before loading. Transformations run in
        // array order, so the image is cropped to the view before the 24 blur is applied.
        Glide.with(getContext())
                .load(StringUtils2.toImageUrl(url))
                .bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()),
                        new BlurTransformation(24.0F)})
                .into(headBgView);
    }

    public void setHeaderBg(String url, int conlor) {
        // Same as the one-argument form, with conlor passed on as BlurTransformation's second
        // argument.
        Glide.with(getContext())
                .load(StringUtils2.toImageUrl(url))
                .bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()),
                        new BlurTransformation(24.0F, conlor)})
                .into(headBgView);
    }

    /**
     * Shows the placeholder drawable while the blurred image loads.
     */
    public void setHeaderBg(String url, int conlor, int placeholder) {
        Glide.with(getContext())
                .load(StringUtils2.toImageUrl(url))
                .bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()),
                        new BlurTransformation(24.0F, conlor)})
                .placeholder(placeholder)
                .into(headBgView);
    }

    public void setHeaderBg(int resId, int conlor) {
        // Loads a drawable resource rather than a url; Glide treats the boxed Integer as a
        // resource id.
        Glide.with(getContext())
                .load(Integer.valueOf(resId))
                .bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext()),
                        new BlurTransformation(24.0F, conlor)})
                .into(headBgView);
    }

}
