/*
 * Declares a presenter contract whose only call closes the SVGA view.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;


public interface LiveBigGiftComponent {

    interface IPresenter {
        void closeSvgaView();
    }
}
