package com.dorvinia.lizhifm.plugin.imagepicker;

/**
 * A picker screen's view model: it holds the screen's state and work, and is let go with the screen.
 */
public interface ViewModel {
    void destroy();
}
