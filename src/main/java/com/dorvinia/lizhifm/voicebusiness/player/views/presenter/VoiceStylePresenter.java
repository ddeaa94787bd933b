/*
 * Chooses one of three view renderings from the A/B value held by PlayAbManager.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.presenter;

import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoiceFunctionDelegateComponent;

public class VoiceStylePresenter {

    private IVoiceFunctionDelegateComponent.IView view;

    public VoiceStylePresenter(IVoiceFunctionDelegateComponent.IView view) {
        this.view = view;
    }

    /**
     * The value is read on each call. 0, 1 and 2 map to styles A, B and C, and any other value
     * renders nothing.
     */
    public void renderByStyle() {
        int playIconABValue = PlayAbManager.getInstance().getAbValue();
        switch (playIconABValue) {
            case 0:
                view.renderStyleA();
                break;
            case 1:
                view.renderStyleB();
                break;
            case 2:
                view.renderStyleC();
                break;
        }
    }
}
