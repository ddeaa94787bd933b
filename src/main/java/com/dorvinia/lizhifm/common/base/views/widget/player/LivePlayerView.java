/*
 * Shows a live cover as a circle by stacking three centered children in a FrameLayout: the cover
 * image, a bordered overlay image, and a spectrum animation view on top. The children are sized
 * from the same CirclePlayerView default width and height attributes. The image URL and the
 * animation state come from the caller, typically LivePlayerHelper.
 */
package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;

public class LivePlayerView extends FrameLayout {

    private int defaultWidth;
    private int defaultHeight;

    private RoundedImageView coverImage;
    private VectorDrawableImageView spectrumView;
    private RoundedImageView blurImage;

    public LivePlayerView(
            Context context) {
        this(context, null);
    }

    public LivePlayerView(
            Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       coverImage = new RoundedImageView(context);
        // Resource defaults are used only when the styled attributes give no size.
        if (defaultHeight <= 0) {
            defaultHeight = getResources().getDimensionPixelOffset(R.dimen.general_height_56dp);
            defaultWidth = getResources().getDimensionPixelOffset(R.dimen.general_width_56dp);
        }
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CirclePlayerView);

        float cirlePlayerDefaultWidth = a.getDimensionPixelOffset(R.styleable.CirclePlayerView_cirlePlayerDefaultWidth,
                defaultWidth);
        float cirlePlayerDefaultHeight = a.getDimensionPixelOffset(R.styleable
                .CirclePlayerView_cirlePlayerDefaultHeight, defaultHeight);
        a.recycle();
        // A corner radius of half the width turns the square image into a circle, so a 112px width
        // gives a radius of 56.
        coverImage.setCornerRadius(cirlePlayerDefaultWidth / 2);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setImageResource(R.drawable.ic_default_player_circle);//默认
        LayoutParams lp = new LayoutParams((int) cirlePlayerDefaultWidth, (int) cirlePlayerDefaultHeight);
        lp.gravity = Gravity.CENTER;
        // Children are added in drawing order: the cover at the bottom, the overlay above it, the
        // spectrum on top.
        addView(coverImage, lp);


        blurImage = new RoundedImageView(context);
        blurImage.setCornerRadius(cirlePlayerDefaultWidth / 2);
        blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurImage.setImageResource(R.drawable.bg_live_play_blur);//默认
        blurImage.setBorderWidth(R.dimen.general_border_width);
        blurImage.setBorderColor(getResources().getColor(R.color.color_ffffff));
        LayoutParams blurImageLp = new LayoutParams((int) cirlePlayerDefaultWidth, (int) cirlePlayerDefaultHeight);
        blurImageLp.gravity = Gravity.CENTER;
        addView(blurImage, blurImageLp);

        spectrumView = new VectorDrawableImageView(context);
        LayoutParams lpspectrum = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpspectrum.gravity = Gravity.CENTER;
        addView(spectrumView, lpspectrum);
    }

    public void setLiveImgUrl(String liveImgUrl) {
        if (liveImgUrl == null) {
            // A null URL is passed on as an empty string rather than null.
            liveImgUrl = "";
        }
        LZImageLoader.getInstance().displayImage(liveImgUrl,
                coverImage,
                ImageOptions.playerCircle);
    }
    public void startSpectrumAnim(){
        // Checking isAnimating makes repeated start calls do nothing while the animation runs;
        // stop works the same way in reverse.
        if (spectrumView != null && !spectrumView.isAnimating()) {
            spectrumView.startAnimation(R.drawable.playing_spectrum_vector_anim_24);
        }
    }

    public void stopSpectrumAnim(){
        if (spectrumView != null&&spectrumView.isAnimating()) {
            spectrumView.stopAnimation(R.drawable.playing_spectrum_vector_anim_24);
        }
    }


}
