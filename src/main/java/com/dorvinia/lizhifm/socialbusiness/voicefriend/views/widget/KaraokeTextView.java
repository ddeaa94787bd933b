/*
 * Text view with a stroke, from StrokeTextView, whose text fill is a vertical two-color gradient;
 * it also runs a spring animation and reports a screen point where a star effect should begin.
 * Colors come from the font styleable attributes or from setShaderColor, and the gradient is
 * rebuilt when layout changes the view's bounds because it spans the view's height.
 * setKaraokeBanner and startFireWork store the banner, FireWorkListener and anchor view that
 * playStarAnimation later reads to place the star.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.common.base.views.widget.StrokeTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class KaraokeTextView extends StrokeTextView {
    private SpringSystem springSystem;
    /**
     * Defaults used when the XML sets no st_startColor or st_endColor.
     */
    protected int startColor = 0xffff8888;
    protected int endColor = 0xfffe5555;

    private Spring spring;
    private View anchorView;
    private FireWorkListener fireWorkListener;

    /**
     * Cached width of the measured count text; it is measured once and reused on later star
     * animations.
     */
    private int textWidth;
    private int starX;
    private int starY;
    private KaraokeBanner banner;

    public KaraokeTextView(Context context) {
        this(context, null);
    }

    public KaraokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaraokeTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.font);

        if (a != null) {
            startColor = a.getColor(R.styleable.font_st_startColor, startColor);
            endColor = a.getColor(R.styleable.font_st_endColor, endColor);
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created lazily here and again in startFireWork, so a spring can be started whether or
        // not the view is attached.
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient runs from y 0 to getHeight(), so it only needs rebuilding when the bounds
        // change.
        if (changed) {
            updateGradient();
        }
    }

    protected void updateGradient() {
        Shader shader = new LinearGradient(0, 0, 0, getHeight(),
                startColor, endColor, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }

    public void setShaderColor(int start, int end) {
        startColor = start;
        endColor = end;
        // Uses the current height; if called before layout the height is 0, and the next changed
        // layout rebuilds the gradient through updateGradient.
        Shader shader = new LinearGradient(0, 0, 0, getHeight(),
                startColor, endColor, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }

    public void setKaraokeBanner(KaraokeBanner banner){
        this.banner = banner;
    }

    /**
     * Destroys any running spring first, so only one spring and listener drive the animation at a
     * time.
     */
    public void startFireWork(SpringListener listener, FireWorkListener fireWorkListener, View anchorView){
        if (spring != null) {
            spring.destroy();
        }
        this.fireWorkListener = fireWorkListener;
        this.anchorView = anchorView;
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        spring = springSystem.createSpring();
        // Tension 100 with low friction 7 gives a bouncy spring that overshoots before settling.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 7));
        spring.addListener(listener);
        // The spring starts at 0, so setting the end value to 1 starts the motion that the given
        // listener follows.
        spring.setEndValue(1);
    }

    public void playStarAnimation(){
        if (spring != null) {
            spring.destroy();
        }

        if(fireWorkListener != null){
            int[] location = new int[2];
            int[] anchorViewLocation = new int[2];
            getLocationOnScreen(location);
            anchorView.getLocationOnScreen(anchorViewLocation);
            // Measures the repeat sum as text, or "1" when there is no repeat status, to estimate
            // how wide the count is.
            if(textWidth <= 0){
                textWidth = (int)getPaint().measureText(""+(banner.mChatRoomGiftRepeatStatus != null ? banner.mChatRoomGiftRepeatStatus.sum : 1));
            }
            // The star starts at the horizontal middle of the count text on this view and at the
            // anchor view's top edge.
            starX = location[0] + textWidth/2;
            starY = anchorViewLocation[1];
            fireWorkListener.onShowStarListener(starX, starY ,getDrawableID(), false, 0,new int[]{}, new int[]{} );
        }
    }

    private @DrawableRes int getDrawableID(){
        // A nonzero mSenderType picks the user star drawable; a missing banner or type 0 picks the
        // other one.
        return banner != null && banner.mSenderType != 0 ? R.drawable.ico_live_star_circle_user : R.drawable.ico_live_star_circle_other;
    }
    public static interface FireWorkListener{
        void onShowStarListener(int startX, int startY, @DrawableRes int starDirection, boolean isRainbow, int starNum, int[] starCoordinate, int[] extra);
    }
}
