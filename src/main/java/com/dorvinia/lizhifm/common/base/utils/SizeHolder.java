/*
 * Carries the paddings, margins and divider visibility for a list row as a chainable holder: each
 * setter returns this, so values can be set in one expression. Size values pass through
 * DensityUtils2 with the application context before they are stored, while the divider value is
 * kept as given.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * Holds a row's paddings and margins. Setters and the full constructor take dp and store pixels, so
 * getters return px; -1 marks a size never set.
 */
public class SizeHolder {
    private int paddingLeft = -1;
    private int paddingTop = -1;
    private int paddingRight = -1;

    private int paddingBottom = -1;
    private int marginLeft = -1;
    private int marginTop = -1;

    private int marginRight = -1;
    private int marginBottom = -1;
    /**
     * Stored unconverted, since it is a visibility value and not a size.
     */
    private int dividerVisibility = -1;

    /**
     * Leaves every field at -1, so callers must check for -1 before applying a value.
     */
    public SizeHolder() {

    }

    /**
     * Converts all eight sizes; the divider visibility stays -1.
     */
    public SizeHolder(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom,
                      int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // The application context supplies the display metrics, not any particular screen's
        // context.
        this.paddingLeft = DensityUtils2.dpToPx(AppContext.getContext(), paddingLeft);
        this.paddingTop = DensityUtils2.dpToPx(AppContext.getContext(), paddingTop);
        this.paddingRight = DensityUtils2.dpToPx(AppContext.getContext(), paddingRight);

        this.paddingBottom = DensityUtils2.dpToPx(AppContext.getContext(), paddingBottom);
        this.marginLeft = DensityUtils2.dpToPx(AppContext.getContext(), marginLeft);
        this.marginTop = DensityUtils2.dpToPx(AppContext.getContext(), marginTop);

        this.marginRight = DensityUtils2.dpToPx(AppContext.getContext(), marginRight);
        this.marginBottom = DensityUtils2.dpToPx(AppContext.getContext(), marginBottom);
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * Converts again on every call, so passing a getter's pixel result back into a setter scales
     * it twice. Passing -1 is converted as well, so it does not bring back the unset marker.
     */
    public SizeHolder setPaddingLeft(int paddingLeft) {
        this.paddingLeft = DensityUtils2.dpToPx(AppContext.getContext(), paddingLeft);
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public SizeHolder setPaddingTop(int paddingTop) {
        this.paddingTop = DensityUtils2.dpToPx(AppContext.getContext(), paddingTop);
        return this;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public SizeHolder setPaddingRight(int paddingRight) {
        this.paddingRight = DensityUtils2.dpToPx(AppContext.getContext(), paddingRight);
        return this;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public SizeHolder setPaddingBottom(int paddingBottom) {
        this.paddingBottom = DensityUtils2.dpToPx(AppContext.getContext(), paddingBottom);
        return this;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public SizeHolder setMarginLeft(int marginLeft) {
        this.marginLeft = DensityUtils2.dpToPx(AppContext.getContext(), marginLeft);
        return this;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public SizeHolder setMarginTop(int marginTop) {
        this.marginTop = DensityUtils2.dpToPx(AppContext.getContext(), marginTop);
        return this;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public SizeHolder setMarginRight(int marginRight) {
        this.marginRight = DensityUtils2.dpToPx(AppContext.getContext(), marginRight);
        return this;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public SizeHolder setMarginBottom(int marginBottom) {
        this.marginBottom = DensityUtils2.dpToPx(AppContext.getContext(), marginBottom);
        return this;
    }

    /** A View visibility for the row's divider; -1 while unset. */
    public SizeHolder setDividerVisibility(int dividerVisibility) {
        // Kept as given, with no dp conversion.
        this.dividerVisibility = dividerVisibility;
        return this;
    }
}
