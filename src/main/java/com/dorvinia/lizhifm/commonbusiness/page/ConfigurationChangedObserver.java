package com.dorvinia.lizhifm.commonbusiness.page;

/**
 * Told by the page it is registered with when the screen turns between portrait and landscape.
 */
public interface ConfigurationChangedObserver {
    void update(boolean isPortrait);
}
