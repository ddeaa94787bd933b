package com.dorvinia.lizhifm.livebusiness.funmode.shared.cache;

import com.dorvinia.lizhifm.livebusiness.funmode.component.FunSeatComponent;

/**
 * Holds the seat presenter of the fun-mode room on screen, null while none is active.
 */
public class FunModeHolder {

    private static FunSeatComponent.IPresenter presenter;

    public static void setPresenter(FunSeatComponent.IPresenter seatPresenter) {
        presenter = seatPresenter;
    }
}
