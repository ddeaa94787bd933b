/*
 * View whose background is one GradientDrawable that starts white and becomes fully round when
 * first sized. morph hands the view and that drawable to MorphingAnimation to move from the
 * current size, corner radius, fill and stroke width to those in a Params, then stores the target
 * radius, colour and stroke as the current values for the next morph. Params is a fluent builder;
 * any value not set stays 0.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.activebusiness.common.base.utils.MorphingAnimation;

/**
 * A round button whose shape background can morph into another size, corner radius and colour
 * (MorphingAnimation), e.g. into the card it opens.
 */
public class MorphingView extends View {

    /**
     * Each setter returns the same Params so calls chain, e.g.
     * Params.create().width(300).height(200).duration(250).
     */
    public static class Params {
        private int duration;
        private int cornerRadius;
        private int width;
        private int height;
        private int color;
        private int strokeWidth;
        private MorphingAnimation.Listener animationListener;

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Params animationListener(MorphingAnimation.Listener animationListener) {
            this.animationListener = animationListener;
            return this;
        }
    }

    /**
     * The same instance is both background and what MorphingAnimation changes, so each frame shows
     * without setting the background again.
     */
    private final GradientDrawable drawable = new GradientDrawable();
    /**
     * Last applied radius, fill and stroke width, the start of the next morph; size is read from
     * the view instead.
     */
    private float cornerRadius;
    private int color = Color.WHITE;
    private int strokeWidth;

    public MorphingView(Context context) {
        this(context, null);
    }

    public MorphingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable.setColor(color);
        setBackground(drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Round until morphed: half the shorter side.
        if (oldw == 0 && oldh == 0) {
            cornerRadius = Math.min(w, h) / 2f;
            drawable.setCornerRadius(cornerRadius);
        }
    }

    /** Morphs from the current shape to params; the new shape is kept when it ends. */
    public void morph(Params params) {
        // params.color serves as both the target fill and the stroke colour.
        new MorphingAnimation(this, drawable).start(getWidth(), params.width, getHeight(), params.height,
                cornerRadius, params.cornerRadius, color, params.color, strokeWidth, params.strokeWidth,
                params.color, params.duration, params.animationListener);
        // Stored when the animation starts, so the next morph starts from these targets.
        cornerRadius = params.cornerRadius;
        color = params.color;
        strokeWidth = params.strokeWidth;
    }
}
