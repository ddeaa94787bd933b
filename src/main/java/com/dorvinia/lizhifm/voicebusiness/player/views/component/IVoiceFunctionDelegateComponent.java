package com.dorvinia.lizhifm.voicebusiness.player.views.component;

/**
 * The player's function area, drawn in one of three styles.
 */
public interface IVoiceFunctionDelegateComponent {

    interface IView {
        void renderStyleA();

        void renderStyleB();

        void renderStyleC();
    }
}
