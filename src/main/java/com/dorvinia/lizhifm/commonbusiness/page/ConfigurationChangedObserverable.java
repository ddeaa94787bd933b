package com.dorvinia.lizhifm.commonbusiness.page;

/**
 * A page that keeps ConfigurationChangedObservers and tells them of orientation changes.
 */
public interface ConfigurationChangedObserverable {
    void registerConfigurationChangedObserver(ConfigurationChangedObserver observer);

    void removeAllConfigurationChangedObserver();

    void notifyConfigurationChangedObserver(boolean isPortrait);
}
