package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * Holds up to eight sizes. Setters and the full constructor take dp and store pixels, so getters
 * return px; -1 marks a size never set.
 */
public class SizeHolder {
    private int sizeOne = -1;
    private int sizeTwo = -1;
    private int sizeThree = -1;

    private int sizeFour = -1;
    private int sizeFive = -1;
    private int sizeSix = -1;

    private int sizeSeven = -1;
    private int sizeEight = -1;

    /**
     * Leaves every size at -1, the unset marker.
     */
    public SizeHolder() {

    }

    /**
     * Every argument is converted from dp, so passing -1 here stores a converted value, not the
     * unset marker.
     */
    public SizeHolder(int sizeOne, int sizeTwo, int sizeThree, int sizeFour,
                      int sizeFive, int sizeSix, int sizeSeven, int sizeEight) {
        this.sizeOne = DensityUtils2.dpToPx(AppContext.getContext(), sizeOne);
        this.sizeTwo = DensityUtils2.dpToPx(AppContext.getContext(), sizeTwo);
        this.sizeThree = DensityUtils2.dpToPx(AppContext.getContext(), sizeThree);

        this.sizeFour = DensityUtils2.dpToPx(AppContext.getContext(), sizeFour);
        this.sizeFive = DensityUtils2.dpToPx(AppContext.getContext(), sizeFive);
        this.sizeSix = DensityUtils2.dpToPx(AppContext.getContext(), sizeSix);

        this.sizeSeven = DensityUtils2.dpToPx(AppContext.getContext(), sizeSeven);
        this.sizeEight = DensityUtils2.dpToPx(AppContext.getContext(), sizeEight);
    }

    /**
     * Returns pixels, or -1 if the size was never set.
     */
    public int getSizeOne() {
        return sizeOne;
    }

    public SizeHolder setSizeOne(int sizeOne) {
        this.sizeOne = DensityUtils2.dpToPx(AppContext.getContext(), sizeOne);
        return this;
    }

    public int getSizeTwo() {
        return sizeTwo;
    }

    public SizeHolder setSizeTwo(int sizeTwo) {
        this.sizeTwo = DensityUtils2.dpToPx(AppContext.getContext(), sizeTwo);
        return this;
    }

    public int getSizeThree() {
        return sizeThree;
    }

    public SizeHolder setSizeThree(int sizeThree) {
        this.sizeThree = DensityUtils2.dpToPx(AppContext.getContext(), sizeThree);
        return this;
    }

    public int getSizeFour() {
        return sizeFour;
    }

    public SizeHolder setSizeFour(int sizeFour) {
        this.sizeFour = DensityUtils2.dpToPx(AppContext.getContext(), sizeFour);
        return this;
    }

    public int getSizeSix() {
        return sizeSix;
    }

    public SizeHolder setSizeSix(int sizeSix) {
        this.sizeSix = DensityUtils2.dpToPx(AppContext.getContext(), sizeSix);
        return this;
    }

    public int getSizeEight() {
        return sizeEight;
    }

    public SizeHolder setSizeEight(int sizeEight) {
        this.sizeEight = DensityUtils2.dpToPx(AppContext.getContext(), sizeEight);
        return this;
    }
}
