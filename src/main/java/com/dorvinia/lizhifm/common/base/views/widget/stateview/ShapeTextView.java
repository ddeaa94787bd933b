/*
 * Draws a text view whose background and text colour follow a normal, pressed, selected or
 * disabled look. Each look is built from XML attributes into a rounded GradientDrawable with a
 * solid fill or a two-colour gradient, plus a stroke. The constructor reads every attribute, then
 * updateBackground builds the four drawables, using allRadius when it is non-zero and the four
 * corner radii otherwise. Touches are handled here rather than by the superclass: onTouchEvent
 * swaps colour and background on down, restores them on up or cancel, and calls the listener kept
 * by setOnClickListener. The enabled field, set through setEnabled, gates both the press feedback
 * and the click.
 */
package com.dorvinia.lizhifm.common.base.views.widget.stateview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class ShapeTextView extends IconFontTextView {

    /**
     * Kept here instead of being passed to the superclass, so only onTouchEvent invokes it.
     */
    private OnClickListener clickListener;

    /**
     * Position of the last ACTION_DOWN, compared with the up position to decide whether the
     * gesture counts as a tap.
     */
    private float downX, downY;

    /**
     * Scaled touch slop in pixels; a tap may move at most this far on each axis.
     */
    private int touchSlop;

    private static final int atMostMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1,
            MeasureSpec.AT_MOST);

    private GradientDrawable pressedDrawable = null;

    private GradientDrawable selectedDrawable = null;

    private GradientDrawable disabledDrawable = null;

    private GradientDrawable normalDrawable = null;

    /**
     * Mirrors the last value applied by setEnabled; when false, touches neither change the look
     * nor fire the click listener.
     */
    private boolean enabled = true;

    /**
     * When true, onTouchEvent defers to the superclass and lets the parent intercept, so none of
     * the custom press or click handling runs.
     */
    private boolean touchPassThrough = false;

    /**
     * A non-zero value overrides the four per-corner radii below.
     */
    private int allRadius;

    private int normalBgColor;

    private int normalStrokeWidth;

    private int normalStrokeColor;

    private int normalTextColor;

    private int normalBgStartColor;

    private int normalBgEndColor;

    private int normalAngle;

    private int pressedBgColor;

    private int pressedStrokeWidth;

    private int pressedStrokeColor;

    private int pressedTextColor;

    private int pressedBgStartColor;

    private int pressedBgEndColor;

    private int pressedAngle;

    private int topLeftRadius;

    private int topRightRadius;

    private int bottomLeftRadius;

    private int bottomRightRadius;

    private int selectedBgColor;

    private int selectedStrokeWidth;

    private int selectedStrokeColor;

    private int selectedTextColor;

    private int selectedBgStartColor;

    private int selectedBgEndColor;

    private int selectedAngle;

    private int disableBgColor;

    private int disableStrokeWidth;

    private int disableStrokeColor;

    private int disableTextColor;

    private int disableBgStartColor;

    private int disableBgEndColor;

    private int disableAngle;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The slop is read from the application context's configuration, not from the passed
        // context.
        touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        allRadius = array.getDimensionPixelOffset(R.styleable.ShapeTextView_allradius, 0);

        normalBgColor = array.getColor(R.styleable.ShapeTextView_normalBgColor, Color.TRANSPARENT);
        // Stroke widths default to 1dp, but stroke colours default to transparent, so no border
        // shows unless a colour is set.
        normalStrokeWidth = array.getDimensionPixelOffset(R.styleable.ShapeTextView_normalStorkeWidth, DensityUtils2.dpToPx(1f));
        normalStrokeColor = array.getColor(R.styleable.ShapeTextView_normalStorkeColor, Color.TRANSPARENT);
        normalTextColor = array.getColor(R.styleable.ShapeTextView_normalTextColor, Color.BLACK);
        normalBgStartColor = array.getColor(R.styleable.ShapeTextView_normalBgStartColor, Color.TRANSPARENT);
        normalBgEndColor = array.getColor(R.styleable.ShapeTextView_normalBgEndColor, Color.TRANSPARENT);
        normalAngle = array.getInteger(R.styleable.ShapeTextView_normalAngle, 0);
        // Black is the attribute default, so an unset colour, or one set explicitly to black,
        // falls back to the text colour the superclass already applied.
        if (normalTextColor == Color.BLACK) {
            normalTextColor = getCurrentTextColor();
        }

        pressedBgColor = array.getColor(R.styleable.ShapeTextView_pressedBgColor, Color.TRANSPARENT);
        pressedStrokeWidth = array.getDimensionPixelOffset(R.styleable.ShapeTextView_pressedStorkeWidth, DensityUtils2.dpToPx(1f));
        pressedStrokeColor = array.getColor(R.styleable.ShapeTextView_pressedStorkeColor, Color.TRANSPARENT);
        // Must run after the fallback above, because the default pressed colour is the resolved
        // normal text colour with half its alpha, e.g. 0xFF333333 becomes 0x7F333333.
        pressedTextColor = array.getColor(R.styleable.ShapeTextView_pressedTextColor, withHalfAlpha(normalTextColor));
        pressedBgStartColor = array.getColor(R.styleable.ShapeTextView_pressedBgStartColor, Color.TRANSPARENT);
        pressedBgEndColor = array.getColor(R.styleable.ShapeTextView_pressedBgEndColor, Color.TRANSPARENT);
        pressedAngle = array.getInteger(R.styleable.ShapeTextView_pressedAngle, 0);

        this.topLeftRadius = array.getDimensionPixelOffset(R.styleable.ShapeTextView_topLeftRadius, 0);
        this.topRightRadius = array.getDimensionPixelOffset(R.styleable.ShapeTextView_topRightRadius, 0);
        this.bottomLeftRadius = array.getDimensionPixelOffset(R.styleable.ShapeTextView_bottomLeftRadius, 0);
        this.bottomRightRadius = array.getDimensionPixelOffset(R.styleable.ShapeTextView_bottomRightRadius, 0);

        selectedBgColor = array.getColor(R.styleable.ShapeTextView_selectedBgColor, Color.TRANSPARENT);
        selectedStrokeWidth = array.getDimensionPixelOffset(R.styleable.ShapeTextView_selectedStorkeWidth, DensityUtils2.dpToPx(1f));
        selectedStrokeColor = array.getColor(R.styleable.ShapeTextView_selectedStorkeColor, Color.TRANSPARENT);
        selectedTextColor = array.getColor(R.styleable.ShapeTextView_selectedTextColor, Color.BLACK);
        selectedBgStartColor = array.getColor(R.styleable.ShapeTextView_selectedBgStartColor, Color.TRANSPARENT);
        selectedBgEndColor = array.getColor(R.styleable.ShapeTextView_selectedBgEndColor, Color.TRANSPARENT);
        selectedAngle = array.getInteger(R.styleable.ShapeTextView_selectedAngle, 0);

        disableBgColor = array.getColor(R.styleable.ShapeTextView_disableBgColor, Color.TRANSPARENT);
        disableStrokeWidth = array.getDimensionPixelOffset(R.styleable.ShapeTextView_disableStorkeWidth, DensityUtils2.dpToPx(1f));
        disableStrokeColor = array.getColor(R.styleable.ShapeTextView_disableStorkeColor, Color.TRANSPARENT);
        // Disabled text defaults to the resolved normal text colour.
        disableTextColor = array.getColor(R.styleable.ShapeTextView_disableTextColor, normalTextColor);
        disableBgStartColor = array.getColor(R.styleable.ShapeTextView_disableBgStartColor, Color.TRANSPARENT);
        disableBgEndColor = array.getColor(R.styleable.ShapeTextView_disableBgEndColor, Color.TRANSPARENT);
        disableAngle = array.getInteger(R.styleable.ShapeTextView_disableAngle, 0);
        array.recycle();

        // Runs only after every field is read, since each drawable is built from those fields.
        updateBackground();
    }

    /**
     * Rebuilds all four state drawables from the fields and installs the background.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateBackground() {
        // Any non-zero allRadius wins; otherwise each corner uses its own radius, which defaults
        // to 0 for a square corner.
        if (allRadius != 0) {
            normalDrawable = createGradientDrawable(allRadius, normalBgColor, normalStrokeWidth, normalStrokeColor, normalBgStartColor, normalBgEndColor, normalAngle);
            pressedDrawable = createGradientDrawable(allRadius, pressedBgColor, pressedStrokeWidth, pressedStrokeColor, pressedBgStartColor, pressedBgEndColor, pressedAngle);
            selectedDrawable = createGradientDrawable(allRadius, selectedBgColor, selectedStrokeWidth, selectedStrokeColor, selectedBgStartColor, selectedBgEndColor, selectedAngle);
            disabledDrawable = createGradientDrawable(allRadius, disableBgColor, disableStrokeWidth, disableStrokeColor, disableBgStartColor, disableBgEndColor, disableAngle);
        } else {
            normalDrawable = createCornerGradientDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, normalBgColor, normalStrokeWidth, normalStrokeColor, normalBgStartColor, normalBgEndColor, normalAngle);
            pressedDrawable = createCornerGradientDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, pressedBgColor, pressedStrokeWidth, pressedStrokeColor, pressedBgStartColor, pressedBgEndColor, pressedAngle);
            selectedDrawable = createCornerGradientDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, selectedBgColor, selectedStrokeWidth, selectedStrokeColor, selectedBgStartColor, selectedBgEndColor, selectedAngle);
            disabledDrawable = createCornerGradientDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, disableBgColor, disableStrokeWidth, disableStrokeColor, disableBgStartColor, disableBgEndColor, disableAngle);
        }
        /**
         * 设置了按下背景色（pressedBgColor不为0）时使用按状态切换的背景，否则只用normal背景
         */
        if (pressedBgColor != 0) {
            // The state list is chosen by pressedBgColor alone, while onTouchEvent also shows
            // pressedDrawable for a pressed gradient or stroke through hasPressedStyle.
            setBackground(createStateDrawable(normalDrawable, pressedDrawable, selectedDrawable));
        } else {
            setBackground(normalDrawable);
        }
    }

    /**
     * selected设置文字TextView的select 文字颜色和背景颜色
     *
     * @param select 当前View说要设置的
     */
    public void setTextViewSelect(boolean select) {
        // Updates the view's selected state, then applies the selected look directly; a later
        // touch release or setEnabled call replaces it with the normal look.
        setSelected(select);
        if (select) {
            this.setTextColor(selectedTextColor);
            setBackground(selectedDrawable);
        } else {
            this.setTextColor(normalTextColor);
            setBackground(normalDrawable);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The superclass never receives the listener, so its own click handling has nothing to
        // call.
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passing false lets the parent intercept the rest of this gesture.
        if (touchPassThrough) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
        // Outside pass-through mode every event is consumed by returning true, so the view
        // receives the whole gesture, and MOVE events change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                if (enabled) {
                    setTextColor(pressedTextColor);
                    // The background changes only when some pressed colour is set, so a view
                    // without pressed styling keeps its background while the text still changes
                    // colour.
                    if (hasPressedStyle()) {
                        setBackground(pressedDrawable);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (enabled) {
                    setTextColor(normalTextColor);
                    // Installs normalDrawable itself, replacing any state list set by
                    // updateBackground or setNormal.
                    setBackground(normalDrawable);
                }
                float upX = event.getX();
                float upY = event.getY();
                // Both up and cancel reach this check; the click fires only if the end point stays
                // within touchSlop of the down point on both axes.
                if (isTapWithinSlop(downX, upX, downY, upY) && clickListener != null && enabled) {
                    clickListener.onClick(this);
                }
                break;
        }
        return true;
    }

    /**
     * 设置是否触摸穿透机制，true，时父容器来消费，反之，子View消费
     */
    public void setOnParentTouch(boolean touchPassThrough) {
        this.touchPassThrough = touchPassThrough;
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so pressed beats selected,
     * and the last entry matches only enabled views; a disabled view that is neither pressed nor
     * selected matches no entry.
     */
    private StateListDrawable createStateDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        return drawable;
    }

    /**
     * 设置normal边框背景的渐变色
     *
     * @param startColor 起始颜色
     * @param endColor   结束颜色
     */
    public void setNormal(int startColor, int endColor) {
        // Always uses allRadius, with the other normal settings taken from the fields; if either
        // colour is 0 the drawable falls back to a solid normalBgColor.
        normalDrawable = createGradientDrawable(allRadius, normalBgColor, normalStrokeWidth, normalStrokeColor, startColor, endColor, normalAngle);
        // Installs a state list even when pressedBgColor is 0.
        setBackground(createStateDrawable(normalDrawable, pressedDrawable, selectedDrawable));
    }

    private GradientDrawable createGradientDrawable(int radius, int bgColor, int strokeWidth, int strokeColor, int startColor, int endColor, int angle) {
        GradientDrawable gradientDrawable;
        // A gradient needs both colours non-zero; 0 is transparent, so a transparent start or end
        // colour gives the solid fill instead.
        if (startColor != 0 && endColor != 0) {
            int[] colors = {startColor, endColor};
            gradientDrawable = new GradientDrawable(angleToOrientation(angle), colors);
        } else {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
        }
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Maps multiples of 45 degrees, counted anticlockwise from left-to-right, to GradientDrawable
     * orientations; for example 90 gives BOTTOM_TOP, and any other value such as 30 or -45 falls
     * back to LEFT_RIGHT.
     */
    public GradientDrawable.Orientation angleToOrientation(int angle) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        switch (angle) {
            case 0:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 45:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 90:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 135:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 180:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 225:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 270:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 315:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;

            default:
                break;
        }
        return orientation;
    }

    private GradientDrawable createCornerGradientDrawable(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius, int bgColor, int strokeWidth, int strokeColor, int startColor, int endColor, int angle) {
        // setCornerRadii takes x/y pairs clockwise from top-left, so bottom-right comes before
        // bottom-left; e.g. topLeft 8 with the others 0 gives {8,8,0,0,0,0,0,0}.
        float[] radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        GradientDrawable gradientDrawable;
        if (startColor != 0 && endColor != 0) {
            int[] colors = {startColor, endColor};
            gradientDrawable = new GradientDrawable(angleToOrientation(angle), colors);
        } else {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
        }
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * 按下与抬起的位置在两个方向上是否都不超过触摸阈值
     *
     * @return true，在阈值范围内
     */
    private boolean isTapWithinSlop(float downX, float upX, float downY, float upY) {
        float distanceX = Math.abs(downX - upX);
        float distanceY = Math.abs(downY - upY);
        // A distance equal to touchSlop still counts as a tap: with a slop of 16, moving 16px
        // passes and 17px fails.
        return !(distanceX > touchSlop) && !(distanceY > touchSlop);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Skips calls made before the constructor has built the drawables; in that case the
        // enabled field is also left unchanged.
        if (normalDrawable == null || disabledDrawable == null) {
            return;
        }
        if (enabled) {
            setBackgroundDrawable(normalDrawable);
            setTextColor(normalTextColor);
        } else {
            setBackgroundDrawable(disabledDrawable);
            setTextColor(disableTextColor);
        }
        // Restores full opacity, so the disabled look comes only from disabledDrawable and
        // disableTextColor.
        setAlpha(1.0f);
        this.enabled = enabled;
    }

    public void setNormalBackgroundColor(int colorRes) {
        // colorRes is a colour resource id. GradientDrawable.setColor turns the drawable into a
        // single solid colour, dropping any gradient, and the background becomes normalDrawable
        // alone, without pressed or selected states.
        normalDrawable.setColor(getResources().getColor(colorRes));
        setBackgroundDrawable(normalDrawable);
    }

    public void setNormalStyleColor(int colorRes, int storkeWidth, int storkeColorRes) {
        // The fields are updated too, so a later setNormal rebuild keeps this stroke; storkeWidth
        // is used as given, in pixels.
        normalStrokeColor = getResources().getColor(storkeColorRes);
        normalStrokeWidth = storkeWidth;
        normalDrawable.setColor(getResources().getColor(colorRes));
        normalDrawable.setStroke(storkeWidth, normalStrokeColor);
        setBackgroundDrawable(normalDrawable);
    }

    public int withHalfAlpha(int color) {
        // The sign-extending shift is masked to get an alpha of 0-255, which is halved by integer
        // division and put back over the unchanged RGB; e.g. 0xFF336699 gives 255/2 = 127, so
        // 0x7F336699.
        return (((color >> 24) & 0xFF) / 2) << 24 | (0xFFFFFF & color);
    }

    private boolean hasPressedStyle() {
        // Any non-zero pressed fill, gradient start, gradient end or stroke colour counts as
        // pressed styling.
        return this.pressedBgColor != 0 || this.pressedBgStartColor != 0 || this.pressedBgEndColor != 0 || this.pressedStrokeColor != 0;
    }
}
