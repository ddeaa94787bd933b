/*
 * A tappable overlay that shows an image with a close icon. Tapping anywhere except the image
 * fades the overlay out and hides it, and show() makes it visible again with a dim background.
 * dismiss() and show() share the dismissEnabled flag, which is false only while the fade-out runs.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

/**
 * 语音月光的提示信息
 */

public class VoiceFriendPlayInfoView extends RelativeLayout{

    private Context context;
    private int[] popupSize=new int[2];

    @BindView(R2.id.view_friend_play_info_img)
    RoundedImageView viewFriendPlayInfoImg;
    @BindView(R2.id.view_friend_play_info_frame_layout)
    FrameLayout viewFriendPlayInfoFrameLayout;
    @BindView(R2.id.view_friend_play_info_close_txt)
    IconFontTextView viewFriendPlayInfoCloseTxt;

    public VoiceFriendPlayInfoView(Context context) {
        this(context, null);
    }

    public VoiceFriendPlayInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceFriendPlayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        inflate(context, R.layout.voice_friend_play_info_view, this);
        ButterKnife.bind(this);
        // Width is the screen width minus 28 dp and height is 24 dp, both in pixels; e.g. a 1080
        // px screen at density 3.0 gives {996, 72}.
        popupSize=new int[]{DensityUtils2.getScreenWidth(getContext())-DensityUtils2.dpToPx(28),DensityUtils2.dpToPx(24)};
        // Taps on the overlay itself, and on children that have no listener of their own, reach
        // this listener and dismiss the view.
        setOnClickListener(closeClickListener);
        // swallow clicks on the image so they don't close the view
        viewFriendPlayInfoImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * False only between the start and end of the fade-out; show() reads it to decide whether to
     * restore the background.
     */
    private boolean dismissEnabled=true;
    private OnClickListener closeClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void dismiss() {
        // The dim background is removed at once, so only the content fades.
        setBackgroundResource(0);

        // The 300 ms duration is set on the AnimationSet, which applies it to its alpha child.
        AnimationSet animation=new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        animation.setDuration(300);
        animation.addAnimation(alphaAnimation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clicks are turned off while the fade runs, so a second tap cannot start another
                // dismiss.
                setOnClickListener(null);
                setEnabled(false);
                setClickable(false);
                dismissEnabled=false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setOnClickListener(closeClickListener);
                setEnabled(true);
                setClickable(true);
                // The view is hidden only once the fade completes, and clicking is restored so
                // that the next show() works as before.
                setVisibility(GONE);
                dismissEnabled=true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public void show() {
        // The background is restored only when no fade-out is running.
        if(dismissEnabled) {
            setBackgroundResource(R.color.color_80_000000);
        }
        setVisibility(VISIBLE);
    }
}
