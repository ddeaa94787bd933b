package com.dorvinia.lizhifm.event;

/**
 * A page that loads its data again when asked.
 */
public interface IDataRefresher {
    void refreshData();
}
